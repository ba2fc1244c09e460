package com.mivorio.dev682265.app901952;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of all screens: theme, layout, title and home button on the action bar, the navigation
 * panel of the app's screens, menu icon tint, screen-view analytics and the delayed ad load.
 */
public abstract class MivorioActivity extends FragmentActivity {

    public static class ActivityHelper {
        /** Whether the app is configured for this navigation style. */
        public boolean usesNavigationStyle(Context context, String style) {
            return context.getString(R.string.navigation_style).equals(style);
        }
    }

    private View navigationPanel;
    private boolean delayedAdLoadDone;

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    /** Whether the home button shows: it opens the navigation panel, or goes up from a detail screen. */
    protected abstract boolean isParentReachable();

    /** The class names of the screens listed in the navigation panel. */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** Whether the screen colours the status bar with its theme's primary colour. */
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** Called once the screen is up, for ads that wait until then. */
    public void onDelayedAdLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int themeId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeId != 0) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        if (getHandleCustomWindowColor()) {
            getWindow().setStatusBarColor(ColorUtils.getThemeColor(this, R.attr.colorPrimary));
        }
        setContentView();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
        setUpNavigationPanel();
    }

    private void setUpNavigationPanel() {
        navigationPanel = findViewById(R.id.nav_panel);
        ListView list = findViewById(R.id.nav_list);
        if (navigationPanel == null || list == null) {
            return;
        }
        final String[] classNames = getParentClassNamesArray();
        String[] titles = new String[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            titles[i] = AppHelper.getScreenTitle(this, classNames[i]);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        final OnPositionSelectedListener listener = new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                navigationPanel.setVisibility(View.GONE);
                Intent intent = new Intent().setClassName(MivorioActivity.this,
                        NotificationSetup.resolveActivityClass(MivorioActivity.this, classNames[position]));
                // started once the panel has closed
                navigationPanel.post(new StartActivityRunnable(MivorioActivity.this, intent));
            }
        };
        list.setOnItemClickListener((parent, view, position, id) -> listener.onPositionSelected(position));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getWindow().getDecorView().post(() -> {
            if (!delayedAdLoadDone && !isFinishing()) {
                delayedAdLoadDone = true;
                onDelayedAdLoad();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    public void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintMenuIcon(menu.getItem(i), Color.WHITE);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home && !isDetailActivity() && navigationPanel != null) {
            navigationPanel.setVisibility(navigationPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
