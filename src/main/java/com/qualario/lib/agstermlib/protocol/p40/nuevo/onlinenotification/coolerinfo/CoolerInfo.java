/*
 * Parses a cooler notification whose first byte is a bit mask of the fields that follow. Fields
 * are read in ascending bit order, and an index moves past each one. The one-byte level fields
 * advance it by one. Zones, DAS sensors and hour counters receive the rest of the array and report
 * how many bytes they used. The diesel mode found in zone 1 decides how the hour counters are
 * stored.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo;

import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models.CoolerInfoModel;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models.ZonaModel;

import java.util.Arrays;

public class CoolerInfo {

    public static CoolerInfoModel crearCoolerInfoModel(byte[] dataField) {
        boolean esDiesel = false;
        byte nombreFlag = dataField[0];
        CoolerInfoModel coolerInfoModel = new CoolerInfoModel();
        int index = 1;
        if (tieneFlag(nombreFlag, Flag.NIVEL_COMBUSTIBLE)) {
            // The raw byte is halved and kept only up to 100: 0xC8 gives 100.0, while 0xCA gives
            // 101.0 and is skipped, though its byte is still consumed.
            float nivelCombustible = integerSinSigno(dataField[index]) / 2f;
            if (nivelCombustible <= 100) {
                coolerInfoModel.setNivelCombustible(nivelCombustible);
            }
            index++;
        }
        if (tieneFlag(nombreFlag, Flag.NIVEL_BATERIA)) {
            // Quarter units, e.g. 48 gives 12.0.
            coolerInfoModel.setNivelBateria(integerSinSigno(dataField[index]) * 0.25f);
            index++;
        }
        if (tieneFlag(nombreFlag, Flag.DATOS_ZONA_1)) {
            byte[] dataZone = Arrays.copyOfRange(dataField, index, dataField.length);
            Zona zona1 = new Zona(1, dataZone);
            coolerInfoModel.setZona1(zona1.getZonaModel());
            // Only zone 1 sets diesel mode; without zone 1 it stays false.
            esDiesel = isZoneEngineDieselMode(zona1);
            index += zona1.getLongitud();
        }
        if (tieneFlag(nombreFlag, Flag.DATOS_ZONA_2)) {
            byte[] dataZone = Arrays.copyOfRange(dataField, index, dataField.length);
            Zona zona2 = new Zona(2, dataZone);
            coolerInfoModel.setZona2(zona2.getZonaModel());
            index += zona2.getLongitud();
        }
        if (tieneFlag(nombreFlag, Flag.DATOS_ZONA_3)) {
            byte[] dataZone = Arrays.copyOfRange(dataField, index, dataField.length);
            Zona zona3 = new Zona(3, dataZone);
            coolerInfoModel.setZona3(zona3.getZonaModel());
            index += zona3.getLongitud();
        }
        if (tieneFlag(nombreFlag, Flag.SENSORES_DAS)) {
            byte[] dataDAS = Arrays.copyOfRange(dataField, index, dataField.length);
            SensorDAS sensorDAS = new SensorDAS(dataDAS);
            coolerInfoModel.setSensorDAS(sensorDAS.getSensorDASModel());
            index += sensorDAS.getLongitud();
        }
        if (tieneFlag(nombreFlag, Flag.CONTADORES_HORAS)) {
            byte[] dataCounters = Arrays.copyOfRange(dataField, index, dataField.length);
            ContadoresHorasMotorFrio contadoresHorasMotorFrio = new ContadoresHorasMotorFrio(dataCounters, esDiesel);
            coolerInfoModel.setContadoresHorasMotorFrio(contadoresHorasMotorFrio.getCoolerHoursModel());
            contadoresHorasMotorFrio.getLongitud();
        }
        return coolerInfoModel;
    }

    private static boolean isZoneEngineDieselMode(Zona zona) {

        // Returns false instead of throwing when the zone, its model or its mode is null.
        return zona != null && zona.getZonaModel() != null &&
                zona.getZonaModel().getModo() != null && zona.getZonaModel().getModo().isDiesel();
    }

    private static int integerSinSigno(byte valor) {
        return (valor & 255);
    }

    private static boolean tieneFlag(byte mascaraCampo, byte campoAComprobar) {
        // True only when every bit of the flag is set; with these one-bit flags that is a plain
        // bit test.
        return (mascaraCampo & campoAComprobar) == campoAComprobar;

    }

    /**
     * One bit per optional field, listed in the order the fields appear in the frame.
     */
    public static final class Flag {

        public static final byte NIVEL_COMBUSTIBLE = 1;
        public static final byte NIVEL_BATERIA = 2;
        public static final byte DATOS_ZONA_1 = 4;
        public static final byte DATOS_ZONA_2 = 8;
        public static final byte DATOS_ZONA_3 = 16;
        public static final byte SENSORES_DAS = 32;
        public static final byte CONTADORES_HORAS = 64;
    }

}
