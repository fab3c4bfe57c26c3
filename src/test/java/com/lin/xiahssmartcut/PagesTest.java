/*
 * Robolectric tests for the pages opened from the drawer: the permission page and the WebView
 * page. They check which intents the pages start, which URL the WebView loads, and that the
 * loading dialog stays up until the page finishes.
 */
package com.lin.xiahssmartcut;

import static com.lin.xiahssmartcut.TestKit.app;
import static com.lin.xiahssmartcut.TestKit.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lin.xiahssmartcut.AD.ADSDK;
import com.lin.xiahssmartcut.Activity.PermissionActivity;
import com.lin.xiahssmartcut.Activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Pages of the drawer: the permission page and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void permissionPageLinksToPrivacyAndGoesBack() {
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The privacy link opens WebViewActivity with the privacy URL built from ADSDK.HOST.
        p.findViewById(android.R.id.button1).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ADSDK.HOST + "/private.html", page.getStringExtra("url"));
        p.findViewById(android.R.id.home).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndLoadsUntilFinished() {
        String url = ADSDK.HOST + "/server.html";
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("title", "《服务协议》").putExtra("url", url);
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("《服务协议》", ((TextView) w.findViewById(android.R.id.title)).getText().toString());
        WebView web = w.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The loading dialog is the latest one shown at start. Calling onPageFinished on the
        // WebView's own client is the step that closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
    }
}
