// Stand-in for the SpinKit library (com.github.ybq.android:spinkit), which no registry here serves: an
// indeterminate progress view for layouts; the loader dialog gives it a Circle sprite as its drawable.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
  public SpinKitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setIndeterminate(true);
  }
}
