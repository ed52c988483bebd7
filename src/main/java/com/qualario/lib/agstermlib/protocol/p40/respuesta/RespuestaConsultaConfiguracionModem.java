/*
 * Parses the reply to a modem configuration query into a ConfiguracionModem. The constructor that
 * takes bytes runs init, which reads a parameter mask from the frame and then walks the payload
 * with a single forward cursor. For each set mask bit, in ascending bit order, it reads one field
 * group, so each group's offset depends on every group before it. Fixed-width groups are read
 * directly, text groups carry a length byte, and a few groups are stepped over without being
 * stored. Any parsing failure is logged and turned into TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.ConfiguracionModem;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaConfiguracionModem extends Trama40Respuesta {
    private ConfiguracionModem configuracionModem;
    /**
     * Lookup table from a 4-bit value (0 to 15) to its uppercase hex digit, used by bytesToHex.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Builds an empty reply with comando 2 and a blank configuration; no frame is parsed, so
     * getConfiguracionModem returns the blank object.
     */
    public RespuestaConsultaConfiguracionModem() {
        this.configuracionModem = new ConfiguracionModem();
        this.comando = 2;
    }

    /**
     * Parses at once: init runs after super(raw) and reads this.raw, so a malformed frame makes
     * this constructor throw TramaNoValidaException.
     */
    public RespuestaConsultaConfiguracionModem(byte[] raw) throws TramaNoValidaException {
        super(raw);
        this.configuracionModem = new ConfiguracionModem();
        this.init();
    }

    /**
     * Leaves this instance untouched and returns a new reply parsed from raw.
     */
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaConfiguracionModem(raw);
    }

    //region convertir el raw a Hex
    public static String bytesToHex(byte[] bytes) {
        // Writes two characters per input byte, high nibble first, then low nibble. Example:
        // {0x0A, (byte)0xFF} gives "0AFF", and an empty array gives an empty string.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The & 0xFF keeps v in 0..255. Without it, a byte such as 0xFF would widen to -1, and
            // v >>> 4 would index far past the 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
    //endregion

    //region parseo
    private void init() throws TramaNoValidaException {
        try {
            this.configuracionModem = new ConfiguracionModem();
            // The mask is read from three bytes starting at offset 13; each block below passes one
            // bit value to tieneParametro to decide whether its group is present.
            this.configuracionModem.setParametros(this.getInt3(this.raw, 13));
            // Field data starts at 16, right after the three mask bytes at 13..15. When byte 13,
            // read unsigned, equals 247, data starts one byte later at 17.
            int posicionParametros = (this.raw[13] & 0xFF) == 247 ? 17 : 16;

            // Blocks must stay in ascending bit order because fields are packed that way and the
            // cursor only moves forward. Removing or reordering any block, including the skip-only
            // ones, shifts every later field. Example: mask 9 (bits 1 and 8) with start 16 reads
            // the serial at 16..18, the IP at 19..22 and the port at 23..24.
            if (this.configuracionModem.tieneParametro(1)) {
                this.configuracionModem.setNumSerie(this.getInt3(this.raw, posicionParametros));
                posicionParametros = posicionParametros + 3;
            }

            if (this.configuracionModem.tieneParametro(2)) {
                this.configuracionModem.setCicloSeguimientoContacto(this.getShort(this.raw, posicionParametros));
                posicionParametros = posicionParametros + 2;
            }

            if (this.configuracionModem.tieneParametro(4)) {
                this.configuracionModem.setCicloSeguimientoSinContacto(this.getShort(this.raw, posicionParametros));
                posicionParametros = posicionParametros + 2;
            }

            // An address group takes 6 bytes: a 4-byte IP followed by a 2-byte port.
            if (this.configuracionModem.tieneParametro(8)) {
                this.configuracionModem.setServidorPrincipalGPRS(this.getIp(this.raw, posicionParametros));
                posicionParametros += 4;
                this.configuracionModem.setPuertoPrincipalGPRS(this.getShort(this.raw, posicionParametros));
                posicionParametros = posicionParametros + 2;
            }

            if (this.configuracionModem.tieneParametro(16)) {
                this.configuracionModem.setServidorSecundarioGPRS(this.getIp(this.raw, posicionParametros));
                posicionParametros += 4;
                this.configuracionModem.setPuertoSecundarioGPRS(this.getShort(this.raw, posicionParametros));
                posicionParametros = posicionParametros + 2;
            }

            byte cantidadCaracteres;
            byte longitudCampo;
            if (this.configuracionModem.tieneParametro(32)) {
                // A text field is a length byte followed by that many bytes. The length byte is
                // always consumed; a length that is not positive sets nothing and consumes no
                // text. Example: length 4 at offset 30 takes text from 31..34 and leaves the
                // cursor at 35.
                longitudCampo = this.raw[posicionParametros++];
                if (longitudCampo > 0) {
                    this.configuracionModem.setServidorGSM(this.getString(this.raw, posicionParametros, longitudCampo));
                    posicionParametros = posicionParametros + longitudCampo;
                }
            }

            if (this.configuracionModem.tieneParametro(64)) {
                longitudCampo = this.raw[posicionParametros++];
                if (longitudCampo > 0) {
                    this.configuracionModem.setServidorAPN(this.getString(this.raw, posicionParametros, longitudCampo));
                    posicionParametros = posicionParametros + longitudCampo;
                }

                // The APN group holds three length-prefixed texts back to back. Each length byte
                // is read even when an earlier text was empty.
                cantidadCaracteres = (byte)this.raw[posicionParametros++];
                if (cantidadCaracteres > 0) {
                    this.configuracionModem.setUsuarioAPN(this.getString(this.raw, posicionParametros, cantidadCaracteres));
                    posicionParametros = posicionParametros + cantidadCaracteres;
                }

                cantidadCaracteres = (byte)this.raw[posicionParametros++];
                if (cantidadCaracteres > 0) {
                    this.configuracionModem.setContrasenaAPN(this.getString(this.raw, posicionParametros, cantidadCaracteres));
                    posicionParametros = posicionParametros + cantidadCaracteres;
                }
            }

            if (this.configuracionModem.tieneParametro(128)) {
                longitudCampo = this.raw[posicionParametros++];
                if (longitudCampo > 0) {
                    this.configuracionModem.setServidorFTP(this.getString(this.raw, posicionParametros, longitudCampo));
                    posicionParametros = posicionParametros + longitudCampo;
                }

                cantidadCaracteres = (byte)this.raw[posicionParametros++];
                if (cantidadCaracteres > 0) {
                    this.configuracionModem.setUsuarioFTP(this.getString(this.raw, posicionParametros, cantidadCaracteres));
                    posicionParametros = posicionParametros + cantidadCaracteres;
                }

                cantidadCaracteres = (byte)this.raw[posicionParametros++];
                if (cantidadCaracteres > 0) {
                    this.configuracionModem.setContrasenaFTP(this.getString(this.raw, posicionParametros, cantidadCaracteres));
                    posicionParametros = posicionParametros + cantidadCaracteres;
                }
            }

            if (this.configuracionModem.tieneParametro(256)) {
                this.configuracionModem.setProtocoloComunicaciones(this.raw[posicionParametros++]);
            }

            if (this.configuracionModem.tieneParametro(512)) {
                this.configuracionModem.setEnvioRegistroRed(this.raw[posicionParametros++]);
            }

            if (this.configuracionModem.tieneParametro(1024)) {
                this.configuracionModem.setMascaraReportePeriodico(this.getShort(this.raw, posicionParametros));
                posicionParametros += 2;
            }

            if (this.configuracionModem.tieneParametro(2048)) {
                this.configuracionModem.setServidorDNS(this.getIp(this.raw, posicionParametros));
                posicionParametros += 4;
            }

            if (this.configuracionModem.tieneParametro(4096)) {
                longitudCampo = this.raw[posicionParametros++];
                if (longitudCampo > 0) {
                    this.configuracionModem.setClaveGPRSGSSM(this.getString(this.raw, posicionParametros, longitudCampo));
                    posicionParametros = posicionParametros + longitudCampo;
                }
            }

            if (this.configuracionModem.tieneParametro(8192)) {
                this.configuracionModem.setMascaraAlarmas(this.getShort(this.raw, posicionParametros));
                posicionParametros += 2;
            }

            if (this.configuracionModem.tieneParametro(16384)) {
                this.configuracionModem.setSimActiva(this.raw[posicionParametros++]);
            }

            if (this.configuracionModem.tieneParametro(32768)) {
                this.configuracionModem.setAnguloGiro(this.getShort(this.raw, posicionParametros));
                posicionParametros += 2;
            }

            // This group only advances the cursor by 8 bytes and sets no field. Bits 262144 (5
            // bytes) and 524288 (8 bytes) are handled the same way.
            if (this.configuracionModem.tieneParametro(65536)) {
                posicionParametros += 8;
            }

            if (this.configuracionModem.tieneParametro(131072)) {
                longitudCampo = this.raw[posicionParametros++];
                if (longitudCampo > 0) {
                    this.configuracionModem.setServidorSecundarioAPN(this.getString(this.raw, posicionParametros, longitudCampo));
                    posicionParametros = posicionParametros + longitudCampo;
                }

                cantidadCaracteres = (byte)this.raw[posicionParametros++];
                if (cantidadCaracteres > 0) {
                    this.configuracionModem.setUsuarioSecundarioAPN(this.getString(this.raw, posicionParametros, cantidadCaracteres));
                    posicionParametros = posicionParametros + cantidadCaracteres;
                }

                cantidadCaracteres = (byte)this.raw[posicionParametros++];
                if (cantidadCaracteres > 0) {
                    this.configuracionModem.setContrasenaSecundarioAPN(this.getString(this.raw, posicionParametros, cantidadCaracteres));
                    posicionParametros = posicionParametros + cantidadCaracteres;
                }

                // Unlike the primary APN group, the secondary one ends with one extra byte after
                // its three texts.
                this.configuracionModem.setSeleccionProtocoloSecundarioAPN(this.raw[posicionParametros++]);
            }

            if (this.configuracionModem.tieneParametro(262144)) {
                posicionParametros = posicionParametros + 5;
            }

            if (this.configuracionModem.tieneParametro(524288)) {
                posicionParametros += 8;
            }

            if (this.configuracionModem.tieneParametro(1048576)) {
                this.configuracionModem.setTiempoEsperaACK(this.raw[posicionParametros++]);
            }

        } catch (Exception e) {
            // Catches reads past the end of raw and any other runtime error during parsing. The
            // cause is logged and TramaNoValidaException is thrown without it, so a truncated
            // frame fails construction as a whole.
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }
    //endregion

    public ConfiguracionModem getConfiguracionModem() {
        return this.configuracionModem;
    }
}
