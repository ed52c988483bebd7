/*
 * Shows one flowmeter's fuel totals and lets the user link it to an MTI or iON unit. onCreate
 * reads a MAC address from the launching Intent, passes it to FlowmeterViewModel and turns it into
 * a decimal serial number used for the label and the title. Observers on the view model's LiveData
 * fill the text views as values arrive. The two link buttons write flags and the serial number
 * into the shared LocalPreferences state before starting the matching device-search activity, so
 * that activity can read them when it opens.
 */
package com.qualario.iconnected.ui.data.flowmeter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityFlowmeterBinding
import com.qualario.iconnected.ui.connection.ion.search.IonDeviceActivity
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceActivity
import com.qualario.iconnected.utils.LocalPreferences

class FlowmeterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFlowmeterBinding
    private lateinit var viewModel: FlowmeterViewModel
    /**
     * Set in onCreate. The link buttons read serialnumber later, so both must be set before any
     * click is handled.
     */
    lateinit var macDevice:String
    lateinit var serialnumber:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_flowmeter)
        viewModel = ViewModelProvider(this).get(
            FlowmeterViewModel::class.java
        )
        binding.viewModel = viewModel
        // The binding needs a lifecycle owner so layout expressions that read LiveData on
        // viewModel refresh on their own.
        binding.lifecycleOwner = this
        // Expects a colon-separated hexadecimal MAC under the key "mac".
        macDevice = intent.getStringExtra("mac")
        // postValue delivers the value on the main thread later, not right away.
        viewModel.deviceMacConnected.postValue(macDevice)
        // The serial number is the MAC address read as a hexadecimal number
        val macNumber = macDevice.replace(":", "").toLong(16)
        // "%013d" pads with leading zeros to at least 13 digits but never cuts longer numbers. For
        // example, "00:00:00:00:01:0A" becomes "00000000010A", which is 266 and gives
        // "0000000000266".
        serialnumber = String.format("%013d", macNumber)
        LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "00"
        val tvSerialNumberData = findViewById<TextView>(R.id.tvSerialNumberData)
        tvSerialNumberData!!.text = serialnumber
        title = resources.getString(R.string.caudalimetro) +" "+ serialnumber




        //region *** Total Fuel Used ***
        val tvTotalFuelUsedData = binding.tvTotalFuelUsedData
        // Each fuel-total observer shows the latest value followed by " L" for litres.
        viewModel.totalFuelUsed.observe(
            this
        ) { totalfuelusedData-> tvTotalFuelUsedData!!.text = "$totalfuelusedData L"}
        //endregion

        //region *** Data Actualizando ***
        val tvDataActualizando = binding.tvDataActualizando
        // Only a value equal to true shows the notice. Both false and null clear the text and set
        // the view to GONE.
        viewModel.tvDataUpdate.observe(
            this
        ) { tvDataUpdate ->
            if(tvDataUpdate==true){
                tvDataActualizando!!.text = getString(R.string.flowmeter_update_data)+"\n"+ getString(R.string.wait_a_minuts)
                // Fades alpha from 0 to 1 over 1000 ms, then runs in reverse without end, so the
                // notice blinks until the view is hidden.
                val anim: Animation = AlphaAnimation(0.0f, 1.0f)
                anim.duration = 1000 //You can manage the blinking time with this parameter
                anim.startOffset = 20
                anim.repeatMode = Animation.REVERSE
                anim.repeatCount = Animation.INFINITE
                binding.tvDataActualizando.startAnimation(anim)

            }else{
                tvDataActualizando!!.text = " "
                binding.tvDataActualizando.visibility = View.GONE
            }
        }
        //endregion

        //region *** Total Fuel Idle ***
        val tvTotaFuelIdleData = binding.tvTotalFuelIdleData
        viewModel.totalFuelIdle.observe(
            this
        ) { totalfuelidleData ->  tvTotaFuelIdleData.text = "$totalfuelidleData L"}
        //endregion

        //region *** Total Fuel Optima ***
        val tvTotaFuelOptima = binding.tvTotalFuelOptimaData
        viewModel.totalFuelOptima.observe(
            this
        ) { totalfueloptimaData ->    tvTotaFuelOptima.text = "$totalfueloptimaData L"}
        //endregion

        //region *** Total Fuel Overload ***
        val tvTotaFuelOverload = binding.tvTotalFuelOverloadData
        viewModel.totalFuelOverload.observe(
            this
        ) { totalfueloverloadData ->   tvTotaFuelOverload.text = "$totalfueloverloadData L"}
        //endregion

        //region *** Total Fuel Cheat ***
        val tvTotalFuelCheat = binding.tvTotalFuelCheatData
        viewModel.totalFuelCheat.observe(
            this
        ) { totalfuelcheatData -> tvTotalFuelCheat.text = "$totalfuelcheatData L"}
        //endregion

        //region *** Link MTI ***
        val btnLinkMTi = findViewById<Button>(R.id.btnLinkMTi)
        // Sets the flowmeter flag, clears the iCAN and ITS flags, and records this serial number
        // as the last device, all before starting MtiDeviceActivity.
        btnLinkMTi.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@FlowmeterActivity, MtiDeviceActivity::class.java)
                //set condition
                LocalPreferences.FLOWMETERS_CONECTED = true
                LocalPreferences.ICAN_CONECTED = false
                LocalPreferences.ITS_CONECTED = false
                LocalPreferences.LAST_DEVICE_CONNECTED = serialnumber
                startActivity(intent)
            }
        })
        //endregion

        //region *** Link iON ***
        val btnLinkiON = findViewById<Button>(R.id.btnLinkiON)
        // Works like the MTI button, but clears the iON flag in place of iCAN before opening
        // IonDeviceActivity.
        btnLinkiON.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@FlowmeterActivity, IonDeviceActivity::class.java)
                //set condition
                LocalPreferences.FLOWMETERS_CONECTED = true
                LocalPreferences.ION_CONECTED = false
                LocalPreferences.ITS_CONECTED = false
                LocalPreferences.LAST_DEVICE_CONNECTED = serialnumber
                startActivity(intent)
            }
        })
        //endregion
    }

}
