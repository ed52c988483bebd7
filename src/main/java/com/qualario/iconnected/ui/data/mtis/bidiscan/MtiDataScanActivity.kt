/*
 * Shows a connected device's firmware versions and its linked devices, and runs firmware and
 * library updates through MtiDataScanViewModel. onCreate binds the layout and then observes the
 * view model's LiveData. New version data starts a version check, and the check's paired result
 * picks which update dialog to show. Progress counts from init, measured against the hex size from
 * sizeDeviceToUpdate, become a percentage and a time estimate shown in one CustomDialogFragment.
 * Leaving goes through SweetAlertDialog confirmations that close the App's termotelConected
 * connection and call goBack.
 */
package com.qualario.iconnected.ui.data.mtis.bidiscan

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityMtiDataScanBinding
import com.qualario.iconnected.ui.scanner.ActivityEscanear
import com.qualario.iconnected.ui.scanner.ConfirmQrCodeToLink
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.dialogs.CustomDialogFragment
import com.qualario.itslib.round

class MtiDataScanActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMtiDataScanBinding


    private lateinit var viewModel: MtiDataScanViewModel
    /**
     * Duration in milliseconds of the last measured one-percent step, from begin to end; it stays
     * 0 until the 2% mark is reached.
     */
    private var time: Long = 0
    /**
     * Estimated milliseconds left, equal to time multiplied by the whole percentage points still
     * to go; it stays 0 while time is 0.
     */
    private var aprox: Long =0
    private var begin: Long =0
    private var end: Long =0
    /**
     * Hex string of the file size, from sizeDeviceToUpdate; while it is empty, progress values
     * from init are ignored.
     */
    private var size=""



    /**
     * The progress dialog currently shown, or null when none is open; updating creates it and the
     * false branch of firmwareBasicWorkEnded clears it.
     */
    var customDialogFragment: CustomDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mti_data_scan)
        // deviceListAdapter is the list view itself; it gets a vertical layout manager here, and
        // its adapter comes from the binding.
        binding.deviceListAdapter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.deviceListAdapter.itemAnimator = DefaultItemAnimator()


        viewModel = ViewModelProvider(this).get(MtiDataScanViewModel::class.java)


        binding.viewModel = viewModel
        binding.lifecycleOwner = this


        // The special-update button starts hidden and appears only while specialUpdate is true.
        findViewById<Button>(R.id.btnUpdateSpecial).visibility = View.GONE
        viewModel.specialUpdate.observe(this, Observer {
            if (it == true) {
                findViewById<Button>(R.id.btnUpdateSpecial).visibility = View.VISIBLE
            } else
                findViewById<Button>(R.id.btnUpdateSpecial).visibility = View.GONE
        })

        // Does nothing if no firmware data has arrived yet; otherwise it reruns the version check
        // with specialUpdate set to true.
        findViewById<Button>(R.id.btnUpdateSpecial).setOnClickListener {
            viewModel.dataFirmwareMtiS.value?.let { it1 ->
                viewModel.checkVersionForUpdateFirm(
                    it1.versionAplicacion,
                    it1.versionLibreria, specialUpdate = true
                )
            }
        }
        findViewById<ImageView>(R.id.iv_disconnect).setOnClickListener {
            goBack(this)
        }


        // A firmware type of 5 hides the special-update button, but a later true value from
        // specialUpdate shows it again.
        viewModel.dataMtiS.observe(this, Observer {
            if (it.tipoFirmware.toInt() == 5) {
                findViewById<Button>(R.id.btnUpdateSpecial).visibility = View.GONE
            }

        })
        viewModel.devicesList.observe(this, Observer {
            // Redraws the whole list on every change, with no per-item diff.
            binding.deviceListAdapter?.adapter?.notifyDataSetChanged()

        })

        //tamaño del archivo a actualizar
        viewModel.sizeDeviceToUpdate.observe(this, Observer {
           size = it
        })


        viewModel.statusDevice.observe(this, Observer {

            // The status value -101 opens the non-cancelable connection-lost dialog.
            if (it == -101) {
                disconnected()
            }

        })


        viewModel.itemUnlink.observe(this, Observer{
            it?.let {

                if (it.typeDevices == "iTS"){
                    // idDevice must be a decimal integer, or parseInt throws; it is zero-padded to
                    // six digits, so "42" becomes "000042". A typeDevices value not named in these
                    // four checks triggers no call.
                    viewModel.unLinkedDevicesMTI("09", String.format("%06d", Integer.parseInt(it.idDevice)))
                }
                if (it.typeDevices == "iON"){
                    viewModel.unLinkedDevicesMTI("14", String.format("%06d", Integer.parseInt(it.idDevice)))
                }
                if (it.typeDevices == "Caudalimetro"){
                    viewModel.unLinkedDevicesFlowmeters(it.idDevice)
                }
                if (it.typeDevices == "iCAN"){
                    viewModel.unLinkedDevicesMTI("13", String.format("%06d", Integer.parseInt(it.idDevice)))
                }

            }

        })



        viewModel.reconectedNecesary.observe(this, Observer {
            if (it) {
                alertUpdate(resources.getString(R.string.updating_completed), resources.getString(R.string.need_reset_device), resources.getString(R.string.restart))
                // Resetting to false keeps the alert from reappearing when the observer receives
                // the stored value again, for example after the activity is recreated.
                viewModel.reconectedNecesary.postValue(false)
            }
        })

        viewModel.firmwareBasicWorkEnded.observe(this, Observer {
            if (it == true) {
                // Throws if no device type to update has been set. The dialog then opens at 0%
                // with the current estimate. A false value dismisses the dialog and clears the
                // reference, so the next call creates and shows a new instance.
                viewModel.updateFirmCommand((viewModel.idDeviceTypeToUpdate.value
                        ?: throw NullPointerException()))
                // The dialog opens at 0% with the current aprox, which may be left over from an
                // earlier run or still 0.
                updating(
                        CustomDialogFragment.StatusDevices.UPDATING,
                        resources.getString(R.string.updating) + " " + viewModel.nameFileUpdating.value,
                        resources.getString(R.string.wait_updating),
                        0.0,
                    aprox)
            } else {
                customDialogFragment?.dismiss()
                customDialogFragment = null
            }

       })
        viewModel.init.observe(this, Observer {

            // Progress is only drawn once the size is known.
            if (size != "") {
                // Parses the size as hex, so "1000" gives 4096; a string that is not hex throws
                // NumberFormatException.
                val size2 = size.toLong(16)
                // The byte count from init divided by the total, as a percentage: 41 of 4096 gives
                // about 1.0009.
                val porcentage = it.toDouble() / size2 * 100

                //marcamos el inicio al llegar al 1%
                if(round(porcentage,1)== 1.0 || round(porcentage,1)== 1.1|| round(porcentage,1)== 0.9) begin  = System.currentTimeMillis()

                //al llegar al 2% medimos lo que ha tardado un 1%
                if(round(porcentage,1)== 1.9|| round(porcentage,1)== 2.0|| round(porcentage,1)== 2.1) {
                    // The start mark is set on every sample within the 0.9 to 1.1 window, and end
                    // on every sample within 1.9 to 2.1. So time covers the span from the last
                    // start sample to the latest end sample.
                    end  = System.currentTimeMillis()
                    time = end - begin
                }

                 //calculamos el tiempo aproximado y el porcentaje
                val p: Double = (100.0 - porcentage)
                // p is truncated before multiplying: with time 800 and a percentage of 37.6, p is
                // 62.4, which becomes 62, so aprox is 49600 ms.
                aprox = (time*p.toLong())
                // Only values below 100 update the bar; a count above the size matches neither
                // branch and leaves the dialog as it was.
                if (porcentage < 100)
                    updating(
                            CustomDialogFragment.StatusDevices.UPDATING,
                            resources.getString(R.string.updating) + " " + viewModel.nameFileUpdating.value,
                            resources.getString(R.string.wait_updating),
                            porcentage,
                        aprox )

               // Exactly 100.0 happens when the count equals the size, since x/x is exactly 1.0;
               // that switches the dialog to COMPLETED.
               if(porcentage == 100.0)  updating(
                        CustomDialogFragment.StatusDevices.COMPLETED,
                        resources.getString(R.string.updating_of) + " " + viewModel.nameFileUpdating.value + " " + resources.getString(R.string.completada),
                        resources.getString(R.string.operacion_actualizacion),
                       porcentage,
                       aprox )
            }

        })

        viewModel.validationOK.observe(this, Observer {
           if(it == true)showOK()
        })

        // Fills in the three version labels. The update check runs only while specialUpdate is not
        // true, because the special path starts its own check from the button.
        viewModel.dataFirmwareMtiS.observe(this, Observer {
            findViewById<TextView>(R.id.tv_version_firm).text = it.versionAplicacion
            findViewById<TextView>(R.id.tv_lib_firm).text = it.versionLibreria
            findViewById<TextView>(R.id.tv_bootloader).text = it.versionBootloader

            if (viewModel.specialUpdate.value != true) {
                viewModel.checkVersionForUpdateFirm(it.versionAplicacion, it.versionLibreria, false)

            }

        })

        // The first value selects the firmware update and the second selects the library update;
        // when both are true, one combined update is offered. A null in either position, unless
        // the other is true, matches no branch and shows nothing.
        viewModel.combinedValues.observe(this, Observer { (firstValue, secondValue) ->
            // Condiciones para mostrar alerts basadas en los valores recibidos
            if (firstValue == true && secondValue == true) {
                SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(resources.getString(R.string.new_update))
                        .setContentText(resources.getString(R.string.request_device_link2))
                        .setConfirmText(resources.getString(R.string.dialog_button_positive_mti_update))
                        .setConfirmClickListener {
                            viewModel.updateLibAndFirmware(this)
                            it.dismissWithAnimation()
                        }
                        .setCancelText(resources.getString(R.string.not_now))
                        .setCancelClickListener {
                            it.dismissWithAnimation()
                            // Closing and going back only happen when the application is an App;
                            // otherwise the dialog just closes.
                            val app = application as? App
                            app?.let {
                                it.termotelConected?.close()
                                it.termotelConected?.removeListeners()
                                goBack(this)
                            }
                        }
                        .show()
            } else if (firstValue == true) {
                SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(resources.getString(R.string.update_mti_file))
                        .setContentText(resources.getString(R.string.request_device_link))
                        .setConfirmText(resources.getString(R.string.dialog_button_positive_mti_update))
                        .setConfirmClickListener {
                            it.dismissWithAnimation()
                            // Throws if specialUpdate has no value. In this branch the dialog is
                            // dismissed before the update starts, while the other two branches
                            // dismiss it afterwards.
                            viewModel.updateFirmware(
                                    this,
                                    viewModel.specialUpdate.value ?: throw NullPointerException()
                            )
                        }
                        .setCancelText(resources.getString(R.string.not_now))
                        .setCancelClickListener {
                            it.dismissWithAnimation()
                            val app = application as? App
                            app?.let {
                                it.termotelConected?.close()
                                it.termotelConected?.removeListeners()
                                goBack(this)
                            }
                        }
                        .show()
            } else if (secondValue == true) {
                SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(resources.getString(R.string.update_lib))
                        .setContentText(resources.getString(R.string.request_device_link))
                        .setConfirmText(resources.getString(R.string.dialog_button_positive_mti_update))
                        .setConfirmClickListener {
                            viewModel.updateLibrary(
                                    this,
                                    viewModel.specialUpdate.value ?: throw NullPointerException()
                            )

                            it.dismissWithAnimation()
                        }
                        .setCancelText(resources.getString(R.string.not_now))
                        .setCancelClickListener {
                            it.dismissWithAnimation()
                            val app = application as? App
                            app?.let {
                                it.termotelConected?.close()
                                it.termotelConected?.removeListeners()
                                goBack(this)
                            }
                        }
                        .show()
            } else if (firstValue == false && secondValue == false) {

                // When both values are false, nothing needs updating, so it loads the device list
                // and shows a short notice.
                viewModel.updateListDevices()
                Toast.makeText(baseContext, "No es necesario actualizar el Firmware de este dispositivo. ", Toast.LENGTH_SHORT).show()

            }
        })

        findViewById<Button>(R.id.btnqr).setOnClickListener {
            // Linking from here is blocked while specialUpdate is true; only a toast is shown.
            if (viewModel.specialUpdate.value == true) {
                Toast.makeText(baseContext, "Para enlazar dispositivos es necesario usar la aplicacion AGS iTS de Google Play", Toast.LENGTH_SHORT).show()

            }
            else {

            val ecsan = Intent(this, ActivityEscanear::class.java)
            goToActivity(this, ecsan)

        }
        }


        findViewById<Button>(R.id.btSerial).setOnClickListener {
            if (viewModel.specialUpdate.value == true) {
                Toast.makeText(baseContext, "Para enlazar dispositivos es necesario usar la aplicacion AGS iTS de Google Play", Toast.LENGTH_SHORT).show()
            }
            else {

            //Obtiene la versión del firmware
            val version = viewModel.dataFirmwareMtiS.value?.versionAplicacion.toString()
            // Opens the link confirmation screen with a fixed "value" extra and the firmware
            // version. That version is the text "null" when no firmware data has arrived yet.
            val intent = Intent(this, ConfirmQrCodeToLink::class.java)
              intent.putExtra("value", "XX\u00bf?!")
              intent.putExtra("firmwareversion", version)
            startActivity(intent)


        }
        }
        viewModel.dataFirmwareMtiS.observe(this, Observer {
            findViewById<TextView>(R.id.tv_version_firm).text = it.versionAplicacion
            findViewById<TextView>(R.id.tv_lib_firm).text = it.versionLibreria
            findViewById<TextView>(R.id.tv_bootloader).text = it.versionBootloader
        })

        viewModel.titleHubMTi.observe(this, Observer {
            findViewById<TextView>(R.id.textTitle).text = it
        })

        //apaga la barra superior (iconnected)
        supportActionBar?.hide()
    }

    /**
     * Shown when validationOK becomes true; OK only closes the dialog.
     */
    private fun showOK() {
        SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Validado")
                .setContentText("Actualizaci\u00f3n validada correctamente")
                .setConfirmText("Ok")
                .setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { sDialog -> sDialog.dismiss() })
                .show()
    }


    /**
     * Used after an update that needs a restart. Confirming closes the connection without removing
     * its listeners, and goBack runs even when the application is not an App.
     */
    private fun alertUpdate(title: String, subtitle: String, buttonText: String) {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(subtitle)
                .setConfirmText(buttonText)
                .setConfirmClickListener {
                    it.dismiss()
                    val app = application as? App
                    app?.let {
                        it.termotelConected?.close()
                    }
                    goBack(this)
                }.show()
    }


    /**
     * Replaces the default back action with the disconnect confirmation; without it, the
     * connection would not be closed when leaving.
     */
    override fun onBackPressed() {
        disconnect()
    }

    /**
     * The first call creates and shows the dialog. Every call applies its type, texts, progress and
     * estimate through updateData.
     */
    private fun updating(type: CustomDialogFragment.StatusDevices, title: String, description: String, status: Double, aprox: Long) {
        //si no hay una instancia activa se crea la instancia y se muestra; los datos se actualizan siempre
        if (customDialogFragment == null) {
            customDialogFragment = CustomDialogFragment(this)
            customDialogFragment?.show()
        }
        // Always MTi as the device type, so every progress state goes through this one dialog
        // instance.
        customDialogFragment?.updateData(type,
                title,
                description,
                status,
                aprox,
                CustomDialogFragment.TypeDevices.MTi)

    }
    /**
     * Asks before leaving. Confirming closes termotelConected, removes its listeners and goes
     * back; cancel only closes the dialog and keeps the connection open.
     */
    private fun disconnect(){


        val d = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        d.setTitleText(getString(R.string.title_disconnect))
        d.setContentText(getString(R.string.disconnect_confirmation))
        d.setConfirmText(getString(R.string.title_disconnect))
        d.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        d.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
        d.setConfirmClickListener {
            d.dismiss()
            val app = application as? App

            app?.let {
                it.termotelConected?.close()
                it.termotelConected?.removeListeners()
                goBack(this)
            }
        }
        d.setCancelButton(
            getString(R.string.cancel),

        ) { sweetAlertDialog -> d.dismissWithAnimation()
        }
        d.show()
    }
    /**
     * Shown for the lost-connection status; it cannot be dismissed by tapping outside, and
     * confirming only goes back without closing the connection object.
     */
    private fun disconnected() {
        val  dialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)

            dialog.setTitleText(getString(R.string.conection_lost_device))
            dialog.setConfirmText(getString(R.string.close))
            dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
            dialog.setCancelable(false)
            dialog.setConfirmClickListener {
                goBack(this)
            }
        dialog.show()


    }

}
