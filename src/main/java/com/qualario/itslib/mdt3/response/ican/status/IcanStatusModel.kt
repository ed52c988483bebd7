/*
 * Shared holder that IcanStatusInfo fills with the latest decoded status values.
 */
package com.qualario.itslib.mdt3.response.ican.status

object IcanStatusModel {
    var statusDevice = 0
    var longitud = 0
    var versionTrama = 0
    var estado: String = ""
    var socBateria: String = ""
}
