// Stand-in for the sticker library's StickerView (com.xiaopo.flying:sticker, not served here): an image
// (srcImageView) under stickers that can be added, dragged, zoomed/rotated and deleted with their icons.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays the source image out as a child, then draws each sticker in list order over it, and the
 * selected sticker's border and corner icons on top. A touch down picks the icon under the finger,
 * or else the topmost sticker hit, and saves its matrix, distance and angle. The delete and zoom
 * icon events use removeCurrentSticker and zoomAndRotateCurrentSticker, which rely on that
 * selection and those saved values.
 */
public class StickerView extends FrameLayout {
  public interface OnStickerOperationListener {
    void onStickerAdded(Sticker sticker);

    void onStickerClicked(Sticker sticker);

    void onStickerDeleted(Sticker sticker);

    void onStickerDragFinished(Sticker sticker);

    void onStickerTouchedDown(Sticker sticker);

    void onStickerZoomFinished(Sticker sticker);

    void onStickerFlipped(Sticker sticker);

    void onStickerDoubleTapped(Sticker sticker);

    void onStickerTouchedOutSide();
  }

  private final ImageView srcImageView;
  private final List<Sticker> stickers = new ArrayList<>();
  /**
   * Starts empty, unlike the library, whose constructor adds default delete, zoom and flip icons;
   * here only setIcons gives any.
   */
  private final List<BitmapStickerIcon> icons = new ArrayList<>();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix downMatrix = new Matrix();
  private final float iconRadius;
  private final int touchSlop;
  private boolean locked;
  private boolean constrained;
  private OnStickerOperationListener listener;
  private Sticker handlingSticker;
  private BitmapStickerIcon currentIcon;
  private float downX, downY, downDistance, downAngle;
  private boolean moved;
  private long lastClickTime;
  private Sticker lastClicked;

  public StickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    srcImageView = new ImageView(context);
    srcImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // A wrap_content view takes the image's shape; a caller that fills a fixed area turns this off.
    srcImageView.setAdjustViewBounds(true);
    addView(srcImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    float density = getResources().getDisplayMetrics().density;
    iconRadius = 15 * density;
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStrokeWidth(2 * density);
    iconPaint.setColor(Color.argb(160, 0, 0, 0));
  }

  public ImageView getSrcImageView() {
    return srcImageView;
  }

  public List<BitmapStickerIcon> getIcons() {
    return icons;
  }

  public void setIcons(List<BitmapStickerIcon> icons) {
    this.icons.clear();
    this.icons.addAll(icons);
    invalidate();
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
    invalidate();
  }

  public boolean isConstrained() {
    return constrained;
  }

  public void setConstrained(boolean constrained) {
    this.constrained = constrained;
  }

  public void setOnStickerOperationListener(OnStickerOperationListener listener) {
    this.listener = listener;
  }

