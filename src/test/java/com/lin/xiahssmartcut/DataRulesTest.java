/*
 * Stores three image paths through NoteBeanSqlUtil and checks four things: the order searchAll
 * returns, the type each addImg row gets, filtering by type, and that deleting one row by id
 * leaves the other two in their order.
 */
package com.lin.xiahssmartcut;

import static com.lin.xiahssmartcut.TestKit.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lin.xiahssmartcut.Bean.NoteBean;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The database rule the screens rest on: rows oldest first, by type, and delete by id. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void rowsComeOldestFirstAndDeleteRemovesOnlyThatRow() {
        app().init();
        NoteBeanSqlUtil db = NoteBeanSqlUtil.getInstance();
        db.addImg("/a.png");
        db.addImg("/b.png");
        db.addImg("/c.png");
        List<NoteBean> all = db.searchAll();
        assertEquals("/a.png", all.get(0).getImgPath());
        assertEquals("/c.png", all.get(2).getImgPath());
        // addImg tags its rows with type "img", so all three match that type and a "text" query
        // finds none.
        assertEquals("img", all.get(1).getType());
        assertEquals(3, db.searchAllByType("img").size());
        assertTrue(db.searchAllByType("text").isEmpty());

        // Deletes the middle row by its stored id; the outer two rows keep their order.
        db.delByID(all.get(1).getNoteID());
        all = db.searchAll();
        assertEquals(2, all.size());
        assertEquals("/a.png", all.get(0).getImgPath());
        assertEquals("/c.png", all.get(1).getImgPath());
    }
}
