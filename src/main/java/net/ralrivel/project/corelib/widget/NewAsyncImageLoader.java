package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片异步加载:先显示默认图,后台线程下载并解码,结果放入内存缓存后回到主线程交给回调
 * (回调为 null 时直接设到 ImageView 上)。下载失败时保留默认图,不回调。
 */
public class NewAsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView);
    }

    private static NewAsyncImageLoader sInstance;

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NewAsyncImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new NewAsyncImageLoader();
        }
        return sInstance;
    }

    public void loadDrawable(final Context context, final String imageUrl, final ImageView imageView,
                             Drawable defaultDrawable, final ImageCallback callback) {
        if (imageUrl == null || imageUrl.length() == 0) {
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        Bitmap cached = mCache.get(imageUrl);
        if (cached != null) {
            deliver(context, cached, imageUrl, imageView, callback);
            return;
        }
        imageView.setImageDrawable(defaultDrawable);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(imageUrl);
                if (bitmap == null) {
                    return;
                }
                mCache.put(imageUrl, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, bitmap, imageUrl, imageView, callback);
                    }
                });
            }
        });
    }

    private void deliver(Context context, Bitmap bitmap, String imageUrl, ImageView imageView, ImageCallback callback) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (callback != null) {
            callback.imageLoaded(drawable, imageUrl, imageView);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    private static Bitmap download(String imageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
