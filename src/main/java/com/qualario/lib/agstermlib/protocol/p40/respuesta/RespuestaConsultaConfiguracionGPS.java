/*
 * Parses the GPS configuration response (command 69) into a ConfiguracionGPS. After the superclass
 * stores the frame, init reads a state byte at offset 13 and two 16-bit second values at offsets
 * 14 and 16. A short frame is logged and reported as TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.ConfiguracionGPS;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaConfiguracionGPS extends Trama40Respuesta {

    private ConfiguracionGPS configuracionGPS = new ConfiguracionGPS();

    public RespuestaConsultaConfiguracionGPS() {
        super();
        this.comando = 69;
    }

    public RespuestaConsultaConfiguracionGPS(byte[] datos) throws TramaNoValidaException {
        super(datos);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] datos) throws TramaNoValidaException {
        return new RespuestaConsultaConfiguracionGPS(datos);
    }

    private void init() throws TramaNoValidaException {
        try {
            configuracionGPS = new ConfiguracionGPS();
            int pos = 13;
            configuracionGPS.setEstado(raw[pos++]);
            configuracionGPS.setSegundosMinimoSincronizacion(getShort(raw, pos));
            pos += 2;
            // Last field, so pos is not advanced; the frame must reach offset 17.
            configuracionGPS.setSegundosMaximoSincronizacion(getShort(raw, pos));
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    public ConfiguracionGPS getConfiguracionGPS() {
        return configuracionGPS;
    }
}
