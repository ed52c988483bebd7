/*
 * Parses the reply to an inputs/outputs query into five flags taken from byte 17 of the frame.
 * Each flag is -1 until parsed and then 0 or 1. Parsing errors are logged and not rethrown, so
 * construction succeeds even for a short frame.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaEntradasSalidas extends Trama40Respuesta {
    private byte alarmaPuertaArmada;
    private byte alarmaPruertaDisparada;
    private byte expansorPresente;
    private byte estadoPuerta;
    private byte estadoMotorFrio;
    
    public RespuestaConsultaEntradasSalidas() {
        // -1 marks a flag as not read from a frame; the no-argument instance keeps all five at -1.
        this.alarmaPuertaArmada = -1;
        this.alarmaPruertaDisparada = -1;
        this.expansorPresente = -1;
        this.estadoPuerta = -1;
        this.estadoMotorFrio = -1;
        this.comando = 6;
    }

    public RespuestaConsultaEntradasSalidas(byte[] raw) throws TramaNoValidaException {
        super(raw);
        this.alarmaPuertaArmada = -1;
        this.alarmaPruertaDisparada = -1;
        this.expansorPresente = -1;
        this.estadoPuerta = -1;
        this.estadoMotorFrio = -1;
        this.init();
    }

    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaEntradasSalidas(raw);
    }

    public byte getExpansorPresente() {
        return this.expansorPresente;
    }

    public byte getEstadoPuerta() {
        return this.estadoPuerta;
    }

    public byte getEstadoMotorFrio() {
        return this.estadoMotorFrio;
    }

    public byte getAlarmaPuertaArmada() {
        return this.alarmaPuertaArmada;
    }

    public byte getAlarmaPruertaDisparada() {
        return this.alarmaPruertaDisparada;
    }

    private void init() throws TramaNoValidaException, TramaDescartableException {
        try {
            byte b13 = this.raw[13];
            byte b14 = this.raw[14];
            byte b15 = this.raw[15];
            byte b16 = this.raw[16];
            byte b17 = this.raw[17];
            // Each flag tests one bit of byte 17: bit 0 is the motor, bit 1 the door, bit 5 the
            // armed alarm, bit 6 the fired alarm and bit 7 the expander. The byte widens with its
            // sign, but the & keeps only the tested bit. Example: 0xA1 gives motor 1, door 0,
            // armed 1, fired 0 and expander 1.
            this.estadoMotorFrio = (byte)((b17 & 1) == 1 ? 1 : 0);
            this.estadoPuerta = (byte)((b17 & 2) == 2 ? 1 : 0);
            this.alarmaPuertaArmada = (byte)((b17 & 32) == 32 ? 1 : 0);
            this.alarmaPruertaDisparada = (byte)((b17 & 64) == 64 ? 1 : 0);
            this.expansorPresente = (byte)((b17 & 128) == 128 ? 1 : 0);
            if (this.expansorPresente == 1) {
                byte b18 = this.raw[18];
                byte b19 = this.raw[19];
                byte b20 = this.raw[20];
                byte b21 = this.raw[21];
            }

        } catch (Exception e) {
            // Bytes 13..17 are all read before any assignment, so a frame too short to reach byte
            // 17 leaves all five flags at -1.
            LogHelper.e(e.getMessage(), e);
            e.printStackTrace();
        }
    }
}
