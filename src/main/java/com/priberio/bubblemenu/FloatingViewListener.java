package com.priberio.bubblemenu;

/**
 * Callbacks of {@link FloatingViewManager} about the bubble it moves.
 */
public interface FloatingViewListener {

    /**
     * The bubble was dropped on the trash.
     */
    void onFinishFloatingView();

    /**
     * A touch on the bubble ended. x and y are the window position of the bubble; isFinishing is
     * true when it was released over the trash.
     */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
