package com.priberio.bubblemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows a bubble view over other apps: the user drags it, taps it, and drops it on a trash target
 * to close it. The countdown digits and the trash are windows of their own, so they stay visible
 * while the bubble is hidden.
 */
public class FloatingViewManager {

    /**
     * Alpha of the bubble once it has been left idle.
     */
    private static final float IDLE_ALPHA = 0.3f;

    private static final long IDLE_MILLIS = 3000L;

    private final Context mContext;
    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    private final int mTouchSlop;

    private final ImageView mTrashView;
    private final WindowManager.LayoutParams mTrashParams;
    private final TextView mCountdownTextView;
    private final WindowManager.LayoutParams mCountdownParams;

    private final CountDownTimer mCountDownHideBubbleMenu;

    private View mRoot;
    private WindowManager.LayoutParams mParams;
    private final Rect mSafeInsetRect = new Rect();

    private View mExpandedView;
    private ImageView mCollapseImageView;
    private Chronometer mChronometer;

    @DrawableRes
    private int mFixedTrashIcon;
    @DrawableRes
    private int mActionTrashIcon;

    private float mDownRawX, mDownRawY;
    private int mDownX, mDownY;
    private boolean mIsDragging;

    /**
     * Public no-arg options for {@link #addViewToWindow(View, Options)}; the bubble starts at the
     * left edge of the screen.
     */
    public static class Options {
    }

    public FloatingViewManager(@NonNull Context context, @NonNull FloatingViewListener listener) {
        mContext = context;
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mTrashView = new ImageView(context);
        mTrashView.setVisibility(View.GONE);
        mTrashParams = createParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        mTrashParams.y = dp(48);

        mCountdownTextView = new TextView(context);
        mCountdownTextView.setTextColor(Color.WHITE);
        mCountdownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        mCountdownTextView.setShadowLayer(8f, 0f, 0f, Color.BLACK);
        mCountdownTextView.setVisibility(View.GONE);
        mCountdownParams = createParams(Gravity.CENTER, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        mCountDownHideBubbleMenu = new CountDownTimer(IDLE_MILLIS, IDLE_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Only fades: a bubble the service hid (alpha 0) stays hidden.
                if (mRoot != null) mRoot.setAlpha(Math.min(mRoot.getAlpha(), IDLE_ALPHA));
            }
        };
    }

    /**
     * Returns the display cutout insets of the activity's window, or an empty rect when there is
     * none (or before API 28).
     */
    @NonNull
    public static Rect findCutoutSafeArea(@NonNull Activity activity) {
        final Rect safeInsetRect = new Rect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            final DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                safeInsetRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        return safeInsetRect;
    }

    public void setFixedTrashIconImage(@DrawableRes int resId) {
        mFixedTrashIcon = resId;
        mTrashView.setImageResource(resId);
    }

    public void setActionTrashIconImage(@DrawableRes int resId) {
        mActionTrashIcon = resId;
    }

    public void setSafeInsetRect(@Nullable Rect safeInsetRect) {
        if (safeInsetRect == null) mSafeInsetRect.setEmpty();
        else mSafeInsetRect.set(safeInsetRect);
    }

    public void setExpandedView(View expandedView) {
        mExpandedView = expandedView;
    }

    public void setCollapseImageView(ImageView collapseImageView) {
        mCollapseImageView = collapseImageView;
    }

    public void setChronometer(Chronometer chronometer) {
        mChronometer = chronometer;
    }

    public void setIcCollapseImageView(@DrawableRes int resId) {
        if (mCollapseImageView != null) mCollapseImageView.setImageResource(resId);
    }

    public TextView getCountdownTextView() {
        return mCountdownTextView;
    }

