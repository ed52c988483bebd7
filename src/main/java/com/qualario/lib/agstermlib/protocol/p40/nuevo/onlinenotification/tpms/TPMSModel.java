/*
 * Holds no fields or methods; TPMS.crearTPMSInfoModel returns a fresh instance of it.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.tpms;

public class TPMSModel {

}
