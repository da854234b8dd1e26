// Stand-in for the ExoPlayer GL filter view library (com.daasuu.epf, not served here; there is no OpenGL
// here either): a plain view that shows the player unfiltered and keeps the filter set on it.
package com.daasuu.epf;

import android.content.Context;
import android.widget.FrameLayout;
import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/** Holds a controller-less PlayerView for the player; the filter is kept, not applied. */
public class EPlayerView extends FrameLayout {
  private final PlayerView playerView;
  private GlFilter glFilter;

  public EPlayerView(Context context) {
    super(context);
    playerView = new PlayerView(context);
    playerView.setUseController(false);
    addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setSimpleExoPlayer(SimpleExoPlayer player) {
    playerView.setPlayer(player);
  }

  public void setPlayerScaleType(PlayerScaleType type) {
    playerView.setResizeMode(type == PlayerScaleType.RESIZE_FIT_WIDTH
        ? AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH : AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
  }

  public void setGlFilter(GlFilter glFilter) {
    this.glFilter = glFilter;
  }

  public void onResume() {
    playerView.onResume();
  }
}
