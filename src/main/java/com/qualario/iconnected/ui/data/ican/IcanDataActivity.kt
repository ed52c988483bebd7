/*
 * Hosts the iCan data screens: a bottom navigation bar switches between three navigation graphs,
 * and the action bar stays hidden. On creation the activity sets LocalPreferences.ICAN_CONECTED to
 * true and observes the view model's disconnected LiveData, which opens an error dialog that leads
 * back out of the screen. Pressing back never leaves the screen directly: a confirmation dialog
 * opens, and confirming closes the app's bleConnectionIcan and then calls goBack. The bottom bar
 * is set up in onCreate on a fresh start and in onRestoreInstanceState after recreation, so it is
 * built once per creation.
 */
package com.qualario.iconnected.ui.data.ican

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.ui.setupActionBarWithNavController
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.App
import com.qualario.iconnected.R
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.goBack
import com.qualario.iconnected.utils.setupWithNavController
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Timer

class IcanDataActivity : AppCompatActivity() {
    /**
     * Holds the selected tab's NavController as returned by setupWithNavController; it stays null
     * until setupBottomNavigationBar runs.
     */
    private var currentNavController: LiveData<NavController>? = null
    private lateinit var icanDataViewModel: IcanDataViewModel
    val handler = Handler()
    val timer= Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ican_data)
        // On recreation the bar is built in onRestoreInstanceState instead, which Android calls
        // only when a saved state exists.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }

        icanDataViewModel =
            ViewModelProvider(this).get(IcanDataViewModel::class.java)

        supportActionBar?.hide()

        LocalPreferences.ICAN_CONECTED= true


        // The emitted value is ignored, so any emission shows the lost-connection dialog. LiveData
        // also hands a newly attached observer its latest value, so a retained view model that
        // already posted true shows the dialog again after recreation.
        icanDataViewModel.disconnected.observe(this, Observer {
            disconnected()
        })
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigationBar()
    }

    private fun setupBottomNavigationBar() {
        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        val navGraphIds = listOf(
            R.navigation.tpms,
            R.navigation.ebs,
            R.navigation.notification
        )


        // Setup the bottom navigation view with a list of navigation graphs
        val controller = navView.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_fragment,
            intent = intent
        )


        // Whenever the selected controller changes, setup the action bar.
        controller.observe(this, Observer { navController ->
            setupActionBarWithNavController(navController)
        })
        // Kept so onSupportNavigateUp can reach whichever tab's controller is current.
        currentNavController = controller

    }

    /**
     * Material's getBadge returns null when no badge exists for the item, so in that case nothing
     * changes; otherwise the badge is hidden and its number cleared.
     */
    fun setNotificationsBottomBar(navView: BottomNavigationView) {
        val badge: BadgeDrawable? = navView.getBadge(R.id.navigation_notifications)
        if (badge != null) {
            badge.isVisible = false
            // An icon only badge will be displayed unless a number is set:
            badge.clearNumber()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false while no controller is stored or the selected tab's LiveData has no value
        // yet.
        return currentNavController?.value?.navigateUp() ?: false;
    }

    /**
     * super is not called, so the system back action never finishes the activity; leaving happens
     * only through a dialog button.
     */
    override fun onBackPressed() {
        disconnect()
    }

    private fun disconnect() {
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        pDialog.setTitleText(this.getString(R.string.title_disconnect))
        pDialog.setContentText(this.getString(R.string.disconnect_confirmation))
        pDialog.setConfirmText(this.getString(R.string.title_disconnect))
        pDialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        pDialog.setCancelButtonBackgroundColor(resources.getColor(R.color.gray9, null))
        // The safe cast and null checks skip the close call when the application isn't App or has
        // no connection, and goBack still runs.
        pDialog.setConfirmClickListener {
            pDialog.dismiss()
            (this.application as? App)?.bleConnectionIcan?.close()
            this.goBack()
        }
        pDialog.setCancelButton(
            this.getString(R.string.cancel)
        ) {
            pDialog.dismissWithAnimation()
        }
        pDialog.show()
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches can't dismiss it. Its
     * button only calls goBack and does not close the connection itself.
     */
    private fun disconnected() {
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
        pDialog.setTitleText("Se ha perdido la conexión con el dispositivo")
        pDialog.setConfirmText("Cerrar")
        pDialog.setConfirmButtonBackgroundColor(resources.getColor(R.color.colorAccent, null))
        pDialog.setCancelable(false)
        pDialog.setConfirmClickListener {
            this.goBack()
        }
        pDialog.show()
    }

}
