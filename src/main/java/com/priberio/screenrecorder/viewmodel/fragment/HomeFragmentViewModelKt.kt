@file:JvmName("HomeFragmentViewModelKt")

package com.priberio.screenrecorder.viewmodel.fragment

/**
 * Package-level, so every class here logging TAG uses this name.
 */
const val TAG = "HomeFragmentViewModel"
