/*
 * Builds command 0x53 with only the payload produced by the inherited getData, since it does not
 * override it, and lists RespuestaConsultaDispositivosConectados as its response class.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDispositivosConectados;

public class PeticionConsultaDispositivosConectados extends PeticionMTi {

    public PeticionConsultaDispositivosConectados(){
        super((byte) 0x53);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaDispositivosConectados.class};
    }
}
