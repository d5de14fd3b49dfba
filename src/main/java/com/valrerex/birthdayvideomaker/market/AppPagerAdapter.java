/*
 * Supplies the four pages of the market screen's top pager. Positions 0 to 3 each map to one
 * fragment, and those fragments show entries 0 to 3 of Glob.Big_native. Each title is "Page "
 * followed by the position.
 */
package com.valrerex.birthdayvideomaker.market;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AppPagerAdapter extends FragmentPagerAdapter {

    public AppPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Joins the two parts with no separator, so buildPageTitle("Page ", 2) gives "Page 2".
     */
    public static String buildPageTitle(String pageTitle, int position) {
        return pageTitle + position;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new FirstAppFragment();
            case 1:

                return new SecondAppFragment();
            case 2:
                return new ThirdAppFragment();
            case 3:
                return new FourthAppFragment();
        }
        // Any position outside 0 to 3 falls back to the first page.
        return new FirstAppFragment();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return buildPageTitle("Page ", position);
    }

    @Override
    public int getCount() {
        // Matches the four fragment cases handled in getItem.
        return 4;
    }
}
