/*
 * Builds the low-power-mode configuration request, command 0x43, by appending the fields of a
 * ConfiguracionModoBajoConsumo after the inherited base bytes.
 * PeticionConsultaConfiguracionBajoConsumo uses the same command code but sends a single 255 byte
 * in place of these fields.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionModoBajoConsumo;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionBajoConsumo extends PeticionMTi {

    private ConfiguracionModoBajoConsumo config;
    public PeticionConfiguracionBajoConsumo(ConfiguracionModoBajoConsumo configuracion){
        super((byte) 0x43);
        this.config=configuracion;
    }
    @Override
    protected byte[] getData() throws IOException {
        // The configuration passed in must be non-null. Field order is fixed: mode, the two
        // hours-before-low-power values, the two periodic-report minute values encoded by the
        // inherited getShort, then the two seconds values.
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        datos.write(config.getModo());
        datos.write(config.getHorasSinBateriaAntesMBCTipo1());
        datos.write(config.getHorasSinBateriaAntesMBCTipo2());
        datos.write(this.getShort(config.getMinutosReportesPeriodicosTipo1()));
        datos.write(this.getShort(config.getMinutosReportesPeriodicosTipo2()));
        datos.write(config.getSegundosAbandonoPrevioReportePeriodico());
        datos.write(config.getSegundosDespiertoDespuesReportePeriodico());
        

        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }
    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class};
    }
    
}
