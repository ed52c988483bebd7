package com.qualario.lib.agstermlib.connection;

import com.qualario.lib.agstermlib.protocol.Trama;

/**
 * Events of a TermotelConnection: the link, each reply received and each request that timed out.
 */
public interface TermotelConnectionListener {
    void onConnected();

    void onConnectingError(TermotelConnection termotelConnection);

    void onRespuestaRecibida(Trama trama);

    void onDisconnected(TermotelConnection termotelConnection);

    void onPeticionTimeout(Trama trama);
}
