/*
 * Shows scanned ION devices in a RecyclerView with single selection, merging repeated scan results
 * by MAC address. addDevice either updates an existing row in place or appends a new one,
 * notifying only the affected position. Selection lives on each DeviceItem rather than on views,
 * so recycled holders show it again through bind. Clicks and long clicks clear the old selection,
 * mark the tapped row, rebind it and publish the device on the subjects.
 */
package com.qualario.iconnected.ui.connection.ion.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemDeviceIonBinding
import com.qualario.iconnected.model.ion.DeviceIon
import com.qualario.itslib.IonDevice
import io.reactivex.subjects.PublishSubject

class IonDevicesAdapter() : RecyclerView.Adapter<IonDevicesAdapter.ViewHolder>() {

    /**
     * Wraps a DeviceIon with a selection flag kept in the model, so the flag outlives view
     * recycling.
     */
    class DeviceItem(val deviceIon: DeviceIon) {
        var selected: Boolean = false
    }

    /**
     * Emits on both click and long click; deviceLongSelected emits only on long click, right after
     * this one.
     */
    val deviceSelected = PublishSubject.create<DeviceIon>()
    val deviceLongSelected = PublishSubject.create<DeviceIon>()
    private var lastSelected: ViewHolder? = null

    val items = mutableListOf<DeviceItem>()


    class ViewHolder(binding: ItemDeviceIonBinding) : RecyclerView.ViewHolder(binding.root) {
        val viewModel = IonDeviceItemViewModel()
        var deviceItem: DeviceItem? = null

        init {
            binding.viewModel = viewModel
        }

        fun bind(deviceItem: DeviceItem) {
            this.deviceItem = deviceItem
            viewModel.bind(deviceItem.deviceIon)

            // Both view states mirror the same flag, so the item layout can style either.
            itemView.isActivated = deviceItem.selected
            itemView.isSelected = deviceItem.selected
        }

        fun unselect() {
            deviceItem?.selected = false
            itemView.isActivated = false
            itemView.isSelected = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemDeviceIonBinding>(LayoutInflater.from(parent.context), R.layout.item_device_ion, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = items[position]
        holder.bind(device)

        holder.itemView.setOnClickListener {
            // unselectAll only notifies the old rows; the tapped holder is rebound directly so its
            // highlight shows at once.
            unselectAll()
            device.selected = true
            holder.bind(device)
            lastSelected = holder
            deviceSelected.onNext(device.deviceIon)
        }

        holder.itemView.setOnLongClickListener {
            unselectAll()
            device.selected = true
            holder.bind(device)
            lastSelected = holder
            deviceSelected.onNext(device.deviceIon)
            deviceLongSelected.onNext(device.deviceIon)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }
    }

    fun addDevice(item: DeviceIon) {
        // The MAC address is the row identity, so a repeated scan result updates its row instead
        // of adding a duplicate.
        val hasItem: Boolean = items.any{it.deviceIon.mac == item.mac}
        if (hasItem) {
            val changedItem = items.first{it.deviceIon.mac == item.mac}
            val index = items.indexOf(changedItem)
            // The old level and ionDevice are captured before being overwritten, so the checks
            // below compare previous against new values.
            val level = changedItem.deviceIon.level
            val itemDevice = changedItem.deviceIon.ionDevice
            val deviceItem: IonDevice? = item.ionDevice

            // update devices data
            changedItem.deviceIon.name = item.name
            changedItem.deviceIon.level = item.level
            changedItem.deviceIon.ionDevice = item.ionDevice

            // notify only if data changed for item
            if (itemDevice != null && deviceItem != null) {
                val isCrawler = itemDevice.isVehicleLocation
                val isRobot = deviceItem.isVehicleLocation
                // True when id, vehicle location and tablet connection are all unchanged.
                val needUpdateLevel = itemDevice.id == deviceItem.id && isCrawler == isRobot && itemDevice.isTabletConn == deviceItem.isTabletConn

                // For example, a level of 3 becoming 4 refreshes the row; if either the old or the
                // new ionDevice is null, the data is still updated but no row refresh is sent.
                if (level != item.level) {
                    notifyItemChanged(index)
                }
                else if (!needUpdateLevel) {
                    notifyItemChanged(index)
                }
            }
        } else {
            items += DeviceItem(item)
            // New devices are appended, so the inserted position is the last index.
            notifyItemInserted(items.size - 1)
        }
    }

    private fun unselectAll() {
        items.forEachIndexed { i, deviceItem ->
            if (deviceItem.selected) {
                deviceItem.selected = false
                notifyItemChanged(i)
            }
        }
    }

}
