/*
 * Logs a raw byte frame as hex and returns a new EBSModel whose fields all keep their defaults.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.ebs;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

public class EBS {

    public static EBSModel crearEBSInfoModel(byte[] trama) {
        String hex = Trama.array2Hex(trama);
        System.out.println(hex);
        LogHelper.d("EBSModel TRAMA " + Trama.array2Hex(trama));
        EBSModel ebsInfo = new EBSModel();

        // An empty frame makes this read throw ArrayIndexOutOfBoundsException.
        byte subtipo_EBS = trama[0];

        return ebsInfo;
    }

}
