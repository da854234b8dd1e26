/*
 * Holds a photo's path and name, and is Serializable so it can be put into Intent extras or
 * Bundles.
 */
package com.priberio.screenrecorder.model

import java.io.Serializable

data class Photo (var path: String, var name: String): Serializable
