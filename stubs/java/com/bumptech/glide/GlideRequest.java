// Stand-in for Glide 3's request entry (load a URL into a target through a decoder and a disk cache),
// written from this app's callers.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.f.b_2;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.c_2;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.f;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a URL into a target. Off the main thread it reads the disk-cache file for the key
 * (url + signature + decoder id) with the cache decoder, or else fetches the URL, decodes it with
 * the decoder and writes the result to the cache file with the cache encoder. The value (or the
 * failure) is delivered to the target on the main thread, unless {@link #clear()} was called.
 */
public final class GlideRequest<Z> implements b_2 {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "GlideRequest");
        thread.setDaemon(true);
        return thread;
    });

    private final File cacheDir;
    private final String url;
    private final c_2 signature;
    private final e<InputStream, Z> decoder;
    private final f<Z> cacheEncoder;
    private final e<InputStream, Z> cacheDecoder;
    private volatile boolean cleared;

    /**
     * @param cacheEncoder writes the decoded resource to the disk cache; null = no disk cache
     * @param cacheDecoder reads a disk-cache file back; null = the disk cache is not read
     */
    public GlideRequest(Context context, String url, c_2 signature, e<InputStream, Z> decoder,
                        f<Z> cacheEncoder, e<InputStream, Z> cacheDecoder) {
        this.cacheDir = new File(context.getCacheDir(), "glide-standin");
        this.url = url;
        this.signature = signature;
        this.decoder = decoder;
        this.cacheEncoder = cacheEncoder;
        this.cacheDecoder = cacheDecoder;
    }

    public GlideRequest<Z> into(final com.bumptech.glide.f.b.a target) {
        final Handler main = new Handler(Looper.getMainLooper());
        target.a((Drawable) null);
        target.a(new com.bumptech.glide.f.b.g() {
            @Override
            public void a(final int width, final int height) {
                WORKERS.execute(() -> run(target, main, width, height));
            }
        });
        return this;
    }

    @Override
    public void clear() {
        cleared = true;
    }

    private void run(final com.bumptech.glide.f.b.a target, Handler main, int width, int height) {
        if (cleared) {
            return;
        }
        l<Z> resource = null;
        Exception failure = null;
        try {
            resource = load(width, height);
        } catch (Exception e) {
            failure = e;
        }
        final l<Z> loaded = resource;
        final Exception error = failure;
        main.post(() -> {
            if (cleared) {
                if (loaded != null) {
                    loaded.c();
                }
            } else if (loaded != null) {
                target.a(loaded.a(), (com.bumptech.glide.f.a.c) null);
            } else {
                target.a(error, (Drawable) null);
            }
        });
    }

    private l<Z> load(int width, int height) throws IOException {
        File file = new File(cacheDir, cacheName());
        if (cacheDecoder != null && file.isFile()) {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return cacheDecoder.a(in, width, height);
            } catch (IOException e) {
                // An unreadable entry is dropped and the URL fetched again.
                file.delete();
            }
        }
        l<Z> resource = fetch(width, height);
        if (cacheEncoder != null) {
            write(file, resource);
        }
        return resource;
    }

    private l<Z> fetch(int width, int height) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                return decoder.a(in, width, height);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Writes through a temporary file, so a reader never sees a half-written entry. */
    private void write(File file, l<Z> resource) {
        File tmp = null;
        boolean written = false;
        try {
            cacheDir.mkdirs();
            tmp = File.createTempFile(file.getName(), ".tmp", cacheDir);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp))) {
                written = cacheEncoder.a(resource, out);
            }
        } catch (IOException e) {
            written = false;
        }
        if (tmp != null && !(written && tmp.renameTo(file))) {
            tmp.delete();
        }
    }

    private String cacheName() {
        String key = url + "\n" + signature.key() + "\n" + decoder.a();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
