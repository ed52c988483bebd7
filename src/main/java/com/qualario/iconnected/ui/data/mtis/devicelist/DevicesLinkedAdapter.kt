/*
 * Lists linked devices and lets the user pick one to unlink. Each row is drawn through
 * ViewHolder.bind, which wraps its device in a DeviceItemViewModel for the row binding. A row tap
 * opens a warning dialog, and confirming it marks that device as the only selected one and emits
 * it on itemUnlink for a subscriber to act on. Callers fill devices directly, while removeList
 * empties it and refreshes the whole list.
 */
package com.qualario.iconnected.ui.data.mtis.devicelist

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemDeviceLinkedBinding
import com.qualario.lib.agstermlib.protocol.p40.respuesta.DevicesLink

import cn.pedant.SweetAlert.SweetAlertDialog

import io.reactivex.subjects.PublishSubject

class DevicesLinkedAdapter :
    RecyclerView.Adapter<DevicesLinkedAdapter.ViewHolder>() {

    /**
     * Emits each device whose unlink the user confirms; a cancel emits nothing.
     */
    val itemUnlink = PublishSubject.create<DevicesLink>()

    /**
     * Public and changed by callers; adapter positions index straight into it, so each change
     * needs a matching notify call.
     */
    val devices = mutableListOf<DevicesLink>()
    private var lastSelected: ViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemDeviceLinkedBinding = DataBindingUtil.inflate(inflater, R.layout.item_device_linked, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]

        // Alternates row backgrounds by index parity, e.g. position 3 is odd and gets the second
        // color; it is set on every bind because holders are recycled.
        if (position % 2 == 0){
            holder.binding.clItemDevices.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.binding.clItemDevices.setBackgroundColor(Color.parseColor("#e8e8e8"))
        }

        holder.bind(device)

        // Each bind replaces this listener, so a tap acts on the device captured at the latest
        // bind of this holder.
        holder.itemView.setOnClickListener {
            val builder =
                SweetAlertDialog(
                    holder.binding.aliasHubAsociado.context,
                    SweetAlertDialog.WARNING_TYPE
                )
            builder.setTitleText("${device.typeDevices} ${device.idDevice}")
            builder.setContentText("¿Desea desenlazar el dispositivo ?")
            builder.setConfirmText("Sí, desenlazar")
            builder.setConfirmButtonBackgroundColor(
                holder.binding.aliasHubAsociado.context.resources.getColor(
                    R.color.colorAccent,
                    null
                )
            )

            builder.setCancelButtonBackgroundColor(
                holder.binding.aliasHubAsociado.context.resources.getColor(
                    R.color.gray9,
                    null
                )
            )

            // Clears any earlier selection first so at most one device is flagged selected, then
            // rebinds this row to show its new state.
            builder.setConfirmClickListener {
                unselectAll()
                device.selected = true
                holder.bind(device)
                lastSelected = holder
                itemUnlink.onNext(device)
                builder.dismiss()
            }

            builder.setCancelButton(holder.binding.aliasHubAsociado.context.getString(R.string.cancel),
                SweetAlertDialog.OnSweetClickListener {
                    builder.dismissWithAnimation()
                })

            builder.show()
        }
    }

    fun removeList(){
        devices.clear()
        notifyDataSetChanged()
    }

    /**
     * Notifies only rows whose flag actually changes, so the other rows are not rebound.
     */
    private fun unselectAll(){
        devices.forEachIndexed{ index, device ->
            if (device.selected) {
                device.selected = false
                notifyItemChanged(index)
            }
        }
    }

    class ViewHolder(val binding: ItemDeviceLinkedBinding):
            RecyclerView.ViewHolder(binding.root){

        var deviceItem: DevicesLink? = null

        /**
         * Sets both the activated and selected view states from device.selected, and builds a new
         * view model on every bind.
         */
        fun bind(device: DevicesLink) {
            this.deviceItem = device
            binding.viewModel = DeviceItemViewModel(device)

            itemView.isActivated = device.selected
            itemView.isSelected = device.selected
        }
    }

}
