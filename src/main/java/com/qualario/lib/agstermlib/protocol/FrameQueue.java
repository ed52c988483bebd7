/*
 * Sends queued request frames over a TermotelConnection one at a time, waiting for each exchange
 * to finish before sending the next. Callers add requests from any thread, and the constructor
 * starts a single background worker. The worker polls the queue, sends the request and blocks on a
 * semaphore. The connection's listener callbacks release that semaphore when a matching final
 * response, or a timeout notice for the current request, arrives. Multi-part responses are
 * acknowledged part by part, and a retryable request still unanswered after one resend triggers
 * the optional timeout callback.
 */
package com.qualario.lib.agstermlib.protocol;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.protocol.p40.peticion.ACK;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaCertificaciones;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaCertificacionesSonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaDescargaIncidencias;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaDescargaTemperaturas;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;
import com.qualario.lib.agstermlib.util.GenericRunnable;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class FrameQueue implements TermotelConnectionListener {
    /**
     * A thread-safe deque, so add() from caller threads and poll() from the worker need no extra
     * locking; add at the tail and poll from the head give FIFO order.
     */
    private Queue<Trama40Peticion> queue = new LinkedBlockingDeque<Trama40Peticion>();
    private TermotelConnection connection = null;
    /**
     * The request awaiting its response; volatile because the worker writes it while listener
     * callbacks read it, possibly from another thread.
     */
    private volatile Trama40Peticion currentRequest = null;
    /**
     * Starts with no permits; a permit means the current exchange has ended, and the worker's
     * tryAcquire consumes it.
     */
    private Semaphore semaphore = new Semaphore(0);
    /**
     * Optional; called on the worker thread with the request that got no answer even after its
     * resend.
     */
    private GenericRunnable<Trama40Peticion> onRequestTimeoutRunnable;



    public Trama40Peticion getCurrentRequest() {
        return currentRequest;
    }

    /**
     * Registers as listener before the worker starts, so responses to every request the worker
     * sends reach onRespuestaRecibida.
     */
    public FrameQueue(TermotelConnection connection) {
        this.connection = connection;
        connection.addListener(this);
        start();
    }


    public void setOnRequestTimeoutRunnable(GenericRunnable<Trama40Peticion> onRequestTimeoutRunnable) {
        this.onRequestTimeoutRunnable = onRequestTimeoutRunnable;
    }

    /**
     * Only enqueues; an idle worker picks the frame up within about 200 ms.
     */
    public void add(Trama40Peticion tx) {
        queue.add(tx);
        log("add " + tx.getClass().getSimpleName() + " size = " + queue.size());
    }



    /**
     * Counts waiting requests only; the request in flight has already been polled and is not
     * included.
     */
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * The worker loop has no exit condition: each pass either runs one complete request/response
     * exchange or sleeps 200 ms when the queue is empty, and any exception is printed before the
     * loop continues.
     */
    private void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (queue.size() > 0) {
                            log("check queue size = " + queue.size());
                        }
                        if (!queue.isEmpty()) {
                            currentRequest = queue.poll();
                            // Discards permits left by releases that arrived after the previous
                            // wait had already ended, so they cannot end this request's wait
                            // early.
                            semaphore.drainPermits();
                            log("Enviando petición " + currentRequest.getClass().getSimpleName());
                            connection.sendRaw(currentRequest);
                            try {
                                log("Esperando respuesta de petición " + currentRequest.getClass().getSimpleName());

                                // Waits up to 10 s for onRespuestaRecibida or onPeticionTimeout to
                                // release a permit; true means the exchange finished.
                                boolean acquire = semaphore.tryAcquire(1, 10, TimeUnit.SECONDS);

                                log("TryAcquire = " + acquire);

                                if (!acquire) {
                                    //Timeout
                                    if (currentRequest.canRetry()) {
                                        log("=============== request = " + currentRequest.getClass().getSimpleName() + " TryAcquire = " + acquire);

                                        log("Reenviando petición " + currentRequest.getClass().getSimpleName());
                                        // There is exactly one resend, with a shorter 5 s wait.
                                        // The timeout callback is reached only on this path, so a
                                        // request whose canRetry() is false moves on to the next
                                        // one after 10 s without calling it.
                                        connection.sendRaw(currentRequest);
                                        acquire = semaphore.tryAcquire(1, 5, TimeUnit.SECONDS);

                                        if (!acquire) {
                                            if (onRequestTimeoutRunnable != null) {
                                                onRequestTimeoutRunnable.run(currentRequest);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Idle polling interval while nothing is queued.
                            ssleep(200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sleeps for i ms; zero or negative values return at once, and an interrupt ends the sleep
     * early with the interrupt status left cleared.
     */
    private void ssleep(long i) {
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Only Trama40Respuesta frames accepted by the current request's esRespuesta are acted on; the
     * local copy keeps the null check and the match on the same request even if currentRequest
     * changes meanwhile.
     */
    @Override
    public void onRespuestaRecibida(Trama trama) {
        log("Respuesta recibida "+trama.getClass().getSimpleName());

        if (!(trama instanceof Trama40Respuesta)) {
            return;
        }

        Trama40Respuesta tramaRespuesta = (Trama40Respuesta) trama;
        Trama40Peticion request = this.currentRequest;
        if (request != null && request.esRespuesta(tramaRespuesta)) {
            // Multi-part responses are acknowledged one by one; the semaphore is released on the last part
            if (tramaRespuesta instanceof RespuestaConsultaCertificacionesSonda) {
                RespuestaConsultaCertificacionesSonda respuestaHistorico = (RespuestaConsultaCertificacionesSonda) tramaRespuesta;
                // Each part is acknowledged with the request's destination serial and the part's
                // command and sequence number, then the callback pauses 200 ms.
                ACK ack = new ACK(currentRequest.getNumSerieDestino(), respuestaHistorico.getComando(), respuestaHistorico.getNumSecuencia());
                connection.sendRaw(ack);
                ssleep(200);

                // Only the last part ends the exchange. The worker's single 10 s wait is not
                // extended by earlier parts, so all parts must arrive within it.
                if (respuestaHistorico.isUltimaRespuesta()) {
                    log("Liberando semáforo");
                    semaphore.release();
                }
            } else if (tramaRespuesta instanceof RespuestaConsultaCertificaciones) {
                RespuestaConsultaCertificaciones respuestaHistorico = (RespuestaConsultaCertificaciones) tramaRespuesta;
                ACK ack = new ACK(currentRequest.getNumSerieDestino(), respuestaHistorico.getComando(), respuestaHistorico.getNumSecuencia());
                connection.sendRaw(ack);
                ssleep(200);

                if (respuestaHistorico.isUltimaRespuesta()) {
                    log("Liberando semáforo");
                    semaphore.release();
                }
            }  else if (tramaRespuesta instanceof RespuestaDescargaTemperaturas) {
                RespuestaDescargaTemperaturas respuestaDescargaTemperaturas = (RespuestaDescargaTemperaturas) tramaRespuesta;
                ACK ack = new ACK(currentRequest.getNumSerieDestino(), respuestaDescargaTemperaturas.getComando(), respuestaDescargaTemperaturas.getNumSecuencia());
                connection.sendRaw(ack);
                ssleep(200);

                if (respuestaDescargaTemperaturas.isUltimaRespuesta()) {
                    log("Liberando semáforo");
                    semaphore.release();
                }
            }  else if (tramaRespuesta instanceof RespuestaDescargaIncidencias) {
                RespuestaDescargaIncidencias respuestaDescargaIncidencias = (RespuestaDescargaIncidencias) tramaRespuesta;
                ACK ack = new ACK(currentRequest.getNumSerieDestino(), respuestaDescargaIncidencias.getComando(), respuestaDescargaIncidencias.getNumSecuencia());
                connection.sendRaw(ack);
                ssleep(200);

                if (respuestaDescargaIncidencias.isUltimaRespuesta()) {
                    log("Liberando semáforo");
                    semaphore.release();
                }
            } else {
                // Any other matching response counts as single-part and ends the exchange at once.
                log("Liberando semáforo");
                semaphore.release();
            }
        } else {
           // Unmatched or late frames release nothing, so the worker keeps waiting for the right
           // response or its timeout.
           Trama40Peticion pending = currentRequest;
           log("=============== request = " + (pending != null ? pending.getClass().getSimpleName() : null) + " response = " + trama.getClass().getSimpleName());
        }
    }

    /**
     * Connection state changes do not touch the queue; a request in flight still waits out its
     * timeout.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectingError(TermotelConnection connection) {

    }

    @Override
    public void onDisconnected(TermotelConnection connection) {

    }

    /**
     * Compares by reference, so only a timeout notice for the exact object in flight counts; the
     * worker then sees a successful acquire and neither resends nor calls the timeout callback.
     */
    @Override
    public void onPeticionTimeout(Trama trama) {
        if (currentRequest == trama) {
            semaphore.release();
        }
    }

    private void log(String s) {
        LogHelper.d(s);
    }
}
