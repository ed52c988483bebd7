package com.qualario.iconnected.handler

/**
 * Values other than Ready each name the one prerequisite that is missing.
 */
enum class BLEState {
    Ready, // Ready && hasLocationPermission

    BluetoothNotAvailable, // Bluetooth is not available
    LocationPermissionNotGranted, // MR Permission: Access fine location is missing on the app! Please add through settings
    BluetoothNotEnabled, // Bluetooth disabled... enable it!
    LocationServicesNotEnabled // Location services missing. Please enable it.
}
