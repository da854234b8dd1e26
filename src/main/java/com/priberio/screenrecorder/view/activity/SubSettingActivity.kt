/*
 * Shows one settings page selected by a status string from the launching Intent. It sets the page
 * title, lists fixed choices as radio-style rows, and on Apply writes the picked value into
 * SettingsSharedPref before closing. The status drives several parallel when blocks (title,
 * values, labels, stored value), so the same index in the value list and the label list must
 * describe the same option. The Adapter's init copies the stored value into chooser, row taps
 * overwrite it, and the Apply handler reads it; Back closes without writing.
 */
package com.priberio.screenrecorder.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.ActivitySubSettingBinding
import com.priberio.screenrecorder.databinding.SubItemSettingBinding
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.utils.SpacesItemDecoration

class SubSettingActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySubSettingBinding
    private val settingsSharedPref: SettingsSharedPref by lazy {
        SettingsSharedPref.getInstance(this)
    }
    /**
     * Read on first use; the intent must carry the STT extra (createIntent sets it), otherwise the
     * !! throws.
     */
    private val status: String by lazy {
        intent.getStringExtra(STT)!!
    }
    private val pageTitle: String by lazy {
        // Any status other than the first three, including STT_LANGUAGE, gets the language title.
        when(status){
            STT_RESOLUTION -> resources.getString(R.string.resolution)
            STT_QUALITY -> resources.getString(R.string.quality)
            STT_COUNTDOWN_VALUE -> resources.getString(R.string.countdown_value)
            else -> resources.getString(R.string.language)
        }
    }
    /**
     * Holds the stored value of the tapped row (for example 720), not its position. It starts at
     * the stored value, so Apply without a tap keeps it.
     */
    private var chooser = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setup must run before any Apply tap, because creating the Adapter seeds chooser from the
        // stored value.
        setup()
        initListener()
    }
    private fun initListener(){
        binding.btnBack.setOnClickListener {finish()}
        binding.btnApply.setOnClickListener {
            // Stores chooser as a raw value (for example 720 for resolution), not a row index; an
            // unmatched status writes nothing but the page still closes.
            when(status){
                STT_RESOLUTION -> settingsSharedPref.resolution = chooser
                STT_QUALITY -> settingsSharedPref.quality = chooser
                STT_COUNTDOWN_VALUE -> settingsSharedPref.countdownValue = chooser
                STT_LANGUAGE -> settingsSharedPref.language = chooser
            }
            finish()

        }
    }

    private fun setup() {
        binding.title.text = pageTitle
        binding.rvChooses.adapter = Adapter()
        binding.rvChooses.addItemDecoration(SpacesItemDecoration(10))
    }
    inner class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>(){
        /**
         * The row currently showing the on icon, kept so a tap on another row can switch it off
         * without redrawing the list.
         */
        private var lastView: TextView? = null
        /**
         * Stored values, index-aligned with choosesString. For quality, position 0 stores 0 and is
         * labelled Auto, and position 4 stores 5 and is labelled 5 Mbps.
         */
        private val chooses: List<Int> by lazy {
            when (status) {
                STT_RESOLUTION -> {
                    listOf(1080, 720, 480, 360)
                }

                STT_QUALITY -> {
                    listOf(0, 1, 2, 3, 5, 8, 12)
                }

                STT_COUNTDOWN_VALUE -> {
                    listOf(0, 3, 5, 10)
                }

                else -> {
                    listOf(0, 1, 2, 3)
                }
            }
        }
        private val choosesString: List<String> by lazy {
            when(status){
                STT_RESOLUTION -> {
                    listOf("1080", "720", "480", "360")
                }

                STT_QUALITY -> {
                    listOf("Auto", "1 Mbps", "2 Mbps", "3 Mbps", "5 Mbps", "8 Mbps", "12 Mbps")
                }
                STT_COUNTDOWN_VALUE -> {
                    listOf("None", "3 sec", "5 sec", "10 sec")
                }
                STT_LANGUAGE -> {
                    listOf("English", "Chinese", "Spain", "France")
                }
                else -> listOf()
            }
        }
        /**
         * The stored setting, fetched once; it seeds chooser and marks the row that starts
         * checked.
         */
        private val value:Int by lazy {
            when(status){
                STT_RESOLUTION -> settingsSharedPref.resolution
                STT_QUALITY -> settingsSharedPref.quality
                STT_COUNTDOWN_VALUE -> settingsSharedPref.countdownValue
                STT_LANGUAGE -> settingsSharedPref.language
                else -> 0
            }
        }
        init { chooser = value }
        inner class ViewHolder(private val subItemSettingBinding: SubItemSettingBinding) : RecyclerView.ViewHolder(subItemSettingBinding.root){
            fun bind(position: Int){
                subItemSettingBinding.value.text = choosesString[position]
                // indexOf returns -1 when the stored value is not in the list, so no row starts
                // checked. Example: a stored resolution of 480 gives index 2, so only row 2 shows
                // the on icon.
                if(position==chooses.indexOf(value)){
                    setIsChecked(true)
                    lastView = subItemSettingBinding.value
                }
                else{
                    setIsChecked(false)
                }
                subItemSettingBinding.value.setOnClickListener{
                    // Tapping the row that is already on just re-applies the on icon. Tapping
                    // another row turns the previous one off and makes this one lastView.
                    chooser = chooses[position]
                    setIsChecked(true)
                    try{
                        if(lastView == it){
                            setIsChecked(true)
                        }
                        else {
                            lastView?.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(applicationContext, R.drawable.btn_radio_off),
                                null
                            )
                            lastView = it as TextView
                        }

                    }
                    catch (e: NullPointerException){

                    }
                }


            }

            /**
             * Sets only the right-hand drawable to the on or off radio icon, and passes null for
             * the left, top and bottom drawables, which leaves those slots empty.
             */
            private fun setIsChecked(isChecked: Boolean){
                if(isChecked){
                    subItemSettingBinding.value.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(applicationContext, R.drawable.btn_radio_on),
                        null
                    )
                }
                else{
                    subItemSettingBinding.value.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(applicationContext, R.drawable.btn_radio_off),
                        null
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(SubItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false))        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * The row count comes from chooses, so choosesString needs at least as many entries or
         * bind fails looking up a label.
         */
        override fun getItemCount(): Int {
            return chooses.size
        }

    }

    companion object {
        /**
         * Callers pass one of the STT_ constants; the when blocks match on that exact string.
         */
        fun createIntent(context: Context, status: String): Intent {
            val intent = Intent(context, SubSettingActivity::class.java)
            intent.putExtra(STT, status)
            return intent
        }
        const val STT_RESOLUTION = "resolution"
        const val STT_QUALITY = "quality"
        const val STT_COUNTDOWN_VALUE = "countdown value"
        const val STT_LANGUAGE = "language"
        private const val STT = "status"
    }
}
