/*
 * Plain value holding a Bluetooth device's address and name, both empty by default.
 */
package com.qualario.iconnected.model.bluetooth

data class BtDevice(val address: String = "", val name: String = "")
