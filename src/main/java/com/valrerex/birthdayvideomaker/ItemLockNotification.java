/*
 * Drives a panel inside a given root view that names a locked pack and prompts the user to unlock
 * it. The constructor finds the panel and its two text views, sets up auto-sizing for the message,
 * and starts with the panel gone and hidden true. Each call to action fills in the text and slides
 * the panel in or out according to the hidden flag, which flips only when the animation ends.
 * Window touches stay blocked for the length of each slide.
 */
package com.valrerex.birthdayvideomaker;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class ItemLockNotification {

    private UtilityClass utility;
    private Context context;

    View rootView;
    private TextView featureName;
    private TextView message;

    private final int messageTextSize = 14;
    private int[] messageTextSizesArray;

    public View itemLockNotificationView;
    public boolean hidden;
    private boolean locked = false;

    public Activity activity;


    public ItemLockNotification(Activity activity, View rootView) {
        this.activity = activity;
        this.context = activity;
        utility = new UtilityClass(activity);
        this.rootView = rootView;
        itemLockNotificationView = rootView.findViewById(R.id.item_lock_notification);

        featureName = itemLockNotificationView.findViewById(R.id.noti_locked_feature_name);
        message = itemLockNotificationView.findViewById(R.id.noti_locked_message);

        // With messageTextSize 14 this builds {1, 2, ..., 14}, the preset sizes in dp that uniform
        // auto-sizing may pick from, so a long message can shrink down to 1 dp.
        messageTextSizesArray = new int[messageTextSize];
        for (int w = 0; w < messageTextSizesArray.length; w++) {
            messageTextSizesArray[w] = w + 1;
        }

        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageTextSize);
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(message, messageTextSizesArray, TypedValue.COMPLEX_UNIT_DIP);


        itemLockNotificationView.setVisibility(View.GONE);
        hidden = true;
    }

    public void action(String lockedPackName, String packDesc) {
        // block touches while the panel slides in or out
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        featureName.setText(lockedPackName.toUpperCase() + " PACK");
        message.setText("Unlock all " + packDesc);

        TranslateAnimation anim;
        // The slide distance is the feature gallery height: moving from y to 0 brings the panel up
        // into place, and moving from 0 to y pushes it back down.
        float y = context.getResources().getDimension(R.dimen.feature_gallery_height);

        if (hidden) {
            anim = new TranslateAnimation(0, 0, y, 0);
        } else {
            anim = new TranslateAnimation(0, 0, 0, y);
        }

        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is only set gone after it has slid out, so it stays visible for the
                // whole exit animation.
                hidden = !hidden;
                if (hidden) {
                    itemLockNotificationView.setVisibility(View.GONE);
                }
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible before the animation starts so that a slide-in is drawn; when sliding out,
        // the panel is already visible.
        itemLockNotificationView.setVisibility(View.VISIBLE);
        itemLockNotificationView.startAnimation(anim);
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLocked() {
        return locked;
    }

}
