/*
 * Robolectric tests for the launch flow through FirstActivity and FirstGuideActivity. The consent
 * dialog must be ticked before sure is accepted. Accepting clears the first-tip flag, initialises
 * the app and opens the guide. Later launches skip the dialog and go to the guide, or to
 * MainActivity once the guide flag is stored. The guide's start button on its last page saves that
 * flag and returns to FirstActivity.
 */
package com.lin.xiahssmartcut;

import static com.lin.xiahssmartcut.TestKit.app;
import static com.lin.xiahssmartcut.TestKit.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.lin.xiahssmartcut.AD.ADSDK;
import com.lin.xiahssmartcut.AD.FirstActivity;
import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.Activity.FirstGuideActivity;
import com.lin.xiahssmartcut.Activity.MainActivity;
import com.lin.xiahssmartcut.Activity.WebViewActivity;
import com.lin.xiahssmartcut.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Consent, the first-run guide and the ad gate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Only this key event's action and key code are set, enough for the onKeyDown calls below.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Runs FirstActivity through setup, so whatever it starts or shows at launch has already
     * happened on return.
     */
    private static FirstActivity first() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private static void assertStarted(Class<?> cls) {
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void agreementNeedsTheTickThenInitsAndOpensTheGuideOnce() {
        FirstActivity f = first();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's two links open the service and privacy pages without closing it.
        d.findViewById(R.id.tv_server).performClick();
        assertEquals(ADSDK.HOST + "/server.html", nextStarted().getStringExtra("url"));
        d.findViewById(R.id.tv_private).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ADSDK.HOST + "/private.html", page.getStringExtra("url"));

        // Without the tick, sure only shows a toast, and both the dialog and the activity stay
        // open.
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(f.isFinishing());

        // mWidth is reset to 0, so a positive value afterwards shows that accepting ran the init
        // that fills it.
        MyApp.mWidth = 0;
        ((CheckBox) d.findViewById(R.id.id_checkbox)).setChecked(true);
        d.findViewById(R.id.tv_sure).performClick();
        assertFalse(DataUtil.getFirstTip(app()));
        assertTrue(MyApp.mWidth > 0);
        assertStarted(FirstGuideActivity.class);
        assertTrue(f.isFinishing());

        // the next launch skips the dialog
        first();
        // The count is still the first launch's single dialog, so the second launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertStarted(FirstGuideActivity.class);
    }

    @Test
    public void cancelClosesWithoutConsentAndBackIsSwallowed() {
        FirstActivity f = first();
        // onKeyDown returns true, meaning back is consumed and the activity stays open while the
        // dialog is up.
        assertTrue(f.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertFalse(f.isFinishing());
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and the activity but leaves the first-tip flag true, so the
        // next launch asks again.
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertTrue(f.isFinishing());
        assertTrue(DataUtil.getFirstTip(app()));
    }

    @Test
    public void afterTheGuideBothUsersAndVipsReachMain() {
        DataUtil.setFirstTip(app(), false);
        DataUtil.setHasShowGuide(app(), true);
        assertTrue(first().isFinishing());
        assertStarted(MainActivity.class);
        // The vip flag is written straight into the "xiahs_data" preferences, and such a launch
        // also goes to MainActivity.
        app().getSharedPreferences("xiahs_data", Context.MODE_PRIVATE).edit().putBoolean("vip", true).commit();
        first();
        assertStarted(MainActivity.class);
    }

    @Test
    public void guideStartButtonSavesTheFlagAndBackTwiceCloses() {
        app().init();
        FirstGuideActivity g = Robolectric.buildActivity(FirstGuideActivity.class).setup().get();
        ViewPager pager = g.findViewById(R.id.id_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        // The first back returns false, shows a toast and keeps the guide open. The second back
        // finishes it.
        assertFalse(g.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        g.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(g.isFinishing());

        g = Robolectric.buildActivity(FirstGuideActivity.class).setup().get();
        pager = g.findViewById(R.id.id_viewpager);
        // Jumps to the last of the three pages without animation, then runs the queued work so the
        // page change is processed before the start button is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        g.findViewById(R.id.id_start).performClick();
        assertTrue(DataUtil.getHasShowGuide(app()));
        assertStarted(FirstActivity.class);
        assertTrue(g.isFinishing());
    }
}
