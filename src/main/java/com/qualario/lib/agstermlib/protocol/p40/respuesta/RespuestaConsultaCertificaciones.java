/*
 * Decodes the response with command code 10, which lists certification records. Byte 14 holds a
 * last-response flag in its top bit and the record count in its low seven bits. Records follow
 * from byte 15, each with a flag, a reason byte, two dates and a length-prefixed name, and are
 * appended in frame order. Any read failure throws TramaNoValidaException, so a partly filled list
 * is never handed out.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.Certificacion;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RespuestaConsultaCertificaciones extends Trama40Respuesta {
    private List<Certificacion> certificaciones;
    private boolean ultimaRespuesta;
    
    public RespuestaConsultaCertificaciones(){
        super();
        this.comando = 10;
        certificaciones = new ArrayList<Certificacion>();
        ultimaRespuesta = false;
    }
    
    public RespuestaConsultaCertificaciones(byte[] raw) throws TramaNoValidaException{
        super(raw);
        certificaciones = new ArrayList<Certificacion>();
        ultimaRespuesta = false;
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaCertificaciones(raw);
    }
    
    public boolean isUltimaRespuesta(){
        return ultimaRespuesta;
    }
    
    public List<Certificacion> getCertificaciones(){
        return certificaciones;
    }
    
    private void init() throws TramaNoValidaException{
        try{                                    
            byte numPaquetes = this.raw[14];
            // Status byte 0x83 sets ultimaRespuesta and gives 3 records; the mask keeps the count
            // within 0 to 127 even though the byte is signed.
            ultimaRespuesta = (numPaquetes & 0x80) != 0;
            byte numCertificados = (byte)(numPaquetes & 0x7F);
            
            int offset = 15;
            for(int i = 0; i < numCertificados; ++i){
                boolean certificado = this.raw[offset] != 0;
                byte motivoCertificacion = this.raw[offset + 1];
                
                // The two dates start three bytes apart, at offset + 2 and offset + 5.
                Date fechaCertificacion = getFecha(this.raw, offset + 2);
                Date fechaExpiracion = getFecha(this.raw, offset + 5);
                
                byte longitudNombre = this.raw[offset + 8];
                String idCentroCertificador = getString(this.raw, offset + 9, longitudNombre);                
                
                // Records vary in length, 9 fixed bytes plus the name, so a record at 15 with a
                // 4-byte name puts the next one at 28.
                offset += longitudNombre + 9;
                
                Certificacion certificacion = new Certificacion();
                certificacion.setCertificado(certificado);
                certificacion.setMotivoCertificacion(motivoCertificacion);
                certificacion.setFechaCertificacion(fechaCertificacion);
                certificacion.setFechaExpiracion(fechaExpiracion);
                // \p{C} matches control, format, private-use and unassigned characters, and each
                // becomes '?'.
                certificacion.setIdCentroCertificador(idCentroCertificador.replaceAll("\\p{C}", "?"));
                
                certificaciones.add(certificacion);
            }            
        }catch(Exception e){
            LogHelper.e(e.getMessage(), e);    
            throw new TramaNoValidaException();
        }                
    }
}
