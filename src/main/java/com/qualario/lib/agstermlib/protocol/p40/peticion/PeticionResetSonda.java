/*
 * Command 0x4 to destination 0x2; a serial of 0 becomes 0xFFFFFF, with all 24 bits set.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

public class PeticionResetSonda extends Trama40Peticion {

    public PeticionResetSonda(int nss) {
        comando = 0x4;
        destino = 0x2;
        numSerieDestino = nss == 0 ? 0xFFFFFF : nss;
    }

}
