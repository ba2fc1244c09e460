package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Looks up the app's screens in activity_000_classes: their index, their titles, the intent that
 * returns to one, and the theme a screen runs with.
 */
public final class AppHelper {

    /** This screen's index in activity_000_classes, or -1 when it is not listed. */
    public static int getFeedIndex(Context context) {
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
        String name = context.getClass().getSimpleName();
        for (int i = 0; i < classNames.length; i++) {
            if (classNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The title of the screen at this index of activity_000_classes; "" when there is none. */
    public static String getFeedTitle(Context context, int feedIndex) {
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
        return feedIndex >= 0 && feedIndex < classNames.length ? getScreenTitle(context, classNames[feedIndex]) : "";
    }

    /** A screen's title, the string <class name>_activity_title. */
    public static String getScreenTitle(Context context, String className) {
        int id = context.getResources().getIdentifier(className + "_activity_title", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : className;
    }

    /** The intent that goes back up to a screen, above the screens started from it. */
    public static Intent createUpIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** The theme the screen runs with: the ThemeResourceId extra, else the screen's own. */
    public static int resolveThemeId(Activity activity) {
        int themeId = activity.getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeId != 0) {
            return themeId;
        }
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
