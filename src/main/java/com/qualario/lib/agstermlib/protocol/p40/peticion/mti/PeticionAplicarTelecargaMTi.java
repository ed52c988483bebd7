/*
 * Builds the command 0x35 request, which carries one or two file descriptors after the inherited
 * base bytes from super.getData(). Each descriptor is a file id, a 32-bit size and a 16-bit
 * checksum. An id of -1 selects the two-file form: a 255 byte, then descriptors with ids 0 and 1.
 * Any other id yields one descriptor with that id. Only ACK_MTi is offered as a response class.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionAplicarTelecargaMTi extends PeticionMTi {
    
    private byte idFichero;
    private byte[] fichero;
    private byte[] fichero2;
    
    public PeticionAplicarTelecargaMTi(){
        super((byte)0x35);
    }
    public PeticionAplicarTelecargaMTi(byte id, byte[] datos){
        this();
        idFichero=id;
        fichero=(datos);
    }
    
    public PeticionAplicarTelecargaMTi(byte id, byte[] datos, byte[] datos2){
        this();
        idFichero=id;
        fichero=(datos);
        fichero2=(datos2);
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        // The -1 branch also reads fichero2, so it needs the three-argument constructor.
        if (idFichero==-1){
            datos.write(255);
            crearDatosTrama(datos, (byte)0, fichero);
            crearDatosTrama(datos, (byte)1, fichero2);
        }
        else{
            crearDatosTrama(datos, idFichero, fichero);
        }
        
        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }

    /**
     * Writes the id, then the size high byte first (1000 bytes gives 00 00 03 E8), then crc16 of
     * the array high byte first; the file bytes themselves are not written.
     */
    private void crearDatosTrama(ByteArrayOutputStream stream, byte fichero, byte[] file) {
        stream.write(fichero);
        int size= file.length;
        stream.write((size >> 24) & 255);
        stream.write((size >> 16) & 255);
        stream.write((size >> 8) & 255);
        stream.write(size & 255);
        short crc= crc16(file);
        stream.write((crc >> 8) & 255);
        stream.write(crc & 255);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class};
    }
    
}
