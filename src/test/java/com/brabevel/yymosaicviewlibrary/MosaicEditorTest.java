/*
 * Drives the mosaic editor end to end under Robolectric. The SDK is asked to mark a striped
 * bitmap, the editor activity it starts is built from the captured intent, and simulated touches
 * and button clicks then draw, edit, select and save regions. Each test reads the draw view's
 * region list, its bitmap, or the bitmap the listener hands back. The stripes make the effects
 * measurable: untouched pixels stay pure red or blue, while mosaic and blur average them into the
 * purple that mixed() recognises.
 */
package com.brabevel.yymosaicviewlibrary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.brabevel.yymosaicviewlibrary.Core.Bean.MosaicDrawDataBean;
import com.brabevel.yymosaicviewlibrary.Core.Enum.MosaicEnum;
import com.brabevel.yymosaicviewlibrary.Core.MosaicDrawViewPlus;
import com.brabevel.yymosaicviewlibrary.Core.MyZoomLayout;
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewActivity;
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewSDK;
import com.brabevel.yyviewsdklibrary.YYSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mosaic editor opened through YYMosaicViewSDK on a 200x160 picture of red and blue stripes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicEditorTest {
    private YYMosaicViewActivity editor;
    private MosaicDrawViewPlus draw;
    /**
     * Boxed, so null means the listener never ran; assertFalse unboxes it and would throw in that
     * case.
     */
    private Boolean saved;
    private Bitmap result;

    @Before
    public void openEditor() {
        YYSDK.getInstance().init(RuntimeEnvironment.getApplication()); // copy toasts through it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YYMosaicViewSDK.getInstance().startMarkByBitmap(host, stripes(200, 160), new YYMosaicViewSDK.OnMarkListener() {
            @Override
            public void result(boolean ishas, Bitmap bitmap) {
                saved = ishas;
                result = bitmap;
            }
        });
        // The SDK starts the editor from the host, but Robolectric does not launch started
        // activities itself, so the recorded intent is used to build and set up the editor here.
        editor = Robolectric.buildActivity(YYMosaicViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        draw = (MosaicDrawViewPlus) editor.findViewById(R.id.yy_draw_view);
    }

    /** Vertical stripes, 2 px red then 2 px blue. */
    public static Bitmap stripes(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Column x is red when x/2 is even: x 0-1 red, 2-3 blue, 4-5 red, so any 20 px wide span
        // holds 10 px of each colour.
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                b.setPixel(x, y, (x / 2) % 2 == 0 ? Color.RED : Color.BLUE);
        return b;
    }

    /**
     * Accepts an average of red and blue stripes (about 127 each with no green) and rejects pure
     * red, pure blue and the green fill.
     */
    private static boolean mixed(int c) {
        return Color.red(c) > 80 && Color.red(c) < 180 && Color.blue(c) > 80 && Color.blue(c) < 180 && Color.green(c) < 20;
    }

    /**
     * A single-pointer event with zero times and no meta state, sent through the view's normal
     * dispatch so its touch handling sees it as a real touch; the event is recycled afterwards.
     */
    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Only one move, so the gesture jumps straight from the start point to the end point, and a
     * region being drawn or moved ends where that last point lands.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(draw, MotionEvent.ACTION_DOWN, x0, y0);
        touch(draw, MotionEvent.ACTION_MOVE, x1, y1);
        touch(draw, MotionEvent.ACTION_UP, x1, y1);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    @Test
    public void eachKindDrawsOverItsRegionAndSaveHandsBackTheBitmap() {
        // The draw view is laid out at the bitmap's own 200x160 size, so touch coordinates equal
        // bitmap pixels wherever no zoom is applied.
        assertEquals(200, draw.getWidth());
        assertEquals(160, draw.getHeight());
        click(R.id.yy_mosaic_rect);
        drag(10, 10, 60, 60);
        click(R.id.yy_mosaic_blur);
        drag(130, 10, 180, 60);
        click(R.id.yy_mosaic_color);
        // Set before the drag so that the new colour region is filled green.
        draw.setColor(editor, Color.GREEN);
        drag(10, 120, 60, 155);
        click(R.id.yy_save);

        assertTrue(saved);
        assertTrue(editor.isFinishing());
        assertEquals(200, result.getWidth());
        assertEquals(160, result.getHeight());
        // mosaic: one flat mixed colour per 20 px cell
        assertTrue(mixed(result.getPixel(20, 20)));
        // (20,20) and (27,27) lie in the same 20 px cell whether cells start at the region's
        // corner (10) or at the bitmap's origin.
        assertEquals(result.getPixel(20, 20), result.getPixel(27, 27));
        assertTrue(mixed(result.getPixel(155, 35)));
        assertEquals(Color.GREEN, result.getPixel(35, 140));
        // (180,150) and (182,150) lie outside every region: 180/2 = 90 is even, so red, and 182/2
        // = 91 is odd, so blue. This shows that untouched pixels are kept.
        assertEquals(Color.RED, result.getPixel(180, 150));
        assertEquals(Color.BLUE, result.getPixel(182, 150));
    }

    @Test
    public void backHandsBackNothing() {
        click(R.id.yy_back);
        assertFalse(saved);
        assertNull(result);
        assertTrue(editor.isFinishing());
    }

    /**
     * Builds a two-step history (a rect mosaic, then a green colour region) and walks it through
     * undo, redo, tap-to-select, remove, copy and clear, checking the region list after each step.
     */
    @Test
    public void undoRedoRemoveCopyAndClear() {
        click(R.id.yy_mosaic_rect);
        drag(20, 20, 70, 70);
        click(R.id.yy_mosaic_color);
        draw.setColor(editor, Color.GREEN);
        drag(130, 20, 180, 70);
        click(R.id.yy_undo);
        assertEquals(1, draw.mDataBeanList.size());
        // redo reads the history back from fastjson
        click(R.id.yy_redo);
        List<MosaicDrawDataBean> list = draw.mDataBeanList;
        assertEquals(2, list.size());
        assertEquals(MosaicEnum.MosaicColor, list.get(1).getDrawEnum());
        assertEquals(new RectF(130, 20, 180, 70), list.get(1).getRectF());
        assertEquals(Color.GREEN, draw.getBitmap().getPixel(155, 45));
        // With nothing left to redo, redo() returns false.
        assertFalse(draw.redo());

        // tapping a region selects it, whatever kind is current
        touch(draw, MotionEvent.ACTION_DOWN, 45, 45);
        // A down and an up at the same point with no move count as a tap; (45,45) lies inside the
        // rect region 20..70, which then becomes the target of remove.
        touch(draw, MotionEvent.ACTION_UP, 45, 45);
        click(R.id.yy_remove);
        assertEquals(1, draw.mDataBeanList.size());
        assertEquals(MosaicEnum.MosaicColor, draw.mDataBeanList.get(0).getDrawEnum());
        // A second direct remove() finds nothing to remove and returns false.
        assertFalse(draw.remove());

        touch(draw, MotionEvent.ACTION_DOWN, 155, 45);
        touch(draw, MotionEvent.ACTION_UP, 155, 45);
        click(R.id.yy_copy);
        assertEquals(2, draw.mDataBeanList.size());
        MosaicDrawDataBean copy = draw.mDataBeanList.get(1);
        assertEquals(new RectF(130, 20, 180, 70), copy.getRectF());
        // The copy keeps the rectangle but gets an id of its own.
        assertNotEquals(draw.mDataBeanList.get(0).getID(), copy.getID());
        // the copy is a step of the history: undo takes it away, redo brings it back
        click(R.id.yy_undo);
        click(R.id.yy_redo);
        assertEquals(copy.getID(), draw.mDataBeanList.get(1).getID());
        assertFalse(draw.redo());

        // Clear empties the list, and a redo afterwards does not bring the regions back.
        click(R.id.yy_clear);
        assertEquals(0, draw.mDataBeanList.size());
        click(R.id.yy_redo);
        assertEquals(0, draw.mDataBeanList.size());
    }

    /**
     * The list's RectF is read once and checked after each drag, so these asserts depend on edits
     * changing that same RectF object in place.
     */
    @Test
    public void regionsResizeByACornerMoveAndStayInsideTheView() {
        click(R.id.yy_mosaic_color);
        drag(20, 20, 140, 140);
        RectF rect = draw.mDataBeanList.get(0).getRectF();
        // bottom-right corner
        drag(140, 140, 170, 150);
        // Starting on the corner (140,140), the drag moves only that corner, by (+30,+10).
        assertEquals(new RectF(20, 20, 170, 150), rect);
        // the whole region, pushed past the right and top edges
        drag(95, 85, 195, -15);
        // From (95,85), inside the region but on no corner, the drag moves the region by
        // (+100,-100) to (120,-80,270,50). It is then shifted back inside with its 150x130 size
        // kept: right edge at 200, top edge at 0.
        assertEquals(new RectF(50, 0, 200, 130), rect);
        // a new region dragged out of the view ends at its edge
        drag(0, 150, 300, 400);
        // A drag that starts at (0,150) but ends outside the view is clipped at the view's edges,
        // right at 200 and bottom at 160.
        assertEquals(new RectF(0, 150, 200, 160), draw.mDataBeanList.get(1).getRectF());
    }

    @Test
    public void regionsDrawnUpLeftFromTheBorderShowAndResizeByACorner() {
        // Clear runs before each kind, so get(0) is always the region just drawn.
        for (int kind : new int[]{R.id.yy_mosaic_rect, R.id.yy_mosaic_blur, R.id.yy_mosaic_color}) {
            click(R.id.yy_clear);
            click(kind);
            touch(draw, MotionEvent.ACTION_DOWN, 60, 100);
            // Moving up and to the left past the left edge makes the start point the bottom-right
            // corner, and x -10 is clipped to 0, giving (0,20,60,100) on release.
            touch(draw, MotionEvent.ACTION_MOVE, -10, 20);
            // stripes are blue at x 30; every kind covers them while it is dragged
            assertNotEquals(Color.BLUE, draw.getBitmap().getPixel(30, 60));
            touch(draw, MotionEvent.ACTION_UP, -10, 20);
            RectF rect = draw.mDataBeanList.get(0).getRectF();
            assertEquals(new RectF(0, 20, 60, 100), rect);
            // the bottom-right corner moves in, though the left edge is at the border
            drag(60, 100, 40, 80);
            assertEquals(new RectF(0, 20, 40, 80), rect);
            // dragged past the opposite edge it stops at the border, and still shows
            drag(40, 80, 30, -30);
            // The corner moves from (40,80) to (30,-30), past the top edge at 20. The rectangle
            // flips, the old top 20 becomes the bottom, and the new top stops at 0.
            assertEquals(new RectF(0, 0, 30, 20), rect);
            // Column 10 is blue (10/2 = 5, odd), so a non-blue pixel there shows the flipped
            // region is still drawn.
            assertNotEquals(Color.BLUE, draw.getBitmap().getPixel(10, 10));
        }
    }

    @Test
    public void twoFingersPanAndZoomThenOneFingerDrawsAgain() {
        MyZoomLayout zoom = (MyZoomLayout) editor.findViewById(R.id.yy_zoom_layout);
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // The first finger goes down at (50,50) and the second at (100,50); the pair then moves
        // apart to x 40 and 120.
        touch(zoom, MotionEvent.ACTION_DOWN, 50, 50);
        // POINTER_DOWN with index 1 shifted into the action marks the second pointer going down.
        twoFingers(zoom, props, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100);
        twoFingers(zoom, props, MotionEvent.ACTION_MOVE, 50, 100);
        // span 50 -> 80, middle (75,50) -> (80,50)
        twoFingers(zoom, props, MotionEvent.ACTION_MOVE, 40, 120);
        twoFingers(zoom, props, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 120);
        touch(zoom, MotionEvent.ACTION_UP, 40, 50);
        // The scale is the ratio of the spans, 80/50 = 1.6.
        assertEquals(1.6f, draw.getScaleX(), 1e-4);
        assertEquals(-40f, draw.getTranslationX(), 1e-3);
        assertEquals(-30f, draw.getTranslationY(), 1e-3);
        // The two-finger gesture only pans and zooms; it adds no region.
        assertEquals(0, draw.mDataBeanList.size());

        touch(zoom, MotionEvent.ACTION_DOWN, 80, 50);
        touch(zoom, MotionEvent.ACTION_MOVE, 160, 130);
        touch(zoom, MotionEvent.ACTION_UP, 160, 130);
        assertEquals(1, draw.mDataBeanList.size());
        // The one-finger drag covers 80x80 screen pixels. Divided by the 1.6 scale, that is 50x50
        // bitmap pixels, so the region spans 75..125 by 50..100.
        assertEquals(new RectF(75, 50, 125, 100), draw.mDataBeanList.get(0).getRectF());
    }

    /**
     * Both pointers sit at y 50 and differ only in x, so span and midpoint change along x alone.
     * The long obtain form sets two pointers, precision 1, and zero for meta state, buttons,
     * device, edge flags, source and flags.
     */
    private static void twoFingers(View v, MotionEvent.PointerProperties[] props, int action, float x0, float x1) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = 50;
        coords[1].x = x1;
        coords[1].y = 50;
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
