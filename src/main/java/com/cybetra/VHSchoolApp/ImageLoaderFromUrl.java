/*
 * Shows a URL's image in an ImageView: cached bitmaps are set at once, and otherwise the stub
 * shows while a shared background thread downloads and the result is posted to the main thread.
 * Each view remembers the last URL asked for it, so late downloads for reused views are dropped.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderFromUrl {

    /**
     * Static, so all loaders share these three threads; further requests wait in the executor's
     * queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Holds every decoded bitmap until clearCache; nothing is evicted.
     */
    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Weak keys let views that are gone be collected; only the latest URL per view is kept.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoaderFromUrl(Context context) {

    }

    public void DisplayImage(final String url, final int stubRes, final ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(stubRes);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // A failed download gives null, which is not cached, so the next request for that
                // URL tries again.
                final Bitmap bmp = getBitmap(url);
                if (bmp != null) {
                    memoryCache.put(url, bmp);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been recycled for another row meanwhile
                        if (!TextUtils.equals(url, imageViews.get(imageView))) {
                            return;
                        }
                        if (bmp != null) {
                            imageView.setImageBitmap(bmp);
                        } else {
                            imageView.setImageResource(stubRes);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 15 seconds, so a stalled server ends as a null
            // bitmap and the stub.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            try {
                // decodeStream gives null for data it cannot decode; a bad or null URL throws
                // above and also ends as null.
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void clearCache() {
        memoryCache.clear();
    }
}
