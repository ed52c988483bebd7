/*
 * Shows linked devices in a RecyclerView and lets the user ask to unlink one. Tapping a row opens
 * a warning dialog. Confirming clears every other selection, marks that device selected, rebinds
 * its row and emits it on itemUnlink. Selection lives in each DevicesLink's selected flag, so the
 * flag survives view recycling and is reapplied on every bind.
 */
package com.qualario.iconnected.ui.data.ion.devicelistIon

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemDeviceLinkedIonBinding
import com.qualario.itslib.mdt3.response.ion.DevicesLink
import io.reactivex.subjects.PublishSubject

class DevicesLinkedAdapterIon :
    RecyclerView.Adapter<DevicesLinkedAdapterIon.ViewHolder>() {

    private var lastSelected: ViewHolder? = null
    var devices: MutableList<DevicesLink> = arrayListOf()
    /**
     * Emits a device only after the user confirms the dialog, not on a plain tap; subscribers
     * decide what unlinking does.
     */
    val itemUnlink: PublishSubject<DevicesLink> = PublishSubject.create<DevicesLink>()


    /**
     * Empties the list object in place, so any caller holding the same list reference also sees it
     * empty.
     */
    fun removeList() {
        devices.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.item_device_linked_ion, parent, false
        ) as ItemDeviceLinkedIonBinding

        return ViewHolder(binding)
    }

    /**
     * Notifies only the rows whose flag actually flipped, so unselected rows are not redrawn.
     */
    internal fun unselectAll() {
        devices.forEachIndexed { index, deviceLink ->
            if (deviceLink.selected) {
                deviceLink.selected = false
                this.notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]

        // Alternating row background colors
        if(position % 2 == 0) {
            // Even positions (0, 2, …) get white and odd ones (1, 3, …) get the gray; since both
            // branches set a color, a recycled view never keeps its earlier row's background.
            holder.binding.clItemDevices.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.binding.clItemDevices.setBackgroundColor(Color.parseColor("#CFD3E3"))
        }

        holder.bind(device)
        // The listener is replaced on every bind and captures this position's device, so a
        // recycled view always acts on its current item.
        holder.itemView.setOnClickListener {
            val pDialog = SweetAlertDialog(
                holder.binding.aliasHubAsociado.context,
                SweetAlertDialog.WARNING_TYPE
            )
            pDialog.titleText = device.typeDevices + " " + device.idDevice
            pDialog.contentText = "¿Desea desenlazar el dispositivo ?"
            pDialog.confirmText = "Sí, desenlazar"
            pDialog.setConfirmButtonBackgroundColor(
                holder.binding.aliasHubAsociado.context.resources.getColor(R.color.colorAccent, null)
            )
            pDialog.setCancelButtonBackgroundColor(
                holder.binding.aliasHubAsociado.context.resources.getColor(R.color.gray9, null)
            )

            // Clearing first, then setting this flag, leaves exactly one device selected; the
            // direct bind refreshes this row at once.
            pDialog.setConfirmClickListener {
                unselectAll()
                device.selected = true
                holder.bind(device)
                lastSelected = holder
                itemUnlink.onNext(device)
                pDialog.dismiss()
            }
            pDialog.setCancelButton(
                holder.binding.aliasHubAsociado.context.getString(R.string.cancel),
                SweetAlertDialog.OnSweetClickListener { sweetAlertDialog: SweetAlertDialog? ->
                    pDialog.dismissWithAnimation()
                }
            )
            pDialog.show()

        }
    }

    class ViewHolder(val binding: ItemDeviceLinkedIonBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var deviceItem: DevicesLink? = null

        /**
         * Both activated and selected follow the flag, so background selectors keyed on either
         * state match the model.
         */
        fun bind(device: DevicesLink) {
            this.deviceItem = device
            this.binding.viewModel = DeviceItemViewModelIon(device)
            itemView.isActivated = device.selected
            itemView.isSelected = device.selected
        }
    }

}
