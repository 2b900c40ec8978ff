package com.chat.base.tabi.tactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chat.base.tabi.R;

import app.util.DebugFlags;

import java.util.Map;

import host.TabiHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: the in-app web page; its close() bridge and links that leave the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @After
    public void close() {
        // Screens are closed so that the web page does not carry into the next test.
        TabiHost.closeScreens();
    }

    /**
     * This is a main-frame GET made by a gesture; only the URL varies between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void thePageClosesThroughItsBridgeAndOtherSchemesOpenOutside() throws Exception {
        TabiActWeb.webLaunch("Privacy", DebugFlags.privacyPolicyUrl);
        TabiActWeb web = (TabiActWeb) TabiHost.next(1_000);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(DebugFlags.privacyPolicyUrl, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // a secure page with the bridge loads no plain-HTTP script or resource
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // The user agreement loads inside the WebView, so no other activity starts.
        assertFalse(client.shouldOverrideUrlLoading(view, request(DebugFlags.userAgreementUrl)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Other schemes are handed out as an ACTION_VIEW Intent in the BROWSABLE category.
        assertTrue(client.shouldOverrideUrlLoading(view, request("mailto:help@tabi.test")));
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("mailto:help@tabi.test", outside.getDataString());
        assertTrue(outside.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The bridge is registered as "appActivity", and close is called by name through
        // reflection, as a page script would call it.
        Object bridge = shadowOf(view).getJavascriptInterface("appActivity");
        bridge.getClass().getMethod("close").invoke(bridge);
        assertTrue(web.isFinishing());
    }
}
