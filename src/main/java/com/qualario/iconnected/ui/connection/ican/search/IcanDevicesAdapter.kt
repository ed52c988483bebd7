/*
 * Adapter for a RecyclerView that lists found iCan devices and lets the user select one. addDevice
 * merges each scan result into the items list by MAC, so a device is never listed twice.
 * onBindViewHolder binds each row through its holder's own IcanDeviceItemViewModel. It also wires
 * taps that clear earlier selections, mark the tapped row and emit its device on the subjects.
 * Selection lives on DeviceItem, not on the holder, so it survives view recycling.
 */
package com.qualario.iconnected.ui.connection.ican.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemDeviceIcanBinding
import com.qualario.iconnected.model.ican.DeviceIcan
import io.reactivex.subjects.PublishSubject

class IcanDevicesAdapter : RecyclerView.Adapter<IcanDevicesAdapter.ViewHolder>() {

    /**
     * Kept in order of first sighting; an item's index here is its adapter position.
     */
    private val items = mutableListOf<DeviceItem>()

    private var lastSelected: ViewHolder? = null

    /**
     * A PublishSubject delivers only to observers subscribed at the time of the tap.
     */
    val deviceSelected: PublishSubject<DeviceIcan> = PublishSubject.create()

    val deviceLongSelected: PublishSubject<DeviceIcan> = PublishSubject.create()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IcanDevicesAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemDeviceIcanBinding>(inflater, R.layout.item_device_ican, parent, false)

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: IcanDevicesAdapter.ViewHolder, position: Int) {
        val device = items[position]

        holder.bind(device)

        // unselectAll runs first so that at most one item stays selected. holder.bind then redraws
        // this row at once.
        holder.itemView.setOnClickListener {
            unselectAll()
            device.selected = true
            holder.bind(device)
            lastSelected = holder
            deviceSelected.onNext(device.deviceIcan)
        }

        // Emits deviceSelected before deviceLongSelected. Returning true consumes the long press,
        // so the click listener does not also fire.
        holder.itemView.setOnLongClickListener {
            unselectAll()
            device.selected = true
            holder.bind(device)
            lastSelected = holder
            deviceSelected.onNext(device.deviceIcan)
            deviceLongSelected.onNext(device.deviceIcan)
            return@setOnLongClickListener true
        }
    }

    // Devices are matched by MAC; a known one is updated in place, a new one is appended.
    fun addDevice(deviceIcan: DeviceIcan) {
        val exists = items.any { it.deviceIcan.mac == deviceIcan.mac }

        if (exists) {
            val deviceItem = items.first { it.deviceIcan.mac == deviceIcan.mac }

            val index = items.indexOf(deviceItem)

            // Captured before the overwrite below, because deviceItem.deviceIcan is changed in
            // place.
            val oldLevel = deviceItem.deviceIcan.level
            val oldDevice = deviceItem.deviceIcan.icanDevice
            val newDevice = deviceIcan.icanDevice

            deviceItem.deviceIcan.name = deviceIcan.name
            deviceItem.deviceIcan.level = deviceIcan.level
            deviceItem.deviceIcan.icanDevice = deviceIcan.icanDevice

            // If either icanDevice is null, the fields are still copied but the row is not
            // notified. It shows the new values only when it is next rebound.
            if (oldDevice != null && newDevice != null) {
                val oldLocation = oldDevice.isVehicleLocation
                val newLocation = newDevice.isVehicleLocation

                // Example: if only the name changed, every test is false and no redraw is
                // requested.
                val shouldNotify = oldDevice.id != newDevice.id
                        || oldLocation != newLocation
                        || oldDevice.isTabletConn != newDevice.isTabletConn
                        || oldLevel != deviceIcan.level

                if (shouldNotify) {
                    notifyItemChanged(index)
                }
            }
        } else {
            items.add(DeviceItem(deviceIcan))
            // With two devices already listed, the third goes in at index 2.
            notifyItemInserted(items.size - 1)
        }
    }

    private fun unselectAll() {
        items.forEachIndexed { index, deviceItem ->
            if (deviceItem.selected) {
                deviceItem.selected = false
                // Notifies each row that loses its selection, so it redraws unselected.
                notifyItemChanged(index)
            }
        }
    }

    class DeviceItem(val deviceIcan: DeviceIcan) {
        /**
         * When a recycled holder is rebound, bind restores the row's state from this flag.
         */
        var selected = false
    }

    class ViewHolder(binding: ItemDeviceIcanBinding) : RecyclerView.ViewHolder(binding.root) {

        var deviceItem: DeviceItem? = null
        val viewModel = IcanDeviceItemViewModel()

        init {
            binding.viewModel = viewModel
        }

        /**
         * Sets both activated and selected, so the layout can style either state.
         */
        fun bind(item: DeviceItem) {
            deviceItem = item
            viewModel.bind(item.deviceIcan)
            itemView.isActivated = item.selected
            itemView.isSelected = item.selected
        }

        /**
         * Clears the item flag and the row state without notifying the adapter.
         */
        fun unselect() {
            deviceItem?.apply { selected = false }
            itemView.isActivated = false
            itemView.isSelected = false
        }
    }
}
