/*
 * Returns a new VideoTrimmerPresenter on every call, with no caching.
 */
package com.priberio.videoeditor.trimview

fun obtainVideoTrimmerPresenter() = VideoTrimmerPresenter()
