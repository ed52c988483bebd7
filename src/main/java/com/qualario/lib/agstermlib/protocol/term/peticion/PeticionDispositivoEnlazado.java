/*
 * Builds the "DE" request. Without a device type it sends no parameters. With a type it sends the
 * type and the device serial padded to seven digits. A type of -1 means "no type", and type 0 is
 * logged as a warning and turned into -1 before anything is sent.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

import com.qualario.lib.agstermlib.util.LogHelper;

import java.text.DecimalFormat;

public class PeticionDispositivoEnlazado extends TramaTermPeticion {

    private static final DecimalFormat formatoNumSerie =
            new DecimalFormat("0000000");

    private int tipoDispositivo;
    private int numSerieDispositivo;

    public PeticionDispositivoEnlazado() {
        super(0);
        // -1 is the marker that makes getParams return an empty string.
        tipoDispositivo = -1;
        numSerieDispositivo = 0;
    }

    public PeticionDispositivoEnlazado(int numSerie) {
        super(numSerie);
        tipoDispositivo = -1;
        numSerieDispositivo = 0;
    }

    public PeticionDispositivoEnlazado(int numSerie, int tipoDispositivo, int numSerieDispositivo) {
        super(numSerie);
        this.tipoDispositivo = tipoDispositivo;
        this.numSerieDispositivo = numSerieDispositivo;
        // Type 0 is never sent: after the warning the field is reset to -1, so the frame goes out
        // with no parameters.
        if (tipoDispositivo == 0) {
            LogHelper.w("TipoDispositivo = 0 Desactiva el Bluetooth!!!");
            this.tipoDispositivo = -1;
        }
    }

    @Override
    protected String getParams() {
        // Any type of 0 or above would be sent, but the constructor has already turned 0 into -1.
        if (tipoDispositivo > -1) {
            // The type is written as lowercase hex with no toUpperCase, and the serial is
            // zero-padded to seven digits; e.g. type 10 and serial 1234 give "Aa:B0001234:".
            return "A" + Integer.toHexString(tipoDispositivo) +
                    ":B" + formatoNumSerie.format(numSerieDispositivo) +
                    ":";
        } else {
            return "";
        }
    }

    @Override
    protected String getPeticion() {
        return "DE";
    }
}
