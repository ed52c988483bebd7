/*
 * Parses the "MT" reply. The plate text is the third field without its first character, or an
 * empty string when the reply has no third field.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

public class RespuestaMatricula extends TramaTermRespuesta {

    String matricula;

    public RespuestaMatricula() {
    }

    public RespuestaMatricula(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected void parse(String[] campos) throws Exception {
        if (campos.length > 2) {
            // Strips the leading parameter letter; a field holding only that letter yields an
            // empty plate.
            matricula = campos[2].substring(1);
        } else {
            matricula = "";
        }
    }

    public String getMatricula() {
        return matricula;
    }

    @Override
    protected String getInicioRespuesta() {
        return "MT";
    }

}
