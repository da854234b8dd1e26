/*
 * Shows a static text page, either the privacy policy or about, chosen by the tag extra, and
 * renders the matching HTML string resource into the content view.
 */
package com.priberio.screenrecorder.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.ActivitySubSettingOtherBinding

class SubSettingOtherActivity : AppCompatActivity() {
    private val tag: String by lazy {
        intent.getStringExtra(TAG)!!
    }
    private lateinit var binding: ActivitySubSettingOtherBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubSettingOtherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val content: String
        val title: String
        // The tag is compared with the localized privacy policy title, so callers must pass that
        // exact resource string; any other tag opens the about page.
        if(tag == resources.getString(R.string.privacy_policy)) {
            content= resources.getString(R.string.content_privacy_policy)
            title = resources.getString(R.string.privacy_policy)
        }
        else {
            content= resources.getString(R.string.content_about)
            title = resources.getString(R.string.about)
        }
        binding.title.text = title
        // The flagged fromHtml overload exists only from API 24 (N); older devices use the
        // single-argument form.
        binding.content.text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        else Html.fromHtml(content)

        binding.btnBack.setOnClickListener {
            finish()
        }
    }
    companion object{
        fun createIntent(context: Context, tag: String): Intent{
            val intent = Intent(context, SubSettingOtherActivity::class.java)
            intent.putExtra(TAG, tag)
            return intent
        }
        /**
         * Extra key for the tag; it is read back with !!, so a launch without it throws in
         * onCreate.
         */
        private const val TAG = "SubSettingOtherActivity"
    }
}
