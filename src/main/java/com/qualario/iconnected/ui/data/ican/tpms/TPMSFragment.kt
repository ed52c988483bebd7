/*
 * Shows an iCAN device's TPMS screen: it binds TPMSViewModel to the layout, copies the view
 * model's LiveData values into text views and buttons, and asks the view model to refresh every 20
 * seconds while the fragment is resumed. During a firmware update, the init progress value is
 * turned into a percentage of the size from sizeDeviceToUpdate and shown in one reusable
 * CustomDialogFragment, with a rough remaining-time estimate. SweetAlertDialogs offer a new
 * firmware, confirm validation, and ask for a restart, which closes the app's BLE connection and
 * leaves the screen. The poll timer is created in onCreateView, cancelled in onPause and rebuilt
 * in onResume.
 */
package com.qualario.iconnected.ui.data.ican.tpms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.FragmentTpmsBinding
import com.qualario.iconnected.ui.selectdevicetolink.SelectTypeDeviceActivity
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity
import com.qualario.iconnected.utils.dialogs.CustomDialogFragment
import com.qualario.itslib.round

import java.util.Timer
import java.util.TimerTask

class TPMSFragment : Fragment() {

    private lateinit var homeViewModel: TPMSViewModel
    private lateinit var binding: FragmentTpmsBinding
    private var timerTask: TimerTask? = null
    /**
     * Non-null from onCreateView until onPause, so onPause must not run before onCreateView has
     * set it.
     */
    private var timer: Timer? = null
    /**
     * The single progress dialog that updating() reuses; nulling it makes the next updating() call
     * build and show a new one.
     */
    var customDialogFragment: CustomDialogFragment? = null
    /**
     * Milliseconds measured between the about-1% and about-2% progress marks, used as the time per
     * percent.
     */
    private var time: Long = 0
    private var begin: Long = 0
    private var end: Long = 0
    /**
     * Estimated remaining time: time multiplied by the percent still left.
     */
    private var aprox: Long = 0
    /**
     * Total update size as a hexadecimal string; while empty, progress values are ignored.
     */
    private var size: String = ""

