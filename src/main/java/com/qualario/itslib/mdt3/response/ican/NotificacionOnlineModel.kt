/*
 * Holds the TPMS, EBS and iCAN status results decoded from an online report. Each one stays null
 * until a matching sub-frame is parsed, and the JvmName annotations set the accessor names that
 * Java callers see.
 */
package com.qualario.itslib.mdt3.response.ican

import com.qualario.itslib.mdt3.response.ican.ebs.EBSModel
import com.qualario.itslib.mdt3.response.ican.status.IcanStatusModel
import com.qualario.itslib.mdt3.response.ican.tpms.TPMSModel

class NotificacionOnlineModel {
    @get:JvmName("getICanStatusInfo")
    @set:JvmName("setICanStatusInfo")
    var icanStatusInfo: IcanStatusModel? = null

    @get:JvmName("getTPMSModelInfo")
    @set:JvmName("setTPMSModelInfo")
    var tpmsModelInfo: TPMSModel? = null

    @get:JvmName("getEBSModelInfo")
    @set:JvmName("setEBSModelInfo")
    var ebsModelInfo: EBSModel? = null
}
