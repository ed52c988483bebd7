/*
 * Decodes one zone's block of a cooler-info byte array into a ZonaModel. The constructor runs
 * crearZonaModel, which first reads a leading mask byte. For each mask bit set, from 0x80 down to
 * 0x01, it then reads that field's bytes in turn: two big-endian bytes per temperature, one byte
 * for the mode and two for the alarm. Small helpers turn bytes into unsigned ints, test mask bits,
 * extract the mode state and scale temperatures. After construction, getZonaModel returns the
 * result and getLongitud returns the number of bytes consumed.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo;

import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models.ZonaModel;
import com.qualario.lib.agstermlib.util.LogHelper;

public class Zona {
    /**
     * Bytes read by crearZonaModel, mask byte included; for example mask 0x83 gives 1 + 2 + 1 + 2
     * = 6, and mask 0x00 gives 1.
     */
    private int longitud;
    private ZonaModel zonaModel;

    public Zona(int numeroZona, byte[] rawZoneData) {
        longitud = 0;
        crearZonaModel(numeroZona, rawZoneData);
    }

    public int getLongitud() {
        return longitud;
    }

    public ZonaModel getZonaModel() {
        return zonaModel;
    }

    /**
     * Bits of the leading zone mask; the fields they flag follow in exactly this bit order,
     * highest bit first, so this order defines the byte layout.
     */
    public static final class FlagMascara
    {
        public static final byte TEMP_RETORNO_1 = (byte) 0x80;
        public static final byte TEMP_SALIDA_1 = (byte) 0x40;
        public static final byte TEMP_CONSIGNA = (byte) 0x20;
        public static final byte TEMP_EVAPORADOR_1 = (byte) 0x10;
        public static final byte TEMP_RETORNO_2 = (byte) 0x08;
        public static final byte TEMP_SALIDA_2 = (byte) 0x04;
        public static final byte MODO = (byte) 0x02;
        public static final byte ALARMAS = (byte) 0x01;
    }

    /**
     * The first eight values are mode states, compared against bits 5 to 7 of the mode byte after
     * they are shifted down; the other five are single-bit masks on the raw byte, so equal values
     * such as NULL and PUERTA_ABIERTA mean different things.
     */
    public static final class FlagModo
    {
        public static final byte APAGADO = (byte) 0x00;
        public static final byte ENFRIANDO = (byte) 0x01;
        public static final byte CALENTANDO = (byte) 0x02;
        public static final byte DEFROST = (byte) 0x03;
        public static final byte NULL = (byte) 0x04;
        public static final byte PRETRIP = (byte) 0x05;
        public static final byte SLEEP = (byte) 0x06;
        public static final byte RESERVADO_2 = (byte) 0x07;
        public static final byte MODO_CONTINUO = (byte) 0x10;
        public static final byte VELOCIDAD_ALTA = (byte) 0x08;
        public static final byte PUERTA_ABIERTA = (byte) 0x04;
        public static final byte RESERVADO_1 = (byte) 0x01;
        public static final byte DIESEL_0__ELECTRICO_1 = (byte) 0x02;
    }

    /**
     * Walks rawZoneData with a running offset, so the if blocks must stay in mask-bit order: each
     * reads at the current offset and advances it, and a reordered block shifts every later field.
     * rawZoneData must hold the mask byte plus every field it announces, or an index throws
     * ArrayIndexOutOfBoundsException. Fields whose bit is clear are never set and stay null in the
     * model.
     */
    private void crearZonaModel(int numeroZona, byte[] rawZoneData) {
        int iterRawZoneData = 0;
        zonaModel = new ZonaModel();
        zonaModel.setZoneNumber(numeroZona);

        StringBuilder helper = new StringBuilder();
        for (int i = 0; i < rawZoneData.length; i++) {
            helper.append(String.format("%02X ", rawZoneData[i]));
        }

        LogHelper.d("rawZoneData " + helper.toString());

        final byte mascaraSubChunks = rawZoneData[iterRawZoneData];
        LogHelper.d(String.format("zoneMask 0x%02X", mascaraSubChunks));
        int currByte;
        iterRawZoneData += 1;

        //SUBDATOS DE ZONA
        if (tieneFlag(mascaraSubChunks, FlagMascara.TEMP_RETORNO_1)) {
            LogHelper.d("Has ZONE.TEMP_RETORNO_1 in " + iterRawZoneData);
            // currByte keeps the field's start while the offset moves past its two bytes; for
            // example bytes 0x13 0x88 give 5000, which converts to 0.0 degrees.
            currByte = iterRawZoneData;
            iterRawZoneData += 2;

            zonaModel.setTempRetorno1(desofuscarTemperatura(dosBytesAintegerSinSigno(rawZoneData[currByte], rawZoneData[currByte + 1])));
        }

        if (tieneFlag(mascaraSubChunks, FlagMascara.TEMP_SALIDA_1)) {
            LogHelper.d("Has ZONE.TEMP_SALIDA_1 in " + iterRawZoneData);
            currByte = iterRawZoneData;
            iterRawZoneData += 2;
            zonaModel.setTempSalida1(desofuscarTemperatura(dosBytesAintegerSinSigno(rawZoneData[currByte], rawZoneData[currByte + 1])));
        }

        if (tieneFlag(mascaraSubChunks, FlagMascara.TEMP_CONSIGNA)) {
            LogHelper.d("Has ZONE.TEMP_CONSIGNA in " + iterRawZoneData);
            currByte = iterRawZoneData;
            iterRawZoneData += 2;
            zonaModel.setTempConsigna(desofuscarTemperatura(dosBytesAintegerSinSigno(rawZoneData[currByte], rawZoneData[currByte + 1])));
        }

        if (tieneFlag(mascaraSubChunks, FlagMascara.TEMP_EVAPORADOR_1)) {
            LogHelper.d("Has ZONE.TEMP_EVAPORADOR_1 in " + iterRawZoneData);
            currByte = iterRawZoneData;
            iterRawZoneData += 2;
            zonaModel.setTempEvaporador1(desofuscarTemperatura(dosBytesAintegerSinSigno(rawZoneData[currByte], rawZoneData[currByte + 1])));
        }

        if (tieneFlag(mascaraSubChunks, FlagMascara.TEMP_RETORNO_2)) {
            LogHelper.d("Has ZONE.TEMP_RETORNO_2 in " + iterRawZoneData);
            currByte = iterRawZoneData;
            iterRawZoneData += 2;
            zonaModel.setTempRetorno2(desofuscarTemperatura(dosBytesAintegerSinSigno(rawZoneData[currByte], rawZoneData[currByte + 1])));
        }

        if (tieneFlag(mascaraSubChunks, FlagMascara.TEMP_SALIDA_2)) {
            LogHelper.d("Has ZONE.TEMP_SALIDA_2 in " + iterRawZoneData);
            currByte = iterRawZoneData;
            iterRawZoneData += 2;
            zonaModel.setTempSalida2(desofuscarTemperatura(dosBytesAintegerSinSigno(rawZoneData[currByte], rawZoneData[currByte + 1])));
        }

        if (tieneFlag(mascaraSubChunks, FlagMascara.MODO)) {
            LogHelper.d("Has ZONE.MODO in " + iterRawZoneData);
            ZonaModel.Modo modo = new ZonaModel.Modo();

            final byte modeMask = rawZoneData[iterRawZoneData++];
            // Bit 0x02 set means electric and clear means diesel, so exactly one of the two flags
            // ends up true.
            modo.setElectric(tieneFlag(modeMask, FlagModo.DIESEL_0__ELECTRICO_1));
            modo.setDiesel(!modo.isElectric());

            LogHelper.d("Zona modeMask " + (int) modeMask
                    + " hex " + Integer.toHexString(modeMask)
                    + " Diesel " + modo.isDiesel());

            if (tieneFlag(modeMask, FlagModo.PUERTA_ABIERTA)) {
                modo.setPuertaAbierta(true);
            }

            if (tieneFlag(modeMask, FlagModo.VELOCIDAD_ALTA)) {
                modo.setVelocidadAlta(true);
            }

            if (tieneFlag(modeMask, FlagModo.MODO_CONTINUO)) {
                modo.setModoContinuo(true);
            }

            // Bits 5 to 7 carry the state as 0 to 7; for example mode byte 0x26 gives state 1
            // (enfriando), and its 0x04 and 0x02 bits also mark the door open and electric.
            byte modoBMS5a7 = getBMS5a7(modeMask);
            switch (modoBMS5a7) {
                case 0x00:
                    LogHelper.d("HasFlagModo.APAGADO");
                    modo.setApagado(true);
                    break;
                case 0x01:
                    LogHelper.d("HasFlagModo.ENFRIANDO");
                    modo.setEnfriando(true);
                    break;
                case 0x02:
                    LogHelper.d("HasFlagModo.CALENTANDO");
                    modo.setCalentando(true);
                    break;
                case 0x03:
                    LogHelper.d("HasFlagModo.DEFROST");
                    modo.setDefrost(true);
                    break;
                // States 0x04 and 0x07 set no state flag and leave every state boolean false,
                // unlike 0x00, which sets apagado.
                case 0x04:
                    LogHelper.d("HasFlagModo.NULL");
                    break;
                case 0x05:
                    LogHelper.d("HasFlagModo.PRETRIP");
                    modo.setPretrip(true);
                    break;
                case 0x06:
                    LogHelper.d("HasFlagModo.SLEEP");
                    modo.setSleep(true);
                    break;
                case 0x07:
                    LogHelper.d("HasFlagModo.RESERVADO_2");
                    break;
                default:
                    break;
            }

            zonaModel.setModo(modo);
        }

        if (tieneFlag(mascaraSubChunks, FlagMascara.ALARMAS)) {
            // Alarm level and then code, one unsigned byte each, so both lie in 0 to 255.
            final int currAlarmaNivel = integerSinSigno(rawZoneData[iterRawZoneData++]);
            final int currAlarmaCodigo = integerSinSigno(rawZoneData[iterRawZoneData++]);
            ZonaModel.Alarma alarma = new ZonaModel.Alarma(currAlarmaNivel, currAlarmaCodigo);
            zonaModel.setAlarma(alarma);
        }

        // Every present field has been read, so the offset now equals the bytes used; any trailing
        // bytes in rawZoneData are left unread.
        this.longitud = iterRawZoneData;
    }

    /**
     * The signed shift sign-extends a negative byte, so the 0x07 mask is needed; for example 0xA4
     * (-92) shifts to -3 and masks to 5.
     */
    private byte getBMS5a7(final byte modoCompleto)
    {
        //Con esto hago un CASTING al byte y me aseguro de que deje el 5 el 6!! y el
        //7 en el LSB
        byte BMS5a7 = (byte) ((modoCompleto >> 5) & 0x07);
        return BMS5a7;
    }

    /**
     * The result ranges from -50.0 (raw 0) to 605.35 (raw 65535); for example raw 4000 gives -10.0
     * and raw 5500 gives 5.0.
     */
    private float desofuscarTemperatura(final int valor)
    {
        //El valor llega desplazado en 5000 y en centesimas de grado
        return (valor - 5000) / 100.0f;
    }

    /**
     * True only when all bits of flagToCheck are set in flags; with the single-bit masks used here
     * it is a plain bit test.
     */
    private boolean tieneFlag(final byte flags, final byte flagToCheck)
    {
        return ((flags & flagToCheck) == flagToCheck);
    }

    /**
     * Builds a big-endian unsigned value from 0 to 65535; masking both bytes stops sign extension,
     * so 0xFF 0xFF gives 65535 and not -1.
     */
    private int dosBytesAintegerSinSigno(final byte msb, final byte lsb)
    {
        return ( (msb << 8) & 0xFF00) | (lsb & 0xFF);
    }

    /**
     * Widens without sign extension, so byte 0xFF gives 255.
     */
    private int integerSinSigno(final byte signedByte) {
        return 	signedByte & 0xff;
    }
}
