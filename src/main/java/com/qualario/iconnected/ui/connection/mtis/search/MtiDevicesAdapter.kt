/*
 * Shows discovered Bluetooth devices as a selectable list, with each row backed by its own item
 * view model. Devices arrive through addDevice and selection changes through row clicks. Every
 * change builds a new list of AdapterDeviceMtiModel and passes it to changeDataset, which diffs it
 * against the current items and dispatches the updates. A click also publishes the clicked device
 * on selectedDevice.
 */
package com.qualario.iconnected.ui.connection.mtis.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemDeviceMtisBinding
import com.qualario.iconnected.model.bluetooth.BtDevice
import com.qualario.iconnected.model.mti.AdapterDeviceMtiModel
import com.qualario.iconnected.utils.getTermotelFormatedNumberFromName

class MtiDevicesAdapter : RecyclerView.Adapter<MtiDevicesAdapter.ViewHolder>() {

    val selectedDevice = MutableLiveData<BtDevice>()

    /**
     * Only changeDataset replaces the contents of this list, and it replaces them wholesale, so
     * the diff always compares one complete list against another.
     */
    private val items: MutableList<AdapterDeviceMtiModel> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = items[position];
        holder.bind(model.device, model.isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemDeviceMtisBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_device_mtis,
                parent,
                false
            )

        val viewHolder = ViewHolder(binding)
        // The listener reads viewHolder.device at click time, not at creation time, so a recycled
        // holder reports the device it was most recently bound to.
        viewHolder.itemView.setOnClickListener {
            selectedDevice.value = viewHolder.device
            notifySelectedItem(viewHolder.device)
        }
        return viewHolder
    }

    fun addDevice(device: BtDevice) {
        // A device equal (==) to one already listed is ignored. A new device starts unselected,
        // and the list is sorted by the number derived from each name only when it holds two or
        // more rows.
        if (items.find { it.device == device } == null) {
            val list = mutableListOf<AdapterDeviceMtiModel>()
            list.addAll(items)
            list.add(AdapterDeviceMtiModel(device, false))
            if (list.size > 1) {
                list.sortBy { it.device.name.getTermotelFormatedNumberFromName() }
            }
            changeDataset(list)
        }
    }

    fun clear() {
        changeDataset(listOf())
    }

    fun clearSelectedItem() {
        val newList = items.map { model -> model.copy(isSelected = false) }
        changeDataset(newList)
    }

    /**
     * Example: with A selected and B not, clicking B gives A copied as unselected and B copied as
     * selected. Rows whose state already matches are reused as they are.
     */
    internal fun notifySelectedItem(selectedDevice: BtDevice) {
        val newList = items.map { model ->
            when (model.device) {

                selectedDevice -> {
                    if (!model.isSelected) {
                        model.copy(isSelected = true)
                    } else {
                        model
                    }
                }

                else -> {
                    if (model.isSelected) {
                        model.copy(isSelected = false)
                    } else {
                        model
                    }
                }
            }
        }
        changeDataset(newList)
    }

    private fun changeDataset(newList: List<AdapterDeviceMtiModel>) {
        // The diff has to be computed before items is overwritten. items is then refilled before
        // dispatch, so rebinds triggered by the dispatch read the new rows.
        val result = DiffUtil.calculateDiff(DeviceDiffCallback(items, newList))
        items.clear()
        items.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    class ViewHolder(binding: ItemDeviceMtisBinding) : RecyclerView.ViewHolder(binding.root) {

        val viewModel: MtiDeviceItemViewModel = MtiDeviceItemViewModel()

        init {
            binding.viewModel = viewModel
        }

        /**
         * Holds an empty BtDevice until the first bind.
         */
        var device = BtDevice()

        fun bind(device: BtDevice, isSelected: Boolean) {
            this.device = device
            viewModel.bind(device, isSelected)
        }
    }
}
