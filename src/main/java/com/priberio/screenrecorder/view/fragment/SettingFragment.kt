/*
 * Shows the settings screen, reading stored values from the SettingsSharedPref singleton and
 * writing toggle changes back to it. setup copies the stored values into the switches and labels
 * when the view is created and again on every resume, so changes made in the sub-setting
 * activities appear when the user returns. initListener wires three kinds of rows. Some open
 * SubSettingActivity or SubSettingOtherActivity with a key or title string, some call AppUtils
 * helpers, and the switches write their value straight to preferences. The show-recording-time
 * switch also sends its new state to CustomFloatingViewService.
 */
package com.priberio.screenrecorder.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentSettingBinding
import com.priberio.screenrecorder.service.CustomFloatingViewService
import com.priberio.screenrecorder.utils.AppUtils
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.view.activity.SubSettingActivity
import com.priberio.screenrecorder.view.activity.SubSettingOtherActivity

class SettingFragment : Fragment() {

    private var _binding: FragmentSettingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    private val sharedPref by lazy { SettingsSharedPref.getInstance(requireContext()) }
    /**
     * The stored language value is read as an index into this list, so it is expected to be 0
     * (English) to 3 (France).
     */
    private val languages by lazy {
        listOf("English", "Chinese", "Spain", "France")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
        // initListener runs first, so when setup changes a switch's checked state its listener
        // fires. That listener writes the same value back and, for show-recording-time, also
        // starts the service.
        setup()
    }

    override fun onResume() {
        super.onResume()

        // Re-read on resume so that values chosen in SubSettingActivity are shown after returning.
        setup()
    }

    private fun setup() {
        binding.apply {
            btnRecording.isChecked = sharedPref.recordingAudio
            btnCamera.isChecked = sharedPref.camera
            btnCountdown.isChecked = sharedPref.countdown
            btnShowRecordingTime.isChecked = sharedPref.showRecodingTime

            txtResolutionValue.text = sharedPref.resolution.toString()
            txtLanguageValue.text = languages[sharedPref.language]

            // A stored 5 shows "5 Mbps"; any value not listed, such as 0 or 4, shows "Auto".
            txtQualityValue.text = when (sharedPref.quality) {
                1 -> {
                    "1 Mbps"
                }

                2 -> {
                    "2 Mbps"
                }

                3 -> {
                    "3 Mbps"
                }

                5 -> {
                    "5 Mbps"
                }

                8 -> {
                    "8 Mbps"
                }

                12 -> {
                    "12 Mbps"
                }

                else -> {
                    "Auto"
                }
            }

            // The countdown value row is enabled and black only while the countdown switch is on;
            // otherwise it is disabled and gray. btnCountdown's listener applies the same rule on
            // each change.
            txtCountdownValue.apply {
                if (btnCountdown.isChecked) {
                    isEnabled = true
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                } else {
                    isEnabled = false
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.gray_88888
                        )
                    )
                }

                // A disabled view does not deliver clicks, so this screen opens only while
                // countdown is on; the listener is set again on every setup call.
                setOnClickListener {
                    startActivity(
                        SubSettingActivity.createIntent(
                            requireContext(),
                            "countdown value"
                        )
                    )
                }
            }
        }
    }

    private fun initListener() {
        binding.apply {
            // The resolution and quality rows open the same activity, told apart only by the key
            // string passed in.
            btnResolution.setOnClickListener {
                startActivity(
                    SubSettingActivity.createIntent(
                        requireContext(),
                        "resolution"
                    )
                )
            }

            btnQuality.setOnClickListener {
                startActivity(
                    SubSettingActivity.createIntent(
                        requireContext(),
                        "quality"
                    )
                )
            }

            btnLanguage.setOnClickListener {
            }

            btnHowToUse.setOnClickListener {
                AppUtils.showHowToUSeDialog(requireContext())
            }

            // The privacy policy and about rows pass the localized title string to
            // SubSettingOtherActivity.
            btnPrivacyPolicy.setOnClickListener {
                startActivity(
                    SubSettingOtherActivity.createIntent(
                        requireContext(),
                        resources.getString(R.string.privacy_policy)
                    )
                )
            }

            btnRateApp.setOnClickListener {
                AppUtils.rateMyApp(requireContext())
            }

            btnSupport.setOnClickListener {
                AppUtils.support(requireContext())
            }

            btnShare.setOnClickListener {
                AppUtils.shareMyApp(requireContext())
            }

            btnAbout.setOnClickListener {
                startActivity(
                    SubSettingOtherActivity.createIntent(
                        requireContext(),
                        resources.getString(R.string.about)
                    )
                )
            }

            // The audio and camera switches save their new value right away, with no confirmation
            // step.
            btnRecording.setOnCheckedChangeListener { buttonView, isChecked ->
                sharedPref.recordingAudio = isChecked
            }

            btnCamera.setOnCheckedChangeListener { buttonView, isChecked ->
                sharedPref.camera = isChecked
            }

            // Besides saving, this updates the countdown value row at once, using the same enabled
            // and color rule as setup.
            btnCountdown.setOnCheckedChangeListener { buttonView, isChecked ->
                sharedPref.countdown = isChecked
                txtCountdownValue.isEnabled = isChecked
                txtCountdownValue.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (isChecked) R.color.black else R.color.gray_88888
                    )
                )
            }

            // Passes the new state to CustomFloatingViewService under "KEY_SHOW_RECORDING_TIME"
            // through startService, which creates the service if it is not running, and only then
            // saves the preference.
            btnShowRecordingTime.setOnCheckedChangeListener { buttonView, isChecked ->
                val serviceIntent =
                    Intent(requireContext(), CustomFloatingViewService::class.java)
                serviceIntent.putExtra(
                    "KEY_SHOW_RECORDING_TIME",
                    isChecked
                )
                requireActivity().startService(serviceIntent)
                sharedPref.showRecodingTime = isChecked
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no view references after its view is destroyed.
        _binding = null
    }

}
