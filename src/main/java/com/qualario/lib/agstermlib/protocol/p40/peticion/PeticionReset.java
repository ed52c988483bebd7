/*
 * Sends command 0x12 to the destination serial with no payload; it inherits an empty reply list,
 * so esRespuesta matches nothing, and it refuses retries.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

public class PeticionReset extends Trama40Peticion {

    public PeticionReset(int nsd) {
        comando = 0x12;
        numSerieDestino = nsd;
    }

    @Override
    public boolean canRetry() {
        return false;
    }
}
