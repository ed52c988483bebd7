/*
 * Language and info screen: tapping a flag saves its language code through LanguageViewModel,
 * which stores it and pushes it back through selectedLang. The selectedLang observer then calls
 * selectFlag, which dims the other flags and shows the language name. The screen also shows the
 * app version and the device license and description taken from the view model. The restart button
 * closes the BLE connection held by App, schedules SplashActivity through an alarm and ends the
 * process.
 */
package com.qualario.iconnected.ui.others.language

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.splash.SplashActivity
import com.qualario.iconnected.utils.goBack

class LanguageActivity : AppCompatActivity() {

    private lateinit var languageViewModel: LanguageViewModel

    private lateinit var langTextView: TextView
    private var flags = arrayOf<ImageView>()
    private val langs = arrayOf("Español", "English", "Française", "Deutsch", "Português", "Català")
    private val langCodes = arrayOf("es", "en", "fr", "de", "pt", "ca")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        title = getString(R.string.settings)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        languageViewModel = ViewModelProvider(this).get(LanguageViewModel::class.java)

        val spFlag: ImageView = findViewById(R.id.iv_sp_flag)
        val enFlag: ImageView = findViewById(R.id.iv_en_flag)
        val frFlag: ImageView = findViewById(R.id.iv_fr_flag)
        val geFlag: ImageView = findViewById(R.id.iv_ge_flag)
        val poFlag: ImageView = findViewById(R.id.iv_po_flag)
        langTextView = findViewById(R.id.tv_lang)
        val restartAppButton = findViewById<Button>(R.id.b_restart)

        // Order must match langCodes and langs, so index 0 is "es" and 4 is "pt"; the sixth code,
        // "ca", has no flag here.
        flags = arrayOf(spFlag, enFlag, frFlag, geFlag, poFlag)

        // Each listener captures its index, so tapping the third flag saves "fr"; the highlight
        // changes through the selectedLang observer, not here.
        flags.forEachIndexed { index, flag ->
            flag.isClickable = true
            flag.setOnClickListener {
                languageViewModel.saveLang(langCodes[index])
            }
        }

        packageManager.getPackageInfo(packageName, 0)?.run {
            val versionTextView: TextView = findViewById(R.id.tv_version)
            versionTextView.text = "Versión ${this.versionName}"
        }

        languageViewModel.deviceLicense.observe(this) {
            findViewById<TextView>(R.id.tv_license).text = it
        }

        languageViewModel.deviceDescription.observe(this) {
            findViewById<TextView>(R.id.tv_description).text = it
        }

        // Fires with the stored code posted from the view model's init, and again after each
        // saveLang.
        languageViewModel.selectedLang.observe(this) {
            selectFlag(it)
        }

        restartAppButton.setOnClickListener {
            restartApp()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                goBack(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun selectFlag(lang: String) {
        if (lang.isEmpty()) {
            return
        }

        // indexOf returns -1 for a code not in langCodes, and then no flag's alpha is changed.
        val indexOfFlag = langCodes.indexOf(lang)
        var target: ImageView? = null
        if (indexOfFlag > -1) {
            target = flags.getOrNull(indexOfFlag)
        }

        // The chosen flag is fully opaque and the rest get 0.4 alpha; for "de", index 3 stays at
        // 1f and the other four are dimmed.
        target?.let { targetImageView ->
            flags.forEach {
                if (it == targetImageView) {
                    it.alpha = 1f
                } else {
                    it.alpha = 0.4f
                }
            }
        }

        // The name comes from langs at the same index, so "ca" still shows Català even though no
        // flag matches it.
        langTextView.text = langs[indexOfFlag]
    }

    private fun restartApp() {
        try {
            val application = application as? App
            application?.let {
                // The BLE connection is closed before the process is killed below.
                val ble = application.bleConnectionIcan
                ble?.close()
            }

            val launchIntent = Intent(this, SplashActivity::class.java)
            val pendingIntent = PendingIntent
                    .getActivity(this, 123456, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT)

            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            // An RTC alarm 100 ms ahead relaunches SplashActivity after System.exit ends this
            // process.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)

            System.exit(0)

        } catch (exception: Exception) {
            // Any failure is only printed, and the app keeps running.
            exception.printStackTrace()
        }
    }
}
