/*
 * Shows one content page in a WebView under the activity's toolbar and decides, link by link,
 * whether a URL loads in the page or goes to another app. onCreate sets up the WebView and
 * installs PageWebViewClient for navigation, errors and renderer loss, and ChromeClient for
 * storage quota and location prompts. It then loads an asset page named by the launching intent,
 * else a saved state, else a default URL. Both clients share activity fields: currentUrl and
 * pageLoading drive the refresh item and retry paths, resumed gates dialogs, and the pending
 * geolocation pair links the location prompt to onRequestPermissionsResult.
 */
package com.mivorio.dev682265.app901952;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mivorio.dev682265.app901952.ads.AdPlacement;

import java.lang.reflect.InvocationTargetException;

public class Custompage793749 extends MivorioActivity {
    /**
     * Shared across instances; here it only checks whether the configured navigation style is
     * "material", which decides isParentReachable.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    /**
     * -1 marks the theme as not yet resolved; onCreate fills it in once through AppHelper.
     */
    int themeId = -1;
    WebView webView;
    /**
     * Set in onCreateOptionsMenu, so it stays null until the menu exists; every use checks for
     * null first.
     */
    MenuItem refreshItem;

    /**
     * True between onResume and onPause; the no-connection dialog is shown only while this holds.
     */
    private boolean resumed;
    /**
     * URL of the last page that started loading, other than about:blank, so refresh and the Retry
     * button return to the real page and not to the blank page loaded after an error.
     */
    private String currentUrl;
    private int unusedCode = -1;
    /**
     * Declared true and not reassigned here, so the sms branch is skipped and every URL not
     * matched earlier enters the internal block, which returns before the asset and about:blank
     * checks.
     */
    private boolean handleSchemesInternally = true;
    /**
     * True from onPageStarted to onPageFinished; lets onCreateOptionsMenu hide the refresh item if
     * the menu is built mid-load.
     */
    private boolean pageLoading = false;
    /**
     * When false, onCreate leaves WebView geolocation off and ChromeClient denies every location
     * prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the zoom, overview and wide-viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;

    // Geolocation request waiting for the result of the location permission request
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection; it is used for onPause
     * and onResume. A missing method or one that throws is ignored, and nothing happens once the
     * WebView was dropped after a renderer crash.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException nsme) {
            } catch (IllegalAccessException iae) {
            } catch (InvocationTargetException ite) {
            }
        }
    }

    /**
     * Only hides the item; onPageFinished shows it again, so the item stays hidden for the whole
     * load.
     */
    protected final void updateRefreshItem() {
        if (this.refreshItem != null) {
            this.refreshItem.setVisible(false);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage793749_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.usesNavigationStyle(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Sends every navigation through handleUrlLoading and tracks lastUrl, the URL most recently
     * handled, which the about:blank branch reloads or re-dispatches.
     */
    final class PageWebViewClient extends WebViewClient {
        String lastUrl = "";
        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // API 24 and later deliver a request object; both overloads end in handleUrlLoading,
            // so one set of rules applies.
            return handleUrlLoading(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // A null or empty URL is consumed without loading anything.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }

            return handleUrlLoading(view, Uri.parse(url));
        }

        /**
         * Returns true when the URL is consumed here (opened in another app, reported or
         * re-dispatched) and false when the WebView should load it itself. Checks run in a fixed
         * order: URIs classed as external-app URIs, then tel, sms/smsto only when internal
         * handling is off, then mailto, geo, market and vnd.youtube, then the internal block. The
         * first match wins, so moving a check changes which handler a URL reaches.
         */
        private boolean handleUrlLoading (WebView view, Uri uri)
        {
            final String scheme= uri.getScheme();
            final String urlString=uri.toString();

            // A failure to open only shows a toast; the URL is still consumed so the WebView does
            // not try to render it.
            if(UriClassifier.isExternalAppUri(uri)) {
                if (!ExternalIntents.tryOpenUri(Custompage793749.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriClassifier.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // The tel URI is normalized before the intent is built; ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call.
                launchIntent(Intent.ACTION_DIAL, UriIntentFactory.prepare(UriClassifier.normalizeTelUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }

            if (!handleSchemesInternally) {
                if ("sms".equals(scheme) || "smsto".equals(scheme)) {
                    launchExternalIntent(UriIntentFactory.prepare(uri, 5432), scheme);
                    return true;
                }
            }

            // These schemes each go through UriIntentFactory.prepare with the number shown and
            // open with ACTION_VIEW. launchIntent's result is not checked, so the URL is consumed
            // whether or not an app was found, and a failure shows the scheme's own toast.
            if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            if (handleSchemesInternally) {
                Uri u = null;
                String urlStr = null;
                try {
                    // An https link, for example, returns false here and loads in place, while a
                    // non-web URI goes on to the external conversion below.
                    if(UriClassifier.isWebUri(uri)) {
                        // load it inside the webview
                        this.lastUrl = urlString;
                        return false;
                    }

                    // A non-web URI is converted and opened outside the WebView. Only a missing
                    // activity is caught here, so other failures from the conversion or the
                    // opening reach the outer catch.
                    u = UriIntentFactory.toExternalUri(uri);
                    urlStr = u.toString();

                    try {
                        ExternalIntents.openUrl(
                                view.getContext(),
                                urlStr);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = urlStr;
                    return true;
                } catch (Exception ex) {
                    // fall through to the failure message
                }

                // Chooses what the failure toast names: the original URI when it is a web URI, the
                // converted URI when conversion succeeded before the failure, otherwise the
                // original. Only the converted-URI case stores urlStr as lastUrl; the other two
                // store the original string.
                if (UriClassifier.isWebUri(uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriClassifier.formatForDisplay(UriClassifier.toDisplayString(uri))),
                            Toast.LENGTH_SHORT).show();
                } else if (u != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriClassifier.toDisplayString(u)),
                            Toast.LENGTH_SHORT).show();
                    this.lastUrl = urlStr;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriClassifier.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }

                this.lastUrl = urlString;

                return true;
            }

            // Reached only when internal handling is off; this asset directory URL is left for the
            // WebView to load.
            if("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }

            if ("about:blank".equalsIgnoreCase(urlString)) {
                // a blank page replaced the last URL; retry the last URL
                Uri u = Uri.parse(this.lastUrl);
                // If the last URL used one of the schemes below, it is sent back through
                // handleUrlLoading so it opens an app again instead of loading as a page; any
                // other URL is loaded directly.
                boolean otherUri = false;
                if (u != null) {
                    String lastScheme = u.getScheme();
                    otherUri = "mivorio".equals(lastScheme)
                            || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme)
                            || "market".equals(lastScheme)
                            || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme)
                            || "smsto".equals(lastScheme);
                }
                if (otherUri) {
                    handleUrlLoading(view, u);
                } else {
                    view.loadUrl(this.lastUrl);
                }
                return true;
            }

            // Any other URL is remembered and loaded normally by the WebView.
            this.lastUrl = urlString;
            return false;
        }

        /**
         * lastUrl is set before the activity starts, so the about:blank retry sees this URI even
         * when the launch fails. A resource id of 0 suppresses the toast, and any exception, not
         * only a missing activity, counts as failure.
         */
        private boolean launchIntent (String action, Uri uri, int errorMessageResId)
        {
            this.lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if(errorMessageResId != 0){
                    Toast.makeText(getApplicationContext(), errorMessageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Follows the pattern of launchIntent, but ExternalIntents.createIntent builds the intent
         * and the failure toast is fixed.
         */
        private boolean launchExternalIntent (Uri uri, String scheme)
        {
            this.lastUrl = uri.toString();
            try {
                Intent intent = ExternalIntents.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                refreshItem.setVisible(true);
            }

            // Flushes cookies after each page; this needs CookieSyncManager.createInstance in
            // onCreate to have run first.
            CookieSyncManager.getInstance().sync();

            // if it is a blank page, just clear out to the history.
            if(url.equals("about:blank")) {
                // Clearing here drops all history at that point, so Back in onKeyDown cannot step
                // onto the blank page shown after an error or onto the pages before it.
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps pointing at the page that failed, which
            // refresh and Retry reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            updateRefreshItem();
        }

        /**
         * Acts only when the error is for currentUrl; errors for requests with any other URL are
         * ignored. The page is replaced with about:blank. The dialog is built only while the
         * activity is resumed and not finishing, so no window opens over a paused or closing
         * activity. Retry reloads currentUrl, while Cancel leaves the blank page.
         */
        private void showNoConnectionDialog(final WebView view, String failingUrl)
        {
            if ((currentUrl != null) && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custompage793749.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older callback; both overloads share the same handling.
            showNoConnectionDialog(view, failingUrl);
        }

        @TargetApi (24)
        @Override
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error)
        {
            error.getErrorCode();
            // The request's URL is compared with currentUrl inside showNoConnectionDialog, as the
            // legacy overload does with failingUrl.
            String failingUrl = request.getUrl().toString();
            showNoConnectionDialog(view, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // The dead WebView is destroyed and the field nulled. Returning true tells WebView the
            // app handled the loss, so the app process is not killed. Back, refresh and save check
            // for null afterwards.
            if (Custompage793749.this.webView != null) {
                Custompage793749.this.webView.destroy();
                Custompage793749.this.webView = null;
            }
            return true;
        }
    }

    /**
     * Answers storage-quota and location prompts raised by page scripts.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested estimate; an estimatedSize of 5,000,000 bytes raises the
            // quota to 10,000,000.
            quotaUpdater.updateQuota(2*estimatedSize);

        }

        /**
         * Must match the check in the activity's onRequestPermissionsResult, which is how the
         * result finds the pending callback.
         */
        private static final int GEO_PERMISSION_REQUEST_CODE = 1;

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            if (!geolocationEnabled) {
                // Block the location services
                callback.invoke(origin, false, false);
                return;
            }

            // Fine and coarse location must both already be granted; if either is missing, the
            // permission flow below runs. Passing false as the third argument to invoke means the
            // answer is not retained, so the page is asked again next time.
            boolean hasLocationPermission =
                    (ContextCompat.checkSelfPermission(Custompage793749.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                            (ContextCompat.checkSelfPermission(Custompage793749.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (hasLocationPermission) {
                // Allow the location services to be used
                callback.invoke(origin, true, false);
            } else {
                // Persist callback and origin as pending (so that they can be invoked once the location permission has been granted.)
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // The positive button requests the permissions and leaves the pending pair for
                // onRequestPermissionsResult to answer; the negative button denies at once.
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Custompage793749.this, locationPermissions, GEO_PERMISSION_REQUEST_CODE);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                            default:
                                break;
                        }
                    }
                };

                // Dismissing the rationale dialog with Back or an outside tap also denies, so the
                // page's request is not left waiting.
                DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };

                // A rationale is shown only when the system reports one should be; otherwise the
                // system request is made directly.
                boolean explainGeoAccess = (ActivityCompat.shouldShowRequestPermissionRationale(Custompage793749.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Custompage793749.this, Manifest.permission.ACCESS_COARSE_LOCATION));
                if (explainGeoAccess) {
                    String locationPermissionRequest = getString(R.string.location_permission_request);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custompage793749.this).setMessage(locationPermissionRequest);
                    builder.setPositiveButton(android.R.string.ok, buttonListener);
                    builder.setNegativeButton(android.R.string.cancel, buttonListener);
                    builder.setOnCancelListener(onCancelListener);
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(Custompage793749.this, locationPermissions, GEO_PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here: CookieSyncManager must exist before onResume, onPause and onPageFinished
     * call getInstance, and both clients are installed before the first load so its navigation and
     * errors pass through them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved only once per instance; a value other than -1 that is already set is kept.
        if (this.themeId == -1) {
            this.themeId = AppHelper.resolveThemeId(this);
        }

        // set the page title to the action bar title
        setToolbarTitle(R.string.Custompage793749_activity_title);

        // Establish a handler for interaction of cookies with the JavaScript run in the webview
        CookieSyncManager.createInstance(this);

        // find the webview for the page content
        this.webView = this.findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());

        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageWebViewClient());

        // enable javascript support for the webview
        webView.getSettings().setJavaScriptEnabled(true);

        // enable javascript popup windows
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // enable light touch feedback
        webView.getSettings().setLightTouchEnabled(true);

        // Database storage goes to the app's private databases directory under
        // /data/data/<package>.
        webView.getSettings().setDatabaseEnabled(true);
        String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        webView.getSettings().setDomStorageEnabled(true);

        // Turn on all cookie support for the webview
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > 7) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        if(zoomEnabled) {
            webView.getSettings().setBuiltInZoomControls(true); //Enable Multitouch if supported
        } else {
            // Disable pinch zoom in webview
            webView.getSettings().setBuiltInZoomControls(false);
        }
        // The on-screen zoom buttons stay hidden even when pinch zoom is on.
        webView.getSettings().setDisplayZoomControls(false);

        // With zoomEnabled true, the page starts zoomed out to fit its wide viewport and can be
        // pinched; false turns all three off.
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Only an ActivityNotFoundException, meaning no viewer for the MIME type, triggers the
        // fallback that opens the URL through ExternalIntents.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // hand the download to an app that can view it
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // fall back to opening the URL externally
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        // retrieve passed page
        String pageToLoad = "";
        Intent activityIntent = getIntent();
        if(activityIntent != null) {
            // A missing extra yields null, which the check below treats like an empty string.
            pageToLoad = activityIntent.getStringExtra("com.mivorio.dev682265.app901952.NAVIGATION_PAGE");
        }

        String assetURL = null;
        if (pageToLoad != null && !pageToLoad.equals("")) {
            String candidateURL = "file:///android_asset/Custompage793749";
            candidateURL += pageToLoad;
            if (isInsideAssetFolder(candidateURL)) {
                assetURL = candidateURL;
            }
        }

        // Priority is a valid asset page from the intent, then saved WebView state, then the
        // default URL from resources. An asset page wins even over saved state, so a recreated
        // activity that still carries the extra reloads the asset page.
        if (assetURL != null) {
            webView.loadUrl(assetURL);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else
        {
            webView.loadUrl(getString(R.string.Custompage793749_webview_content));
        }

        // load the content ad
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT, false);
    }

    private static boolean isInsideAssetFolder(String url) {
        Uri uri = Uri.parse(url);
        if (!"file".equals(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath();
        if (path == null || !path.startsWith("/android_asset/")) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // refreshItem is looked up again each time the menu is built.
        refreshItem = menu.findItem(R.id.refresh);

        // If a page is already loading when the menu appears, refresh stays hidden until
        // onPageFinished shows it.
        if (pageLoading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the content ad again into the same layout that onCreate uses.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // load the content ad
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check covers a WebView dropped in onRenderProcessGone; with no WebView or no
        // history, Back falls through to the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
            // If the back button was pressed, we will go back in the webview history
            this.webView.goBack();
            return true;
        }

        // Otherwise use the default handling
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedItemId = item.getItemId();
        // currentUrl is preferred over reload because after a load error the WebView shows
        // about:blank, and reload would only repeat that blank page.
        if (selectedItemId == R.id.refresh) {
            if (this.webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Inform webview that we have paused the activity
        super.onPause();
        // The WebView is paused after the activity's own pause, then cookie syncing stops;
        // onResume undoes both steps.
        invokeWebViewMethod("onPause");

        // Stop syncing cookies while the activity is paused
        CookieSyncManager.getInstance().stopSync();
        // Clearing this keeps the no-connection dialog from opening while the activity is not in
        // front.
        resumed = false;
    }

    /**
     * Both permissions are requested together by ChromeClient, and the grant check there also
     * needs both.
     */
    private static String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void onRequestPermissionsResult (int requestCode,
                                            String[] permissions,
                                            int[] grantResults)
    {
        // Access is granted only if every result is granted. An empty result array, as when the
        // request is interrupted, counts as denied.
        // Clearing the pending pair stops a later result from answering the same origin twice.
        if ((requestCode == ChromeClient.GEO_PERMISSION_REQUEST_CODE) && (pendingGeoCallback != null) && (pendingGeoOrigin != null)) {
            boolean geoAccessAllowed = false;
            // For example, results {GRANTED, DENIED} give false at the second entry, while
            // {GRANTED, GRANTED} give true.
            if (grantResults.length > 0) {
                geoAccessAllowed = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        geoAccessAllowed = false;
                        break;
                    }
                }
            }
            // The answer is not retained, so the page's next request prompts again.
            pendingGeoCallback.invoke(pendingGeoOrigin, geoAccessAllowed, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
        }
        else {
            // Other request codes, or a geolocation result with nothing pending, go to the base
            // activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
        // Set after the activity and WebView have resumed; it marks the activity as able to show
        // dialogs.
        resumed = true;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.webview_main);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the current state of the webView into memory
        if (this.webView != null) {
            // Restored by webView.restoreState in onCreate when no asset page is requested.
            this.webView.saveState(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        // Call the superclass
        super.onStart();
    }

    @Override
    public void onStop() {
        // Call the superclass
        super.onStop();
    }
}
