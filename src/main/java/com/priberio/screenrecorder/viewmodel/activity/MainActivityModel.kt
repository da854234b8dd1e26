/*
 * A ViewModel with no state or behavior of its own.
 */
package com.priberio.screenrecorder.viewmodel.activity

import androidx.lifecycle.ViewModel

class MainActivityModel : ViewModel()
