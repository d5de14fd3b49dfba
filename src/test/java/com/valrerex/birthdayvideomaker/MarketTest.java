/*
 * Checks the more-apps screen (MarketActivity) against an app list served by WebServiceStub. The
 * screen shows header pages in an AutoScrollViewPager with a dots indicator, a grid of the other
 * apps, and store intents on taps. The first test reaches the screen from home and lets the pager
 * move on by itself in two-second steps, drawing one frame between steps. The second test feeds
 * shortened lists straight to onResponse. The helpers read a page's fragment view, its title, the
 * centre pixel of its logo and the widest dot, idling the main looper through AppHost while images
 * and layouts arrive.
 */
package com.valrerex.birthdayvideomaker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.AutoScrollViewPager;
import com.valrerex.birthdayvideomaker.market.Glob;
import com.valrerex.birthdayvideomaker.market.MarketActivity;
import com.valrerex.birthdayvideomaker.webservice.WebCallType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTest {
    /**
     * Held so leaveHome can pause and stop the home screen; it stays null in tests that build
     * MarketActivity directly.
     */
    private ActivityController<HomeActivity> homeScreen;

    /** Home goes to the background again, so the next test's home starts a new session (BaseActivity). */
    @After
    public void leaveHome() {
        if (homeScreen != null) homeScreen.pause().stop();
    }
    /** Centre colours of the stand-in's logos app1.png to app4.png. */
    private static final int[] LOGO_COLORS = {0xFFEF5350, 0xFFAB47BC, 0xFF42A5F5, 0xFF26A69A};

    @Test
    public void moreAppsShowsTheServiceListWithLogosDotsAndStoreLinks() throws Exception {
        // Glob.Service_Link is a shared static, so it is set before home is built and the screen
        // then fetches from the local server started here.
        Glob.Service_Link = WebServiceStub.start() + "/GetData/get_app_list";
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        home.findViewById(R.id.btn_more_apps).performClick();
        MarketActivity market = (MarketActivity) AppHost.start(AppHost.nextStartedActivity());
        AutoScrollViewPager pager = market.findViewById(R.id.viewpager);
        AppHost.idleUntil(() -> pager.getAdapter() != null);

        String[] names = {"Photo Collage Maker", "Music Video Editor", "Greeting Cards", "Slideshow Studio"};
        // Four header pages. Page 0 is checked as soon as the adapter exists, and each later page
        // only after one auto-scroll interval of 2000 ms.
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                AppHost.idleFor(2000);
                // Without a draw, the smooth scroll started by the timer would not advance and
                // getCurrentItem would still report the previous page.
                drawFrame(market);
            }
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, selectedDot(market.findViewById(R.id.dots_indicator)));
            View page = page(market, i);
            assertEquals(names[i], title(page));
            int color = LOGO_COLORS[i];
            // Logos load asynchronously, so the check idles until the centre pixel matches; the
            // expected colour is copied to a local so the lambda can capture it.
            AppHost.idleUntil(() -> logoColor(page) == color);
        }
        AppHost.idleFor(2000);
        // One more interval on the last page must leave the index at 3.
        assertEquals("no wrap with cycling off", 3, pager.getCurrentItem());

        RecyclerView grid = market.findViewById(R.id.recycler_view);
        // The grid fills after layout, so the test idles until both rows of the apps beyond the
        // header exist.
        AppHost.idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("Party Invitations", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("Selfie Camera", ((TextView) grid.getChildAt(1).findViewById(R.id.txt_app_name)).getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.app6", AppHost.nextStartedActivity().getDataString());
        // The install button on a header page opens an https store link, while a grid tap uses the
        // market: scheme, so both forms are checked.
        page(market, 3).findViewById(R.id.txt_install).performClick();
        Intent store = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app4", store.getDataString());
    }

    @Test
    public void eachHeaderPageShowsItsAppWithTwoAndWithFourApps() throws Exception {
        // The lists handed to onResponse below are the ones the pages show; this link is only set
        // so the screen has a service address at all.
        Glob.Service_Link = "http://127.0.0.1:1/GetData/get_app_list";
        MarketActivity two = Robolectric.buildActivity(MarketActivity.class).setup().get();
        two.onResponse(appList(2), WebCallType.GET_APP);
        assertEquals("Music Video Editor", title(page(two, 1)));
        AppHost.idleUntil(() -> logoColor(page(two, 1)) == LOGO_COLORS[1]);
        // With two apps, page 2 is still built but its title is empty.
        assertEquals("", title(page(two, 2)));

        MarketActivity four = Robolectric.buildActivity(MarketActivity.class).setup().get();
        four.onResponse(appList(4), WebCallType.GET_APP);
        assertEquals("Slideshow Studio", title(page(four, 3)));
        AppHost.idleUntil(() -> logoColor(page(four, 3)) == LOGO_COLORS[3]);
    }

    /** The service's list cut to its first n apps, with the stand-in's logo URLs. */
    private static String appList(int n) throws Exception {
        // The file path is relative to the working directory. "{base}" is replaced by the running
        // server's base URL, so the logo URLs point at it.
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/GetData/get_app_list")), UTF_8);
        JSONArray all = new JSONObject(text.replace("{base}", WebServiceStub.start())).getJSONArray("data");
        JSONArray some = new JSONArray();
        // n must not exceed the length of the data array, or get throws a JSONException.
        for (int i = 0; i < n; i++) some.put(all.get(i));
        return new JSONObject().put("data", some).toString();
    }

    /** The view of header page i, shown as the user would swipe to it. */
    private static View page(MarketActivity market, int i) {
        AutoScrollViewPager pager = market.findViewById(R.id.viewpager);
        // Jumping without smooth scroll, then running the posted work with idleFor(0), makes the
        // pager create the fragment for page i.
        if (pager.getCurrentItem() != i) pager.setCurrentItem(i, false);
        AppHost.idleFor(0);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so the view is found by that tag.
        return market.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.txt_title)).getText().toString();
    }

    private static int logoColor(View page) {
        Drawable drawable = ((ImageView) page.findViewById(R.id.img_logo)).getDrawable();
        // Until the logo arrives the drawable may be null or not a bitmap, and 0 is returned. No
        // logo colour can equal 0, since all four have alpha FF.
        if (!(drawable instanceof BitmapDrawable)) return 0;
        // The bitmap is copied to ARGB_8888 so getPixel can read it whatever config the loaded
        // bitmap has. For a 200×100 logo the pixel read is (100, 50).
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Draws the screen once, as the device does on each frame: a smooth page scroll moves on when drawn. */
    private static void drawFrame(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The pixels drawn here are thrown away; the draw is only needed to drive the scroll.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The index of the widest dot: DotsIndicator widens the dot of the page shown. */
    private static int selectedDot(DotsIndicator dots) {
        ViewGroup row = (ViewGroup) dots.getChildAt(0);
        // widest starts at -1, so an empty row or one whose dots all have width 0 returns -1; on a
        // tie the first dot is kept.
        int widest = -1, width = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            // The layout width is read, not the measured width, because the indicator signals the
            // selected dot by changing its layout params.
            int w = row.getChildAt(i).findViewById(com.tbuonomo.viewpagerdotsindicator.R.id.dot).getLayoutParams().width;
            if (w > width) {
                width = w;
                widest = i;
            }
        }
        return widest;
    }
}
