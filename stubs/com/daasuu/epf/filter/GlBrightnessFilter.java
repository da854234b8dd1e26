// Stand-in for the ExoPlayer GL filter view library (com.daasuu.epf, not served here; there is no OpenGL
// here either): the filters are plain holders of their settings, nothing is drawn through them.
package com.daasuu.epf.filter;

public class GlBrightnessFilter extends GlFilter {
  private float brightness;

  public void setBrightness(float brightness) {
    this.brightness = brightness;
  }
}
