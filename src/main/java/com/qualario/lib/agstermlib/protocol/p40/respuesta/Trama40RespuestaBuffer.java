/*
 * Collects bytes from the terminal, cuts them into '@'-started frames and passes each frame whose
 * CRC checks out to Trama40RespuestaFactory, reporting results through the listener. Each add
 * appends to one shared buffer and runs process, which calls extract to cut and filter frames and
 * then drops the consumed prefix, so a partly received frame waits for the next add. The
 * synchronized block in add keeps appending, extraction and compaction together for one caller at
 * a time.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.RespuestaBuffer;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.Trama40;
import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Clase de ayuda que recibe los datos recibidos del terminal para buscar una trama
 * {@link Trama40} y transformarla en objeto {@link Trama40Respuesta}
 */
public class Trama40RespuestaBuffer extends RespuestaBuffer {

    public interface OnTrama40RespuestaRecibidaListener {
        void onTrama40RespuestaRecibida( final Trama40Respuesta trama40Respuesta );
        void onTrama40TramaNoValida();
    }

    private class Segment {
        private byte[] data;
        private int index;

        public Segment(byte[] array, int i) {
            data = array;
            index = i;
        }
    }

    private ByteArrayOutputStream buff = new ByteArrayOutputStream();
    private Trama40RespuestaFactory factory = new Trama40RespuestaFactory();
    private OnTrama40RespuestaRecibidaListener listener = null;
    /**
     * Index just past the last frame cut by extract; process drops this many leading bytes, so
     * frames that fail the CRC are discarded as well.
     */
    private int extractedLength = 0;

    public OnTrama40RespuestaRecibidaListener getListener() {
        return listener;
    }

    public void setListener(OnTrama40RespuestaRecibidaListener listener) {
        this.listener = listener;
    }

    @Override
    public void add( final byte[] bytes ) {
        synchronized (this) {
            // Null or empty input leaves the buffer untouched.
            if( bytes !=null && bytes.length != 0 ) {
                buff.write(bytes, 0, bytes.length);
                LogHelper.d("add data="+Trama.array2Hex(bytes)+" buff="+Trama.array2Hex(buff.toByteArray()));
                process();
            }
        }
    }

    private void process() {
        List<Segment> segmentList = extract();
        for( Segment segment: segmentList ) {
            try {
                // A null result means no known response matched the type and command bytes, and
                // nothing is reported.
                Trama40Respuesta trama = factory.make(segment.data);
                if( trama != null ) {
                    //Trama encontrada
                    if( listener != null )
                        listener.onTrama40RespuestaRecibida( trama );
                }
            } catch (TramaDescartableException e) {
                //Ignoro esta trama
            } catch (TramaNoValidaException e) {
                if( listener != null )
                    listener.onTrama40TramaNoValida();
                LogHelper.e(e.getMessage(),e);
                e.printStackTrace();
            }
        }

        // Keeps only the bytes after the last cut frame; e.g. with 20 buffered bytes and
        // extractedLength 11, the last 9 bytes become the new buffer. When nothing was cut, the
        // buffer stays whole.
        if( extractedLength > 0 ) {
            ByteArrayOutputStream buffTemp = new ByteArrayOutputStream();
            int lastIndex = extractedLength;
            LogHelper.d( "lastIndex = "+lastIndex);
            buffTemp.write(buff.toByteArray(), lastIndex, buff.size()-lastIndex);
            try {
                buff.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            buff = buffTemp;
        }
    }

    /**
     * Finds '@', reads a big-endian 16-bit length from the next two bytes and cuts 3 plus that
     * many bytes; e.g. '@', 0x00, 0x05 and five more bytes give an 8-byte frame and move i on by
     * 8.
     */
    private List<Segment> extract() {
        byte[] array = buff.toByteArray();
        List<Segment> list = new LinkedList<>();
        extractedLength = 0;

        int i = 0;
        while( i < array.length ) {
            LogHelper.d( "i = "+i);
            if( array[i] == '@'  && array.length > i+2 ) {
                int length = ((int)array[i+1] << 8) & 0xFF00;
                length |= array[i+2] & 0xFF;
                LogHelper.d("length = "+length);
                if( array.length >= i+3+length ) {
                    //La trama tiene al menos todos los bytes que indica la propia trama
                    //Intento crearla
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        baos.write(array, i, 3 + length);
                        baos.close();
                        Segment segment = new Segment(baos.toByteArray(), i);
                        list.add(segment);
                        i += 3 + length;
                        extractedLength = i;
                        continue;
                    } catch( Exception ex ) {
                        //Dejo de extraer
                        LogHelper.e(ex.getMessage(), ex);
                    }
                }
                // Stops at the first '@' whose whole frame has not arrived, leaving it and all
                // later bytes for a later add.
                break;
            }
            i++;
        }
        LogHelper.d("segments "+list.size());
        List<Segment> list2 = new LinkedList<>();
        // Only segments passing crcValid are returned, although every cut segment already counts
        // in extractedLength.
        for( Segment segment: list ) {
            if( crcValid(segment.data) ) {
                list2.add(segment);
            }
        }
        LogHelper.d("valid segments "+list2.size());
        return list2;
    }

    /**
     * Recomputes the CRC over the bytes after the 3-byte header and before the last two and
     * compares it with the value Trama40 reads; any exception counts as invalid.
     */
    private boolean crcValid( byte[] data ) {
        boolean resultado = false;
        try{
            Trama40 trama = new Trama40(data);
            short crc = trama.getCrc();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(data, 3, data.length-5);
            byte[] sdata = outputStream.toByteArray();
            outputStream.close();
            short crc2 = trama.crc16(sdata, sdata.length);
            resultado = crc == crc2;
        } catch( Exception ex ) {
            LogHelper.e(ex.getMessage(), ex);
        }
        return resultado;
    }

}
