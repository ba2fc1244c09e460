/*
 * Runs the Custompage793749 screen under Robolectric and checks its web view: which page it loads,
 * how its WebViewClient routes each link scheme, the toast shown when no app takes a link,
 * download and Back handling, the error dialog and the refresh item. Every test reaches the client
 * through the web view's shadow, so start must run before any client call. Each call to start
 * replaces the webView and client fields, so later checks act on the newest activity.
 */
package com.mivorio.dev682265.app901952;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {
    /**
     * The asset page the screen loads when no navigation page is given or when the given one is
     * refused.
     */
    private static final String PAGE = "file:///android_asset/Custompage793749/index.html";
    private Custompage793749 page;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        page = start(null);
    }

    /**
     * A null navigationPage still puts the extra, with no value; the activity then falls back to
     * PAGE.
     */
    private Custompage793749 start(String navigationPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Custompage793749.class)
                .putExtra("com.mivorio.dev682265.app901952.NAVIGATION_PAGE", navigationPage);
        Custompage793749 activity = Robolectric.buildActivity(Custompage793749.class, intent).setup().get();
        webView = activity.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
        return activity;
    }

    @Test
    public void loadsItsPage() {
        assertEquals("About", page.getTitle().toString());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void navigationPageMustStayInsideItsAssetFolder() {
        // A leading slash is read inside the asset folder: "/index.html" resolves to PAGE itself.
        start("/index.html");
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // A path that climbs out of the asset folder with ".." is not loaded; the screen loads
        // PAGE instead.
        start("/../../databases/secret.html");
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void routesEachSchemeToItsIntent() {
        // Returning false lets the web view load https itself, so no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // The dial intent keeps only the characters a dialer takes: "+1 555-0100" becomes
        // "+15550100".
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+1 555-0100"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());

        // Schemes handed on unchanged in an ACTION_VIEW intent; each row is a one-element array.
        String[][] viewed = {{"mailto:a@example.org"}, {"geo:0,0?q=Berlin"}, {"market://details?id=x"},
                {"vnd.youtube:abc"}, {"sms:+15550100"}};
        for (String[] link : viewed) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link[0]));
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(link[0], intent.getDataString());
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
        }
    }

    @Test
    public void downloadOpensItsTypeAndBackWalksThePageHistory() {
        // A download opens ACTION_VIEW typed with the reported mime type, here application/pdf.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.org/a.pdf", "", "", "application/pdf", 10);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("application/pdf", download.getType());

        // Two history entries let the web view go back, so Back calls goBack once instead of
        // leaving the screen.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory("https://example.org/next");
        assertTrue(page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // once the page's render process is gone, Back is the activity's own
        assertTrue(client.onRenderProcessGone(webView, null));
        // Back is still consumed, but the goBack count stays at 1, so the web view's history is no
        // longer walked.
        assertTrue(page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void eachSchemeGivesItsMessageWhenNoAppCan() {
        // With checkActivities on, Robolectric resolves no app for these intents, so each link
        // ends in its fallback toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[][] cases = {
                {"tel:5550100", "No dialer app available"},
                {"mailto:a@example.org", "No email clients configured"},
                {"geo:0,0", "No app found to open the map location"},
                {"market://details?id=x", "No app found to open the market link"},
                {"vnd.youtube:abc", "No app found to open the link"},
                {"foo:bar", "No app found to open the link"},
                {"intent://scan/#Intent;scheme=zxing;end", "Failed to open intent://scan/"}};
        // c[0] is the assertion message, so a failing row names its link; the intent: row shows
        // the link cut before "#Intent;".
        for (String[] c : cases) {
            assertTrue(client.shouldOverrideUrlLoading(webView, c[0]));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mainPageErrorShowsDialogWhoseRetryReloads() {
        // onPageStarted marks PAGE as the main page, so an error for another URL, a script here,
        // shows no dialog.
        client.onPageStarted(webView, PAGE, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.org/other.js");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An error on the main page blanks the view with about:blank and shows the offline dialog.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        // Retry reloads PAGE only once the main looper has run the posted click work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshItemHiddenWhileLoadingAndReloadsCurrentPage() {
        // Idling first lets the options menu be created before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.MenuItem refresh = shadowOf(page).getOptionsMenu().findItem(R.id.refresh);
        client.onPageStarted(webView, "https://example.org/a", null);
        assertFalse(refresh.isVisible());
        client.onPageFinished(webView, "https://example.org/a");
        assertTrue(refresh.isVisible());
        // After loading about:blank, refresh still reloads the page the client last reported, not
        // the web view's latest loadUrl.
        webView.loadUrl("about:blank");
        shadowOf(page).clickMenuItem(R.id.refresh);
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());
    }
}
