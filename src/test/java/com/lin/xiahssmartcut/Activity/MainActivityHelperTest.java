/*
 * Checks that MainActivityHelper.disableShiftMode makes a four-item support BottomNavigationView
 * show the title of every item. It counts the items whose view tree holds a visible TextView with
 * that item's title, once before the call and once after.
 */
package com.lin.xiahssmartcut.Activity;

import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityHelperTest {

    /** With four items the bar shifts and hides unchecked titles; after the helper every item shows its title. */
    @Test
    public void disableShiftModeShowsEveryTitle() {
        // The bar is wrapped in the design library's light theme, from which the widget reads its
        // styled attributes.
        BottomNavigationView bar = new BottomNavigationView(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), android.support.design.R.style.Theme_Design_Light));
        for (int i = 0; i < 4; i++) {
            bar.getMenu().add(0, i, i, "项" + i);
        }
        // The bar's first child is its menu view, which holds one item view per menu entry in menu
        // order.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bar.getChildAt(0);
        assertEquals(4, menuView.getChildCount());
        assertEquals(1, itemsShowingTitle(menuView));

        MainActivityHelper.disableShiftMode(bar);

        assertEquals(4, itemsShowingTitle(menuView));
    }

    private static int itemsShowingTitle(ViewGroup menuView) {
        int count = 0;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            // Item i is matched against the title "项" + i, so the count depends on item views
            // following menu order.
            if (showsTitle(menuView.getChildAt(i), "项" + i)) {
                count++;
            }
        }
        return count;
    }

    private static boolean showsTitle(View view, String title) {
        if (view instanceof TextView) {
            // Only the TextView's own visibility is checked, so a hidden label counts as not shown
            // even though its text is set.
            return view.getVisibility() == View.VISIBLE && title.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsTitle(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
