/*
 * Lifecycle states of one ITS BLE connection, each with mutable description.
 */
package com.qualario.iconnected.handler

enum class BLEConnectionState {
    Disconnect,
    Connecting,
    ConnectOk,
    LoginOk,
    LoginErr,
    ConnectErr;

    /**
     * Shared per constant; only ConnectErr gets it set here.
     */
    var description = ""
}
