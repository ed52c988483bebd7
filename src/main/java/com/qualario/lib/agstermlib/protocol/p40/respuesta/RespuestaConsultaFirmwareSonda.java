/*
 * Parses the reply to command 12 into a list of Sonda objects, one for each 13-byte record
 * starting at byte 14. A record holds a 3-byte serial number, an application firmware version, and
 * bootloader and library versions. Only the serial number and the firmware version are set on each
 * Sonda.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class RespuestaConsultaFirmwareSonda extends Trama40Respuesta {
    private List<Sonda> sondas = new ArrayList<>();

    public RespuestaConsultaFirmwareSonda() {
        super();
        comando = 12;
    }

    public RespuestaConsultaFirmwareSonda(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaFirmwareSonda(trama);
    }

    public List<Sonda> getSondas() {
        return sondas;
    }

    private void init() throws TramaNoValidaException {
        int i = 14;
        int j = i + 13;
        try {
            // j is the index just past the current record, so a record is read only while one more
            // byte follows it. A 28-byte frame yields one probe from bytes 14 to 26, and a 27-byte
            // frame yields none.
            while (j < raw.length) {
                int numSerie = raw[i] <<16  & 0xFF0000;
                numSerie = numSerie | raw[i+1] << 8 & 0xFF00;
                numSerie = numSerie | raw[i+2] & 0xFF;
                int firmAplMajor = raw[i+3];
                int firmAplMinor = raw[i+4];
                int firmAplSubmin = raw[i+5] << 8 & 0xFF00;
                firmAplSubmin = firmAplSubmin | raw[i+6] & 0xFF;
                int firmAplCompile = raw[i+7] << 8 & 0xFF00;
                firmAplCompile = firmAplCompile | raw[i+8] & 0xFF;
                String firmware = String.format("%d.%d.%d.%d", firmAplMajor, firmAplMinor,
                        firmAplSubmin, firmAplCompile);
                int bootMajor = raw[i+9];
                int bootMinor = raw[i+10];
                String bootloader =  String.format("%d.%d", bootMajor, bootMinor);
                int libMajor = raw[i+11];
                int libMinor = raw[i+12];
                String libreria =  String.format("%d.%d", libMajor, libMinor);
                Sonda sonda = new Sonda();
                sonda.setNumSerie(numSerie);
                sonda.setFirmware(firmware);
                sondas.add(sonda);
                i = i + 13;
                j = j + 13;
            }
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
        }
    }
}
