/*
 * Shows the state of a connected iON device and drives its firmware update from one screen.
 * onCreate binds the layout to an activity-scoped IonDataScanViewModel and attaches observers to
 * its LiveData, so device values, unlink requests, connection loss and update progress all arrive
 * as view-model updates that the activity turns into text or dialogs. Update progress flows from
 * sizeDeviceToUpdate and init into updating, which keeps one CustomDialogFragment in
 * customDialogFragment until firmwareBasicWorkEnded turns false. Every exit ends in goBack; the
 * disconnect confirmation and the restart alerts close the app's iON BLE connection first.
 */
package com.qualario.iconnected.ui.data.ion.bidiscan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ActivityIonDataScanBinding
import com.qualario.iconnected.ui.scanner.ActivityEscanear
import com.qualario.iconnected.ui.scanner.ConfirmQrCodeToLink
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.dialogs.CustomDialogFragment
import com.qualario.itslib.round

import java.text.DecimalFormat
import java.text.SimpleDateFormat

class IonDataScanActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIonDataScanBinding
    private lateinit var viewModel: IonDataScanViewModel

    /**
     * Timing for the remaining-time estimate: begin and end bracket the progress span from about
     * 1% to 2%, time holds that span in milliseconds, and aprox is the estimate passed to the
     * progress dialog.
     */
    private var begin: Long = 0
    private var end: Long = 0
    private var time: Long = 0
    private var aprox: Long = 0

    private var spinnerposition = 0

    /**
     * Total transfer size as a hex string from the view model; while it is empty, progress values
     * from init are ignored.
     */
    private var size: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ion_data_scan)

        binding.deviceListAdapter.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.deviceListAdapter.itemAnimator = DefaultItemAnimator()


        // ViewModelProvider scopes the view model to this activity, so it survives configuration
        // changes and its current LiveData values are delivered again to the new observers.
        viewModel = ViewModelProvider(this).get(IonDataScanViewModel::class.java)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this


        val serialiON = this.findViewById<TextView>(R.id.tv_serial)
        val firmwareiON = this.findViewById<TextView>(R.id.tv_firmware)
        val ip = this.findViewById<TextView>(R.id.tv_adjust)
        val plate = this.findViewById<TextView>(R.id.tv_matricula)
        val disconnect = this.findViewById<ImageView>(R.id.iv_disconnect)
        val tvDate = this.findViewById<TextView>(R.id.tv_date)
        val df = DecimalFormat("00000")


        // Both restart flags are set to false before their observers attach, so the first value
        // delivered is false, the !! below has a value, and the restart alert opens only when the
        // view model later posts true.
        viewModel.reconectedNecesary.value = false
        viewModel.reconectedRollbackNecesary.value = false

        viewModel.reconectedNecesary.observe(this, Observer {

            if (it!!) {
                alertUpdate(
                    resources.getString(R.string.updating_completed),
                    resources.getString(R.string.need_reset_device),
                    resources.getString(R.string.restart)
                )
            }
        })

        viewModel.reconectedRollbackNecesary.observe(this, Observer {

            if (it!!) {
                alertUpdate(
                    resources.getString(R.string.rollback_finish),
                    resources.getString(R.string.need_reset_device),
                    resources.getString(R.string.restart)
                )
            }
        })


        disconnect.setOnClickListener {
            disconnect()
        }
        viewModel.disconnected.observe(this, Observer {
            disconnected()
        })

        this.findViewById<Button>(R.id.btnScanQr).setOnClickListener {
            // The scanner and the manual-entry screen both get the current firmware version under
            // the "firmwareversion" extra.
            goToActivity(this, Intent(this, ActivityEscanear::class.java).putExtra("firmwareversion", viewModel.firmwareV.value))
        }
        this.findViewById<Button>(R.id.btnAddSN).setOnClickListener {
            val intent = Intent(this, ConfirmQrCodeToLink::class.java)
            // The manual-entry screen is opened with a fixed literal as "value" in place of a
            // scanned code.
            intent.putExtra("value", "XX¿?!")
            intent.putExtra("firmwareversion", viewModel.firmwareV.value)
            startActivity(intent)
        }

        // The firmware alert needs both a newer version and updateNow. Either answer clears
        // updateNow, so later lastVersion changes do not reopen it.
        viewModel.lastVersion.observe(this, Observer {
            if (it!!) {
                if (viewModel.updateNow.value == true) {
                    showAlert()
                }
            }
        })

        // size is kept in a field so the init observer can read the latest total on each progress
        // value.
        viewModel.sizeDeviceToUpdate.observe(this, Observer { size = it })
        viewModel.init.observe(this, Observer { it ->
            if (size != "") {
                // Progress of the firmware transfer as a percentage of the total size (hex)
                val converter = it / size.toLong(16).toDouble() * 100

                // The first timing window: begin is stamped on every progress value that rounds to
                // 0.9, 1.0 or 1.1, so it ends up at the last such value.
                if (round(converter, 1) == 1.0 || round(converter, 1) == 1.1 || round(
                        converter,
                        1
                    ) == .9
                ) {
                    begin = System.currentTimeMillis()
                }
                // end is stamped across the 1.9 to 2.1 window in the same way, and time becomes
                // the span between the two stamps, roughly how long one percent took; before that
                // window time stays 0.
                if (round(converter, 1) == 1.9 || round(converter, 1) == 2.0 || round(
                        converter,
                        1
                    ) == 2.1
                ) {
                    end = System.currentTimeMillis()
                    time = end - begin
                }
                // The estimate multiplies that span by the whole percent still to go, with toLong
                // dropping the fraction. Example: time 3000 ms at 50.4% gives 100 − 50.4 = 49.6,
                // truncated to 49, so aprox is 147000 ms. Before the 2% window time is 0, so aprox
                // is 0.
                aprox = time * (100 - converter).toLong()
                // Values under 100 refresh the dialog as UPDATING, exactly 100.0 switches it to
                // COMPLETED, and anything above 100 leaves the dialog as it was. Example: size
                // "1000" is 4096, so init 2048 gives 50.0 and an UPDATING refresh.
                if (converter < 100) {
                    val statusDevice = CustomDialogFragment.StatusDevices.UPDATING
                    val title = resources.getString(R.string.updating_firmware)
                    val def = resources.getString(R.string.wait_updating)

                    updating(
                        statusDevice,
                        title,
                        def,
                        converter,
                        aprox,
                        this,
                        CustomDialogFragment.TypeDevices.iON
                    )
                }
                if (converter == 100.0) {
                    val statusDevice = CustomDialogFragment.StatusDevices.COMPLETED
                    val title = resources.getString(R.string.update_finish)
                    val def = resources.getString(R.string.operacion_actualizacion)

                    updating(
                        statusDevice,
                        title,
                        def,
                        converter,
                        aprox,
                        this,
                        CustomDialogFragment.TypeDevices.iON
                    )
                }
            }
        })

        // Each unlink request for iTS, iON or iCAN stores the id zero-padded to six digits ("42"
        // becomes "000042") with a two-digit type code before asking the view model to unlink;
        // Integer.parseInt throws NumberFormatException on an id that is not a decimal number.
        viewModel.itemUnlink.observe(this, Observer {
            if (it != null) {
                if (LocalPreferences.FLOWMETERS_CONECTED) {
                    it.idDevice
                }
                if (it.typeDevices == "iTS") {
                    LocalPreferences.LAST_DEVICE_CONNECTED = String.format("%06d", Integer.parseInt(it.idDevice))
                    LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "09"
                    viewModel.unLinkedDevices()
                }
                if (it.typeDevices == "iON") {
                    LocalPreferences.LAST_DEVICE_CONNECTED = String.format("%06d", Integer.parseInt(it.idDevice))
                    LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "14"
                    viewModel.unLinkedDevices()
                }

                if (it.typeDevices == "iCAN") {
                    LocalPreferences.LAST_DEVICE_CONNECTED = String.format("%06d", Integer.parseInt(it.idDevice))
                    LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "13"
                    viewModel.unLinkedDevices()
                }
                // Flowmeters take another route: only the type code is stored,
                // LAST_DEVICE_CONNECTED keeps its old value, and the raw id goes straight to
                // unLinkedDevicesFlowmeters.
                if (it.typeDevices == "Caudalimetro") {
                    LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = "00"
                    viewModel.unLinkedDevicesFlowmeters(it.idDevice)
                }
            }
        })

        viewModel.nameDeviceION.observe(this, Observer {
            val name = this.findViewById<TextView>(R.id.tv_name)
            name.text = it
        })

        // DecimalFormat("00000") pads the serial to at least five digits, so 123 shows as 00123
        // while longer serials print in full.
        viewModel.serial.observe(this, Observer {
            serialiON.text = df.format(it)
        })

        // Both formats use the device's default locale and time zone; a null clock shows "-".
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val formatoHora = SimpleDateFormat("HH:mm:ss")
        viewModel.clock.observe(this, Observer {
            if (it != null) {
                tvDate.text = dateFormat.format(it) + " " + formatoHora.format(it)
            } else {
                tvDate.text = "-"
            }
        })


        viewModel.matricula.observe(this, Observer {
            plate.text = it
        })


        viewModel.firmwareV.observe(
            this, Observer {
                // Every non-null version is handed to checkFirmwareVersion before it is shown; a
                // null skips the check and still clears the text.
                if (it != null) {
                    viewModel.checkFirmwareVersion(it)
                }

                firmwareiON.text = it
            }
        )


        viewModel.ipPublica.observe(this, Observer {
            ip.text = it
        })

        viewModel.firmwareBasicWorkEnded.observe(this, Observer {

            // true starts the transfer and opens the progress dialog at 0% at once, before any
            // init value arrives; aprox is whatever the last transfer left, 0 on the first.
            if (it == true) {
                viewModel.updateFirm()

                val statusDevice = CustomDialogFragment.StatusDevices.UPDATING
                val title = this.resources.getString(R.string.updating_firmware)
                val def = resources.getString(R.string.wait_updating)

                updating(
                    statusDevice,
                    title,
                    def,
                    0.00,
                    aprox,
                    this,
                    CustomDialogFragment.TypeDevices.iON
                )


            } else {

                // The dialog may never have been created, so dismissal is null-safe. The reference
                // is cleared, so the next update creates and shows a new instance.
                customDialogFragment?.dismiss()
                customDialogFragment = null
            }
        })


    }

    /**
     * status is the percent shown and aprox the estimate in milliseconds; context is used only
     * when a new dialog is created, and later calls reuse the existing one.
     */
    fun updating(
        type: CustomDialogFragment.StatusDevices,
        title: String,
        description: String,
        status: Double,
        aprox: Long,
        context: Context,
        deviceType: CustomDialogFragment.TypeDevices,
    ) {
        // The first call creates and shows the dialog. Every call applies the values passed.
        if (customDialogFragment == null) {
            customDialogFragment =
                CustomDialogFragment(context)
            customDialogFragment!!.show()
        }
        customDialogFragment!!.updateData(
            type,
            title,
            description,
            status,
            aprox,
            deviceType
        )
    }

    /**
     * The single progress dialog shared by the update observers; null means none is open, and only
     * the false branch of firmwareBasicWorkEnded clears it.
     */
    var customDialogFragment: CustomDialogFragment? = null


    /**
     * Title and text come from resources, and the confirm button starts
     * updateFirmwareFilesIfNecessary with this activity passed in.
     */
    private fun showAlert() {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(resources.getString(R.string.new_firmware))
            .setContentText(resources.getString(R.string.new_version_for_ican))
            .setConfirmText(resources.getString(R.string.dialog_button_positive_mti_update))
            .setConfirmClickListener { sDialog ->
                viewModel.updateNow.value = false
                viewModel.updateFirmwareFilesIfNecessary(this)
                sDialog.dismissWithAnimation()
            }
            .setCancelText(resources.getString(R.string.not_now))
            .setCancelClickListener { sDialog ->
                viewModel.updateNow.value = false
                sDialog.dismissWithAnimation()
            }
            .show()
    }


    /**
     * Back does not finish the activity directly; it goes through the same confirmation as the
     * disconnect icon, so a confirmed exit closes the iON BLE connection and a cancel keeps the
     * screen open.
     */
    override fun onBackPressed() {
        disconnect()
    }

    /**
     * Confirm dismisses the dialog, closes the iON connection held by App if there is one, and
     * returns via goBack; cancel only dismisses.
     */
    private fun disconnect() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.setTitleText(getString(R.string.title_disconnect))
        dialog.setContentText(getString(R.string.disconnect_confirmation))
        dialog.setConfirmText(getString(R.string.title_disconnect))
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        dialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
        dialog.setConfirmClickListener {
            dialog.dismiss()
            (application as App).bleConnectionIon?.close()
            goBack(this)
        }
        dialog.setCancelButton(getString(R.string.cancel)) {
            dialog.dismissWithAnimation()
        }
        dialog.show()
    }

    /**
     * Opened on each value of disconnected: the title and button text are fixed strings rather
     * than resources, the dialog cannot be cancelled, and its only button returns via goBack.
     */
    private fun disconnected() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
        dialog.setTitleText(
            "Se ha perdido la conexión con el dispositivo"
        )
        dialog.setConfirmText("Cerrar")
        dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        dialog.setCancelable(false)
        dialog.setConfirmClickListener {
            goBack(this)
        }
        dialog.show()
    }

    /**
     * Used by both restart flags: the single button dismisses the dialog, closes the iON
     * connection if App holds one, and leaves the screen.
     */
    private fun alertUpdate(title: String, subtitle: String, buttontext: String) {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(title)
            .setContentText(subtitle)
            .setConfirmText(buttontext)
            .setConfirmClickListener { sDialog ->
                sDialog.dismiss()
                (application as? App)?.let { app ->
                    app.bleConnectionIon?.close()
                }
                goBack(this)
            }
            .show()
    }


}
