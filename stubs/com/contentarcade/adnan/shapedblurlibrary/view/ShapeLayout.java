// Stand-in for the shaped blur library's ShapeLayout (not served here): shows its content only inside a
// centred circle, square, triangle or star whose width is the size given to resetShapeSize.
package com.contentarcade.adnan.shapedblurlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShapeLayout extends FrameLayout {
  private final Path path = new Path();
  private String typeOfShape = "circle";
  private int shapeSize = 250;

  public ShapeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setTypeOfShape(String typeOfShape) {
    this.typeOfShape = typeOfShape;
    invalidate();
  }

  public void resetShapeSize(int size) {
    shapeSize = size;
    invalidate();
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    float cx = getWidth() / 2f, cy = getHeight() / 2f, r = shapeSize / 2f;
    path.reset();
    switch (typeOfShape) {
      case "square":
        path.addRect(cx - r, cy - r, cx + r, cy + r, Path.Direction.CW);
        break;
      case "triangle":
        path.moveTo(cx, cy - r);
        path.lineTo(cx + r, cy + r);
        path.lineTo(cx - r, cy + r);
        path.close();
        break;
      case "star":
        for (int i = 0; i < 10; i++) {
          double angle = Math.PI * i / 5;
          float d = i % 2 == 0 ? r : r * 0.4f;
          float x = cx + d * (float) Math.sin(angle), y = cy - d * (float) Math.cos(angle);
          if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        break;
      default:
        path.addCircle(cx, cy, r, Path.Direction.CW);
    }
    canvas.save();
    canvas.clipPath(path);
    super.dispatchDraw(canvas);
    canvas.restore();
  }
}
