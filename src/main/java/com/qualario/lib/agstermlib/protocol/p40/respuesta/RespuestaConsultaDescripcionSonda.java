package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to command 15: one description text per probe whose bit is set in the mask.
 */
public class RespuestaConsultaDescripcionSonda extends Trama40Respuesta {
    private List<Sonda> sondas;

    public RespuestaConsultaDescripcionSonda() {
        this.sondas = new ArrayList();
        this.comando = 15;
    }

    public RespuestaConsultaDescripcionSonda(byte[] raw) throws TramaNoValidaException {
        super(raw);
        this.sondas = new ArrayList();
        this.init();
    }

    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaDescripcionSonda(raw);
    }

    public List<Sonda> getSondas() {
        return this.sondas;
    }

    private void init() throws TramaNoValidaException {
        try {
            this.sondas = new ArrayList();
            // Builds a 24-bit mask from bytes 14..16, most significant first. The 0xFF-style masks
            // stop a byte of 0x80 or more from sign-extending into higher bits.
            int mask = this.raw[14] << 16 & 16711680 | this.raw[15] << 8 & '\uff00' | this.raw[16] & 255;
            int posInit = 17;

            // Bit k-1 marks alias k, as everywhere else, and the decimal k becomes its alias. Entries are packed in bit
            // order as a length byte plus text. An entry of length 0 adds no probe but still
            // advances one byte. Example: length 5 at offset 17 takes text 18..22, and the next
            // entry starts at 23.
            for (byte k = 1; k <= 24; ++k) {
                if ((mask >> (k - 1) & 1) == 1) {
                    byte descripcionSonda = this.raw[posInit];
                    if (descripcionSonda > 0) {
                        String descripcion = this.getString(this.raw, posInit + 1, descripcionSonda);
                        Sonda s = new Sonda();
                        s.setAlias(k + "");
                        s.setDescripcion(descripcion);
                        this.sondas.add(s);
                    }

                    posInit = posInit + descripcionSonda + 1;
                }
            }

        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }
}
