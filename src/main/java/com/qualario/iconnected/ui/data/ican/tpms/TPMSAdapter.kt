/*
 * Groups TPMS sensor records by axle and shows one RecyclerView row per axle. add() fills ejes,
 * which maps a row index to that axle's records. onBindViewHolder passes each row's records to the
 * TPMSItemViewModel owned by the view holder, and the item layout binds to that view model.
 * clear() and removeList() both empty the map and differ only in how they notify the list.
 */
package com.qualario.iconnected.ui.data.ican.tpms

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.qualario.iconnected.R
import com.qualario.iconnected.databinding.ItemTpmsBinding

class TPMSAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder >() {

    /**
     * Row index to one axle's records, each record keyed 0, 1, 2… in the order it was found.
     */
    private val ejes = mutableMapOf<Int, HashMap<Int, ArrayList<String>>>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemBinding = DataBindingUtil.inflate<ItemTpmsBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_tpms,
            parent,
            false
        )
        return ItemViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return ejes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder , position: Int) {
        val eje = ejes[position]

        if (holder is ItemViewHolder) {
            holder.apply {
                if (eje != null) {
                    bind(eje,position)
                }

            }
        }
    }

    fun clear() {
        val size = ejes.size
        ejes.clear()
        // The size is read before clearing, so the removed range covers every old row.
        notifyItemRangeRemoved(0, size)
    }

    /**
     * Axle numbers come from element 0 of each record, so those texts must parse as Int.
     */
    fun add(datos: HashMap<Int, ArrayList<String>>) {
        var temp: HashMap<Int, ArrayList<String>>

        // One row per axle, in axle order: row n holds the records whose axle text is the n-th
        // axle, numbered 0, 1, 2… in datos order.
        datos.values.map { it[0].toInt() }.distinct().sorted().forEachIndexed { index, eje -> //llenando eje con elementos de tpms
            temp = HashMap()
            var tpmsCounter = 0

            datos.values.forEach { t ->
                if (t[0] == eje.toString()) {
                    // Example: records with axle texts "1", "2", "1" give axles [1, 2]. Row 0 gets
                    // the first and third records as keys 0 and 1, and row 1 gets the second
                    // record as key 0.
                    temp[tpmsCounter++] = t
                }
            }
            ejes[index] = temp
        }

        notifyDataSetChanged()
    }

    fun removeList() {
        ejes.clear()
        notifyDataSetChanged()
    }

    class ItemViewHolder (binding: ItemTpmsBinding) :
        RecyclerView.ViewHolder(binding.root){
        val viewModel = TPMSItemViewModel()

        fun bind(record: HashMap<Int, ArrayList<String>>, position: Int) = viewModel.bind(record, position)

        init {
            binding.viewModel = viewModel
        }
    }
}
