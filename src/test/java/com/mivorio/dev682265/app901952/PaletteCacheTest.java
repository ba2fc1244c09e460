/*
 * Checks the palette pipeline built on Glide against a local HttpServer, using Robolectric native
 * graphics so that bitmaps hold real pixels. The server looks up PNG bytes in the images map by
 * request path, answers 404 for unknown paths and counts every request in hits. load() builds a
 * GlideRequest for a URL and a StringSignature. It decodes the PNG into a Palette through
 * PaletteBitmapDecoder, encodes it for the cache through MarkedPaletteEncoder, and delivers it to
 * a PaletteTarget. It then idles the main looper until the listener receives a palette or 10
 * seconds pass. The tests check a cache hit, the retry for an all-white image, and the index
 * bounds of SwatchArray and how SwatchArrayPool resets it.
 */
package com.mivorio.dev682265.app901952;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.bumptech.glide.GlideRequest;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.signature.StringSignature;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteCacheTest {
    /**
     * RED and NAVY differ enough that Palette gives each its own swatch: RED as the vibrant swatch
     * and NAVY as the dark vibrant one.
     */
    private static final int RED = Color.rgb(208, 32, 48);
    private static final int NAVY = Color.rgb(16, 32, 96);

    private HttpServer server;
    /**
     * The server's handler thread reads this map while the test thread fills it, so it must be
     * safe for concurrent use.
     */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /**
     * Counted on the server's threads and read on the test thread; a count that does not change
     * shows a load was served without the network.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and load() reads it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = images.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // -1 sends a response with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                // The body length is known, so it is sent as the fixed content length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for exchanges that are still open.
        server.stop(0);
    }

    /** First load decodes the PNG; the second load of the same URL and signature reads the disk cache. */
    @Test
    public void secondLoadTakesPaletteFromDiskCache() throws Exception {
        // Two thirds red, one third navy.
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        Paint paint = new Paint();
        paint.setColor(NAVY);
        // The rectangle covers columns 40 to 60, which is 20 of 60 columns: 600 navy pixels
        // against 1200 red ones, so red is the dominant swatch.
        new Canvas(bitmap).drawRect(40, 0, 60, 30, paint);
        images.put("/two.png", png(bitmap));

        Palette first = load("/two.png", "2024-01-01");
        // The first load fetched the image once.
        assertEquals(1, hits.get());
        assertEquals(RED, first.getDominantSwatch().getRgb());
        assertEquals(RED, first.getSwatch(PaletteTargets.VIBRANT).getRgb());
        assertEquals(NAVY, first.getSwatch(PaletteTargets.DARK_VIBRANT).getRgb());

        // Same URL and same signature as before, so the request count must still be 1 afterwards.
        Palette second = load("/two.png", "2024-01-01");
        assertEquals("served from the disk cache", 1, hits.get());
        // The cached load returns a new Palette object whose swatch colors match the first one, in
        // the same order.
        assertNotSame(first, second);
        assertEquals(rgbs(first), rgbs(second));
        assertEquals(RED, second.getSwatch(PaletteTargets.VIBRANT).getRgb());
        assertEquals(NAVY, second.getSwatch(PaletteTargets.DARK_VIBRANT).getRgb());
    }

    /** The default filters reject white; the decoder retries without them. */
    @Test
    public void allWhiteImageGetsPaletteOnRetryWithoutFilters() throws Exception {
        Bitmap white = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // Confirms the premise with the library's default Builder: an all-white image gives no
        // swatches.
        assertTrue("default filters reject white", new Palette.Builder(white).generate().getSwatches().isEmpty());
        images.put("/white.png", png(white));

        Palette palette = load("/white.png", "w");
        // The palette from the retry has exactly one swatch, the white one, and it also serves as
        // the light muted target.
        assertEquals(1, palette.getSwatches().size());
        assertEquals(Color.WHITE, palette.getDominantSwatch().getRgb());
        assertEquals(Color.WHITE, palette.getSwatch(PaletteTargets.LIGHT_MUTED).getRgb());
    }

    @Test
    public void swatchArrayKeepsIndicesInsideCapacityAndPoolResetsIt() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        Palette palette = new Palette.Builder(bitmap).generate();

        // Capacity 2 allows indices 0 and 1. Writes at 2 and -1 are dropped without an error, and
        // size counts only the one stored swatch.
        SwatchArrayPool pool = new SwatchArrayPool(2);
        SwatchArray array = (SwatchArray) pool.acquire();
        array.putSwatch(0, palette);
        array.putSwatch(2, palette);
        array.putSwatch(-1, palette);
        assertSame(palette, array.getSwatch(0));
        assertEquals(1, array.size);
        assertNull(array.getSwatch(1));
        assertNull(array.getSwatch(2));
        assertNull(array.getSwatch(-1));

        pool.release(array);
        // The pool returns the instance that was released, and releasing it cleared it: size is 0
        // and slot 0 is empty.
        assertSame(array, pool.acquire());
        assertEquals(0, array.size);
        assertNull(array.getSwatch(0));
    }

    private Palette load(String path, String signature) throws Exception {
        // Set by the listener when the palette is delivered and polled by the loop below.
        AtomicReference<Palette> delivered = new AtomicReference<>();
        PaletteListener listener = new PaletteListener() {
            @Override
            public void onPaletteReady(Palette palette) {
                delivered.set(palette);
            }

            @Override
            public void onPaletteReady(Palette palette, View target, int swatchKey) {
            }
        };
        PaletteBitmapDecoder decoder = new PaletteBitmapDecoder(new PaletteStreamDecoder(),
                new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        new GlideRequest<Palette>(RuntimeEnvironment.getApplication(), url, new StringSignature(signature),
                decoder, new MarkedPaletteEncoder(new PaletteEncoder()), decoder)
                .into(new PaletteTarget(listener));
        // Robolectric's main looper runs posted work only when it is idled, so the loop idles it
        // every 20 ms until a palette arrives or 10 seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (delivered.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout fails here with the path, instead of returning null to the caller.
        assertNotNull("no palette delivered for " + path, delivered.get());
        return delivered.get();
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the served bytes decode back to exactly RED, NAVY or WHITE.
        assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        return out.toByteArray();
    }

    private static List<Integer> rgbs(Palette palette) {
        // Collects swatch colors in palette order, so two palettes can be compared as lists.
        List<Integer> rgbs = new ArrayList<>();
        for (Palette.Swatch swatch : palette.getSwatches()) {
            rgbs.add(swatch.getRgb());
        }
        return rgbs;
    }
}
