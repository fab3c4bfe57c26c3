/*
 * Exercises the full-screen image browser over three stored PNG files. Each test saves p0, p1 and
 * p2 in that order, opens the browser at a page through its position extra, and then checks the
 * step label, the pager, the share intent, and what deleting leaves on disk and in the database.
 * Pages run newest first, so page 0 shows p2 and page 2 shows p0, while rows() lists them oldest
 * first.
 */
package com.lin.xiahssmartcut;

import static com.lin.xiahssmartcut.TestKit.app;
import static com.lin.xiahssmartcut.TestKit.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.xiahssmartcut.Activity.BrowseImgListActivity;
import com.lin.xiahssmartcut.Bean.NoteBean;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The browser: pages newest first, share, turning the phone, re-creation, delete after confirming, long-press delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pages decode their images through the FileProvider
public class BrowseTest {
    private final String[] paths = new String[3];

    @Before
    public void threeImages() {
        app().init();
        TestKit.freshFileProvider();
        for (int i = 0; i < 3; i++) {
            paths[i] = TestKit.png("p" + i);
            // Each image is written to a file and recorded as a row, so the rows go in as p0, p1,
            // p2.
            NoteBeanSqlUtil.getInstance().addImg(paths[i]);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the pager and label are
     * ready. The controller is returned for the tests that rotate or recreate the activity.
     */
    private static ActivityController<BrowseImgListActivity> browse(int position) {
        Intent intent = new Intent(app(), BrowseImgListActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(BrowseImgListActivity.class, intent).setup();
    }

    private static BrowseImgListActivity open(int position) {
        return browse(position).get();
    }

    /**
     * The label reads the current page plus one over the page count; page 1 of 3 gives 2/3.
     */
    private static String step(BrowseImgListActivity b) {
        return ((TextView) b.findViewById(R.id.tv_step)).getText().toString();
    }

    private static List<String> rows() {
        List<String> list = new ArrayList<>();
        for (NoteBean bean : NoteBeanSqlUtil.getInstance().searchAll()) list.add(bean.getImgPath());
        return list;
    }

    @Test
    public void opensAtThePositionNewestFirstSharesAndCloses() {
        BrowseImgListActivity b = open(1);
        assertEquals("2/3", step(b));
        assertEquals(1, ((ViewPager) b.findViewById(R.id.id_view_pager)).getCurrentItem());
        b.findViewById(R.id.bt_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is a content URI from the app's file
        // provider naming p1.png, the image at page 1.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.lin.xiahssmartcut.fileprovider/files/p1.png", stream.toString());
        b.findViewById(R.id.id_close).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsThePageAndItsPicture() {
        ActivityController<BrowseImgListActivity> c = browse(1);
        ViewPager pager = c.get().findViewById(R.id.id_view_pager);
        Drawable shown = shownPicture(pager);
        assertNotNull(shown);
        // The +land qualifier turns the configuration to landscape, and the controller then
        // delivers that configuration to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(app().getResources().getConfiguration());
        pager = c.get().findViewById(R.id.id_view_pager);
        assertEquals("2/3", step(c.get()));
        assertEquals(1, pager.getCurrentItem());
        // assertSame requires the identical Drawable, so the page's picture must not be decoded
        // again across the turn.
        assertSame(shown, shownPicture(pager));
    }

    @Test
    public void pagesRecreatedByTheSystemShowTheirPictures() {
        // recreate() destroys the activity and builds a new one from its saved state. With page 1
        // current and the pager keeping one page on each side, all three pages are attached, and
        // each must show its picture.
        ViewPager pager = browse(1).recreate().get().findViewById(R.id.id_view_pager);
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++)
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.id_photo_view)).getDrawable());
    }

    private static Drawable shownPicture(ViewPager pager) {
        // Relies on getItem returning the fragment already in the pager; a newly made fragment
        // would have no view yet.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return ((ImageView) page.findViewById(R.id.id_photo_view)).getDrawable();
    }

    @Test
    public void deleteOnlyAfterConfirmingRemovesFileAndRow() {
        BrowseImgListActivity b = open(2);
        b.findViewById(R.id.bt_del).performClick();
        // Cancel in the confirm dialog closes it without deleting, so all three rows remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(3, rows().size());
        b.findViewById(R.id.bt_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Page 2 holds the oldest image, p0, so its file and row are removed. The browser stays
        // open on the last remaining page, 2 of 2.
        assertFalse(new File(paths[0]).exists());
        assertEquals(List.of(paths[1], paths[2]), rows());
        assertEquals("2/2", step(b));
        assertEquals(1, ((ViewPager) b.findViewById(R.id.id_view_pager)).getCurrentItem());
        assertFalse(b.isFinishing());
    }

    @Test
    public void longPressDeletesAtOnceAndClosesOnTheFirstPage() {
        BrowseImgListActivity b = open(0);
        // A long press on delete skips the dialog. Page 0 holds the newest image, p2, and deleting
        // while on the first page closes the browser.
        b.findViewById(R.id.bt_del).performLongClick();
        assertFalse(new File(paths[2]).exists());
        assertEquals(List.of(paths[0], paths[1]), rows());
        assertTrue(b.isFinishing());
    }
}
