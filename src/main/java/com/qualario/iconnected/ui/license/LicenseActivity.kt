/*
 * Collects a license key and a device alias, reformats the key as it is typed, and checks both
 * lengths before handing them with the Android ID to LicenseViewModel. The screen reacts only
 * through LiveData. Stored values fill the two fields. Each LicenseState either opens
 * HomeLinkedDevice and finishes, shows an error message, or changes nothing.
 */
package com.qualario.iconnected.ui.license

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.qualario.iconnected.R
import com.qualario.iconnected.ui.home.HomeLinkedDevice
import com.qualario.iconnected.utils.getAndroidId
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.log

class LicenseActivity : AppCompatActivity() {

    /**
     * Obtained from ViewModelProvider in onCreate, so it outlives configuration changes; it must
     * be set before the observers below are registered.
     */
    private lateinit var licenseViewModel: LicenseViewModel

    /**
     * Kept as a field rather than a local because the license TextWatcher writes the formatted
     * text back into it.
     */
    private var licenseEditText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)

        log("LicenseActivity.onCreate")

        licenseViewModel = ViewModelProvider(this).get(LicenseViewModel::class.java)

        val tvAppName = findViewById<View>(R.id.tv_appname)
        licenseEditText = findViewById(R.id.et_license)
        val aliasEditText = findViewById<EditText>(R.id.et_alias)
        val button = findViewById<Button>(R.id.button)
        val messageTextView = findViewById<TextView>(R.id.tv_message)

        // Fill both fields with the license and description LicenseViewModel loaded from
        // preferences.
        licenseViewModel.deviceLicense.observe(this,  Observer<String> { licenseEditText?.setText(it) })

        licenseViewModel.deviceDescription.observe(this,  Observer<String> { aliasEditText.setText(it) })

        licenseViewModel.licenseState.observe(this, Observer<LicenseState> {

            when (it) {
                // These states need no change on screen.
                LicenseState.NeedInput, LicenseState.NeedCheck -> {
                    //Do nothing here
                }
                LicenseState.Ok -> {
                    goToDevicesActivity()
                }
                LicenseState.Invalid -> {
                    messageTextView.text = getString(R.string.license_not_valid)
                    messageTextView.visibility = View.VISIBLE
                }
                LicenseState.NetworkProblem -> {
                    messageTextView.text = getString(R.string.license_network_problem)
                    messageTextView.visibility = View.VISIBLE
                }
            }
        })

        if (licenseEditText != null) {
            // Suggestions are turned off; the watcher below rewrites every change into the dashed
            // format.
            licenseEditText!!.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            licenseEditText!!.addTextChangedListener(createTextWatcherLicense())
        }

        button?.setOnClickListener {
            val license = licenseEditText?.text?.toString() ?: ""
            val description = aliasEditText?.text?.toString() ?: ""
            // A complete key as formatted by the watcher is 12 characters plus two dashes, e.g.
            // ABCD-EFGH-IJKL is 14 long, so anything shorter is rejected; an alias needs at least
            // 3 characters.
            if (license.length < 14) {
                messageTextView.text = getString(R.string.license_format_not_valid)
                messageTextView.visibility = View.VISIBLE
            }
            else if (description.length < 3) {
                messageTextView.text = getString(R.string.description_format_not_valid)
                messageTextView.visibility = View.VISIBLE
            }
            else {
                // Hide any earlier error; the outcome arrives later through licenseState.
                messageTextView.visibility = View.INVISIBLE
                licenseViewModel.checkLicense(getAndroidId(this@LicenseActivity), license, description)
            }
        }
    }

    private fun goToDevicesActivity() {
        goToActivity(this, Intent(this, HomeLinkedDevice::class.java))
        finish()
    }

    private fun createTextWatcherLicense(): TextWatcher {
        return object : TextWatcher {
            /**
             * Last formatted value this watcher wrote; it lets the watcher recognise and ignore
             * the change its own setText causes.
             */
            private var text = ""

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }


            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (text.compareTo(charSequence.toString()) != 0) {
                    // Normalises input: spaces and dashes are removed, the text is upper-cased,
                    // the letter O becomes the digit zero, and at most 12 characters are kept.
                    var plain = charSequence.toString().replace(" ", "").replace("-", "")
                    plain = plain.toUpperCase()
                    plain = plain.replace("O", "0")
                    if(plain.length > 12) {
                        plain = plain.substring(0, 12)
                    }
                    val builder = StringBuilder()
                    for (j in 0 until plain.length) {
                        // A dash goes before every fourth character after the first, so plain
                        // ABCDEFG becomes ABCD-EFG.
                        if (j > 0 && j % 4 == 0) {
                            builder.append("-")
                        }
                        builder.append(plain[j])
                    }
                    text = builder.toString()
                    // setText fires onTextChanged again, but text now matches, so the guard stops
                    // the loop; the cursor is then moved to the end.
                    licenseEditText?.setText(text)
                    licenseEditText?.setSelection(text.length)
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        }
    }
}
