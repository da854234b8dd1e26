// Stand-in for the ExoPlayer GL filter view library (com.daasuu.epf, not served here; there is no OpenGL
// here either): the scale types its view accepts.
package com.daasuu.epf;

public enum PlayerScaleType {
  RESIZE_FIT_WIDTH,
  RESIZE_FIT_HEIGHT
}
