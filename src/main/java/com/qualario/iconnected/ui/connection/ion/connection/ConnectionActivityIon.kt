/*
 * Shows the iON connection screen, bound to ConnectionIonViewModel, and moves the user on once the
 * view model posts a result to connected. True opens one of two data screens, chosen by two
 * LocalPreferences flags, and finishes this activity. False waits three seconds and then goes
 * back. Back presses do nothing while this screen is open.
 */
package com.qualario.iconnected.ui.connection.ion.connection

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityConnectionIonBinding
import com.qualario.iconnected.ui.data.ion.IonDataActivity
import com.qualario.iconnected.ui.data.ion.bidiscan.IonDataScanActivity
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionActivityIon : AppCompatActivity() {

    private lateinit var binding: ActivityConnectionIonBinding
    private lateinit var viewModel: ConnectionIonViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_connection_ion)
        viewModel = ViewModelProvider(this).get(ConnectionIonViewModel::class.java)
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets bound LiveData such as text and connecting update the
        // layout when they change.
        binding.lifecycleOwner = this

        // The view model posts only true or false, so the null check skips only a value it never
        // sends.
        viewModel.connected.observe(this, Observer { isConnected ->
            if (isConnected != null) {
                if (isConnected) {
                    //success
                    if (LocalPreferences.ITS_TO_OTHERS || LocalPreferences.FLOWMETERS_CONECTED){
                        // If either flag is set, the data screen opens directly; if neither is,
                        // the scan screen opens. Finishing right after keeps this screen off the
                        // back stack in both cases.
                        goToActivity(this@ConnectionActivityIon,Intent(this@ConnectionActivityIon,
                                IonDataActivity::class.java))
                        this@ConnectionActivityIon.finish()
                    }else{
                        goToActivity(this@ConnectionActivityIon,Intent(this@ConnectionActivityIon,
                                IonDataScanActivity::class.java))
                        this@ConnectionActivityIon.finish()
                    }
                } else {
                    //go back
                    GlobalScope.launch { // launch a new coroutine in background and continue
                        // The pause leaves the error text that the view model set visible for
                        // three seconds before leaving.
                        delay(3000L)
                        // The delay runs on a background dispatcher, so the call back into the
                        // activity is switched to the main thread.
                        withContext(Dispatchers.Main) {
                            goBack(this@ConnectionActivityIon)
                        }
                    }
                }
            }
        })
    }

    /**
     * Not calling super blocks the system back action.
     */
    override fun onBackPressed() {
        //disable
    }
}
