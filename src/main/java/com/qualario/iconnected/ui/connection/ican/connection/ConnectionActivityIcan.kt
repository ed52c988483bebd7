/*
 * Runs the connection screen for an iCAN device, binding the layout to ConnectionIcanViewModel and
 * watching its connected flag. A true value opens IcanDataActivity and finishes this screen. A
 * false value waits three seconds and then goes back. A null value is ignored, and the back button
 * is swallowed, so the screen leaves only through that observer.
 */
package com.qualario.iconnected.ui.connection.ican.connection

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityConnectionIcanBinding
import com.qualario.iconnected.ui.data.ican.IcanDataActivity
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionActivityIcan : AppCompatActivity() {

    private lateinit var binding: ActivityConnectionIcanBinding
    private lateinit var viewModel: ConnectionIcanViewModel

    /**
     * super is not called, so the default back handling never runs.
     */
    override fun onBackPressed() {
        // Back navigation is disabled while connecting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_connection_ican)
        viewModel = ViewModelProvider(this).get(ConnectionIcanViewModel::class.java)
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets the layout's bindings to the view model's LiveData
        // refresh as the values change.
        binding.lifecycleOwner = this

        viewModel.connected.observe(this, Observer { value ->
            value?.let {
                if (value) {
                    goToActivity(this, Intent(this, IcanDataActivity::class.java))
                    finish()
                } else {
                    // The three second wait runs in a coroutine off the main thread. Only goBack
                    // is moved to Main, so the failure message set by the view model stays on
                    // screen for that time.
                    GlobalScope.launch {
                        delay(3000)
                        withContext(Dispatchers.Main) {
                            goBack(this@ConnectionActivityIcan)
                        }
                    }
                }
            }
        })
    }
}
