/*
 * Parses the alarm configuration response (command 10) into a ConfiguracionAlarma. The byte-array
 * constructor lets the superclass store the frame, then init copies six consecutive bytes from
 * offset 13, each passed unchanged to its setter. A frame too short for them is logged and
 * reported as TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.ConfiguracionAlarma;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaConfiguracionAlarma extends Trama40Respuesta {

    private ConfiguracionAlarma configuracionAlarma = new ConfiguracionAlarma();

    public RespuestaConsultaConfiguracionAlarma() {
        super();
        this.comando = 10;
    }

    public RespuestaConsultaConfiguracionAlarma(byte[] datos) throws TramaNoValidaException {
        super(datos);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] datos) throws TramaNoValidaException {
        return new RespuestaConsultaConfiguracionAlarma(datos);
    }

    private void init() throws TramaNoValidaException {
        try {
            configuracionAlarma = new ConfiguracionAlarma();
            // Six one-byte fields follow in fixed order: active, input id, input state, input
            // delay, active time, inactive time. The frame must therefore hold at least 19 bytes.
            int pos = 13;
            configuracionAlarma.setActiva(raw[pos++]);
            configuracionAlarma.setIdentificadorEntrada(raw[pos++]);
            configuracionAlarma.setEstadoEntrada(raw[pos++]);
            configuracionAlarma.setRetardoEntrada(raw[pos++]);
            configuracionAlarma.setTiempoActiva(raw[pos++]);
            configuracionAlarma.setTiempoInactiva(raw[pos++]);
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    /**
     * Returns an empty ConfiguracionAlarma on an instance built with the no-argument constructor.
     */
    public ConfiguracionAlarma getConfiguracionAlarma() {
        return configuracionAlarma;
    }
}
