/*
 * newInstance puts every value in the arguments bundle. onCreate copies the link and the in-app
 * flag into fields, and onCreateView reads title, date and body straight from the bundle. The link
 * view and the refresh item both go through openLink. openLink uses the web view and scroll view
 * found in onCreateView, so it needs that view to exist.
 */
package com.mivorio.dev682265.app901952;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One entry of the detail pager: its title, date, body (HTML) and link. The link opens in the page's
 * web view when links open in the app, else in the browser; the refresh item reloads the page.
 */
public class RSSContentFragment extends Fragment {
    private String link;
    private boolean openLinkInApp;
    private WebView webView;
    private View content;

    /**
     * Values go in arguments rather than constructor fields so that a fragment the framework
     * rebuilds gets the same values back.
     */
    public static RSSContentFragment newInstance(String title, String link, String body, String date, boolean openLinkInApp) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("body", body);
        args.putString("date", date);
        args.putBoolean("openLinkInApp", openLinkInApp);
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment is not offered the options items, and refresh never reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        link = getArguments().getString("link");
        openLinkInApp = getArguments().getBoolean("openLinkInApp");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        // String.valueOf turns a missing title into the text "null", so Html.fromHtml never gets
        // null. A missing body defaults to an empty string instead.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.content_title)).setText(Html.fromHtml(String.valueOf(args.getString("title"))));
        ((TextView) view.findViewById(R.id.content_date)).setText(args.getString("date"));
        ((TextView) view.findViewById(R.id.content_body)).setText(Html.fromHtml(args.getString("body", "")));
        content = view.findViewById(R.id.content_scroll);
        webView = view.findViewById(R.id.content_web);
        // A plain WebViewClient makes links followed inside the page load in this web view rather
        // than in another app.
        webView.setWebViewClient(new WebViewClient());
        View linkView = view.findViewById(R.id.content_link);
        // A null or empty link hides the link view, and the same test makes the refresh item do
        // nothing here.
        if (link == null || link.equals("")) {
            linkView.setVisibility(View.GONE);
        } else {
            linkView.setOnClickListener(v -> openLink());
        }
        return view;
    }

    private void openLink() {
        if (openLinkInApp) {
            // Hides the text and shows the web view in its place before loading the link.
            content.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(link);
        } else {
            try {
                // If this throws ActivityNotFoundException, a short toast is shown instead of a
                // crash.
                ExternalIntents.openUrl(getActivity(), link);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh acts only when links open in the app and a link exists. It loads the link again,
        // which also swaps the text for the web view if that has not happened yet; every other
        // item goes to the superclass.
        if (item.getItemId() == R.id.refresh && openLinkInApp && link != null && !link.equals("")) {
            openLink();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
