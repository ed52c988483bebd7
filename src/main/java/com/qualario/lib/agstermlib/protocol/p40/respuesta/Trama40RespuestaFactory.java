/*
 * Chooses the response class for a raw Trama40 frame from three prototype tables and lets the
 * matching prototype parse the bytes. make reads the type byte at index 3 and the command byte at
 * index 12, so the array needs at least 13 bytes or indexing throws. Type 1 searches
 * respuestasTerm, type 0 respuestasMTi and type 2 respuestasSonda; any other type, or a command
 * missing from the chosen table, gives null.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaComandoBluetooth;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaComandoTuneladoMotorFrio;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaEBSActual;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaEntradasSalidas2;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaIpPublica;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaOdometroActual;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaPosicionActual;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaTPMSActual;
import com.qualario.lib.agstermlib.util.LogHelper;

/**
 * Factoria para convertir un array de bytes en un subClase adecuada
 * de {@link Trama40Respuesta}
 */
public class Trama40RespuestaFactory {


    /**
     * Prototypes for type 1; every make call on this factory shares them, asking each for its
     * command code and then calling fromRaw on the match.
     */
    private final Trama40Respuesta[] respuestasTerm = {
            new ACK(),
            new NACK(),
            new RespuestaEstadoActual(),
            new RespuestaConsultaConfiguracion(),
            new RespuestaConsultaUbicacion(),
            new RespuestaConsultaFirmwareSonda(),
            new RespuestaConsultaDescripcionSonda(),
            new RespuestaConsultaAjusteSonda(),
            new RespuestaDescargaTemperaturas(),
            new RespuestaDescargaIncidencias(),
            new RespuestaConsultaCertificaciones(),
            new RespuestaComandoProtegido(),
            new RespuestaConsultaModoLaboratorio(),
    };

    /**
     * Prototypes for type 0; if two entries reported the same command, the earlier one would
     * always win.
     */
    private final Trama40Respuesta[] respuestasMTi = new Trama40Respuesta[]{
            new ACK_MTi(),
            new NACK_MTi(),
            new NotificacionOnline(),
            new RespuestaConsultaPosicionActual(),
            new RespuestaConsultaOdometroActual(),
            new RespuestaConsultaEBSActual(),
            new RespuestaConsultaTPMSActual(),
            new RespuestaConsultaConfiguracionMTi(),
            new RespuestaConsultaFirmwareMTi(),
            new RespuestaConsultaIdentidadMTi(),
            new RespuestaBloqueRecibidoMTi(),
            new RespuestaConsultaEstadoTelecargaMTi(),
            new RespuestaValidacionPendienteMTi(),
            new RespuestaConsultaConfiguracionModem(),
            new RespuestaConsultaConfiguracionAlarma(),
            new RespuestaConsultaConfiguracionGPS(),
            new RespuestaConsultaConfiguracionBajoConsumo(),
            new RespuestaConsultaEntradasSalidas2(),
            new RespuestaComandoBluetooth(),
            new RespuestaConsultaDispositivosConectados(),
            new RespuestaConsultaDispositivosEnlazados(),
            new RespuestaConsultaDispositivosTercerosEnlazados(),
            new RespuestaConsultaIpPublica(),
            new RespuestaComandoTuneladoMotorFrio(),
            new RespuestaInformacionMotorFrio(),
    };

    /**
     * Prototypes for type 2.
     */
    private final Trama40Respuesta[] respuestasSonda = {
            new ACK_Sonda(),
            new NACK_Sonda(),
            new RespuestaComandoProtegidoSonda(),
            new RespuestaConsultaCertificacionesSonda(),

    };

    /**
     * Checks the tables in the order respuestasTerm, respuestasMTi, respuestasSonda and returns
     * fromRaw of the first prototype whose getComando equals byte 12; since each loop also tests
     * the type, only one table can match. For example, a frame with 0 at index 3 and the command
     * of NotificacionOnline is parsed in the second loop.
     */
    public Trama40Respuesta make( final byte[] array ) throws TramaNoValidaException {
        byte tipo = array[3];
        byte comando = array[12];
        LogHelper.d("comando = "+comando);

        for( Trama40Respuesta respuesta: respuestasTerm ) {
            if( comando == respuesta.getComando() && tipo == 1 ) {
                LogHelper.d("Identificada Trama "+respuesta.getClass().getSimpleName());
                return respuesta.fromRaw(array);
            }
        }

        for( Trama40Respuesta respuesta: respuestasMTi ) {
            if( comando == respuesta.getComando() && tipo == 0 ) {
                LogHelper.d("Identificada Trama "+respuesta.getClass().getSimpleName());
                return respuesta.fromRaw(array);
            }
        }

        for( Trama40Respuesta respuesta: respuestasSonda ) {
            if( comando == respuesta.getComando() && tipo == 2 ) {
                LogHelper.d("Identificada Trama "+respuesta.getClass().getSimpleName());
                return respuesta.fromRaw(array);
            }
        }

        // Trama40RespuestaBuffer ignores this null and does not notify its listener.
        return null;
    }

}
