/*
 * Parses the low-power-mode configuration response (command 70) into a
 * ConfiguracionModoBajoConsumo. After the superclass stores the frame, init reads a fixed layout
 * from offset 13: a mode byte, two hour bytes, two 16-bit minute values and two second bytes. Any
 * read past the end is logged and becomes TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.ConfiguracionModoBajoConsumo;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaConfiguracionBajoConsumo extends Trama40Respuesta {

    private ConfiguracionModoBajoConsumo configuracionModoBajoConsumo = new ConfiguracionModoBajoConsumo();

    public RespuestaConsultaConfiguracionBajoConsumo() {
        super();
        this.comando = 70;
    }

    public RespuestaConsultaConfiguracionBajoConsumo(byte[] datos) throws TramaNoValidaException {
        super(datos);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] datos) throws TramaNoValidaException {
        return new RespuestaConsultaConfiguracionBajoConsumo(datos);
    }

    private void init() throws TramaNoValidaException {
        try {
            configuracionModoBajoConsumo = new ConfiguracionModoBajoConsumo();
            // The layout spans nine bytes, 13 to 21, so the frame needs at least 22 bytes.
            int pos = 13;
            configuracionModoBajoConsumo.setModo(raw[pos++]);
            configuracionModoBajoConsumo.setHorasSinBateriaAntesMBCTipo1(raw[pos++]);
            configuracionModoBajoConsumo.setHorasSinBateriaAntesMBCTipo2(raw[pos++]);
            // getShort does not move pos, so each call is followed by an explicit advance of two.
            configuracionModoBajoConsumo.setMinutosReportesPeriodicosTipo1(getShort(raw, pos));
            pos += 2;
            configuracionModoBajoConsumo.setMinutosReportesPeriodicosTipo2(getShort(raw, pos));
            pos += 2;
            configuracionModoBajoConsumo.setSegundosAbandonoPrevioReportePeriodico(raw[pos++]);
            configuracionModoBajoConsumo.setSegundosDespiertoDespuesReportePeriodico(raw[pos++]);
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    /**
     * On an instance from the no-argument constructor this is the empty object from the field
     * initialiser.
     */
    public ConfiguracionModoBajoConsumo getConfiguracionModoBajoConsumo() {
        return configuracionModoBajoConsumo;
    }
}
