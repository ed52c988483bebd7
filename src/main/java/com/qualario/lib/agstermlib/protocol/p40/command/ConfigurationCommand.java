/*
 * Writes a set of optional configuration blocks to a device and checks each one by reading it
 * back, one request at a time over a shared connection. exec registers the listener through
 * BaseCommand and queues an identity query first. Its reply supplies the serial number, and then,
 * for each block that was set, a write request is queued followed by the query that reads it back.
 * nextRequest sends the head of the queue. A matching ACK, or a read-back equal to what was
 * written, moves on to the next request, and an empty queue ends in success. Failures report 1 for
 * connection errors, 2 for a timeout of the current request, the device code plus 100 for a NACK,
 * and 201 to 204 when a read-back differs.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.ConfiguracionAlarma;
import com.qualario.lib.agstermlib.model.ConfiguracionGPS;
import com.qualario.lib.agstermlib.model.ConfiguracionMTi;
import com.qualario.lib.agstermlib.model.ConfiguracionModem;
import com.qualario.lib.agstermlib.model.ConfiguracionModoBajoConsumo;
import com.qualario.lib.agstermlib.model.ConfiguracionTermotel;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConfiguracion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaConfiguracion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionAlarmaPuerta;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionBajoConsumo;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionGPS;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionMTi;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionModem;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaConfiguracionAlarma;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaConfiguracionBajoConsumo;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaConfiguracionGPS;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaConfiguracionMTi;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaConfiguracionModem;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracion;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionAlarma;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionBajoConsumo;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionGPS;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionModem;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.util.GenericRunnable;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class ConfigurationCommand extends BaseCommand
{
    private ConfiguracionMTi configuracionMTi = null;

    private ConfiguracionModem configuracionModem = null;

    private ConfiguracionGPS configuracionGPS = null;

    private ConfiguracionAlarma configuracionAlarma = null;

    private ConfiguracionModoBajoConsumo configuracionModoBajoConsumo = null;

    private ConfiguracionTermotel configuracionTermotel = null;


    /**
     * The request last sent; ACKs are matched to it by sequence number and timeouts by identity.
     */
    private Trama40Peticion currentRequest;

    /**
     * FIFO queue, so requests go out in the order they were added and each write is followed
     * directly by its read-back.
     */
    private Queue<Trama40Peticion> configRequests = new LinkedBlockingDeque<>();

    /**
     * Stays 0 until the identity reply arrives; while it is 0 the Termotel block is not queued.
     */
    private int numSerTherm = 0;

    public ConfigurationCommand(TermotelConnection termotelConnection)
    {
        super(termotelConnection);
    }

    @Override public void exec(Runnable onOkRunnable, GenericRunnable<Integer> onErrorRunnable)
    {
        super.exec(onOkRunnable, onErrorRunnable);
        // The identity query always goes first, because the Termotel requests need the serial
        // number it returns. The remaining requests are queued only once it has been answered.
        configRequests.add(new PeticionConsultaIdentidadMTi());
        nextRequest();

    }

    @Override public void onConnected()
    {

    }

    @Override public void onConnectingError(TermotelConnection termotelConnection)
    {
        // Both connection failure and disconnection end the whole sequence with code 1.
        finalizeError(1);
    }

    @Override public void onDisconnected(TermotelConnection termotelConnection)
    {
        finalizeError(1);
    }

    @Override public void onPeticionTimeout(Trama trama)
    {
        // Compared by reference, so a timeout of any request other than the one in flight is
        // ignored.
        if (trama == currentRequest)
        {
            finalizeError(2);
        }
    }

    @Override public void onRespuestaRecibida(Trama response)
    {
        if (response instanceof ACK_MTi)
        {
            // An ACK only advances the queue when its sequence number matches the current request,
            // so a late ACK to an earlier request is ignored.
            if (((ACK_MTi) response).getRespuestaSecuencia() == currentRequest.getNumSecuencia())
            {
                nextRequest();
            }
        }
        else if (response instanceof NACK_MTi)
        {
            // A NACK ends the sequence whatever its sequence number; for example, device error 3
            // is reported as 103.
            finalizeError(((NACK_MTi) response).getCodigoError() + 100);
        }
        // Generic ACK and NACK replies, and every query reply, are handled in this second chain,
        // which is checked independently of the MTi chain above.
        if (response instanceof ACK)
        {
            if (((ACK) response).getRespuestaSecuencia() == currentRequest.getNumSecuencia())
            {
                nextRequest();
            }
        }
        else if (response instanceof NACK)
        {
            finalizeError(((NACK) response).getCodigoError() + 100);
        }
        else if (response instanceof RespuestaConsultaIdentidadMTi)
        {
            // The serial number is stored before addConfigRequests runs, because that method uses
            // it to decide whether to queue the Termotel block.
            numSerTherm = ((RespuestaConsultaIdentidadMTi) response).getNumSerTerm();
            addConfigRequests();
            nextRequest();
        }
        else if (response instanceof RespuestaConsultaConfiguracionMTi)
        {
            RespuestaConsultaConfiguracionMTi respuestaConsultaConfiguracionMTi = (RespuestaConsultaConfiguracionMTi) response;

            // Verification: the device's read-back must equal the block that was written. Any
            // difference stops the sequence with code 201; modem, GPS and alarm differences use
            // 202, 203 and 204.
            if (configuracionMTi.equals(respuestaConsultaConfiguracionMTi.getConfiguracionMTi()))
            {
                nextRequest();
            }
            else
            {
                finalizeError(201);
            }
        }
        else if (response instanceof RespuestaConsultaConfiguracionModem)
        {
            RespuestaConsultaConfiguracionModem respuestaConsultaConfiguracionModem = (RespuestaConsultaConfiguracionModem) response;

            if (configuracionModem.equals(respuestaConsultaConfiguracionModem.getConfiguracionModem()))
            {
                nextRequest();
            }
            else
            {
                finalizeError(202);
            }
        }
        else if (response instanceof RespuestaConsultaConfiguracionGPS)
        {
            RespuestaConsultaConfiguracionGPS respuestaConsultaConfiguracionGPS = (RespuestaConsultaConfiguracionGPS) response;

            if (configuracionGPS.equals(respuestaConsultaConfiguracionGPS.getConfiguracionGPS()))
            {
                nextRequest();
            }
            else
            {
                finalizeError(203);
            }
        }
        else if (response instanceof RespuestaConsultaConfiguracionAlarma)
        {
            RespuestaConsultaConfiguracionAlarma respuestaConsultaConfiguracionAlarma = (RespuestaConsultaConfiguracionAlarma) response;

            if (configuracionAlarma.equals(respuestaConsultaConfiguracionAlarma.getConfiguracionAlarma()))
            {
                nextRequest();
            }
            else
            {
                finalizeError(204);
            }
        }
        else if (response instanceof RespuestaConsultaConfiguracionBajoConsumo)
        {
            RespuestaConsultaConfiguracionBajoConsumo respuesta = (RespuestaConsultaConfiguracionBajoConsumo) response;

            if (configuracionModoBajoConsumo.equals(respuesta.getConfiguracionModoBajoConsumo()))
            {
                nextRequest();
            }
            else
            {
                // A low-power read-back difference is reported as 204, the same code used for the
                // alarm block, and the Termotel block below also uses 204.
                finalizeError(204);
            }
        }
        else if (response instanceof RespuestaConsultaConfiguracion)
        {
            RespuestaConsultaConfiguracion respuestaConsultaConfiguracion = (RespuestaConsultaConfiguracion) response;

            if (configuracionTermotel.equals(respuestaConsultaConfiguracion.getConfig()))
            {
                nextRequest();
            }
            else
            {
                finalizeError(204);
            }
        }
    }

    /**
     * Queues a write and a verifying query for each block that is not null, in a fixed order: MTi,
     * modem, GPS, alarm, low power, then Termotel. For example, if only GPS and alarm are set, the
     * queue becomes GPS write, GPS query, alarm write, alarm query.
     */
    private void addConfigRequests()
    {
        if (configuracionMTi != null)
        {
            configRequests.add(new PeticionConfiguracionMTi(configuracionMTi));
            // The MTi and modem queries are built from the parameters of the same block, so they
            // read back the parameters that were just written.
            configRequests.add(new PeticionConsultaConfiguracionMTi(configuracionMTi.getParametros()));
        }
        if (configuracionModem != null)
        {
            configRequests.add(new PeticionConfiguracionModem(configuracionModem));
            configRequests.add(new PeticionConsultaConfiguracionModem(configuracionModem.getParametros()));
        }
        if (configuracionGPS != null)
        {
            configRequests.add(new PeticionConfiguracionGPS(configuracionGPS));
            configRequests.add(new PeticionConsultaConfiguracionGPS());
        }
        if (configuracionAlarma != null)
        {
            configRequests.add(new PeticionConfiguracionAlarmaPuerta(configuracionAlarma));
            configRequests.add(new PeticionConsultaConfiguracionAlarma());
        }
        if (configuracionModoBajoConsumo != null)
        {
            configRequests.add(new PeticionConfiguracionBajoConsumo(configuracionModoBajoConsumo));
            configRequests.add(new PeticionConsultaConfiguracionBajoConsumo());
        }
        // The Termotel write and query address the device by the serial number from the identity
        // reply, so they are skipped while that number is 0.
        if (configuracionTermotel != null && numSerTherm != 0)
        {
            configRequests.add(new PeticionConfiguracion(numSerTherm, configuracionTermotel));
            configRequests.add(new PeticionConsultaConfiguracion(numSerTherm));
        }
    }


    /**
     * Sends exactly one request per call. When the queue is empty, the listener is removed and
     * success is reported; if no block was set, this happens right after the identity reply.
     */
    private void nextRequest()
    {
        if (!configRequests.isEmpty())
        {
            // currentRequest is updated before sending, so the sequence check and timeout check
            // then refer to this request.
            currentRequest = configRequests.poll();
            termotelConnection.send(currentRequest);
        }
        else
        {
            termotelConnection.removeListener(this);
            onOkRunnable.run();
        }
    }

    /**
     * The listener is removed before reporting, so replies that arrive later cannot advance the
     * queue or report again. The error callback may be null.
     */
    private void finalizeError(int code)
    {
        termotelConnection.removeListener(this);
        if (onErrorRunnable != null)
        {
            onErrorRunnable.run(code);
        }
    }


    public ConfiguracionMTi getConfiguracionMTi()
    {
        return configuracionMTi;
    }

    /**
     * Blocks are read when the identity reply arrives, so the setters must be called before that
     * point, which in practice means before exec. A block left null is neither written nor
     * checked.
     */
    public void setConfiguracionMTi(ConfiguracionMTi configuracionMTi)
    {
        this.configuracionMTi = configuracionMTi;
    }

    public ConfiguracionModem getConfiguracionModem()
    {
        return configuracionModem;
    }

    public void setConfiguracionModem(ConfiguracionModem configuracionModem)
    {
        this.configuracionModem = configuracionModem;
    }

    public ConfiguracionGPS getConfiguracionGPS()
    {
        return configuracionGPS;
    }

    public void setConfiguracionGPS(ConfiguracionGPS configuracionGPS)
    {
        this.configuracionGPS = configuracionGPS;
    }

    public ConfiguracionAlarma getConfiguracionAlarma()
    {
        return configuracionAlarma;
    }

    public void setConfiguracionAlarma(ConfiguracionAlarma configuracionAlarma)
    {
        this.configuracionAlarma = configuracionAlarma;
    }

    public ConfiguracionModoBajoConsumo getConfiguracionModoBajoConsumo()
    {
        return configuracionModoBajoConsumo;
    }

    public void setConfiguracionModoBajoConsumo(ConfiguracionModoBajoConsumo configuracionModoBajoConsumo)
    {
        this.configuracionModoBajoConsumo = configuracionModoBajoConsumo;
    }

    public ConfiguracionTermotel getConfiguracionTermotel()
    {
        return configuracionTermotel;
    }

    public void setConfiguracionTermotel(ConfiguracionTermotel configuracionTermotel)
    {
        this.configuracionTermotel = configuracionTermotel;
    }
}
