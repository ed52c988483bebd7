/*
 * Decodes the DAS sensor block: a digital input byte, a sensor mask byte, then two bytes for each
 * sensor flagged in the mask, in mask-bit order from high to low. The number of bytes consumed is
 * kept in longitud so CoolerInfo can move its index past this block.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo;

import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models.SensorDASModel;

public class SensorDAS {


    private SensorDASModel sensorDASModel;
    private int longitud = 0;

    public SensorDAS(byte[] dataField) {
        createDasSensorModel(dataField);
    }


    public SensorDASModel getSensorDASModel() {
        return sensorDASModel;
    }

    public int getLongitud() {
        return longitud;
    }


    /**
     * A 2-byte head plus 2 bytes per sensor, e.g. mask 0xC1 reads temperatures 1 and 2 and fuel
     * and gives longitud 8. Missing bytes throw ArrayIndexOutOfBoundsException.
     */
    private void createDasSensorModel(byte[] dataField) {

        int valorTemperatura;
        float humedad;
        float startSlopeSensorNivel;
        int index;

        sensorDASModel = new SensorDASModel();
        byte flagsEESSDigitales = dataField[0];

        // The high nibble says which inputs are valid and the low nibble whether each is active,
        // e.g. 0x88 sets DI0 active and 0x80 sets it inactive. Invalid inputs leave the model
        // field untouched.
        if (tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI0_VALIDA)) {
            sensorDASModel.setdI0Activa(tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI0_ACTIVA));
        }
        if (tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI1_VALIDA)) {
            sensorDASModel.setdI1Activa(tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI1_ACTIVA));
        }
        if (tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI2_VALIDA)) {
            sensorDASModel.setdI2Activa(tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI2_ACTIVA));
        }
        if (tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI3_VALIDA)) {
            sensorDASModel.setdI3Activa(tieneFlag(flagsEESSDigitales, FlagEESSDigitales.DI3_ACTIVA));
        }
        // Mask bits map to sensors from 0x80 (temperature 1) down to 0x01 (fuel), matching the
        // read order below.
        byte mascaraDAS = dataField[1]; // indica qué sensores vienen a continuación
        index = 2;
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.TEMP_SENSOR_1)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            sensorDASModel.setTempSensonr1(desofuscarTemperatura(valorTemperatura));
            index += 2;
        }
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.TEMP_SENSOR_2)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            sensorDASModel.setTempSensonr2(desofuscarTemperatura(valorTemperatura));
            index += 2;
        }
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.TEMP_SENSOR_3)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            sensorDASModel.setTempSensonr3(desofuscarTemperatura(valorTemperatura));
            index += 2;
        }
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.TEMP_SENSOR_4)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            sensorDASModel.setTempSensonr4(desofuscarTemperatura(valorTemperatura));
            index += 2;
        }
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.TEMP_SENSOR_5)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            sensorDASModel.setTempSensonr5(desofuscarTemperatura(valorTemperatura));
            index += 2;
        }
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.TEMP_SENSOR_6)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            sensorDASModel.setTempSensonr6(desofuscarTemperatura(valorTemperatura));
            index += 2;
        }
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.SENSOR_HUMEDAD)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            // The raw value is in half units, e.g. 160 gives 80.0.
            humedad = valorTemperatura * 0.5f;
            sensorDASModel.setSensorHumedad(humedad);
            index += 2;
        }
        if (tieneFlag(mascaraDAS, FlagMascaraDAS.SENSOR_COMBUSTIBLE)) {
            valorTemperatura = dosBytesAenteroSinSigno(dataField[index], dataField[index + 1]);
            // Also in half units, e.g. 50 gives 25.0.
            startSlopeSensorNivel = valorTemperatura * 0.5f;
            sensorDASModel.setSensorCombustible(startSlopeSensorNivel);
            index += 2;
        }

        // index started at 2, so it now equals the bytes consumed.
        longitud = index;

    }


    private float desofuscarTemperatura(int temperaturaOfuscada) {
        float temperatura;
        // Raw 7150 gives 21.5 and raw 0 gives -50.0, so results span -50.0 to 605.35.
        temperatura = (temperaturaOfuscada - 5000) / 100f;
        return temperatura;
    }

    private int dosBytesAenteroSinSigno(byte byte1, byte byte2) {
        // Big-endian and unsigned, 0..65535, e.g. 0x1B, 0xEE gives 7150.
        return byte1 << 8 & 0xFF00 | byte2 & 0xFF;
    }


    /**
     * Both bytes are sign-extended alike, so negative constants such as (byte) 0x80 still compare
     * correctly.
     */
    private boolean tieneFlag(byte mascaraCampo, byte campoAComprobar) {
        return (mascaraCampo & campoAComprobar) == campoAComprobar;

    }

    /**
     * Each input has a validity bit in the high nibble and an active bit in the low nibble.
     */
    public static final class FlagEESSDigitales {

        public static final byte DI0_VALIDA = (byte) 0x80;
        public static final byte DI0_ACTIVA = 0x08;
        public static final byte DI1_VALIDA = 0x40;
        public static final byte DI1_ACTIVA = 0x04;
        public static final byte DI2_VALIDA = 0x20;
        public static final byte DI2_ACTIVA = 0x02;
        public static final byte DI3_VALIDA = 0x10;
        public static final byte DI3_ACTIVA = 0x01;
    }

    public static final class FlagMascaraDAS {

        public static final byte TEMP_SENSOR_1 = (byte) 0x80;
        public static final byte TEMP_SENSOR_2 = (byte) 0x40;
        public static final byte TEMP_SENSOR_3 = (byte) 0x20;
        public static final byte TEMP_SENSOR_4 = (byte) 0x10;
        public static final byte TEMP_SENSOR_5 = (byte) 0x08;
        public static final byte TEMP_SENSOR_6 = (byte) 0x04;
        public static final byte SENSOR_HUMEDAD = (byte) 0x02;
        public static final byte SENSOR_COMBUSTIBLE = 0x01;
    }

}