    override fun onPause() {
        super.onPause()
        // A cancelled Timer cannot be scheduled again, so a new one is created in onResume.
        timer!!.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the timer from onCreateView already exists, so a second schedule is
        // skipped.
        if (timer == null) {
            timer = Timer()
            timerTask = object : TimerTask() {
                override fun run() {
                    // If the fragment is detached, activity is null and that tick does nothing.
                    activity?.runOnUiThread { homeViewModel.update() }
                }
            }
            timer!!.schedule(timerTask, 20000, 20000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeViewModel = ViewModelProvider(this).get(TPMSViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tpms, container, false)
        val root = binding.root
        val imageViewToIcon = root.findViewById<ImageView>(R.id.iv_disconnect)
        val tv_online = root.findViewById<TextView>(R.id.tv_online)
        val btUpdate = root.findViewById<ImageButton>(R.id.btn_link_device_ican)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(root.context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.itemAnimator?.dispatchAnimationsFinished()
        binding.viewModel = homeViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Behaves like the system back button.
        imageViewToIcon.setOnClickListener { activity?.onBackPressed() }

        btUpdate.setOnClickListener {
            goToActivity(
                this,
                (Intent(requireContext(), SelectTypeDeviceActivity::class.java))
            )
        }

        // Only an explicit true hides the link-device button, as on the EBS tab.
        homeViewModel.special.observe(viewLifecycleOwner, {
            btUpdate.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
        })

        homeViewModel.titleIcan.observe(viewLifecycleOwner, {
            val text_title = requireView().findViewById<TextView>(R.id.textTitle)
            text_title.text = "iCAN ${it}"
        })

        // Only cached here; the init observer reads it to turn progress into a percentage.
        homeViewModel.sizeDeviceToUpdate.observe(viewLifecycleOwner, {
            size = it
        })

        val btUpdateData = root.findViewById<ImageButton>(R.id.button2)
        // Manual refresh, the same call the timer makes.
        btUpdateData.setOnClickListener {
            homeViewModel.update()
            Toast.makeText(
                requireContext(),
                resources.getString(R.string.updating_data),
                Toast.LENGTH_SHORT
            ).show()
        }

        homeViewModel.softdevice.observe(viewLifecycleOwner, {
            val tv_soft_device = requireView().findViewById<TextView>(R.id.tv_soft_device)
            tv_soft_device.text = it
        })

        homeViewModel.bootloader.observe(viewLifecycleOwner, {
            val tv_bootloader = requireView().findViewById<TextView>(R.id.tv_bootloader)
            tv_bootloader.text = it
        })

        homeViewModel.batteryStatus.observe(viewLifecycleOwner, {
            val tv_battery = requireView().findViewById<TextView>(R.id.tv_battery)
            tv_battery.text = it
        })

        // The view model outlives the view, and LiveData hands a new observer its last value, so
        // clearing these first stops an old true from reopening the restart alert when the view is
        // rebuilt.
        homeViewModel.reconectedNecesary.value = false
        homeViewModel.reconectedRollbackNecesary.value = false

        homeViewModel.reconectedNecesary.observe(viewLifecycleOwner, {
            if (it) {
                alertUpdate(
                    resources.getString(R.string.updating_completed),
                    resources.getString(R.string.need_reset_device),
                    resources.getString(R.string.restart)
                )
            }
        })

        homeViewModel.reconectedRollbackNecesary.observe(viewLifecycleOwner, {
            if (it) {
                alertUpdate(
                    resources.getString(R.string.rollback_finish),
                    resources.getString(R.string.need_reset_device),
                    resources.getString(R.string.restart)
                )
            }
        })

        // Runs the firmware version check only when the reported version differs from what is on
        // screen, so repeated equal values do not re-check.
        homeViewModel.aplicacionVersion.observe(viewLifecycleOwner, {
            val tv_versionapp = requireView().findViewById<TextView>(R.id.tv_versionapp)

            if (tv_versionapp.text != it) {
                homeViewModel.checkVersionForUpdateFirm(it)
            }

            val tv_versionapp2 = requireView().findViewById<TextView>(R.id.tv_versionapp)
            tv_versionapp2.text = it
        })

        homeViewModel.online.observe(viewLifecycleOwner, {
            tv_online.text= it
        })

        homeViewModel.lastVersion.observe(viewLifecycleOwner, {
            // Both must be true; choosing "not now" in showAlert sets updateNow to false, which
            // stops later lastVersion values from reopening the offer.
            if (it && homeViewModel.updateNow.value == true) {
                showAlert()
            }
        })

        homeViewModel.validationOK.observe(viewLifecycleOwner, {
            if (it == true) {
                showOK()
            }
        })

        // True shows the data text and hides the placeholder; false or null does the reverse.
        homeViewModel.dataTpms.observe(viewLifecycleOwner, {
            if (it == true) {
                val tvTpmsData = requireView().findViewById<TextView>(R.id.tvTPMSdata)
                tvTpmsData.visibility = View.VISIBLE

                val tvTpms = requireView().findViewById<TextView>(R.id.tvTpms)
                tvTpms.visibility = View.INVISIBLE
            } else {
                val tvTpmsData = requireView().findViewById<TextView>(R.id.tvTPMSdata)
                tvTpmsData.visibility = View.INVISIBLE

                val tvTpms = requireView().findViewById<TextView>(R.id.tvTpms)
                tvTpms.visibility = View.VISIBLE
            }
        })

        homeViewModel.init.observe(viewLifecycleOwner, {
            if (size != "") {
                // Parsed as base 16, so "1000" gives 4096.0; a non-hex string throws here.
                var result = size.toLong(16).toDouble()
                // With size 4096 and a progress value of 2048, resta is 50.0.
                var resta = 100 * (it / result)
                // The time taken from about 1% to 2% is used to estimate the remaining time
                if (round(resta, 1) == 1.0 || round(resta, 1) == 1.1 || round(resta, 1) == 0.9) {
                    begin = System.currentTimeMillis()
                }
                if (round(resta, 1) == 1.9 || round(resta, 1) == 2.0 || round(resta, 1) == 2.1) {
                    end = System.currentTimeMillis()
                    time = end - begin
                }
                // Only the whole part of what is left counts: 100 - 50.3 = 49.7 becomes 49 before
                // the multiplication.
                val aux = 100 - resta
                // With time 3000 ms and 49 percent left, aprox is 147000 ms; until the 2% mark is
                // seen, time is 0 and so is the estimate.
                aprox = time * (aux).toLong()
                // Below 100 the dialog shows the UPDATING state.
                if (resta < 100) {
                    updating(
                        CustomDialogFragment.StatusDevices.UPDATING,
                        resources.getString(R.string.updating_firmware),
                        resources.getString(R.string.wait_updating),
                        resta,
                        aprox
                    )
                }
                // The COMPLETED state needs exactly 100.0; a value above 100 leaves the dialog
                // unchanged.
                if (resta == 100.0) {
                    updating(
                        CustomDialogFragment.StatusDevices.COMPLETED,
                        resources.getString(R.string.update_finish),
                        resources.getString(R.string.operacion_actualizacion),
                        resta,
                        aprox
                    )
                }
            }
        })

        // True starts the firmware transfer and opens the dialog at 0%; false or null closes and
        // forgets the dialog.
        homeViewModel.firmwareBasicWorkEnded.observe(viewLifecycleOwner, {
            if (it == true) {
                homeViewModel.updateFirm()
                updating(
                    CustomDialogFragment.StatusDevices.UPDATING,
                    resources.getString(R.string.updating_firmware),
                    resources.getString(R.string.wait_updating),
                    0.0,
                    aprox
                )
            } else {
                customDialogFragment?.dismiss()
                customDialogFragment = null
            }
        })

        // Built here rather than only in onResume, which reuses this timer when it is not null.
        timer = Timer()
        // onCreateView runs on the main thread, so runOnUiThread runs this block at once and
        // timerTask is set before schedule below.
        activity?.runOnUiThread {
            timerTask = object : TimerTask() {
                override fun run() {
                    // update() changes the list, which only the main thread may do.
                    activity?.runOnUiThread { homeViewModel.update() }
                }
            }
        }
        // Polls every 20 seconds, starting 20 seconds from now; run() is called on the Timer's own
        // thread, which hands update() to the main thread.
        timer!!.schedule(timerTask, 20000, 20000)

        return root
    }

    private fun showOK() {
        SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
            .setTitleText(
                "Validado"
            )
            .setContentText(
                "Actualización validada correctamente"
            )
            .setConfirmText(
                "Ok"
            )
            .setConfirmClickListener {
                it.dismiss()
            }.show()
    }

    /**
     * Shared by the update-finished and rollback-finished observers, which differ only in title.
     */
    private fun alertUpdate(title: String, subtitle: String, button: String) {
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(
                title
            )
            .setContentText(
                subtitle
            )
            .setConfirmText(
                button
            )
            .setConfirmClickListener {
                it.dismiss()
                // Closes the connection only when the application is the App class; goBack then
                // leaves the screen so the device can be reconnected after the restart.
                val connectionIcan = (activity?.application as? App)?.bleConnectionIcan
                connectionIcan?.close()
                activity?.goBack()
            }.show()
    }

    /**
     * Offers a new firmware: confirming asks the view model to fetch the update files with the
     * current context, while declining clears updateNow.
     */
    private fun showAlert() {
        SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(
                this@TPMSFragment.resources.getString(R.string.new_firmware)
            )
            .setContentText(
                this@TPMSFragment.resources.getString(R.string.new_version_for_ican)
            )
            .setConfirmText(
                this@TPMSFragment.resources.getString(R.string.dialog_button_positive_mti_update)
            )
            .setConfirmClickListener { sDialog: SweetAlertDialog ->
                homeViewModel.updateFirmwareFilesIfNecessary(requireContext())
                sDialog.dismissWithAnimation()
            }
            .setCancelText(
                this@TPMSFragment.resources.getString(R.string.not_now)
            )
            .setCancelClickListener { sDialog: SweetAlertDialog ->
                homeViewModel.updateNow.value = false
                sDialog.dismissWithAnimation()
            }
            .show()
    }

    /**
     * Creates and shows the dialog only when none is held, then always passes the new state,
     * texts, percent and estimate, tagged as the iON device type.
     */
    private fun updating(
        type: CustomDialogFragment.StatusDevices,
        title: String,
        description: String,
        status: Double,
        aprox: Long
    ) {
        (customDialogFragment ?: CustomDialogFragment(
            requireContext()
        ).also {
            customDialogFragment = it
            it.show()
        }).updateData(
            type,
            title,
            description,
            status,
            aprox,
            CustomDialogFragment.TypeDevices.iON
        )
    }
}
