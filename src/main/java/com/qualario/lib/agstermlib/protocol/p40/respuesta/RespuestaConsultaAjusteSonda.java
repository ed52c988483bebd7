/*
 * Decodes the response with command code 13, holding a serial number and a calibration pair. The
 * serial is an unsigned 24-bit value in bytes 14 to 16; slope and offset are big-endian signed
 * 32-bit integers in bytes 17 to 20 and 21 to 24, each divided by 100000. Short frames fail in
 * init and surface as TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaAjusteSonda extends Trama40Respuesta {
    private int numSerie;
    private double slope;
    private double offset;
    
    public RespuestaConsultaAjusteSonda(){
        super();
        this.comando = 13;
        numSerie = 0;
        slope = 0.0;
        offset = 0.0;
    }
    
    public RespuestaConsultaAjusteSonda(byte[] raw) throws TramaNoValidaException{
        super(raw);
        numSerie = 0;
        slope = 0.0;
        offset = 0.0;
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaAjusteSonda(raw);
    }
    
    public int getNumSerie(){
        return numSerie;
    }
    
    public double getSlope(){
        return slope;
    }
    
    public double getOffset(){
        return offset;
    }
    
    private void init() throws TramaNoValidaException{
        try{                                    
            numSerie = this.raw[14] << 16 & 0xFF0000;
            numSerie |= this.raw[15] << 8 & 0xFF00;
            numSerie |= this.raw[16] & 0xFF;

            // Bytes 00 01 86 A0 give 100000, so slope is 1.0; the top byte goes into bits 24 to
            // 31, so it also carries the sign.
            int valSlope = this.raw[17] << 24 & 0xFF000000;
            valSlope |= this.raw[18] << 16 & 0xFF0000;
            valSlope |= this.raw[19] << 8 & 0xFF00;
            valSlope |= this.raw[20] & 0xFF;
            slope = (double)valSlope / 100000;

            // Bytes FF FF FC 18 give -1000, so offset becomes -0.01.
            int valOffset = this.raw[21] << 24 & 0xFF000000;
            valOffset |= this.raw[22] << 16 & 0xFF0000;
            valOffset |= this.raw[23] << 8 & 0xFF00;
            valOffset |= this.raw[24] & 0xFF;
            offset = (double)valOffset / 100000;
        }catch(Exception e){
            LogHelper.e(e.getMessage(), e);    
            throw new TramaNoValidaException();
        }                
    }
}
