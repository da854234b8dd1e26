package com.priberio.videoeditor.cropview.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/** The image view related utilities. */
public final class ImageViewUtil {

    private ImageViewUtil() {
        // hide the constructor
    }

    /**
     * Get Bitmap rectangle with the {@link android.widget.ImageView.ScaleType
     * ScaleType.CENTER_INSIDE} behavior.
     *
     * @param bitmap a bitmap.
     * @param imageView the image view the bitmap placed to.
     * @return Rect the Bitmap rectangle;
     */
    public static Rect getBitmapRectCenterInside(final Bitmap bitmap, final View imageView) {
        return getBitmapRectCenterInsideHelper(
                bitmap.getWidth(), bitmap.getHeight(), imageView.getWidth(), imageView.getHeight());
    }

    /**
     * Get Bitmap rectangle with the {@link android.widget.ImageView.ScaleType
     * ScaleType.CENTER_INSIDE} behavior.
     *
     * @return android.graphics.Rect
     */
    public static Rect getBitmapRectCenterInside(
            final int bitmapWidth,
            final int bitmapHeight,
            final int imageViewWidth,
            final int imageViewHeight) {
        return getBitmapRectCenterInsideHelper(
                bitmapWidth, bitmapHeight, imageViewWidth, imageViewHeight);
    }

    /**
     * Get Bitmap rectangle with the centerInside scale type.
     *
     * @return Rect the bitmap rectangle with the CENTER_INSIDE scale type.
     */
    private static Rect getBitmapRectCenterInsideHelper(
            final int bitmapWidth,
            final int bitmapHeight,
            final int imageViewWidth,
            final int imageViewHeight) {

        // A ratio is infinite when the view is at least as large as the bitmap on that side, so
        // that side never constrains. A bitmap smaller than the view is never scaled up.
        final double widthRatio = (imageViewWidth < bitmapWidth) ? (double) imageViewWidth / (double) bitmapWidth : Double.POSITIVE_INFINITY;
        final double heightRatio = (imageViewHeight < bitmapHeight) ? (double) imageViewHeight / (double) bitmapHeight : Double.POSITIVE_INFINITY;

        // The constrained side takes the view's size exactly; the other side keeps the aspect ratio.
        final double initializeBitmapWidth;
        final double initializeBitmapHeight;
        if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
            initializeBitmapWidth = bitmapWidth;
            initializeBitmapHeight = bitmapHeight;
        } else if (widthRatio <= heightRatio) {
            initializeBitmapWidth = imageViewWidth;
            initializeBitmapHeight = bitmapHeight * initializeBitmapWidth / bitmapWidth;
        } else {
            initializeBitmapHeight = imageViewHeight;
            initializeBitmapWidth = bitmapWidth * initializeBitmapHeight / bitmapHeight;
        }

        int left;
        int top;
        // For example, a 2000x1000 bitmap in a 1000x1000 view fills the width, so only a vertical
        // offset is needed: top = round(500 / 2) = 250, giving Rect(0, 250, 1000, 750).
        if (initializeBitmapWidth == imageViewWidth) {
            left = 0;
            top = (int) Math.round((imageViewHeight - initializeBitmapHeight) / 2.0);
        } else if (initializeBitmapHeight == imageViewHeight) {
            left = (int) Math.round((imageViewWidth - initializeBitmapWidth) / 2.0);
            top = 0;
        } else {
            // Reached only when the bitmap fits on both sides and keeps its natural size: 400x300
            // in 1000x800 gives Rect(300, 250, 700, 550).
            left = (int) Math.round((imageViewWidth - initializeBitmapWidth) / 2.0);
            top = (int) Math.round((imageViewHeight - initializeBitmapHeight) / 2.0);
        }
        // Rounding up keeps a fractional scaled size inside the rectangle rather than dropping its
        // last pixel.
        final int right = left + (int) Math.ceil(initializeBitmapWidth);

        final int bottom = top + (int) Math.ceil(initializeBitmapHeight);

        return new Rect(left, top, right, bottom);
    }
}
