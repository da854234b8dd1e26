/*
 * Shadows that stand in for the platform's screen capture under Robolectric. ShadowCaptureConsent
 * turns a consent result into a MediaProjection built by reflection. ShadowScreenProjection gives
 * that object a constructor that does nothing, a list of callbacks, and a virtual display that
 * paints one frame; stop reports to every registered callback.
 */
package com.priberio.screenrecorder.recording

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The device's screen capture: a granted consent gives a projection (Robolectric has no projection service). */
@Implements(MediaProjectionManager::class)
class ShadowCaptureConsent {
    /**
     * Returns null unless the result is RESULT_OK with data, so a cancelled consent yields no
     * projection; the constructor gets a null binder and display manager, which the shadowed
     * constructor ignores.
     */
    @Implementation
    protected fun getMediaProjection(resultCode: Int, resultData: Intent?): MediaProjection? =
        if (resultCode != Activity.RESULT_OK || resultData == null) null
        else ReflectionHelpers.callConstructor(MediaProjection::class.java,
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()),
            ClassParameter.from(IMediaProjection::class.java, null),
            ClassParameter.from(DisplayManager::class.java, null))
}

/** The projection: its virtual display puts one plain screen frame on the surface it is given; stop tells the callbacks. */
@Implements(MediaProjection::class)
class ShadowScreenProjection {
    /**
     * Callbacks are kept per projection, and the handler passed with each one is dropped, so
     * onStop runs on whatever thread calls stop.
     */
    private val callbacks = mutableListOf<MediaProjection.Callback>()

    @Implementation
    protected fun __constructor__(context: Context, impl: IMediaProjection?, displayManager: DisplayManager?) {}

    @Implementation
    protected fun registerCallback(callback: MediaProjection.Callback, handler: Handler?) { callbacks += callback }

    @Implementation
    protected fun unregisterCallback(callback: MediaProjection.Callback) { callbacks -= callback }

    @Implementation
    protected fun createVirtualDisplay(name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
                                       callback: VirtualDisplay.Callback?, handler: Handler?): VirtualDisplay? {
        // The frame is posted to the main looper, so it is drawn only when the test idles, as
        // shoot's 50 ms idle does.
        Handler(Looper.getMainLooper()).post {
            val canvas = surface!!.lockCanvas(null)
            // Every capture gets the same plain gray fill.
            canvas.drawColor(Color.GRAY)
            surface.unlockCanvasAndPost(canvas)
        }
        return null
    }

    /**
     * A copy is iterated so that a callback unregistering itself in onStop doesn't change the list
     * during the loop.
     */
    @Implementation
    protected fun stop() { callbacks.toList().forEach { it.onStop() } }
}
