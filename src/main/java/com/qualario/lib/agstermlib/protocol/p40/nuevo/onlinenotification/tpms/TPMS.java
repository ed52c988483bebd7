/*
 * Prints a notification payload as hex to standard output and to the debug log, then returns a new
 * TPMSModel that carries no data.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.tpms;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

public class TPMS {

    public static TPMSModel crearTPMSInfoModel(byte[] data) {
        TPMSModel tpmsModel = new TPMSModel();

        StringBuilder trama = new StringBuilder();
        trama.append(Trama.array2Hex(data));
        System.out.println(trama);
        LogHelper.d("EBSModel TRAMA " + Trama.array2Hex(data));

        byte byteZero = data[0];

        return tpmsModel;
    }

}
