/*
 * Loads network images through Glide behind a lazily created singleton. loadDrawable takes one of
 * three paths. An empty URL just sets the default image. Without a callback, Glide loads straight
 * into the ImageView with the default as placeholder. With a callback, the default is shown at
 * once and the finished drawable goes to the callback, which decides what to show.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import net.ralrivel.project.corelib.utils.StringUtil;

/**
 * 网络图片异步加载(由 Glide 下载、缓存):先显示默认图,加载完成后交给回调
 * (回调为 null 时由 Glide 直接设到 ImageView 上)。地址为空或下载失败时保留默认图,不回调。
 */
public class NewAsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView);
    }

    private static NewAsyncImageLoader sInstance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized NewAsyncImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new NewAsyncImageLoader();
        }
        return sInstance;
    }

    public void loadDrawable(Context context, final String imageUrl, final ImageView imageView,
                             Drawable defaultDrawable, final ImageCallback callback) {
        if (StringUtil.isEmpty(imageUrl)) {
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        DrawableRequestBuilder<String> req = Glide.with(context).load(imageUrl).placeholder(defaultDrawable);
        if (callback == null) {
            req.into(imageView);
            return;
        }
        imageView.setImageDrawable(defaultDrawable);
        // imageUrl and imageView are handed back so the callback can tell which request finished.
        req.into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                callback.imageLoaded(resource, imageUrl, imageView);
            }
        });
    }
}
