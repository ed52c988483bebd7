package com.qualario.itslib.mdt3.response.mti

/**
 * Reading a lateinit field before it is set throws.
 */
class DevicesLink {
    lateinit var idDevice:String
    lateinit var typeDevices:String
    lateinit var aliasHubAsociado:String
    var selected:Boolean = false
}
