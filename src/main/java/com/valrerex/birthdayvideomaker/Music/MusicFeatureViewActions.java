/*
 * Builds the music option panel inside the given root and passes clicks on its three buttons to an
 * OnBtnClick listener. The panel is inflated into the music_feature_view container. When
 * customerLevel is below 2 the panel is made invisible, a not-available view is laid over it, and
 * isEnabled returns false. The click handlers call the listener directly, so setCallBack must be
 * called before the first click.
 */
package com.valrerex.birthdayvideomaker.Music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;

public class MusicFeatureViewActions{
    public ViewGroup musicFeatureView;
    private Context context;
    private LayoutInflater layoutInflater;
    private SharedPrefs sharedPrefs;
    private boolean enabled=true;
    ImageView btn_none, btn_default, btn_select;
    OnBtnClick onBtnClick;
    public MusicFeatureViewActions(Context context, ViewGroup root, int customerLevel){
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        sharedPrefs=new SharedPrefs(context);

        // Looks up the container in the caller's layout; every later view is added to it.
        musicFeatureView = root.findViewById(R.id.music_feature_view);

        View musicView = layoutInflater.inflate(R.layout.item_music, null);
        musicFeatureView.addView(musicView);

        btn_none = musicFeatureView.findViewById(R.id.btn_none);
        btn_default = musicFeatureView.findViewById(R.id.btn_default);
        btn_select = musicFeatureView.findViewById(R.id.btn_select);

        // INVISIBLE keeps the buttons' space in the layout, and the overlay is sized to fill the
        // whole container.
        if(customerLevel<2){
            enabled=false;
            musicView.setVisibility(View.INVISIBLE);

            View featureInformationView = layoutInflater.inflate(R.layout.feature_not_available_view, null);
            featureInformationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            musicFeatureView.addView(featureInformationView);
        }

        btn_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 means no music and 2 means pick a track.
                onBtnClick.onSelectMusicClick(0);
            }
        });
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default choice has its own callback and passes no position.
                onBtnClick.onDefaultMusicClick();
            }
        });

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClick.onSelectMusicClick(2);
            }
        });
    }


    /**
     * Replaces any earlier listener; all three buttons call it.
     */
    public void setCallBack(OnBtnClick onBtnClick){
        this.onBtnClick=onBtnClick;
    }

    public boolean isEnabled(){
        return enabled;
    }

    /**
     * From this class, onSelectMusicClick only ever receives 0 or 2.
     */
    public interface OnBtnClick{
        void onDefaultMusicClick();
        void onSelectMusicClick(int position);
    }
}
