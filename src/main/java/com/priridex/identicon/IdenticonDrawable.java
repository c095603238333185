package com.priridex.identicon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable of an identicon for a hash, n cells a side: subclasses paint it once into a bitmap of
 * the given size, which is then drawn scaled to the bounds.
 */
public abstract class IdenticonDrawable extends Drawable {

    private final int mHash;
    private final int mWidth;
    private final int mHeight;
    /**
     * Bitmap filtering smooths the picture when it is drawn scaled to bounds that differ from its
     * own size.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * This stays null until invalidateBitmap is first called, and until then draw paints nothing.
     */
    private Bitmap mBitmap;

    public IdenticonDrawable(int hash, int width, int height, int n) {
        mHash = hash;
        mWidth = width;
        mHeight = height;
    }

    public int getHash() {
        return mHash;
    }

    /**
     * Paints the bitmap again and redraws.
     */
    public void invalidateBitmap() {
        // A new ARGB_8888 bitmap takes 4 bytes per pixel and is made on every call. For example,
        // 64×64 takes 16384 bytes.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        drawBitmap(new Canvas(mBitmap));
        invalidateSelf();
    }

    protected abstract void drawBitmap(Canvas bitmapCanvas);

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The bitmap has an alpha channel, and setAlpha can fade it, so it is never reported as
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
