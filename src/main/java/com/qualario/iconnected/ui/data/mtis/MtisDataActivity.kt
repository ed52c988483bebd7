/*
 * Shows a connected device's firmware versions and linked devices, and drives its link, unlink and
 * firmware or library update flows. onCreate binds the layout to MtisDataViewModel and registers
 * observers on its LiveData, which update views, open SweetAlertDialog prompts or feed the single
 * CustomDialogFragment progress dialog through updating(). The size, begin, end, time and aprox
 * fields carry state between observers: progress is only computed once sizeDeviceToUpdate has
 * delivered a size, and the time estimate only becomes non-zero after progress has passed about
 * 2%. The exits that leave the screen by choice close termotelConected on App before calling
 * goBack.
 */
package com.qualario.iconnected.ui.data.mtis

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityMtisDataBinding
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.dialogs.CustomDialogFragment
import com.qualario.iconnected.utils.goBack
import com.qualario.itslib.round

class MtisDataActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: ActivityMtisDataBinding
    /**
     * Hexadecimal byte count of the update being sent; while it is still empty, the init observer
     * ignores progress values.
     */
    private var size = ""
    /**
     * The one progress dialog reused by every updating() call; null means none is shown, and it
     * goes back to null when firmwareBasicWorkEnded turns false, so the next update opens a new
     * dialog.
     */
    var customDialogFragment: CustomDialogFragment? = null
    /**
     * Estimated remaining time passed to the dialog: time multiplied by the whole percentage
     * points still left.
     */
    private var aprox = 0L
    /**
     * Milliseconds measured between the samples near 1% and near 2%, so roughly the duration of
     * one percent; it stays 0 until the 2% window is reached.
     */
    private var time = 0L
    private var begin = 0L
    private var end = 0L


    /**
     * No super call, so the back key never closes the screen directly; it always asks for
     * confirmation through disconnect().
     */
    override fun onBackPressed() {
        disconnect()
    }

    private lateinit var viewModel : MtisDataViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this@MtisDataActivity, R.layout.activity_mtis_data)
        val recyclerView = binding.deviceListAdapterLinked
        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Scoped to this activity through ViewModelProvider, so the same view model and its
        // LiveData survive configuration changes.
        viewModel = ViewModelProvider(this)[MtisDataViewModel::class.java]
        binding.viewModel = viewModel
        // Needed for the layout's bindings to LiveData in viewModel to refresh with this
        // activity's lifecycle.
        binding.lifecycleOwner = this
        findViewById<View>(R.id.iv_disconnect).setOnClickListener {
            disconnect()
        }
        // Only refreshes whatever adapter is already attached; if none is set, the safe call does
        // nothing.
        viewModel.devicesList.observe(this) {
            binding.deviceListAdapterLinked.adapter?.notifyDataSetChanged()
        }

        // After showing the restart alert the flag is reset, so a redelivery of the last LiveData
        // value to a new observer does not open the alert again.
        viewModel.reconectedNecesary.observe(this){
            if (it){
                val title = resources.getString(R.string.updating_completed)
                val subtitle = resources.getString(R.string.need_reset_device)
                val buttonText = resources.getString(R.string.restart)
                alertUpdate(title, subtitle, buttonText)
                viewModel.reconectedNecesary.postValue(false)
            }
        }

        // True starts the transfer: the update command goes out with the device type id as a byte
        // (the !! throws if that id is null), and the progress dialog opens at 0%. False closes
        // and forgets the dialog.
        viewModel.firmwareBasicWorkEnded.observe(this, Observer {
            if (it==true){
                viewModel.updateFirmCommand(viewModel.idDeviceTypeToUpdate.value!!.toByte())
                val title = CustomDialogFragment.StatusDevices.UPDATING
                val subtitle = "${resources.getString(R.string.updating)} ${viewModel.nameFileUpdating.value}"
                val description = resources.getString(R.string.wait_updating)
                updating(title,subtitle,description,0.0,aprox)
            }else{
                customDialogFragment?.dismiss()
                customDialogFragment = null
            }
        })

        viewModel.sizeDeviceToUpdate.observe(this,Observer{

            size = it
        })

        viewModel.init.observe(this, Observer {
            if (size != "") {
                // Percentage of the update already sent; size is a hexadecimal byte count
                val valueActualization = (it / size.toLong(16).toDouble()) * 100.0
                // The start timestamp is taken in the 0.9–1.1% window and the end in the 1.9–2.1%
                // window; each is overwritten by every sample that lands in its window, so the
                // last ones count. Example: size "1000" is 4096 bytes; 41 bytes sent gives 1.0009,
                // which rounds to 1.0 and sets begin.
                if (valueActualization.round(1) == 1.0 ||
                    valueActualization.round(1) == 1.1 || valueActualization.round(1) == 0.9) {
                    begin = System.currentTimeMillis()
                }
                if (valueActualization.round(1) == 1.9 ||
                    valueActualization.round(1) == 2.0 || valueActualization.round(1) == 2.1) {
                    end = System.currentTimeMillis()
                    time = end - begin
                }
                // Remaining whole percent, truncated. Example: at 37.6% aux is 62; with time 1500
                // ms, aprox becomes 93000 ms. Before the 2% window, time is 0, so aprox is 0.
                val aux = (100.0 - valueActualization).toLong()
                aprox = time * aux
                // Below 100% shows progress; exactly 100.0 (sent count equal to size) shows the
                // completed state. A value above 100 matches neither branch and leaves the dialog
                // as it was.
                if (valueActualization < 100.0) {
                    val title = CustomDialogFragment.StatusDevices.UPDATING
                    val subtitle = "${resources.getString(R.string.updating)} ${viewModel.nameFileUpdating.value}"
                    val description = resources.getString(R.string.wait_updating)
                    updating(title,subtitle,description,valueActualization,aprox)

                }
                if (valueActualization == 100.0) {
                    val title = CustomDialogFragment.StatusDevices.COMPLETED
                    val subtitle = "${resources.getString(R.string.updating_of)} ${viewModel.nameFileUpdating.value} ${resources.getString(R.string.completada)}"
                    val description = resources.getString(R.string.operacion_actualizacion)
                    updating(title,subtitle,description,valueActualization,aprox)
                }
            }
        })

        // Any status other than -101 is ignored, and null is skipped.
        viewModel.statusDevice.observe(this) {
            if (it != null) {
                when (it) {
                    // Connection with the device was lost
                    -101 -> {
                        disconnected()
                    }
                }
            }
        }

        // Fills the three version labels, then hands the application and library versions to the
        // view model for its update check.
        viewModel.dataFirmwareMtiS.observe(this) {
            findViewById<TextView>(R.id.tvVersionFirm).text = it.versionAplicacion
            findViewById<TextView>(R.id.tvLibFirm).text = it.versionLibreria
            findViewById<TextView>(R.id.tvBootloader).text = it.versionBootloader
            viewModel.checkVersionForUpdateFirm(it.versionAplicacion,it.versionLibreria)
        }
        // first selects a firmware update and second a library update: both true offers the
        // combined update, only one true offers that one, and both false reloads the device list.
        // A null in either with the other not true matches no branch and shows nothing. Each
        // cancel button closes the connection, removes its listeners and goes back, but only when
        // the application is App.
        viewModel.combinedValues.observe(this) { values ->
            if (values.first == true && values.second == true) {
                SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(resources.getString(R.string.new_update))
                    .setContentText(resources.getString(R.string.request_device_link2))
                    .setConfirmText(resources.getString(R.string.dialog_button_positive_mti_update))
                    .setConfirmClickListener { sDialog ->
                        viewModel.updateLibAndFirmware(this)
                        sDialog.dismissWithAnimation()
                    }
                    .setCancelText(resources.getString(R.string.not_now))
                    .setCancelClickListener { sweetAlertDialog ->
                        sweetAlertDialog.dismissWithAnimation()
                        val application = this.application
                        if (application is App) {
                            application.termotelConected?.close()
                            application.termotelConected?.removeListeners()
                            goBack(this)
                        }

                    }
                    .show()
            }else if (values.first == true) {
                    SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Actualización de Firmware necesaria")
                        .setContentText("Para poder enlazar dispositivos es necesario actualizar el dispositivo. ¿Desea actualizar ahora?")
                        .setConfirmText("Actualizar")
                        .setConfirmClickListener { sDialog ->
                            sDialog.dismissWithAnimation()
                            viewModel.updateFirmware(this)
                        }
                        .setCancelText("Ahora no")
                        .setCancelClickListener { sweetAlertDialog ->
                            sweetAlertDialog.dismissWithAnimation()
                            val application = this.application
                            if (application is App) {
                                application.termotelConected?.close()
                                application.termotelConected?.removeListeners()
                                goBack(this)
                            }
                        }
                        .show()
            }else if (values.second == true){
                    SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Actualización de Libreria necesaria")
                        .setContentText("Para poder enlazar dispositivos es necesario actualizar el dispositivo. ¿Desea actualizar ahora?")
                        .setConfirmText("Actualizar")
                        .setConfirmClickListener { sDialog ->
                            viewModel.updateLibrary(this)
                            sDialog.dismissWithAnimation()
                        }
                        .setCancelText("Ahora no")
                        .setCancelClickListener { sweetAlertDialog ->
                            sweetAlertDialog.dismissWithAnimation()
                            val application = this.application
                            if (application is App) {
                                application.termotelConected?.close()
                                application.termotelConected?.removeListeners()
                                goBack(this)
                            }
                        }
                        .show()
            }else if (values.first == false && values.second == false){
                viewModel.updateListDevices()
            }

        }

        // The LocalPreferences connection flags choose which of these three LiveData drive
        // botonUI; if several flags are set, each matching source updates the same views.
        viewModel.icanConectado.observe(this) {
            if (LocalPreferences.ICAN_CONECTED){
                botonUI(it)
            }
        }

        viewModel.flowmeterConectado.observe(this) {
            if (LocalPreferences.FLOWMETERS_CONECTED){
                botonUI(it)
            }
        }
        viewModel.itsConectado.observe(this) {
            if (LocalPreferences.ITS_CONECTED){
                botonUI(it)
            }
        }


        // Shows the linking text at once, then sends a link request for each connection flag that
        // is set.
        findViewById<Button>(R.id.btnEnlazarDispositivo).setOnClickListener {
            findViewById<TextView>(R.id.tvIcanConectado).text = getString(R.string.linking_device)
            if (LocalPreferences.ICAN_CONECTED){viewModel.sendRequestLinkedMTI()}
            if (LocalPreferences.FLOWMETERS_CONECTED){viewModel.linkedDevicesFlowmeters()}
            if (LocalPreferences.ITS_CONECTED){viewModel.sendRequestLinkedMTI()}
        }
        // Each MTI type becomes a two-digit type code plus a six-digit zero-padded id, e.g.
        // idDevice "42" becomes "000042"; toInt throws on a non-numeric id. A type name not listed
        // here does nothing.
        viewModel.itemUnlink.observe(this){
                i->
            if (i != null) {
                if (LocalPreferences.FLOWMETERS_CONECTED){
                }
                if (i.typeDevices == "iTS"){
                    val iTS = "09"
                    val idDevice =String.format("%06d", i.idDevice.toInt())
                    viewModel.unLinkedDevicesMTI(iTS,idDevice)
                }
                if (i.typeDevices == "iON"){
                    val iON = "14"
                    val idDevice =String.format("%06d", i.idDevice.toInt())
                    viewModel.unLinkedDevicesMTI(iON, idDevice)
                }
                if (i.typeDevices == "Caudalimetro"){
                    // The flowmeter unlink names the stored device, so the tapped row is stored first.
                    LocalPreferences.LAST_DEVICE_CONNECTED = i.idDevice
                    viewModel.unLinkedDevicesFlowmeters( )
                }
                if (i.typeDevices == "iCAN"){
                    val iCAN = "13"
                    val idDevice =String.format("%06d", i.idDevice.toInt())
                    viewModel.unLinkedDevicesMTI(iCAN,idDevice)
                }
            }
        }


        // The flowmeter flag chooses the flowmeter unlink; every other connection uses the generic
        // unlink.
        findViewById<Button>(R.id.btnUnlinkDispositivo).setOnClickListener {

            findViewById<TextView>(R.id.tvIcanConectado).text = getString(R.string.unlinking_device)
            if (LocalPreferences.FLOWMETERS_CONECTED){
                viewModel.unLinkedDevicesFlowmeters()
            }else{
                viewModel.unLinkedDevices()
            }

        }

    }

    /**
     * The first call creates and shows the dialog. Every call applies the status, texts,
     * percentage and time estimate.
     */
    private fun updating(status: CustomDialogFragment.StatusDevices, title: String, description: String, porcentaje:Double,timeAprox:Long) {
        if (customDialogFragment == null) {
            customDialogFragment = CustomDialogFragment(this@MtisDataActivity)
            customDialogFragment?.show()
        }
        // Runs on every call, so a dialog that is already open has its status and texts replaced
        // instead of a second dialog being opened.
        customDialogFragment?.updateData(status, title, description, porcentaje,timeAprox,CustomDialogFragment.TypeDevices.MTi)
    }

    /**
     * Unlike the other exits, confirming only closes termotelConected without removing its
     * listeners, and goBack runs even when the application is not App.
     */
    private fun alertUpdate(title: String, subtitle: String, buttonText: String) {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(title)
            .setContentText(subtitle)
            .setConfirmText(buttonText)
            .setConfirmClickListener { sDialog ->
                sDialog.dismiss()
                val application = this.application
                if (application is App) {
                    application.termotelConected?.close()
                }
                goBack(this@MtisDataActivity)
            }
            .show()
    }

    /**
     * True shows the linked state (link disabled and grey, unlink enabled and red); false and null
     * show the unlinked state with the two buttons reversed.
     */
    private fun botonUI(it: Boolean?){
        if (it == true) {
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
        } else {
            findViewById<TextView>(R.id.tvIcanConectado).text = getString(R.string.this_device_not_linked)
            findViewById<TextView>(R.id.tvIcanConectado).setTextColor(ContextCompat.getColor(this, R.color.orange_600))
            findViewById<Button>(R.id.btnEnlazarDispositivo).isEnabled = true
            findViewById<Button>(R.id.btnEnlazarDispositivo).isClickable = true
            findViewById<Button>(R.id.btnEnlazarDispositivo).text = getString(R.string.link)
            findViewById<Button>(R.id.btnEnlazarDispositivo).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<Button>(R.id.btnEnlazarDispositivo)?.setBackgroundColor(ContextCompat.getColor(this, R.color.green_300))

            findViewById<Button>(R.id.btnUnlinkDispositivo).isEnabled = false
            findViewById<Button>(R.id.btnUnlinkDispositivo).isClickable = false
            findViewById<Button>(R.id.btnUnlinkDispositivo).text = getString(R.string.unlink)
            findViewById<Button>(R.id.btnUnlinkDispositivo).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<Button>(R.id.btnUnlinkDispositivo)?.setBackgroundColor(ContextCompat.getColor(this, R.color.graye8))

        }
    }

    /**
     * Confirmation before leaving: confirming closes the connection, removes its listeners and
     * goes back when the application is App, while cancel only dismisses the dialog.
     */
    private fun disconnect() {
        val pDialog = SweetAlertDialog(this@MtisDataActivity, SweetAlertDialog.WARNING_TYPE)
        pDialog.titleText = getString(R.string.title_disconnect)
        pDialog.contentText = getString(R.string.disconnect_confirmation)
            pDialog.confirmText = getString(R.string.title_disconnect)

        pDialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        pDialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
        pDialog.setConfirmClickListener {
            pDialog.dismiss()
            val application = this.application
            if (application is App) {
                application.termotelConected?.close()
                application.termotelConected?.removeListeners()
                goBack(this@MtisDataActivity)
            }
        }
        pDialog.setCancelButton(
            getString(R.string.cancel)
        ) {
            pDialog.dismissWithAnimation()
        }
        pDialog.show()
    }

    /**
     * Shown when the connection is lost; it cannot be cancelled, so Close is the only way out, and
     * it goes back without closing termotelConected here.
     */
    private fun disconnected() {
        val pDialog = SweetAlertDialog(this@MtisDataActivity, SweetAlertDialog.ERROR_TYPE)
        pDialog.titleText = getString(R.string.conection_lost_device)
        pDialog.confirmText = getString(R.string.close)
        pDialog.setConfirmButtonBackgroundColor(
            resources.getColor(
                R.color.colorAccent,
                null
            )
        )
        pDialog.setCancelable(false)
        pDialog.setConfirmClickListener {
            goBack(
                this@MtisDataActivity
            )
        }
        pDialog.show()
    }

}
