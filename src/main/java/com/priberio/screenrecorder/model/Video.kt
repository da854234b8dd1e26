/*
 * Holds a video's path and name, which can change, plus its duration and size kept as fixed
 * strings.
 */
package com.priberio.screenrecorder.model

data class Video (var path: String, var name: String, val duration: String, val size: String)
