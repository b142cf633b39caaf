/*
 * Drives the TestMain screen under Robolectric with Wi-Fi connected. Before each test it builds
 * the activity and steps real time and main-looper time until AdManager reports its ads loaded,
 * then lets it settle. Tests click buttons and check the closeable banner, the dialogs and the
 * platform list. The manager is one shared instance, so After destroys it to keep one test's state
 * out of the next. Expectations such as the four banner platforms follow the config the app loads.
 */
package com.miretec.admanager.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miretec.Host;
import com.miretec.admanager.AdManager;
import com.miretec.admanager.R;
import com.miretec.admanagerbase.common.CloseableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TestMainTest {
    private TestMain activity;

    @Before
    public void start() throws InterruptedException {
        Host.connectWifi();
        activity = Robolectric.buildActivity(TestMain.class).setup().get();
        Host.runUntil("ads loaded", () -> AdManager.getInstance().isAdsLoaded());
        // The extra 200 ms lets work posted right after loading finishes run before the tests
        // inspect the screen.
        Host.runFor(200);
    }

    @After
    public void destroy() {
        // TestMain leaves the manager running; a new test starts it anew.
        AdManager.getInstance().onDestroy(activity);
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Click handlers may post to the main looper or start background work, so each click is
        // followed by 200 ms of stepping.
        Host.runFor(200);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older one already dismissed, so only a dialog still showing
        // is returned; null means nothing is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void closeableBannerSitsAtTheBottomAndCloses() throws Exception {
        LinearLayout layout = activity.findViewById(R.id.layout_main);
        // The closeable banner is expected as the main layout's last child, below every other
        // view.
        View banner = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(banner instanceof CloseableLayout);
        ArrayList<View> found = new ArrayList<>();
        banner.findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        View close = found.get(0);
        assertEquals(View.VISIBLE, close.getVisibility());
        // The close button must be the banner's last child, so it is drawn above the ad content.
        assertSame(close, ((ViewGroup) banner).getChildAt(((ViewGroup) banner).getChildCount() - 1));
        // the buttons leave room for the whole banner on the screen
        Rect shown = new Rect();
        assertTrue(close.getGlobalVisibleRect(shown));
        // getGlobalVisibleRect reports only the unclipped part, so a height equal to the view's
        // own means it is wholly on screen.
        assertEquals(close.getHeight(), shown.height());
        assertTrue(banner.getGlobalVisibleRect(shown));
        assertEquals(banner.getHeight(), shown.height());

        close.performClick();
        // The banner must leave the layout at once, with no looper stepping.
        assertNull(banner.getParent());
    }

    @Test
    public void buttonsShowEachFormat() throws Exception {
        click(R.id.show_intersitial_btn);
        // If no dialog shows, shownDialog() returns null and this call fails the test with a
        // NullPointerException.
        shownDialog().dismiss();
        click(R.id.show_video_btn);
        shownDialog().dismiss();
        Host.runFor(100);

        click(R.id.open_wall_btn);
        assertNull("no wall platform has an adapter", shownDialog());

        click(R.id.open_quitpop_btn);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bannerListTapLoadsThatPlatform() throws Exception {
        click(R.id.banner_list_btn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A missing extra would read as the default 0, so getting 1 shows the button set it.
        assertEquals(1, intent.getIntExtra("type", 0));
        TestSpecificPlatform list = Robolectric.buildActivity(TestSpecificPlatform.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.test_lv);
        Host.runUntil("the list shows", () -> listView.getAdapter() != null);
        Host.runFor(100);
        String[] names = {"BaiXdu", "GuangXdianXtong", "AdXviewXbid", "WanXzhuanXhuXlian"};
        assertEquals(names.length, listView.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) listView.getAdapter().getView(i, null, listView)).getText());
        }

        // taps a platform other than the one showing
        Class<?> showing = bannerViewContent().getClass();
        // Picks a row other than the showing platform. If the com.qq.e BannerView shows, it taps
        // row 0 and expects com.baidu.mobads.AdView; otherwise it taps row 1 and expects the
        // com.qq.e BannerView. A change of class proves the tap loaded a new platform.
        int row = showing == com.qq.e.ads.banner.BannerView.class ? 0 : 1;
        Class<?> expected = row == 0 ? com.baidu.mobads.AdView.class : com.qq.e.ads.banner.BannerView.class;
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
        Host.runFor(200);
        assertEquals(expected, bannerViewContent().getClass());
        // After the tap, the list screen is expected to finish itself.
        assertTrue(list.isFinishing());
    }

    private View bannerViewContent() {
        ViewGroup layout = activity.findViewById(R.id.layout_main);
        ViewGroup closeable = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        // The CloseableLayout's child 0 is the banner view only because the close button has been
        // moved to the end. The banner view's first child is the platform's ad view.
        ViewGroup bannerView = (ViewGroup) closeable.getChildAt(0);
        return bannerView.getChildAt(0);
    }
}
