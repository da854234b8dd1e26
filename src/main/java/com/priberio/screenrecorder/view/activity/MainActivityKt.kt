package com.priberio.screenrecorder.view.activity

/**
 * File-private, so it is visible only within this file.
 */
private const val TAG = "MainActivity"
