/*
 * Parses the response to a probe certification query into a list of Certificacion records. The
 * byte-array constructor lets the superclass store the frame as raw, then init reads a 3-byte
 * probe serial at offsets 4 to 6 and a count byte at offset 14 whose high bit flags the last
 * response. After that it reads that many variable-length records. fromRaw builds a parsed
 * instance from bytes, so an instance made with the no-argument constructor (command 5) can act as
 * a factory. Any parse failure is logged and rethrown as TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.Certificacion;
import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RespuestaConsultaCertificacionesSonda extends Trama40Respuesta {

    private int numeroSerieSonda;
    private boolean ultimaRespuesta = false;
    /**
     * Initialised here so getCertificaciones returns an empty list, not null, on an instance built
     * with the no-argument constructor.
     */
    private List<Certificacion> certificaciones = new LinkedList<Certificacion>();

    public RespuestaConsultaCertificacionesSonda() {
        super();
        this.comando = 5;
    }

    public RespuestaConsultaCertificacionesSonda(byte[] datos) throws TramaNoValidaException {
        super(datos);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] datos) throws TramaNoValidaException {
        return new RespuestaConsultaCertificacionesSonda(datos);
    }

    public boolean isUltimaRespuesta() {
        return ultimaRespuesta;
    }

    public List<Certificacion> getCertificaciones() {
        return certificaciones;
    }

    public int getNumeroSerieSonda() {
        return numeroSerieSonda;
    }

    private void init() throws TramaNoValidaException, TramaDescartableException {
        certificaciones = new LinkedList<Certificacion>();
        try {
            numeroSerieSonda = 0;
            // Big-endian 24-bit value: each byte is shifted and then masked so a negative byte
            // cannot sign-extend into higher bits, e.g. bytes 0x01, 0x02, 0xFF give 0x0102FF =
            // 66303.
            numeroSerieSonda |= raw[4] << 16 & 0x00FF0000;
            numeroSerieSonda |= raw[5] << 8 & 0x0000FF00;
            numeroSerieSonda |= raw[6] & 0x000000FF;
            int pos = 14;
            byte byteNumCertificaciones = raw[pos++];
            // El bit alto indica la ultima respuesta; los 7 restantes, el numero de certificaciones
            ultimaRespuesta = (byteNumCertificaciones & 0x80) != 0;
            // Masking to seven bits keeps the count in 0..127, e.g. 0x83 gives ultimaRespuesta
            // true and three records.
            final byte numCertificaciones = (byte) (byteNumCertificaciones & 0x7F);
            // Each record is a flag byte, a reason byte, two 3-byte dates, 8 reserved bytes and a
            // length byte (17 fixed bytes), followed by the text.
            for (int i = 0; i < numCertificaciones; i++) {
                // Any non-zero byte counts as certified.
                boolean certificado = raw[pos++] != 0;
                byte motivoCertificacion = raw[pos++];
                Date fechaCertificacion = getFecha(raw, pos);
                pos += 3;
                Date fechaExpiracion = getFecha(raw, pos);
                pos += 3;
                pos += 8; // reservado
                byte longitudTextoCentroCertificador = raw[pos++];
                String textoCentroCertificador = getString(raw, pos, longitudTextoCentroCertificador);
                Certificacion certificacion = new Certificacion();
                // The serial stored on each record is the inherited frame origin numSerieOrigen,
                // not numeroSerieSonda parsed above.
                certificacion.setNumSerie(numSerieOrigen);
                certificacion.setCertificado(certificado);
                certificacion.setMotivoCertificacion(motivoCertificacion);
                certificacion.setFechaCertificacion(fechaCertificacion);
                certificacion.setFechaExpiracion(fechaExpiracion);
                // Characters in the Unicode \p{C} class (control, format, unassigned) become '?'
                // so the stored identifier prints cleanly.
                certificacion.setIdCentroCertificador(textoCentroCertificador.replaceAll("\\p{C}", "?"));
                certificaciones.add(certificacion);
                // The next record starts right after this text, so pos must move past it before
                // the loop repeats.
                pos += longitudTextoCentroCertificador;
            }
        } catch (Exception e) {
            // A frame shorter than its declared records throws an index exception here, and the
            // caller only sees TramaNoValidaException.
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    @Override
    public String toString() {
        return "RespuestaConsultaCertificacionesSonda{"
                + "certificaciones=" + certificaciones
                + ", numeroSerieSonda=" + numeroSerieSonda
                + '}';
    }
}
