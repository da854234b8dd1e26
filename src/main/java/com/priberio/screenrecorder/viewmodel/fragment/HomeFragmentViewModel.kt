/*
 * A ViewModel with no state that only logs when it is created and when it is cleared.
 */
package com.priberio.screenrecorder.viewmodel.fragment

import android.util.Log
import androidx.lifecycle.ViewModel

const val TAG = "HomeFragmentViewModel"

class HomeFragmentViewModel : ViewModel() {
    init {
        Log.i(TAG, "HomeFragmentViewModel created!")
    }


    override fun onCleared() {
        super.onCleared()
        Log.i(TAG, "HomeFragmentViewModel destroyed!")
    }

}
