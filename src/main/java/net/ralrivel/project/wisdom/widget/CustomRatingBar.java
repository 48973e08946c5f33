/*
 * Horizontal layout of star images. The setters only store values, so they must be called before
 * createStarView, and setStar changes nothing until createStarView has added the stars.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 只读的星级条:先设置星星尺寸(px)、间距和空/满两种图,createStarView() 建出 5 颗星,
 * setStar(分数) 把前 round(分数) 颗显示为满星。
 */
public class CustomRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private int mStarImageSize;
    private int mStarPadding;
    private Drawable mStarEmptyDrawable;
    private Drawable mStarFillDrawable;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarImageSize(int size) {
        mStarImageSize = size;
    }

    public void setStarPadding(int padding) {
        mStarPadding = padding;
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        mStarEmptyDrawable = drawable;
    }

    public void setStarFillDrawable(Drawable drawable) {
        mStarFillDrawable = drawable;
    }

    public void createStarView() {
        // Clearing first lets createStarView run again after the size or drawables change, without
        // stars piling up.
        removeAllViews();
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(mStarImageSize, mStarImageSize);
            // Every star, including the last, gets this right margin.
            lp.rightMargin = mStarPadding;
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setImageDrawable(mStarEmptyDrawable);
            addView(star, lp);
        }
    }

    public void setStar(float rating) {
        // Math.round rounds half up: 3.5 fills 4 stars and 2.4 fills 2. Values above 5 fill all
        // five, and values below 0.5 fill none.
        int filled = Math.round(rating);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < filled ? mStarFillDrawable : mStarEmptyDrawable);
        }
    }
}
