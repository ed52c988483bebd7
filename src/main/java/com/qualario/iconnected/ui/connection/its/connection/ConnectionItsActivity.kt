/*
 * Shows a connection screen data-bound to ConnectionItsViewModel and reacts to its connected
 * LiveData. A true value opens ItsDataActivity and finishes this screen. A false value starts a
 * background job that waits three seconds and then calls goBack on the main thread. That job is
 * kept so onDestroy can cancel it, and the back button is ignored meanwhile.
 */
package com.qualario.iconnected.ui.connection.its.connection

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityConnectionItsBinding
import com.qualario.iconnected.ui.data.its.ItsDataActivity
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity

import android.content.Intent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionItsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityConnectionItsBinding
    private lateinit var itsViewModel: ConnectionItsViewModel
    /**
     * Null until a failure is observed. A second false value overwrites this reference without
     * cancelling the earlier job.
     */
    private var goBackJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_connection_its
        )

        itsViewModel = ViewModelProvider(this).get(ConnectionItsViewModel::class.java)
        binding.viewModel = itsViewModel
        // Layout expressions bound to the view model's LiveData only refresh once a lifecycle
        // owner is set.
        binding.lifecycleOwner = this
        itsViewModel.connected.observe(this, Observer { connected ->
            connected?.let {
                if (it) {
                    goToActivity(this, Intent(this, ItsDataActivity::class.java))
                    // Finishing removes this screen from the back stack, so leaving the data
                    // screen does not return here.
                    finish()
                } else {
                    // Connection failed: leave the screen after a short pause
                    goBackJob = GlobalScope.launch {
                        // GlobalScope.launch uses Dispatchers.Default, so this 3000 ms pause runs
                        // off the main thread.
                        delay(3000)
                        // Navigation must run on the main thread.
                        withContext(Dispatchers.Main) {
                            goBack(this@ConnectionItsActivity)
                        }
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        // Cancelling stops a pending delay, so goBack never runs for a destroyed activity; with no
        // failure seen, the ?. call does nothing.
        goBackJob?.cancel()
        super.onDestroy()
    }

    // Back navigation is disabled while connecting
    override fun onBackPressed() {}
}
