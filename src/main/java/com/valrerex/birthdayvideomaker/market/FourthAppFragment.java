/*
 * Renders the fourth page of the top pager from entry 3 of the shared Glob.Big_native list.
 * onCreateView inflates the same page layout as the other pages and fills in the logo, name and
 * description from that entry. It then wires the install button to InstallClickListener, which
 * opens the entry's link in a new task. The entries are appended by MarketActivity before it
 * attaches the pager adapter.
 */
package com.valrerex.birthdayvideomaker.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.valrerex.birthdayvideomaker.R;

public class FourthAppFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.viewpager_top_view, container, false);

        ImageView appImage = view.findViewById(R.id.img_logo);
        TextView appName = view.findViewById(R.id.txt_title);
        TextView ratingView = view.findViewById(R.id.txt_star);
        Button installView = view.findViewById(R.id.txt_install);
        TextView description = view.findViewById(R.id.txt_description);


        // If the list has no entry 3 the page stays blank and the button does nothing.
        if (Glob.Big_native != null && Glob.Big_native.size() > 3) {
            // Prints the entry's app_img value to standard output, while the page itself shows the
            // logo URL. The size check above guarantees that index 3 exists here.
            System.out.println("----->" + Glob.Big_native.get(3).getApp_img());

            Glide.with(getContext()).load(Glob.Big_native.get(3).getImg_logo_url()).into(appImage);
            appName.setText(Glob.Big_native.get(3).getApp_name());
            description.setText(Glob.Big_native.get(3).getNative_desc());
            // The rating is fixed text for this page and is not taken from the entry.
            ratingView.setText("4.7");
            installView.setOnClickListener(new FourthAppFragment.InstallClickListener());
        }

        return view;
    }


    /**
     * Declared as an inner class so it can call the fragment's getActivity and startActivity.
     */
    public class InstallClickListener implements View.OnClickListener {
        public InstallClickListener() {
        }

        @Override
        public void onClick(View v) {

            // Entry 3's link is read again at tap time. Any exception from parsing it or starting
            // the activity is swallowed, leaving the tap without visible effect. When offline, a
            // toast asks the user to retry.
            if (Glob.isOnline(getActivity())) {
                try {
                    Intent marketIntent1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(Glob.Big_native.get(3).getApp_link()));
                    marketIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent1);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
