/*
 * Shows the EBS readings held by EBSViewModel, bound through the fragment_ebs layout and through
 * LiveData observers that write formatted text and toggle visibility. Tapping a symbol area shows
 * a toast that explains it. A java.util.Timer calls ebsViewModel.update() every 20 seconds.
 * onCreateView creates the first timer, onPause cancels it and clears the field, and onResume
 * builds a new one only when the field is null. A private disconnect() asks for confirmation
 * before closing the app's iCAN BLE connection and going back.
 */
package com.qualario.iconnected.ui.data.ican.ebs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.pedant.SweetAlert.SweetAlertDialog

import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.FragmentEbsBinding
import com.qualario.iconnected.ui.selectdevicetolink.SelectTypeDeviceActivity
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.goToActivity

import java.util.Timer
import java.util.TimerTask

class EBSFragment : Fragment() {

    /**
     * Assigned in onCreateView. The timer tasks and all listeners read it, so it must be set
     * before any of them run.
     */
    private lateinit var ebsViewModel: EBSViewModel
    private lateinit var binding: FragmentEbsBinding
    /**
     * Non-null from onCreateView until onPause. It is null between a pause and the next resume,
     * and onResume uses that null as its signal to reschedule.
     */
    private var timer: Timer? = null
    /**
     * Only the latest task is kept. A TimerTask cannot be scheduled twice, so every new Timer gets
     * a new task object.
     */
    private var timerTask: TimerTask? = null

    override fun onPause() {
        super.onPause()
        // Cancelling relies on onCreateView or onResume having created the timer first. A cancelled
        // Timer takes no new tasks, so it is dropped here and onResume creates a new one.
        timer!!.cancel()
        timer = null
    }

