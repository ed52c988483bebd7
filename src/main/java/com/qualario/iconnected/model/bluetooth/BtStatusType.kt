/*
 * Three states for Bluetooth on the device: unsupported, enabled or disabled.
 */
package com.qualario.iconnected.model.bluetooth

enum class BtStatusType {
    UNSUPPORTED,
    ENABLED,
    DISABLED
}
