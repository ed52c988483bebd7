package com.qualario.iconnected.ui.connection.mtis.search

import androidx.recyclerview.widget.DiffUtil
import com.qualario.iconnected.model.mti.AdapterDeviceMtiModel

/**
 * A row is the same item when it shows the same device; its contents change with the selection.
 */
class DeviceDiffCallback(
    private val oldList: List<AdapterDeviceMtiModel>,
    private val newList: List<AdapterDeviceMtiModel>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].device == newList[newItemPosition].device
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
