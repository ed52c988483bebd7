/*
 * Decodes the hour-counter block of a cooler notification: two big-endian 4-byte counters, engine
 * first and cooler second, placed into a CoolerHoursModel. The diesel flag only chooses whether
 * the second counter goes to the model's second or third constructor argument; the other slot gets
 * 0.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo;

import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models.CoolerHoursModel;

import java.util.Arrays;

public class ContadoresHorasMotorFrio {

    private CoolerHoursModel coolerHoursModel;
    private int longitud;

    public ContadoresHorasMotorFrio(byte[] dataField, boolean esDiesel) {
        initValues(dataField, esDiesel);
    }

    public int getLongitud() {
        return longitud;
    }

    public void setLongitud(int longitud) {
        this.longitud = longitud;
    }

    public CoolerHoursModel getCoolerHoursModel() {
        return coolerHoursModel;
    }

    public void setCoolerHoursModel(CoolerHoursModel coolerHoursModel) {
        this.coolerHoursModel = coolerHoursModel;
    }

    private void initValues(byte[] dataField, boolean esDiesel) {

        // Arrays.copyOfRange zero-fills past the end, so 4 to 7 bytes decode with zeroed low-order
        // bytes, while fewer than 4 bytes throws.
        int horasMotor = byteArrayToInt(Arrays.copyOfRange(dataField, 0, 4)); //0
        int horasEnfriador = byteArrayToInt(Arrays.copyOfRange(dataField, 4, 8)); //4

        if (esDiesel) {
            coolerHoursModel = new CoolerHoursModel(horasMotor, horasEnfriador, 0);
        } else {
            coolerHoursModel = new CoolerHoursModel(horasMotor, 0, horasEnfriador);
        }
        // The block always occupies 8 bytes.
        longitud = 8;
    }

    private int byteArrayToInt(byte[] bArray) {
        // Se diferencia el formato por la longitud del array
        int x = 0;
        // Any array length other than 4 or 2 returns 0.
        if (bArray.length == 4) {
            x = (bArray[0] << 24) & 0xff000000 | (bArray[1] << 16) & 0x00ff0000 | (bArray[2] << 8) & 0x0000ff00 | bArray[3] & 0x000000ff; //4 bytes
        } else if (bArray.length == 2) {
            x = ((bArray[0] & 0xFF) << 8) | 0; //2 bytes
            x = x | (bArray[1] & 0xFF);
        }
        return x;
    }

    private int dosBytesAenteroSinSigno(byte byte1, byte byte2) {
        return byte1 << 8 & 0xFF00 | byte2 & 0xFF;
    }

}