  /** Puts the sticker in the middle, scaled to half the view's smaller side, and selects it. */
  public void addSticker(Sticker sticker) {
    float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
    sticker.getMatrix().setScale(scale, scale);
    sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
        (getHeight() - sticker.getHeight() * scale) / 2);
    stickers.add(sticker);
    handlingSticker = sticker;
    if (listener != null) listener.onStickerAdded(sticker);
    invalidate();
  }

  /** This view (background, image and stickers) drawn into a bitmap, without borders or icons. */
  public Bitmap createBitmap() {
    Sticker selected = handlingSticker;
    handlingSticker = null;
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    draw(new Canvas(bitmap));
    handlingSticker = selected;
    return bitmap;
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    for (Sticker sticker : stickers) sticker.draw(canvas);
    if (handlingSticker == null || locked) return;
    float[] c = handlingSticker.getCorners();
    canvas.drawLines(new float[] {c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
        c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
    for (BitmapStickerIcon icon : icons) {
      icon.x = c[icon.gravity * 2];
      icon.y = c[icon.gravity * 2 + 1];
      canvas.drawCircle(icon.x, icon.y, iconRadius, iconPaint);
      icon.getDrawable().setBounds((int) (icon.x - iconRadius), (int) (icon.y - iconRadius),
          (int) (icon.x + iconRadius), (int) (icon.y + iconRadius));
      icon.getDrawable().draw(canvas);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (locked) return super.onTouchEvent(event);
    float x = event.getX(), y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        downY = y;
        moved = false;
        currentIcon = handlingSticker == null ? null : iconAt(x, y);
        if (currentIcon == null) {
          handlingSticker = null;
          for (int i = stickers.size() - 1; i >= 0 && handlingSticker == null; i--) {
            if (stickers.get(i).contains(x, y)) handlingSticker = stickers.get(i);
          }
        }
        if (handlingSticker == null) {
          if (listener != null) listener.onStickerTouchedOutSide();
          invalidate();
          return true;
        }
        downMatrix.set(handlingSticker.getMatrix());
        float[] mid = handlingSticker.getCenter();
        downDistance = (float) Math.hypot(x - mid[0], y - mid[1]);
        downAngle = (float) Math.toDegrees(Math.atan2(y - mid[1], x - mid[0]));
        if (currentIcon != null && currentIcon.getIconEvent() != null) {
          currentIcon.getIconEvent().onActionDown(this, event);
        } else if (listener != null) {
          listener.onStickerTouchedDown(handlingSticker);
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_MOVE:
        if (handlingSticker == null) return true;
        moved |= Math.hypot(x - downX, y - downY) > touchSlop;
        if (currentIcon != null) {
          if (currentIcon.getIconEvent() != null) currentIcon.getIconEvent().onActionMove(this, event);
        } else {
          Matrix m = handlingSticker.getMatrix();
          m.set(downMatrix);
          m.postTranslate(x - downX, y - downY);
          if (constrained) {
            float[] c = handlingSticker.getCenter();
            m.postTranslate(Math.max(0, Math.min(getWidth(), c[0])) - c[0],
                Math.max(0, Math.min(getHeight(), c[1])) - c[1]);
          }
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        if (handlingSticker == null) return true;
        if (currentIcon != null) {
          if (currentIcon.getIconEvent() != null) currentIcon.getIconEvent().onActionUp(this, event);
        } else if (moved) {
          if (listener != null) listener.onStickerDragFinished(handlingSticker);
        } else if (listener != null) {
          listener.onStickerClicked(handlingSticker);
          if (lastClicked == handlingSticker
              && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
            listener.onStickerDoubleTapped(handlingSticker);
          }
          lastClicked = handlingSticker;
          lastClickTime = event.getEventTime();
        }
        currentIcon = null;
        invalidate();
        return true;
      // Second-finger actions also end here, so a pinch neither zooms nor turns a sticker, unlike
      // the library, which scales and rotates the selected sticker with two fingers.
      default:
        return true;
    }
  }

  private BitmapStickerIcon iconAt(float x, float y) {
    for (BitmapStickerIcon icon : icons) {
      if (Math.hypot(x - icon.x, y - icon.y) <= iconRadius) return icon;
    }
    return null;
  }

  void removeCurrentSticker() {
    Sticker sticker = handlingSticker;
    stickers.remove(sticker);
    handlingSticker = null;
    if (listener != null) listener.onStickerDeleted(sticker);
    invalidate();
  }

  /** Scales by the finger's distance to the sticker's centre and turns by its angle, from the down point. */
  void zoomAndRotateCurrentSticker(MotionEvent event) {
    float[] mid = handlingSticker.getCenter();
    float scale = (float) Math.hypot(event.getX() - mid[0], event.getY() - mid[1]) / downDistance;
    float angle = (float) Math.toDegrees(Math.atan2(event.getY() - mid[1], event.getX() - mid[0]));
    Matrix m = handlingSticker.getMatrix();
    m.set(downMatrix);
    m.postScale(scale, scale, mid[0], mid[1]);
    m.postRotate(angle - downAngle, mid[0], mid[1]);
  }

  void zoomFinished() {
    if (listener != null) listener.onStickerZoomFinished(handlingSticker);
  }
}
