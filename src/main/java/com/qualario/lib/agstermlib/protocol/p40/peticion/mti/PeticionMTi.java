package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;

/**
 * Base of the requests to the MTi: destination type 0, the MTi, with the given command.
 */
public abstract class PeticionMTi extends Trama40Peticion {

    protected PeticionMTi(byte comando) {
        this.destino = 0x00;
        this.comando = comando;
    }
}
