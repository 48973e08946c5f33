/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners, converting the
 * radius from dp to pixels once.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换:圆角半径以 dp 给出。
 */
public class RoundTransform extends BitmapTransformation {

    private final float mRadius;

    public RoundTransform(Context context, int radiusDp) {
        super(context);
        // For example, density 3 and 4 dp give a radius of 12 px.
        mRadius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // A pooled bitmap of the source size is reused when one is available; outWidth and
        // outHeight are ignored, so the output keeps the source size.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP paints the source pixels through the rounded rectangle; nothing is drawn outside
        // the corners.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the radius, so Glide caches results for different radii separately.
        return "RoundTransform" + mRadius;
    }
}
