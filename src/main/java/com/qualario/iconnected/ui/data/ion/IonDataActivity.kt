/*
 * Shows a connected device's details and lets the user link or unlink it, driven by LiveData from
 * IonDataViewModel. onCreate binds the layout, wires the link and unlink buttons to view model
 * calls chosen by the connection flags in LocalPreferences, and registers observers that fill the
 * clock, name, serial, matricula, firmware and IP text views. Connection-state observers go
 * through botonUI, which keeps exactly one of the two buttons enabled. The back key and the
 * disconnect icon both open a confirmation dialog that closes the app's BLE connection before
 * leaving, while a disconnected emission shows a non-cancelable error dialog.
 */
package com.qualario.iconnected.ui.data.ion

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityIonDataBinding
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goBack
import java.text.DecimalFormat
import java.text.SimpleDateFormat

class IonDataActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIonDataBinding
    private lateinit var viewModel: IonDataViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the RecyclerView settings below, since they reach
        // deviceListAdapter through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ion_data)
        binding.deviceListAdapter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.deviceListAdapter.itemAnimator = DefaultItemAnimator()
        viewModel = ViewModelProvider(this).get(IonDataViewModel::class.java)
        binding.viewModel = viewModel
        // Without a lifecycle owner, layout expressions bound to the view model's LiveData would
        // not refresh.
        binding.lifecycleOwner = this
        // These views are looked up once and captured by the observers registered later in
        // onCreate.
        val tv_serial: TextView = this.findViewById(R.id.tv_serial)
        val tv_firmware: TextView = findViewById(R.id.tv_firmware)
        val tv_adjust: TextView = findViewById(R.id.tv_adjust)
        val tv_matricula: TextView = findViewById(R.id.tv_matricula)
        val tv_date: TextView = findViewById(R.id.tv_date)
        findViewById<ImageView>(R.id.ivDisconnect).setOnClickListener { disconnect() }


        // The status text is set before the request so the user sees progress; botonUI overwrites
        // it once a connection LiveData emits. If both the iCAN/iTS flag and the flowmeter flag
        // are true, both link calls run.
        findViewById<Button>(R.id.btnEnlazarDispositivo).setOnClickListener normalButton@{
            findViewById<TextView>(R.id.tvIcanConectado).text = getString(R.string.linking_device)
            if (LocalPreferences.ICAN_CONECTED || LocalPreferences.ITS_CONECTED)
                viewModel.linkedDevices()
            if (LocalPreferences.FLOWMETERS_CONECTED)
                viewModel.linkedDevicesFlowmeters()
        }

        // Each flag set adds its own unlink request, using LAST_DEVICE_CONNECTED as the serial for
        // the iCAN and iTS paths.
        findViewById<Button>(R.id.btnUnlinkDispositivo).setOnClickListener normalButton@{
            findViewById<TextView>(R.id.tvIcanConectado).text = getString(R.string.unlinking_device)
            if (LocalPreferences.ICAN_CONECTED)
                viewModel.unLinkedDevices("13", LocalPreferences.LAST_DEVICE_CONNECTED)
            if (LocalPreferences.ITS_CONECTED)
                viewModel.unLinkedDevices("09", LocalPreferences.LAST_DEVICE_CONNECTED)
            if (LocalPreferences.FLOWMETERS_CONECTED)
                viewModel.unLinkedDevicesFlowmeters()
        }

        // The formats are built once and shared by the observers. DecimalFormat pads to at least
        // five digits, so 123 shows as "00123", while longer numbers are not cut. SimpleDateFormat
        // uses the default locale and time zone.
        val decimalFormat = DecimalFormat("00000")
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val hourFormat = SimpleDateFormat("HH:mm:ss")


        // A null clock value shows "-" instead of a formatted date and time.
        viewModel.clock.observe(this, { date ->
            if (date != null) {
                tv_date.text = "${dateFormat.format(date)} ${hourFormat.format(date)}"
            } else {
                tv_date.text = "-"
            }
        })

        // Each connection observer only updates the buttons when its own LocalPreferences flag is
        // set. If several flags are true, the last emission decides the button state.
        viewModel.icanConectado.observe(this, {
            if (LocalPreferences.ICAN_CONECTED){
                botonUI(it)
            }
        })

        viewModel.flowmeterConectado.observe(this, {
            if (LocalPreferences.FLOWMETERS_CONECTED){
                botonUI(it)
            }
        })

        viewModel.itsConectado.observe(this, {
            if (LocalPreferences.ITS_CONECTED){
                botonUI(it)
            }
        })

        viewModel.nameDeviceION.observe(this,{
            findViewById<TextView>(R.id.tvName).text = it
        })

        viewModel.serial.observe(this, {
            tv_serial.text = decimalFormat.format(it)
        })
        viewModel.matricula.observe(this, {
            tv_matricula.text = it
        })
        viewModel.firmware.observe(this, {
            tv_firmware.text = it
        })
        viewModel.ipPublica.observe(this, {
            tv_adjust.text = it
        })
        // The emitted value is ignored. Any emission, including the current value delivered when
        // the observer becomes active, opens the lost-connection dialog.
        viewModel.disconnected.observe(this, {
            disconnected()
        })

        // A tapped list item is unlinked with a code chosen by typeDevices: "09" for iTS, "14" for
        // iON and "13" for iCAN. Flowmeters use their own call without a serial.
        viewModel.itemUnlink.observe(this,{ item ->
            item?.let {
                if(LocalPreferences.FLOWMETERS_CONECTED) item.idDevice
                if (item.typeDevices == "iTS") {
                    // idDevice is parsed to Int and zero-padded to six digits, so "42" becomes
                    // "000042". A non-numeric id throws NumberFormatException, and ids longer than
                    // six digits are passed through unpadded.
                    val serialTo6 = String.format("%06d", item.idDevice.toInt())
                    viewModel.unLinkedDevices("09", serialTo6)
                }
                if (item.typeDevices == "iON") {
                    val serialTo6 = String.format("%06d", item.idDevice.toInt())
                    viewModel.unLinkedDevices("14", serialTo6)
                }
                if (item.typeDevices == "Caudalimetro") viewModel.unLinkedDevicesFlowmeters()
                if (item.typeDevices == "iCAN") {
                    val serialTo6 = String.format("%06d", item.idDevice.toInt())
                    viewModel.unLinkedDevices("13", serialTo6)
                }
            }
        })
    }


    /**
     * Permite configurar los botones al estar vinculado y desvincular dependiendo el dispositivo conectado
     */
    private fun botonUI(it:Boolean?){
        // A null state is treated as not linked. The link button keeps the same text in both
        // branches; only its enabled state and colors change.
        if (it == true){
            findViewById<TextView>(R.id.tvIcanConectado).text = getString(R.string.this_device_is_linked)
            findViewById<TextView>(R.id.tvIcanConectado).setTextColor(ContextCompat.getColor(this, R.color.green_600))

            findViewById<Button>(R.id.btnEnlazarDispositivo).isEnabled = false
            findViewById<Button>(R.id.btnEnlazarDispositivo).isClickable = false
            findViewById<Button>(R.id.btnEnlazarDispositivo).text = getString(R.string.link)
            findViewById<Button>(R.id.btnEnlazarDispositivo).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<Button>(R.id.btnEnlazarDispositivo)?.setBackgroundColor(ContextCompat.getColor(this, R.color.graye8))

            findViewById<Button>(R.id.btnUnlinkDispositivo).isEnabled = true
            findViewById<Button>(R.id.btnUnlinkDispositivo).isClickable = true
            findViewById<Button>(R.id.btnUnlinkDispositivo).text = getString(R.string.unlink)
            findViewById<Button>(R.id.btnUnlinkDispositivo)?.setBackgroundColor(ContextCompat.getColor(this, R.color.red_400))
        }else{
            findViewById<TextView>(R.id.tvIcanConectado).text = getString(R.string.this_device_not_linked)
            findViewById<TextView>(R.id.tvIcanConectado).setTextColor(ContextCompat.getColor(this, R.color.orange_600))

            findViewById<Button>(R.id.btnEnlazarDispositivo).isEnabled = true
            findViewById<Button>(R.id.btnEnlazarDispositivo).isClickable = true
            findViewById<Button>(R.id.btnEnlazarDispositivo).text = getString(R.string.link)
            findViewById<Button>(R.id.btnEnlazarDispositivo).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<Button>(R.id.btnEnlazarDispositivo)?.setBackgroundColor(ContextCompat.getColor(this, R.color.green_300))

            findViewById<Button>(R.id.btnUnlinkDispositivo).isEnabled = false
            findViewById<Button>(R.id.btnUnlinkDispositivo).isClickable  = false
            findViewById<Button>(R.id.btnUnlinkDispositivo).text = getString(R.string.unlink)
            findViewById<Button>(R.id.btnUnlinkDispositivo).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<Button>(R.id.btnUnlinkDispositivo)?.setBackgroundColor(ContextCompat.getColor(this, R.color.graye8))
        }
    }

    /**
     * super is not called, so the back key never finishes the activity directly; leaving goes only
     * through the confirmation dialog.
     */
    override fun onBackPressed() {
        disconnect()
    }

    private fun disconnect() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.setTitleText(getString(R.string.title_disconnect))
        dialog.setContentText(getString(R.string.disconnect_confirmation))
        dialog.setConfirmText(getString(R.string.title_disconnect))
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        dialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
        // The dialog is dismissed before navigating away. The BLE connection is closed only when
        // bleConnectionIon is non-null.
        dialog.setConfirmClickListener {
            dialog.dismiss()
            (application as App).bleConnectionIon?.close()
            goBack(this)
        }
        // Cancelling only dismisses the dialog; the connection and the screen stay as they are.
        dialog.setCancelButton(getString(R.string.cancel)) {
            dialog.dismissWithAnimation()
        }
        dialog.show()
    }

    private fun disconnected() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
        dialog.setTitleText("Se ha perdido la conexión con el dispositivo")
        dialog.setConfirmText("Cerrar")
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        // setCancelable(false) forces the user to press the confirm button, which is the only way
        // out of this dialog.
        dialog.setCancelable(false)
        // This path navigates back without calling close on bleConnectionIon, unlike the confirm
        // action in disconnect.
        dialog.setConfirmClickListener { goBack(this) }
        dialog.show()
    }
}
