package com.mivorio.dev682265.app901952;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import feedserver.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, left out of the normal test run: with the feed server stand-in
 * serving stubs/feeds, it starts the app under Robolectric as Android would (the Application, then
 * the manifest's MAIN/LAUNCHER activity, or the screen named by -Dscreen=ClassName), runs the
 * services the app starts, lets the main looper settle, prints the screen's visible text and writes
 * target/screenshot-ClassName.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer server = FeedServer.start(8765, new File(System.getProperty("feeds.dir", "stubs/feeds")));
        try {
            Application app = RuntimeEnvironment.getApplication();
            String screen = System.getProperty("screen", "");
            Intent intent = screen.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, app.getPackageName() + "." + screen);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(app);
            // images and palettes load off the main thread: give them a moment
            Thread.sleep(1500);
            settle(app);

            System.out.println("== " + cls.getSimpleName() + ": " + activity.getTitle());
            View decor = activity.getWindow().getDecorView();
            printVisibleText(decor);
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            File file = new File("target/screenshot-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the services the app started and the main looper's work until both stay quiet a while. */
    static void settle(Application app) throws Exception {
        settleUntil(app, () -> true);
    }

    /** Settles, and goes on until the condition holds too (loads off the main thread), for at most 10 s. */
    static void settleUntil(Application app, java.util.function.BooleanSupplier condition) throws Exception {
        int quiet = 0;
        for (int round = 0; round < 500 && (quiet < 15 || !condition.getAsBoolean()); round++) {
            Intent service = shadowOf(app).getNextStartedService();
            boolean busy = service != null;
            if (service != null) {
                @SuppressWarnings("unchecked")
                Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildIntentService(cls, service).create().startCommand(0, 1);
            }
            busy |= !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    private static void printVisibleText(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printVisibleText(((ViewGroup) view).getChildAt(i));
        }
    }
}
