/*
 * Robolectric tests that drive MainActivity and its settings screen through real views. Each test
 * seeds stored preferences, overlay or notification permission and saved image rows, then starts
 * the activity. It clicks, long-presses or dispatches touch events, and checks what came out: the
 * next started intent from TestKit.nextStarted, the latest toast or dialog, the notification
 * manager, or values read back through DataUtil. Tests that need the floating ball must store the
 * show flag and grant the overlay permission before the activity is created, because the ball is
 * looked up through TestKit.ball right after start.
 */
package com.lin.xiahssmartcut;

import static com.lin.xiahssmartcut.TestKit.app;
import static com.lin.xiahssmartcut.TestKit.ball;
import static com.lin.xiahssmartcut.TestKit.main;
import static com.lin.xiahssmartcut.TestKit.nextStarted;
import static com.lin.xiahssmartcut.TestKit.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lin.xiahssmartcut.AD.ADSDK;
import com.lin.xiahssmartcut.AD.FirstActivity;
import com.lin.xiahssmartcut.Activity.BaseSettingActivity;
import com.lin.xiahssmartcut.Activity.BrowseImgListActivity;
import com.lin.xiahssmartcut.Activity.MainActivity;
import com.lin.xiahssmartcut.Activity.PermissionActivity;
import com.lin.xiahssmartcut.Activity.WebViewActivity;
import com.lin.xiahssmartcut.Activity.xhfmasicBaseSetActivity001;
import com.lin.xiahssmartcut.Bean.NoteBean;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.lin.xiahssmartcut.Util.ImgUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The main screen, the floating ball, the cut notice, the drawer, the tip bar and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs after every test, including those that never show the ball, so the next test starts
     * with no ball registered under that key.
     */
    @After
    public void removeBall() {
        // the float library keeps its views in a static map; remove them while this test's looper runs
        YYFloatViewSDK.getInstance().destroy("locationMove");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each switch row holds its switch under android.R.id.toggle. Clicking it goes through the
     * row's own listener, and returning the switch lets the caller read whether the click stuck or
     * was reverted.
     */
    private static CompoundButton flip(MainActivity m, int rowId) {
        CompoundButton s = m.findViewById(rowId).findViewById(android.R.id.toggle);
        s.performClick();
        return s;
    }

    /**
     * Builds a single-pointer event with zero down and event times at (x, y) in the coordinates of
     * the view receiving it.
     */
    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Acts on whatever dialog was shown most recently, so callers must open the dialog first.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Compares by class name because the started intent only carries the target as a component.
     */
    private static void assertStarted(Class<?> cls) {
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cells are checked by their pictures' colours
    public void gridShowsImagesNewestFirstAndOpensTheBrowser() throws Exception {
        // The three bitmaps are written and added as rows before MainActivity starts, so the grid
        // is built from them at creation.
        app().init();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int colour : colours) {
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            b.eraseColor(colour);
            // Each colour gives a distinct file name such as "c" followed by the colour's int
            // value, so the three files do not overwrite each other.
            NoteBeanSqlUtil.getInstance().addImg(ImgUtil.saveBitmpToAPPFile(b, "c" + colour));
        }
        MainActivity m = main().get();
        GridView grid = m.findViewById(R.id.id_gridview);
        // Three image cells plus one trailing add cell.
        assertEquals(4, grid.getAdapter().getCount());
        ImageView[] images = new ImageView[3];
        // Polls for up to ten seconds, sleeping 20 ms between passes, until all three cells have a
        // drawable or time runs out.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle(); // Glide decodes off the main thread
            int loaded = 0;
            for (int i = 0; i < 3; i++) {
                // Child views are re-read on each pass, because binding may replace what the cells
                // hold.
                images[i] = grid.getChildAt(i).findViewById(R.id.id_img);
                if (images[i].getDrawable() != null) loaded++;
            }
            if (loaded == 3 || System.currentTimeMillis() > end) break;
        }
        // Sizes are checked in dp through the screen density, so a 120 dp cell passes at any
        // density within a 2 dp margin.
        float dp = m.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            assertEquals(120 * dp, grid.getChildAt(i).getHeight(), 2 * dp);
            // getCurrent() reaches the drawable actually being drawn, which the cast expects to be
            // Glide's bitmap drawable.
            Bitmap shown = ((GlideBitmapDrawable) images[i].getDrawable().getCurrent()).getBitmap();
            // Newest first means the reverse of insertion order: cell 0 shows BLUE (the last
            // added), cell 1 GREEN and cell 2 RED.
            assertEquals(colours[2 - i], shown.getPixel(0, 0));
        }
        // The add button sits in the fourth cell, after the images, and has the same 120 dp
        // height.
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.bt_add).getVisibility());
        assertEquals(120 * dp, grid.getChildAt(3).getHeight(), 2 * dp);

        int[] at = new int[2];
        // The touch is sent to the decor view at window coordinates, so it passes through the
        // grid's own hit-testing to the item click listener.
        images[1].getLocationInWindow(at);
        float x = at[0] + images[1].getWidth() / 2f, y = at[1] + images[1].getHeight() / 2f;
        touch(m.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
        touch(m.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        Intent browse = nextStarted();
        assertEquals(BrowseImgListActivity.class.getName(), browse.getComponent().getClassName());
        // The middle cell was tapped, so the browser receives position 1, the grid index, which is
        // also the row's place in newest-first order.
        assertEquals(1, browse.getIntExtra("position", -1));
        assertEquals("当前版本：1.0", ((TextView) m.findViewById(R.id.id_version)).getText().toString());

        // The toolbar's home button opens the drawer.
        m.findViewById(android.R.id.home).performClick();
        DrawerLayout drawer = m.findViewById(R.id.id_drawlayout);
        // One second of queued frames is let run so the slide animation can play out before the
        // final scroll step.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /**
     * A plain build in the test environment is expected to finish MainActivity straight after
     * setup.
     */
    @Test
    public void releaseBuildWithoutTheRightSignatureExits() {
        app().init();
        TestKit.withoutExit(() -> assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing()));
    }

    @Test
    public void ballShowsAsStoredStoresItsPlaceAndCutsOnTap() {
        // Overlay permission and the stored position, size and alpha are set before start, so the
        // ball is created from these values.
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setShowBall(app(), true);
        DataUtil.setlocation(app(), 40, "X");
        DataUtil.setlocation(app(), 70, "Y");
        DataUtil.setSize(app(), 90);
        DataUtil.setAlpha(app(), 128);
        TestKit.freshFileProvider();
        main();
        View ball = ball();
        assertEquals(40, params(ball).x);
        assertEquals(70, params(ball).y);
        assertEquals(90, params(ball).width);
        // The alpha is applied to the ball's first child image, not to the ball container itself.
        assertEquals(128, ((ImageView) ((android.view.ViewGroup) ball).getChildAt(0)).getImageAlpha());

        // A drag of (+100, +50) from the stored place (40, 70) gives 40 + 100 = 140 and 70 + 50 =
        // 120, which are saved when the finger lifts.
        touch(ball, MotionEvent.ACTION_DOWN, 0, 0);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 50);
        touch(ball, MotionEvent.ACTION_UP, 100, 50);
        assertEquals(140, DataUtil.getlocation(app(), "X"));
        assertEquals(120, DataUtil.getlocation(app(), "Y"));

        // Down and up at the same point count as a tap, which cuts the screen, saves one row whose
        // image file exists, and opens the bottom dialog.
        touch(ball, MotionEvent.ACTION_DOWN, 0, 0);
        touch(ball, MotionEvent.ACTION_UP, 0, 0);
        List<NoteBean> rows = NoteBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, rows.size());
        assertTrue(new File(rows.get(0).getImgPath()).exists());
        Dialog bottom = ShadowDialog.getLatestDialog();
        assertTrue(bottom.isShowing());
        // Sharing starts a chooser with FLAG_ACTIVITY_NEW_TASK. The wrapped send intent carries a
        // content URI from the app's file provider authority.
        clickInDialog(R.id.tv_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lin.xiahssmartcut.fileprovider", stream.getAuthority());
    }

    @Test
    public void switchesWithoutPermissionWarnResetAndOpenSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity m = main().get();
        // Notifications are switched off after start, so only the switch's click path sees the
        // missing permission.
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        // Without overlay permission the switch springs back to off, a toast asks for permission,
        // the stored flag stays false and the overlay permission screen is opened.
        assertFalse(flip(m, R.id.id_float_layout).isChecked());
        assertEquals("请先打开悬浮权限！", ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtil.getShowBall(app()));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());

        // The notice switch behaves the same way when notifications are off, but opens the app
        // notification settings instead.
        assertFalse(flip(m, R.id.id_notic_layout).isChecked());
        assertEquals("请先打开通知栏权限！", ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtil.getCutNotic(app()));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void floatSwitchWithPermissionStoresTheChoice() {
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(flip(main().get(), R.id.id_float_layout).isChecked());
        assertTrue(DataUtil.getShowBall(app()));
    }

    @Test
    public void cutNoticeShowsAtStartHidesAndShowsOngoing() {
        // The stored flag being true makes MainActivity post the cut notice while it starts.
        DataUtil.setCutNotic(app(), true);
        MainActivity m = main().get();
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        // Switching off cancels the notice, leaving the manager empty.
        assertFalse(flip(m, R.id.id_notic_layout).isChecked());
        assertEquals(0, shadowOf(nm).size());
        // Switching back on stores the flag and posts an ongoing notice whose tap intent opens
        // FirstActivity.
        flip(m, R.id.id_notic_layout);
        assertTrue(DataUtil.getCutNotic(app()));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(FirstActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void drawerOpensPermissionServiceAndPrivacyPages() {
        MainActivity m = main().get();
        // Each drawer entry starts its page. The service and privacy pages share WebViewActivity
        // and differ only by the url extra built from ADSDK.HOST.
        m.findViewById(R.id.id_permission).performClick();
        assertStarted(PermissionActivity.class);
        m.findViewById(R.id.id_server).performClick();
        Intent server = nextStarted();
        assertEquals(WebViewActivity.class.getName(), server.getComponent().getClassName());
        assertEquals(ADSDK.HOST + "/server.html", server.getStringExtra("url"));
        m.findViewById(R.id.id_private).performClick();
        assertEquals(ADSDK.HOST + "/private.html", nextStarted().getStringExtra("url"));
    }

    @Test
    public void feedbackMailCarriesDeviceInfoOrToastsWithoutMailApp() {
        MainActivity m = main().get();
        // The feedback button opens a confirm dialog, and only its sure button builds the SENDTO
        // mail intent.
        m.findViewById(R.id.id_bt_quetion).performClick();
        clickInDialog(R.id.tv_sure);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@contact.example", mail.getDataString());
        // The body starts with a brand line and a model line taken from Build, and the subject
        // ends with the app version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "【手机品牌】: " + Build.BRAND + "\n【手机型号】: " + Build.MODEL + "\n"));
        assertEquals("截图打码问题反馈 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // From here, Robolectric starts only intents that resolve to an installed activity. The
        // mail intent then fails and the app shows a toast instead.
        shadowOf(app()).checkActivities(true);
        m.findViewById(R.id.id_bt_quetion).performClick();
        clickInDialog(R.id.tv_sure);
        assertEquals("未找到邮件应用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateOpensTheMarketOrToasts() {
        MainActivity m = main().get();
        // The update button opens the market page for the app's own package id. With activity
        // checks on, no store app resolves and a toast is shown.
        m.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=com.lin.xiahssmartcut", nextStarted().getDataString());
        shadowOf(app()).checkActivities(true);
        m.findViewById(R.id.id_bt_update).performClick();
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAfterConfirmFinishesEveryScreen() {
        MainActivity m = main().get();
        // A second screen is kept open to show that confirming exit finishes every screen, not
        // only the one it was pressed on.
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        m.findViewById(R.id.id_bt_exit).performClick();
        // Cancelling the confirm dialog leaves the app running.
        clickInDialog(R.id.tv_cancel);
        assertFalse(m.isFinishing());
        m.findViewById(R.id.id_bt_exit).performClick();
        TestKit.withoutExit(() -> clickInDialog(R.id.tv_sure));
        assertTrue(m.isFinishing());
        assertTrue(p.isFinishing());
    }

    @Test
    public void tipBarShowsStepsWhoseSecondButtonOpensAppSettings() {
        // Without overlay permission the tip bar is visible, and tapping it shows a steps dialog.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> c = main();
        View tip = c.get().findViewById(R.id.id_tip_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        Dialog steps = ShadowDialog.getLatestDialog();
        // The steps dialog can be closed with back but not by touching outside it.
        assertTrue(shadowOf(steps).isCancelable());
        assertFalse(shadowOf(steps).isCancelableOnTouchOutside());
        // Its sure button closes it and opens this package's app details settings page.
        clickInDialog(R.id.tv_sure);
        assertFalse(steps.isShowing());
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lin.xiahssmartcut", settings.getDataString());

        // Once permission is granted, the tip bar is checked again when the screen resumes and is
        // hidden.
        ShadowSettings.setCanDrawOverlays(true);
        c.pause().resume();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void settingsStoreTypeSizeAndAlphaAndTheBallFollows() {
        ShadowSettings.setCanDrawOverlays(true);
        // The ball must be showing before the settings change, so its width and alpha can be
        // checked after each change.
        DataUtil.setShowBall(app(), true);
        MainActivity m = main().get();
        // The settings button only starts BaseSettingActivity. The test builds that screen from
        // the captured intent so both share the app's stored data.
        m.findViewById(android.R.id.button1).performClick();
        Intent open = nextStarted();
        assertEquals(BaseSettingActivity.class.getName(), open.getComponent().getClassName());
        BaseSettingActivity s = Robolectric.buildActivity(BaseSettingActivity.class, open).setup().get();

        ((RadioGroup) s.findViewById(R.id.id_type_group)).check(R.id.id_type_slid);
        ((SeekBar) s.findViewById(R.id.id_size_seek)).setProgress(100);
        ((SeekBar) s.findViewById(R.id.id_alpha_seek)).setProgress(50);
        // Choosing the slide type stores 2. Size progress 100 is stored as 150 and alpha progress
        // 50 as 100, and the live ball takes the same width and image alpha at once.
        assertEquals(2, DataUtil.getBallType(app()));
        assertEquals(150, DataUtil.getSize(app()));
        assertEquals(100, DataUtil.getAlpha(app()));
        assertEquals(150, params(ball()).width);
        assertEquals(100, ((ImageView) ball().getChildAt(0)).getImageAlpha());

        // The settings screen's home button finishes it.
        s.findViewById(android.R.id.home).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void debugLongPressOnTheDrawerOpensTheSettings() {
        // A long press on the drawer's left panel opens the xhfmasicBaseSetActivity001 screen.
        main().get().findViewById(R.id.id_left).performLongClick();
        assertStarted(xhfmasicBaseSetActivity001.class);
    }
}
