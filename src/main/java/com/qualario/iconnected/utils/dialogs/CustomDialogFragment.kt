/*
 * A full-screen-style progress dialog for a device update, which the user cannot dismiss. onCreate
 * inflates the layout and shows only a start title. Each later updateData call switches the views
 * by status: UPDATING shows the device image, the progress bar, the percentage and a time
 * estimate, while COMPLETED hides the progress views and shows the finish button. updateData looks
 * up views from the layout set in onCreate, so it must only run after the dialog has been created.
 */
package com.qualario.iconnected.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.R
import java.util.concurrent.TimeUnit

class CustomDialogFragment(context: Context):Dialog(context) {

   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       // The title feature must be requested before setContentView, or Android throws.
       this.requestWindowFeature(Window.FEATURE_NO_TITLE)
       this.setContentView(R.layout.custom_dialog_fragment)
       // With both flags off, neither an outside touch nor the back key closes the dialog, so only
       // code can dismiss it.
       this.setCanceledOnTouchOutside(false)
       this.setCancelable(false)

       findViewById<TextView>(R.id.tvTitleDialog).text = this.context.applicationContext.resources.getString(R.string.start_update_process)
       // INVISIBLE keeps the body's space in the layout, while the hidden progress views and
       // button take no space.
       findViewById<TextView>(R.id.tvBodyDialog).visibility = View.INVISIBLE
       findViewById<ProgressBar>(R.id.progress_bar_dialog).visibility = View.GONE
       findViewById<TextView>(R.id.tv_number_progress_bar).visibility = View.GONE
       findViewById<Button>(R.id.btnYes).visibility = View.GONE
       findViewById<TextView>(R.id.tv_time_aprox).visibility = View.GONE
   }

    /**
     * Besides storing the message, this shows a warning alert on the owner activity. Both alert
     * buttons only close the alert itself.
     */
    override fun setCancelMessage(msg: Message?) {
        super.setCancelMessage(msg)
        val alerta = SweetAlertDialog(this.ownerActivity, SweetAlertDialog.WARNING_TYPE)
        alerta.setTitleText(alerta.context.resources.getString(R.string.title_disconnect))
        alerta.setContentText(alerta.context.resources.getString(R.string.disconnect_confirmation))
        alerta.setConfirmText(alerta.context.resources.getString(R.string.title_disconnect))
        alerta.setConfirmButtonBackgroundColor(alerta.context.resources.getColor(R.color.colorAccent,null))
        alerta.setCancelButtonBackgroundColor(alerta.context.resources.getColor(R.color.gray9,null))
        alerta.setConfirmClickListener {
            alerta.dismiss()
        }
        alerta.setCancelButton(alerta.context.resources.getString(R.string.cancel)) {
            alerta.dismissWithAnimation()
        }
        alerta.show()
    }

    /**
     * Any status other than the two handled leaves the views untouched. porcentaje is read on a
     * 0–100 scale: 42.78 sets the bar to 42 by truncation and the label to "42.78 %", with the
     * decimal separator taken from the default locale.
     */
    fun updateData(type: StatusDevices, title: String, description: String, porcentaje:Double, aprox: Long,deviceType: TypeDevices){
        if(type == StatusDevices.UPDATING) {
            findViewById<TextView>(R.id.tvTitleDialog).text = title
            findViewById<TextView>(R.id.tvBodyDialog).text = description
            findViewById<ProgressBar>(R.id.progress_bar_dialog).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_number_progress_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBodyDialog).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time_aprox).visibility = View.VISIBLE
            // Unmatched device types keep whatever image was shown before.
            when(deviceType){
                TypeDevices.iCAN  -> findViewById<ImageView>(R.id.iv_dialog).setImageResource(R.drawable.ican)
                TypeDevices.iON   -> findViewById<ImageView>(R.id.iv_dialog).setImageResource(R.drawable.ion_original)
                TypeDevices.MTi   -> findViewById<ImageView>(R.id.iv_dialog).setImageResource(R.drawable.mti)
                TypeDevices.iTS   -> findViewById<ImageView>(R.id.iv_dialog).setImageResource(R.drawable.its_battery_image)
                else -> {}
            }
            // An aprox of 0 blanks the estimate. Values below 57600 show the short-time text, and
            // larger ones are formatted as milliseconds.
            if(aprox == 0L){
                findViewById<TextView>(R.id.tv_time_aprox).text = ""
            }
            else if (aprox < 57600){
                findViewById<TextView>(R.id.tv_time_aprox).text = this.context.applicationContext.resources.getString(R.string.time_lest_a_minut)
            } else {
                findViewById<TextView>(R.id.tv_time_aprox).text = this.context.applicationContext.resources.getString(R.string.aprox_time_to_finish) + "\n" + timeFormat(aprox)
            }
            findViewById<ProgressBar>(R.id.progress_bar_dialog).max = 100
            findViewById<ProgressBar>(R.id.progress_bar_dialog).progress = porcentaje.toInt()
            findViewById<TextView>(R.id.tv_number_progress_bar).text = "${String.format("%.2f",porcentaje)} %"
            // The finish button stays hidden for as long as updates are arriving.
            findViewById<Button>(R.id.btnYes).visibility = View.GONE
        }
        if(type == StatusDevices.COMPLETED){
            findViewById<TextView>(R.id.tvTitleDialog).text = title
            findViewById<TextView>(R.id.tvBodyDialog).text = description
            findViewById<ProgressBar>(R.id.progress_bar_dialog).visibility = View.GONE
            findViewById<TextView>(R.id.tv_number_progress_bar).visibility = View.GONE
            findViewById<Button>(R.id.btnYes).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnYes).text = this.context.applicationContext.resources.getString(R.string.update_finish)
        }
    }

    /**
     * Minutes are not wrapped into hours, and the seconds are the remainder. For example,
     * 3,725,000 ms gives "62 min, 05 seg".
     */
    private fun timeFormat(time: Long):String{
        return String.format("%02d min, %02d seg",
            TimeUnit.MILLISECONDS.toMinutes(time),
            TimeUnit.MILLISECONDS.toSeconds(time)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        )
    }

    /**
     * These are the only statuses that updateData reacts to.
     */
    enum class StatusDevices{
        UPDATING,
        COMPLETED
    }

    enum class TypeDevices{
        MTi,iON,iTS,iCAN
    }
}