    public void setHideCountdownTextView(boolean hide) {
        mCountdownTextView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Fades the bubble once it is left idle; restarted whenever the bubble is touched.
     */
    public CountDownTimer getCountDownHideBubbleMenu() {
        return mCountDownHideBubbleMenu;
    }

    /**
     * Adds the bubble, the trash and the countdown digits to the window. The bubble is dragged by
     * the collapse image (the root when none was set); a tap clicks it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addViewToWindow(@NonNull View view, @NonNull Options options) {
        mRoot = view;
        mParams = createParams(Gravity.TOP | Gravity.START, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mParams.x = mSafeInsetRect.left;
        mParams.y = mContext.getResources().getDisplayMetrics().heightPixels / 3;

        mWindowManager.addView(mTrashView, mTrashParams);
        mWindowManager.addView(mRoot, mParams);
        mWindowManager.addView(mCountdownTextView, mCountdownParams);

        // The service mirrors the root (scaleX -1) on the right half; there the collapse image is at
        // the right end, so the right edge stays put when the panel opens or closes.
        mRoot.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            final int oldWidth = oldR - oldL;
            if (oldWidth == 0 || oldWidth == r - l) return;
            moveTo(v.getScaleX() < 0 ? mParams.x - (r - l - oldWidth) : mParams.x, mParams.y);
        });

        final View handle = mCollapseImageView != null ? mCollapseImageView : mRoot;
        handle.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCountDownHideBubbleMenu.cancel();
                    if (mRoot.getAlpha() > 0f) mRoot.setAlpha(1f);
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    mDownX = mParams.x;
                    mDownY = mParams.y;
                    mIsDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float dx = event.getRawX() - mDownRawX, dy = event.getRawY() - mDownRawY;
                    if (!mIsDragging && Math.hypot(dx, dy) > mTouchSlop) {
                        mIsDragging = true;
                        mTrashView.setVisibility(View.VISIBLE);
                    }
                    if (mIsDragging) {
                        moveTo(mDownX + (int) dx, mDownY + (int) dy);
                        mTrashView.setImageResource(isOverTrash(event) && mActionTrashIcon != 0 ? mActionTrashIcon : mFixedTrashIcon);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    final boolean isFinishing = mIsDragging && event.getActionMasked() == MotionEvent.ACTION_UP && isOverTrash(event);
                    if (!mIsDragging && event.getActionMasked() == MotionEvent.ACTION_UP) v.performClick();
                    mIsDragging = false;
                    mTrashView.setVisibility(View.GONE);
                    mTrashView.setImageResource(mFixedTrashIcon);
                    mListener.onTouchFinished(isFinishing, mParams.x, mParams.y);
                    if (isFinishing) {
                        mListener.onFinishFloatingView();
                    } else {
                        mCountDownHideBubbleMenu.start();
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * Removes the bubble, the trash and the countdown digits from the window.
     */
    public void removeAllViewToWindow() {
        mCountDownHideBubbleMenu.cancel();
        for (View view : new View[]{mRoot, mTrashView, mCountdownTextView}) {
            if (view != null && view.getParent() != null) mWindowManager.removeViewImmediate(view);
        }
    }

    /**
     * Moves the bubble window, kept inside the screen less the cutout insets.
     */
    private void moveTo(int x, int y) {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mParams.x = Math.max(mSafeInsetRect.left, Math.min(x, metrics.widthPixels - mSafeInsetRect.right - mRoot.getWidth()));
        mParams.y = Math.max(mSafeInsetRect.top, Math.min(y, metrics.heightPixels - mSafeInsetRect.bottom - mRoot.getHeight()));
        if (mRoot.getParent() != null) mWindowManager.updateViewLayout(mRoot, mParams);
    }

    /**
     * Whether the finger is within one trash icon size of the trash's centre.
     */
    private boolean isOverTrash(@NonNull MotionEvent event) {
        final Drawable icon = mTrashView.getDrawable();
        if (icon == null) return false;
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float radius = Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        final float centerX = metrics.widthPixels / 2f;
        final float centerY = metrics.heightPixels - mTrashParams.y - icon.getIntrinsicHeight() / 2f;
        return Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY) < radius;
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams createParams(int gravity, int extraFlags) {
        final int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | extraFlags,
                PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
