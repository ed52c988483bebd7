package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;

/**
 * A request that ProtectedCommandExecuter sends after the protected-command handshake, with the
 * random and temporal codes that the handshake gave.
 */
public interface IProtectedCommand {
    int getSerial();

    byte getDestination();

    byte getCmd();

    void setCodigoAleatorio(byte[] codigoAleatorio);

    void setCodigoTemporal(byte[] codigoTemporal);

    Trama40Peticion getFrame();
}
