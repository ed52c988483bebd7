/*
 * Parses the "DE" reply. A third field of "A" followed by a decimal number gives the device type,
 * which indexes a fixed name table. Any other third field gives type 0 and the empty name.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

public class RespuestaDispositivoEnlazado extends TramaTermRespuesta {

    /**
     * Index 0 is the empty name for "no type"; the table covers indexes 0 to 5.
     */
    private static final String[] dispositivos = {"", "Conecta+", "AlcomL", "Enfora", "Gv200", "IATC"};

    private int tipoDispositivo;
    private String dispositivo;

    public RespuestaDispositivoEnlazado() {
    }

    public RespuestaDispositivoEnlazado(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected void parse(String[] campos) throws Exception {
        if (campos[2].startsWith("A")) {
            // The digits after "A" are read as decimal, so "A3" gives 3.
            tipoDispositivo = Integer.parseInt(campos[2].substring(1));
        } else {
            tipoDispositivo = 0;
        }
        // A type outside 0 to 5 makes this lookup throw ArrayIndexOutOfBoundsException out of
        // parse.
        dispositivo = dispositivos[tipoDispositivo];
    }

    public int getTipoDispositivo() {
        return tipoDispositivo;
    }

    public String getDispositivo() {
        return dispositivo;
    }

    @Override
    public String toString() {
        return "RespuestaDispositivoEnlazado{" +
                "tipoDispositivo=" + tipoDispositivo +
                ", dispositivo='" + dispositivo + '\'' +
                '}';
    }

    @Override
    protected String getInicioRespuesta() {
        return "DE";
    }
}
