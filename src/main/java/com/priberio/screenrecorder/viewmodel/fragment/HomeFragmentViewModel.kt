package com.priberio.screenrecorder.viewmodel.fragment

import android.util.Log
import androidx.lifecycle.ViewModel

/**
 * Only logs, at creation and when cleared, to trace its lifecycle.
 */
class HomeFragmentViewModel : ViewModel() {
    init {
        Log.i(TAG, "HomeFragmentViewModel created!")
    }


    override fun onCleared() {
        super.onCleared()
        Log.i(TAG, "HomeFragmentViewModel destroyed!")
    }

}
