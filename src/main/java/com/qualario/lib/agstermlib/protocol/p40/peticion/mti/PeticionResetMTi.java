package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

/**
 * Restarts the MTi (command 0x0E, the reset of this frame family, as itslib's ResetIcanRequest).
 */
public class PeticionResetMTi extends PeticionMTi {

    public PeticionResetMTi() {
        super((byte) 0x0E);
    }

    @Override
    public boolean canRetry() {
        return false;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class};
    }
}
