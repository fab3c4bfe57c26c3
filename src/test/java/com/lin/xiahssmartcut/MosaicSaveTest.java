/*
 * Robolectric tests with native graphics that follow an image from creation to a saved file and a
 * database row. The pictures are stripes two pixels wide, red and blue in turn, so an untouched
 * pixel's colour follows from its x and any effect shows as a pixel that breaks the pattern. One
 * test adds a picture through the grid's add cell, and one re-edits from the browser, each through
 * the library editor driven by editAndSave. The last test drives the pro mosaic screen through
 * every effect, erase and clear before saving, with tap mapping picture coordinates to view
 * coordinates.
 */
package com.lin.xiahssmartcut;

import static com.lin.xiahssmartcut.TestKit.app;
import static com.lin.xiahssmartcut.TestKit.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.brabevel.yymosaicviewlibrary.MosaicEditorTest;
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewActivity;
import com.lin.xiahssmartcut.Activity.BrowseImgListActivity;
import com.lin.xiahssmartcut.Activity.MainActivity;
import com.lin.xiahssmartcut.Bean.NoteBean;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;
import com.lin.xiahssmartcut.Mosaic.MosaicView;
import com.lin.xiahssmartcut.Mosaic.ProMosaicViewActivity;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.lin.xiahssmartcut.Util.ImgUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Adding an image, the browser's re-edit and the pro mosaic screen, on pictures of red and blue stripes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicSaveTest {

    @Before
    public void storageGranted() {
        // Storage access is granted before each test, so picking from and saving to external
        // storage are not stopped by a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static List<NoteBean> rows() {
        return NoteBeanSqlUtil.getInstance().searchAll();
    }

    /** The editor that the app just opened, after drawing one solid-colour region (default black) and saving. */
    private static void editAndSave() {
        // Takes the editor intent the app just started and runs the editor activity from it. The
        // colour button selects solid drawing, then a drag from (10, 10) to (30, 30) paints before
        // save.
        Intent intent = nextStarted();
        assertEquals(YYMosaicViewActivity.class.getName(), intent.getComponent().getClassName());
        YYMosaicViewActivity editor = Robolectric.buildActivity(YYMosaicViewActivity.class, intent).setup().get();
        editor.findViewById(com.brabevel.yymosaicviewlibrary.R.id.yy_mosaic_color).performClick();
        View draw = editor.findViewById(com.brabevel.yymosaicviewlibrary.R.id.yy_draw_view);
        touch(draw, MotionEvent.ACTION_DOWN, 10, 10);
        touch(draw, MotionEvent.ACTION_MOVE, 30, 30);
        touch(draw, MotionEvent.ACTION_UP, 30, 30);
        editor.findViewById(com.brabevel.yymosaicviewlibrary.R.id.yy_save).performClick();
        assertTrue(editor.isFinishing());
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void addCellPicksAPictureEditsItAndAddsARow() throws Exception {
        // A 40x40 striped PNG is written to the public Pictures folder, where the picker looks for
        // it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "a.png"))) {
            MosaicEditorTest.stripes(40, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = TestKit.main().get();
        GridView grid = (GridView) main.findViewById(R.id.id_gridview);
        // With no rows the grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.bt_add).performClick();
        // The first item of the add dialog's list is chosen, which leads into the editor.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        editAndSave();

        assertEquals(1, rows().size());
        Bitmap saved = BitmapFactory.decodeFile(rows().get(0).getImgPath());
        // (20, 20) lies inside the painted square and is black. (35, 35) lies outside it and keeps
        // its stripe: 35 / 2 = 17 is odd, so blue.
        assertEquals(Color.BLACK, saved.getPixel(20, 20));
        assertEquals(Color.BLUE, saved.getPixel(35, 35));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void fullReEditsAndSavesANewImageAsANewRow() {
        app().init();
        TestKit.freshFileProvider();
        String path = ImgUtil.saveBitmpToAPPFile(MosaicEditorTest.stripes(40, 40), "p");
        NoteBeanSqlUtil.getInstance().addImg(path);
        Intent intent = new Intent(app(), BrowseImgListActivity.class).putExtra("position", 0);
        BrowseImgListActivity browse = Robolectric.buildActivity(BrowseImgListActivity.class, intent).setup().get();
        browse.findViewById(R.id.bt_full).performClick();
        editAndSave();

        // The re-edit is stored as a second row under a new path, while the first file still reads
        // RED at (20, 20), since 20 / 2 = 10 is even.
        assertEquals(2, rows().size());
        assertNotEquals(path, rows().get(1).getImgPath());
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(rows().get(1).getImgPath()).getPixel(20, 20));
        assertEquals(Color.RED, BitmapFactory.decodeFile(path).getPixel(20, 20));
        // A dialog is still showing in the browser after the save.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Set by the pro mosaic test before any call to tap.
     */
    private MosaicView mosaic;

    /** A touch on the 60x60 picture at (x, y), shown centred and scaled to fit. */
    private void tap(float x, float y) {
        // For example, in a 600x900 view: side = 600, the picture starts 150 px down, and picture
        // point (10, 10) maps to view (100, 250).
        float side = Math.min(mosaic.getWidth(), mosaic.getHeight());
        float vx = (mosaic.getWidth() - side) / 2 + x * side / 60, vy = (mosaic.getHeight() - side) / 2 + y * side / 60;
        touch(mosaic, MotionEvent.ACTION_DOWN, vx, vy);
        touch(mosaic, MotionEvent.ACTION_UP, vx, vy);
    }

    /** Clicks pass ButterKnife's debouncing, which is released by a posted runnable. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean stripe(Bitmap b, int x, int y) {
        // Compares with the untouched stripe colour at x: even x / 2 is red, odd x / 2 is blue.
        return b.getPixel(x, y) == ((x / 2) % 2 == 0 ? Color.RED : Color.BLUE);
    }

    private static boolean mixed(int c) {
        // True when both the red and blue channels lie strictly between 80 and 180, meaning the
        // stripes were blended rather than kept or replaced.
        return Color.red(c) > 80 && Color.red(c) < 180 && Color.blue(c) > 80 && Color.blue(c) < 180;
    }

    @Test
    public void proMosaicPaintsEachEffectErasesClearsAndSaves() {
        app().init();
        TestKit.freshFileProvider();
        NoteBeanSqlUtil.getInstance().addImg(ImgUtil.saveBitmpToAPPFile(MosaicEditorTest.stripes(60, 60), "src"));
        Intent intent = new Intent(app(), BrowseImgListActivity.class).putExtra("position", 0);
        // The browser's edit button opens the pro screen, which the test builds from the captured
        // intent.
        Robolectric.buildActivity(BrowseImgListActivity.class, intent).setup().get().findViewById(R.id.bt_edit).performClick();
        ProMosaicViewActivity pro = Robolectric.buildActivity(ProMosaicViewActivity.class, nextStarted()).setup().get();
        mosaic = (MosaicView) pro.findViewById(R.id.id_mosaic_view);

        tap(10, 50);                                   // grid, then cleared
        click(pro.findViewById(R.id.bt_clear));
        tap(10, 10);                                   // grid
        click(pro.findViewById(R.id.bt_mo));
        tap(30, 10);                                   // blur
        // The first colour click shows a tip dialog, which is confirmed. The long press then picks
        // the fourth list item, stored as "00FF00".
        click(pro.findViewById(R.id.bt_color));        // the tip, once
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        pro.findViewById(R.id.bt_color).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("00FF00", DataUtil.getMaColor(app()));
        click(pro.findViewById(R.id.bt_full));
        tap(30, 50);                                   // grid, then erased
        click(pro.findViewById(R.id.bt_cha));
        // The second tap at (30, 50), in erase mode, removes the grid painted there.
        tap(30, 50);
        // Counting shown dialogs checks that a later colour click opens no new tip.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(pro.findViewById(R.id.bt_color));        // no tip now: the stored colour
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        tap(50, 10);
        click(pro.findViewById(R.id.id_save));

        assertTrue(pro.isFinishing());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The source picture is row 0, so the saved result is the second row. It lands in the AAA
        // folder under external storage at the source's width of 60.
        String out = rows().get(1).getImgPath();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AAA").getPath(), new File(out).getParent());
        Bitmap b = BitmapFactory.decodeFile(out);
        assertEquals(60, b.getWidth());
        // (10, 10) is blended by the grid. (8, 8) and (15, 15) match because both lie in the same
        // mosaic cell.
        assertTrue(mixed(b.getPixel(10, 10)));
        assertEquals(b.getPixel(8, 8), b.getPixel(15, 15));  // one mosaic cell
        // (28, 10) is blended by the blur, and (50, 10) is the solid stored green.
        assertTrue(mixed(b.getPixel(28, 10)));
        assertEquals(Color.GREEN, b.getPixel(50, 10));
        // The bottom row keeps its stripes after both clear and erase: 28 and 12 give even halves
        // (red), 30 and 10 give odd halves (blue).
        assertTrue(stripe(b, 28, 50) && stripe(b, 30, 50) && stripe(b, 10, 50) && stripe(b, 12, 50));
    }
}
