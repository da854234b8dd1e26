package com.priberio.screenrecorder.view.activity

/**
 * Tool names visible only within this file; string matches are case-sensitive.
 */
private const val CHANGE_PHOTO = "Change Photo"
private const val CROP = "Crop"
private const val FLIP = "Flip"
private const val STICKER = "Sticker"
private const val PAINT = "Paint"
private const val BLUR = "Blur"
private const val ADJUST = "Adjust"
private const val FILTER = "Filter"
private const val BACKGROUND = "Background"
