/*
 * Decodes the MTi configuration response (command 1), where a 24-bit mask at offset 13 says which
 * optional fields follow. init tests mask bits 1, 2, 4 and so on up to 2048 in ascending order,
 * reading each field that is present. The order of the if blocks must therefore match the order on
 * the wire. Fields that are absent keep ConfiguracionMTi defaults. Any read failure is logged and
 * becomes TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.ConfiguracionMTi;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;

public class RespuestaConsultaConfiguracionMTi extends Trama40Respuesta {

    private ConfiguracionMTi configuracionMTi = new ConfiguracionMTi();

    public RespuestaConsultaConfiguracionMTi() {
        super();
        this.comando = 1;
    }

    public RespuestaConsultaConfiguracionMTi(byte[] datos) throws TramaNoValidaException {
        super(datos);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] datos) throws TramaNoValidaException {
        return new RespuestaConsultaConfiguracionMTi(datos);
    }

    private void init() throws TramaNoValidaException {
        try {
            configuracionMTi = new ConfiguracionMTi();
            int pos = 13;
            // Mascara de 24 bits con los parametros presentes en la trama
            int parametros = ((raw[pos++] << 16) & 0x00FF0000) | ((raw[pos++] << 8) & 0x0000FF00) | (raw[pos++] & 0x000000FF);
            configuracionMTi.setParametros(parametros);
            if (configuracionMTi.tieneParametro(1)) {
                // getInt3 reads three bytes without moving pos.
                configuracionMTi.setNumSerie(getInt3(raw, pos));
                pos += 3;
            }
            if (configuracionMTi.tieneParametro(2)) {
                byte longitudTextoClaveBluetooth = raw[pos++];
                // With a zero length only the length byte is consumed and the key stays unset.
                if (longitudTextoClaveBluetooth > 0) {
                    configuracionMTi.setClaveBluetooth(getString(raw, pos, longitudTextoClaveBluetooth));
                    pos += longitudTextoClaveBluetooth;
                }
            }
            if (configuracionMTi.tieneParametro(4)) {
                // The baud rate is 24-bit big-endian, e.g. 0x01, 0xC2, 0x00 give 115200.
                int rs232BitsSegundo = ((raw[pos++] << 16) & 0x00FF0000) | ((raw[pos++] << 8) & 0x0000FF00) | (raw[pos++] & 0x000000FF);
                configuracionMTi.setRs232BitsSegundo(rs232BitsSegundo);
                configuracionMTi.setRs232BitsDatos(raw[pos++]);
                configuracionMTi.setRs232Paridad(raw[pos++]);
                configuracionMTi.setRs232BitsParada(raw[pos++]);
                configuracionMTi.setRs232Protocolo(raw[pos++]);
            }
            if (configuracionMTi.tieneParametro(8)) {
                configuracionMTi.setContactoIdentificador(raw[pos++]);
                configuracionMTi.setContactoEstado(raw[pos++]);
            }
            if (configuracionMTi.tieneParametro(16)) {
                Date fechaReloj = getFechaHora(raw, pos);
                // The date and time together take six bytes.
                pos += 6;
                configuracionMTi.setFechaReloj(fechaReloj);
            }
            if (configuracionMTi.tieneParametro(32)) {
                byte longitudTextoMatricula = raw[pos++];
                if (longitudTextoMatricula > 0) {
                    configuracionMTi.setMatricula(getString(raw, pos, longitudTextoMatricula));
                    pos += longitudTextoMatricula;
                }
            }
            if (configuracionMTi.tieneParametro(64)) {
                configuracionMTi.setSincroRelojMinutos(raw[pos++]);
            }
            if (configuracionMTi.tieneParametro(128)) {
                configuracionMTi.setPermitirMaestrosValor(raw[pos++]);
            }
            if (configuracionMTi.tieneParametro(256)) {
                configuracionMTi.setBluetoothApagadoValor(raw[pos++]);
            }
            if (configuracionMTi.tieneParametro(512)) {
                configuracionMTi.setDescargasAutomaticas(raw[pos++]);
            }
            if (configuracionMTi.tieneParametro(1024)) {
                configuracionMTi.setMotorFrioIdentificador(raw[pos++]);
                configuracionMTi.setMotorFrioEstado(raw[pos++]);
                configuracionMTi.setRetardoContactoDesactivado(raw[pos++]);
            }
            // 2048 is the highest bit tested; any higher mask bits are ignored and their bytes are
            // not read.
            if (configuracionMTi.tieneParametro(2048)) {
                configuracionMTi.setMaestroAnteMTiPro(raw[pos++]);
            }
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    /**
     * Returns the object filled by init, or an empty one on an instance built with the no-argument
     * constructor.
     */
    public ConfiguracionMTi getConfiguracionMTi() {
        return configuracionMTi;
    }
}
