/*
 * Shows discovered flowmeters as a selectable list and reports taps through two Rx subjects.
 * addDevice keeps one DeviceItem per MAC address, appending new ones and updating known ones in
 * place. onBindViewHolder hands each item to a ViewHolder, whose FlowmeterDeviceItemViewModel
 * feeds the data-bound row. Selection is stored in DeviceItem.selected rather than in the views.
 * On each click or long click, unselectAll clears the flags and refreshes those rows, and only
 * then is the tapped item marked.
 */
package com.qualario.iconnected.ui.connection.flowmeter.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemDeviceFlowmeterBinding
import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter
import io.reactivex.subjects.PublishSubject

class FlowmeterDevicesAdapter() : RecyclerView.Adapter<FlowmeterDevicesAdapter.ViewHolder>() {

    /**
     * The order of this list is the adapter position order that the notify calls use.
     */
    private val items = mutableListOf<DeviceItem>()

    val deviceSelected: PublishSubject<DeviceFlowmeter> = PublishSubject.create()
    val deviceLongSelected: PublishSubject<DeviceFlowmeter> = PublishSubject.create()

    private var lastSelected: ViewHolder? = null

    class DeviceItem(val deviceFlowmeter: DeviceFlowmeter) {
        var selected = false
    }

    /**
     * Each holder keeps one view model, attached to the binding once, and bind only pushes new
     * values into it.
     */
    class ViewHolder(binding: ItemDeviceFlowmeterBinding) : RecyclerView.ViewHolder(binding.root) {
        val viewModel = FlowmeterDeviceItemViewModel ()
        var deviceItem: DeviceItem? = null

        init {
            binding.viewModel = viewModel
        }

        fun bind(item: DeviceItem) {
            deviceItem = item

            viewModel.bind(item.deviceFlowmeter)

            itemView.isActivated = item.selected
            itemView.isSelected = item.selected
        }

        fun unselect() {
            deviceItem?.selected = false
            itemView.isActivated = false
            itemView.isSelected = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemDeviceFlowmeterBinding = DataBindingUtil.inflate<ItemDeviceFlowmeterBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_device_flowmeter, parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // Listeners are set again on every bind, so they capture the item now shown in this
        // holder.
        holder.itemView.setOnClickListener {
            // This must run before the flag is set below, or unselectAll would reset the tapped
            // item as well.
            unselectAll()

            item.selected = true
            holder.bind(item)

            lastSelected = holder

            deviceSelected.onNext(item.deviceFlowmeter)
        }

        holder.itemView.setOnLongClickListener {
            unselectAll()

            item.selected = true
            holder.bind(item)

            lastSelected = holder

            deviceSelected.onNext(item.deviceFlowmeter)
            deviceLongSelected.onNext(item.deviceFlowmeter)

            // Returning true reports the long press as consumed.
            true
        }
    }

    fun addDevice(flowmeter: DeviceFlowmeter) {
        // Devices are matched by MAC only, so a repeated scan result never adds a second row.
        val item = items.firstOrNull { it.deviceFlowmeter.mac == flowmeter.mac }

        if (item != null) {

            val idx = items.indexOf(item)

            val previousLevel = item.deviceFlowmeter.level

            val oldDevice = item.deviceFlowmeter.flowMeterDevice
            val newDevice = flowmeter.flowMeterDevice

            // The stored DeviceFlowmeter is updated in place, and the incoming object itself is
            // not kept.
            item.deviceFlowmeter.name = flowmeter.name
            item.deviceFlowmeter.level = flowmeter.level
            item.deviceFlowmeter.flowMeterDevice = flowmeter.flowMeterDevice

            // Refresh the row if the device id or the signal level changed
            if (oldDevice == null || newDevice == null) {
                if (oldDevice != newDevice || previousLevel != flowmeter.level) {
                    notifyItemChanged(idx)
                }
            } else {
                if (oldDevice.id != newDevice.id || previousLevel != flowmeter.level) {
                    notifyItemChanged(idx)
                }
            }

        } else {
            items.add(DeviceItem(flowmeter))
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Notifying each cleared row lets rows shown by other holders, or off screen, pick up the
     * change when they are rebound.
     */
    private fun unselectAll() {
        items.forEachIndexed { idx, item ->
            if (item.selected) {
                item.selected = false
                notifyItemChanged(idx)
            }
        }
    }
}
