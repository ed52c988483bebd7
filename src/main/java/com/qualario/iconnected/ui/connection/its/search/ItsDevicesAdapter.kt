/*
 * Shows discovered ITS devices in a RecyclerView and lets the user select one row at a time,
 * publishing the chosen device through two PublishSubjects. Devices arrive through addDevice,
 * which appends new ones or merges updates into the existing entry with the same MAC. Selection
 * state lives on each DeviceItem rather than on the views, so recycled holders redraw correctly
 * when rebound.
 */
package com.qualario.iconnected.ui.connection.its.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemDeviceItsBinding
import com.qualario.iconnected.model.its.DeviceIts
import io.reactivex.subjects.PublishSubject

class ItsDevicesAdapter : RecyclerView.Adapter<ItsDevicesAdapter.ViewHolder>() {
    private val items = mutableListOf<DeviceItem>()
    private var lastSelected: ViewHolder? = null

    val deviceSelected = PublishSubject.create<DeviceIts>()
    val deviceLongSelected = PublishSubject.create<DeviceIts>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemDeviceItsBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_device_its, parent, false)

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val deviceItem = items[position]
        holder.bind(deviceItem)

        // Clearing every other selection first notifies those rows to redraw; this row is then
        // rebound directly so its highlight appears without waiting for a notify pass.
        holder.itemView.setOnClickListener {
            unselectAll()
            deviceItem.selected = true
            holder.bind(deviceItem)
            lastSelected = holder
            deviceSelected.onNext(deviceItem.device)
        }

        // Long press also emits on deviceSelected before deviceLongSelected. Returning true
        // consumes the event, so the plain click listener does not fire as well.
        holder.itemView.setOnLongClickListener {
            unselectAll()
            deviceItem.selected = true
            holder.bind(deviceItem)
            lastSelected = holder
            deviceSelected.onNext(deviceItem.device)
            deviceLongSelected.onNext(deviceItem.device)
            true
        }
    }

    // Devices are matched by MAC; a known device is updated in place and only
    // redrawn when one of its displayed properties changed.
    fun addDevice(device: DeviceIts) {
        // The stored DeviceIts is mutated rather than replaced. If either old or new itsDevice is
        // null, fields still update but no redraw is requested.
        val exists = items.any { it.device.mac == device.mac }
        if (exists) {
            val item = items.first { it.device.mac == device.mac }
            val index = items.indexOf(item)
            // Read before the level is overwritten below; otherwise the level comparison would
            // always find them equal.
            val beforeLevel = item.device.level
            val beforeEntry = item.device.itsDevice
            val afterEntry = device.itsDevice
            item.device.name = device.name
            item.device.level = device.level
            item.device.itsDevice = device.itsDevice

            if (beforeEntry != null && afterEntry != null) {
                val beforeLocation = beforeEntry.isVehicleLocation
                val afterLocation = afterEntry.isVehicleLocation
                if (beforeEntry.id != afterEntry.id ||
                    beforeLocation != afterLocation ||
                    beforeEntry.isTabletConn != afterEntry.isTabletConn ||
                    beforeEntry.wired != afterEntry.wired ||
                    beforeLevel != device.level) {
                    notifyItemChanged(index)
                }
            }
        } else {
            items.add(DeviceItem(device))
            // New devices go at the end, so with two existing items the third is inserted at
            // position 2.
            notifyItemInserted(items.count() - 1)
        }
    }

    /**
     * Only rows that were actually selected are notified, avoiding redraws of the whole list.
     */
    private fun unselectAll() {
        for ((index, item) in items.withIndex()) {
            if (item.selected) {
                item.selected = false
                notifyItemChanged(index)
            }
        }
    }

    class ViewHolder(binding: ItemDeviceItsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder owns one view model, attached to the binding once and refilled on every
         * bind.
         */
        val viewModel = ItsDeviceItemViewModel()
        var deviceItem: DeviceItem? = null

        init {
            binding.viewModel = viewModel
        }

        fun bind(deviceItem: DeviceItem) {
            this.deviceItem = deviceItem
            viewModel.bind(deviceItem.device)
            itemView.isActivated = deviceItem.selected
            itemView.isSelected = deviceItem.selected
        }

        /**
         * Clears the flag and view state without notifying the adapter.
         */
        fun unselect() {
            this.deviceItem?.selected = false
            itemView.isActivated = false
            itemView.isSelected = false
        }
    }

    /**
     * Pairs a device with its selection flag so selection survives view recycling.
     */
    class DeviceItem(val device: DeviceIts) {
        var selected = false
    }
}
