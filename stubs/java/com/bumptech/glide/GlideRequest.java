// Stand-in for Glide 3's request entry (load a URL into a target through a decoder and a disk cache),
// written from this app's callers.
package com.bumptech.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a URL into a target. Off the main thread it reads the disk-cache file for the key
 * (url + signature + decoder id) with the cache decoder, or else fetches the URL, decodes it with
 * the decoder and writes the result to the cache file with the cache encoder. The value (or the
 * failure) is delivered to the target on the main thread, unless {@link #clear()} was called.
 * Of Glide's request states it keeps only whether it was cleared.
 */
public final class GlideRequest<Z> implements Request {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "GlideRequest");
        thread.setDaemon(true);
        return thread;
    });

    private final File cacheDir;
    private final String url;
    private final Key signature;
    private final ResourceDecoder<InputStream, Z> decoder;
    private final Encoder<Resource<Z>> cacheEncoder;
    private final ResourceDecoder<InputStream, Z> cacheDecoder;
    private final List<Request> joined = new ArrayList<>();
    private volatile boolean cleared;

    /**
     * @param cacheEncoder writes the decoded resource to the disk cache; null = no disk cache
     * @param cacheDecoder reads a disk-cache file back; null = the disk cache is not read
     */
    public GlideRequest(Context context, String url, Key signature, ResourceDecoder<InputStream, Z> decoder,
                        Encoder<Resource<Z>> cacheEncoder, ResourceDecoder<InputStream, Z> cacheDecoder) {
        this.cacheDir = new File(context.getCacheDir(), "glide-standin");
        this.url = url;
        this.signature = signature;
        this.decoder = decoder;
        this.cacheEncoder = cacheEncoder;
        this.cacheDecoder = cacheDecoder;
    }

    public GlideRequest<Z> into(final BaseTarget<Z> target) {
        final Handler main = new Handler(Looper.getMainLooper());
        target.onLoadStarted(null);
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(final int width, final int height) {
                WORKERS.execute(() -> run(target, main, width, height));
            }
        });
        return this;
    }

    /** The other request is cleared with this one. */
    public GlideRequest<Z> join(Request other) {
        joined.add(other);
        return this;
    }

    @Override
    public void clear() {
        cleared = true;
        for (Request other : joined) {
            other.clear();
        }
    }

    @Override
    public boolean isCancelled() {
        return cleared;
    }

    @Override
    public void begin() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public boolean isResourceSet() {
        return false;
    }

    @Override
    public boolean isFailed() {
        return false;
    }

    @Override
    public void recycle() {
    }

    private void run(final BaseTarget<Z> target, Handler main, int width, int height) {
        if (cleared) {
            return;
        }
        Resource<Z> resource = null;
        Exception failure = null;
        try {
            resource = load(width, height);
        } catch (Exception e) {
            failure = e;
        }
        final Resource<Z> loaded = resource;
        final Exception error = failure;
        main.post(() -> {
            if (cleared) {
                if (loaded != null) {
                    loaded.recycle();
                }
            } else if (loaded != null) {
                target.onResourceReady(loaded.get(), null);
            } else {
                target.onLoadFailed(error, null);
            }
        });
    }

    private Resource<Z> load(int width, int height) throws IOException {
        File file = new File(cacheDir, cacheName());
        if (cacheDecoder != null && file.isFile()) {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return cacheDecoder.decode(in, width, height);
            } catch (IOException e) {
                // An unreadable entry is dropped and the URL fetched again.
                file.delete();
            }
        }
        Resource<Z> resource = fetch(width, height);
        if (cacheEncoder != null) {
            write(file, resource);
        }
        return resource;
    }

    private Resource<Z> fetch(int width, int height) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                return decoder.decode(in, width, height);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Writes through a temporary file, so a reader never sees a half-written entry. */
    private void write(File file, Resource<Z> resource) {
        File tmp = null;
        boolean written = false;
        try {
            cacheDir.mkdirs();
            tmp = File.createTempFile(file.getName(), ".tmp", cacheDir);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp))) {
                written = cacheEncoder.encode(resource, out);
            }
        } catch (IOException e) {
            written = false;
        }
        if (tmp != null && !(written && tmp.renameTo(file))) {
            tmp.delete();
        }
    }

    private String cacheName() throws IOException {
        try {
            MessageDigest key = MessageDigest.getInstance("SHA-256");
            key.update((url + "\n").getBytes(StandardCharsets.UTF_8));
            signature.updateDiskCacheKey(key);
            key.update(("\n" + decoder.getId()).getBytes(StandardCharsets.UTF_8));
            byte[] digest = key.digest();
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
