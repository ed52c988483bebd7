/*
 * Picks the reply type for a frame by searching it for each known prefix followed by a colon, then
 * initialising the matching instance. make returns the shared instance held in its array, so a
 * later frame of the same type re-initialises and returns that same object.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.util.LogHelper;

import java.nio.charset.Charset;

public class TramaTermRespuestaFactory {

    private final TramaTermRespuesta[] respuestas = new TramaTermRespuesta[]{
            new RespuestaDescargaIncidencias(),
            new RespuestaDescargaTemperaturas(),
            new RespuestaDispositivoEnlazado(),
            new RespuestaEstadoActual(),
            new RespuestaHora(),
            new RespuestaMatricula(),
            new RespuestaSondasAlias(),
            new RespuestaSondasCalibracion(),
            new RespuestaSondasDescripciones(),
            new RespuestaSondasFirmware(),
            new RespuestaVersionFirmware(),
    };

    public TramaTermRespuesta make(byte[] buff) {
        try {
            String inputString = new String(buff, Charset.forName("UTF-8"));
            inputString = inputString.replaceAll("\\p{C}", "");
            // Types are tried in array order, and the first prefix found anywhere wins, even when
            // a later type's prefix starts the frame. When the prefix is not at the start, the
            // text from it onward is re-encoded with the platform default charset before init.
            for (TramaTermRespuesta tramaTermRespuesta : respuestas) {
                int index = inputString.indexOf(tramaTermRespuesta.getInicioRespuesta() + ":");
                LogHelper.d("index = " + index + " inicio = " + tramaTermRespuesta.getInicioRespuesta());
                if (index == 0){
                    tramaTermRespuesta.init(buff);
                    return tramaTermRespuesta;
                }else{
                    if (index > 0) {
                        tramaTermRespuesta.init(inputString.substring(index).getBytes());
                        return tramaTermRespuesta;
                    }
                }
            }
        } catch (Exception ex) {
            LogHelper.e(ex.getMessage(), ex);
        }
        return null;
    }

}
