/*
 * Pairs a BtDevice with a flag saying whether it is selected.
 */
package com.qualario.iconnected.model.mti

import com.qualario.iconnected.model.bluetooth.BtDevice

data class AdapterDeviceMtiModel (val device: BtDevice, val isSelected: Boolean)
