/*
 * Mutable holder for one linked device's type label, id, hub alias and selection.
 */
package com.qualario.itslib.mdt3.response.ion

class DevicesLink {
    lateinit var typeDevices: String
    lateinit var idDevice: String
    lateinit var aliasHubAsociado: String
    var selected: Boolean = false
}