    /**
     * On the first resume the timer from onCreateView is still set, so nothing is added and
     * updates are not doubled. After a pause the field is null, so a fresh Timer and TimerTask are
     * built.
     */
    override fun onResume() {
        super.onResume()
        if (timer == null) {
            timer = Timer()
            timerTask = object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own background thread, not the main thread.
                    ebsViewModel.update()
                }
            }
            // The first run comes 20000 ms after scheduling, then one run every 20000 ms until
            // onPause cancels it.
            timer!!.schedule(timerTask, 20000, 20000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the same view model instance is returned when the view is
        // recreated.
        ebsViewModel = ViewModelProvider(this).get(EBSViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ebs, container, false);
        binding.viewModel = ebsViewModel
        // Uses the view lifecycle so bound LiveData stops updating the layout once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        val view = binding.root
        val btnToBack: ImageView = view.findViewById(R.id.iv_disconnect)
        val tvIsoData: TextView = view.findViewById(R.id.tvIso_data)
        val btnLinkedDevices: ImageButton = view.findViewById(R.id.btnLinkDeviceIcan)

        //info btn luz freno
        val btnSimbolFreno: ConstraintLayout = view.findViewById(R.id.llFrenoActivo)
        // Each info area below works the same way: a short toast with the string that describes
        // that symbol.
        btnSimbolFreno.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(requireContext(), getString(R.string.luz_freno), Toast.LENGTH_SHORT)
                    .show()
            }
        })

        //info btn amarilla
        val btnSimbolAmarilla: ConstraintLayout = view.findViewById(R.id.llluzAvisoIntermitente)
        btnSimbolAmarilla.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.luz_aviso_intermitente),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

        val btnUpdate : ImageButton = view.findViewById(R.id.btnUpdateEBS)
        btnUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A manual refresh calls the same update as the timer. The timer's schedule is not
                // reset, so the next timed run still comes on its own cycle.
                ebsViewModel.update()
                Toast.makeText(requireContext(), "Actualizando Datos", Toast.LENGTH_SHORT).show()
            }
        })


        //info btn naranja
        val btnSimbolNaranja: ConstraintLayout = view.findViewById(R.id.llluzAvisoAmbar)
        btnSimbolNaranja.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(requireContext(), getString(R.string.luz_ambas), Toast.LENGTH_SHORT)
                    .show()
            }
        })


        //info btn freno activo
        val btnSimbolFrenoActivo: ConstraintLayout = view.findViewById(R.id.llFrenoActivo2)
        btnSimbolFrenoActivo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(requireContext(), getString(R.string.freno_activo), Toast.LENGTH_SHORT)
                    .show()
            }
        })


        //info btn remolque activo
        val btnSimbolLuzRemolque: ConstraintLayout = view.findViewById(R.id.llluzRemolque)
        btnSimbolLuzRemolque.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(requireContext(), getString(R.string.luz_remolque), Toast.LENGTH_SHORT)
                    .show()
            }
        })


        //info btn potencia freno activo
        val btnSimbolPotenciaFrenoActivo: ConstraintLayout = view.findViewById(R.id.llFrenoActivo3)
        btnSimbolPotenciaFrenoActivo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(requireContext(), getString(R.string.potencia_freno_activo), Toast.LENGTH_SHORT)
                    .show()
            }
        })


        btnToBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Hands the back button to the activity's normal back handling.
                activity?.onBackPressed()
            }
        })

        btnLinkedDevices.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens SelectTypeDeviceActivity through the goToActivity helper, with this
                // fragment as the caller.
                goToActivity(this@EBSFragment, Intent(requireContext(), SelectTypeDeviceActivity::class.java))
            }
        })

        ebsViewModel.titleIcan.observe(viewLifecycleOwner, object: Observer<String> {
            override fun onChanged(t: String?) {
                val titleIcan = requireView().findViewById<TextView>(R.id.textTitle)
                // Kotlin's toString on a null String gives "null", so a null title shows as "iCAN
                // null".
                titleIcan.text = "iCAN ${t.toString()}"
            }
        })

        // Only true hides the link button. False or null shows it. INVISIBLE keeps the button's
        // space in the layout.
        ebsViewModel.special.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if(t == true) {
                    val btnLDevice = requireView().findViewById<ImageButton>(R.id.btnLinkDeviceIcan)
                    btnLDevice.visibility = View.INVISIBLE
                }
                else {
                    val btnLDevice = requireView().findViewById<ImageButton>(R.id.btnLinkDeviceIcan)
                    btnLDevice.visibility = View.VISIBLE
                }
            }
        })

        // Switches between the data panel and the no-data panel. Null is handled like false, so
        // the no-data panel shows.
        ebsViewModel.dataElements.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if(t == true) {
                    val mainUI = requireView().findViewById<ConstraintLayout>(R.id.clDataEBS)
                    mainUI.visibility = View.VISIBLE
                    val disconnectUI = requireView().findViewById<ConstraintLayout>(R.id.clNotDataEBS)
                    disconnectUI.visibility = View.INVISIBLE
                }
                else {
                    val mainUI = requireView().findViewById<ConstraintLayout>(R.id.clDataEBS)
                    mainUI.visibility = View.INVISIBLE
                    val disconnectUI = requireView().findViewById<ConstraintLayout>(R.id.clNotDataEBS)
                    disconnectUI.visibility = View.VISIBLE
                }
            }
        })

        ebsViewModel.odometro.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                val odometro = requireView().findViewById<TextView>(R.id.tvOdometro)
                // Uses the default locale, so 12.345 becomes "12.35 Km", or "12,35 Km" where a
                // comma is the decimal mark. A null value prints as "null Km".
                odometro.text = String.format("%.2f", t?.toDouble()) + " Km"
            }
        })

        ebsViewModel.velocidad.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                val velocidad = requireView().findViewById<TextView>(R.id.tvFirmwareTitle)
                // Requires a non-null speed, because t!! throws on null. A value of 80 shows as
                // "80 Km/h.".
                velocidad.text = t!!.toString() + " Km/h."
            }
        })

        ebsViewModel.tvIsoData.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                // Uses the TextView found once above instead of looking it up on each change. The
                // value 24.1 shows as "24.10 V".
                tvIsoData.text = String.format("%.2f", t?.toDouble()) + " V"
            }
        })

        // The pressure observers below all use the same two-decimal format with a " Bar." suffix.
        ebsViewModel.tvEntregaData.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                val auxText = requireView().findViewById<TextView>(R.id.tvEntregaData)
                auxText.text = String.format("%.2f", t?.toDouble()) + " Bar."
            }
        })

        ebsViewModel.tvEntregaDerData.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                val auxText = requireView().findViewById<TextView>(R.id.tvEntregaDerData)
                auxText.text = String.format("%.2f", t?.toDouble()) + " Bar."
            }
        })

        ebsViewModel.tvCalderinData.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                val auxText = requireView().findViewById<TextView>(R.id.tvCalderinData)
                auxText.text = String.format("%.2f", t?.toDouble()) + " Bar."
            }
        })

        ebsViewModel.tvDemandaData.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                val auxText = requireView().findViewById<TextView>(R.id.tvDemandaData)
                auxText.text = String.format("%.2f", t?.toDouble()) + " Bar."
            }
        })

        ebsViewModel.tvSuspensionData.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                val auxText = requireView().findViewById<TextView>(R.id.tvSuspensionData)
                auxText.text = String.format("%.2f", t?.toDouble()) + " Bar."
            }
        })

        // Refresh the EBS data every 20 seconds
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                ebsViewModel.update()
            }
        }
        // This timer already exists when onResume first runs, so onResume's null check skips it.
        // Only after a pause does onResume take over creating timers.
        timer!!.schedule(timerTask, 20000, 20000)
        return view
    }

    /**
     * Does nothing when the fragment is not attached to an activity. Otherwise it builds a warning
     * dialog whose confirm button shows the disconnect title and whose cancel button only closes
     * the dialog.
     */
    private fun disconnect() {
        activity?.let { activity ->
            val dialog: SweetAlertDialog?
            dialog = SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE)
            dialog.setTitleText(getString(R.string.title_disconnect))
            dialog.setContentText(getString(R.string.disconnect_confirmation))
            dialog.setConfirmText(getString(R.string.title_disconnect))
            dialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
            dialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
            // Confirming closes the dialog first, then the BLE connection, then leaves the screen
            // through goBack.
            dialog.setConfirmClickListener {
                dialog.dismiss()
                // The safe cast skips closing the connection when the application is not an App,
                // but goBack still runs.
                val myApp: App? = activity.application as? App
                    myApp?.apply {
                        if(this.bleConnectionIcan != null) {
                            this.bleConnectionIcan?.close()
                        }
                }
                goBack(activity)
            }
            dialog.setCancelButton(getString(R.string.cancel)) {
                // Cancelling leaves the connection open and the fragment in place.
                dialog.dismissWithAnimation()
            }
            dialog.show()
        }
    }

}
