/*
 * Manages one BLE link to an iON device: connect() routes incoming bytes through a frame buffer,
 * publishes connection state on stateSubject and decoded frames on frameSubject, and sends
 * requests through the injected BLEHandlerIon. The flow runs ConnectOk, then authentication with
 * key, then LoginOk on a matching acknowledgement, which starts a periodic timer. The public state
 * field mirrors values pushed to stateSubject. close() completes both subjects and clears every
 * subscription, so an instance cannot be reused afterwards.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.utils.JavaDecrypter
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.toHexString
import com.qualario.itslib.mdt3.FrameBuffer
import com.qualario.itslib.mdt3.request.ion.AuthenticationRequest
import com.qualario.itslib.mdt3.request.ion.IonRequest
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.its.AckResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class BLEConnectionION(val mac: String, internal val key: ByteArray, private var deviceId: Int, private val deviceType: Byte) : KoinComponent {

    internal val logger by inject<Logger>()
    private val bleHandlerIon: BLEHandlerIon by inject()
    /**
     * Set only inside connect()'s stateSubject subscription and stays Disconnect until then; the
     * Connecting value emitted at the start of connect() comes before that subscription exists, so
     * state does not take it.
     */
    var state: BLEConnectionState = BLEConnectionState.Disconnect
        private set

    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so a connection error can stop the timer without dropping the
     * read and state subscriptions.
     */
    private val autoUpdatedisposable = CompositeDisposable()
    private val readPublisher = PublishSubject.create<ByteArray>()
    val stateSubject = PublishSubject.create<BLEConnectionState>()
    val frameSubject = PublishSubject.create<Frame40Response>()
    private val frameBuffer = FrameBuffer()
    private val responseFactory = ResponseFactory(logger, JavaDecrypter())

    fun connect() {
        stateSubject.onNext(BLEConnectionState.Connecting)
        // Subscribed before bleHandlerIon.connect is called, because a PublishSubject does not
        // replay and bytes arriving earlier would be lost.
        val readDisp = readPublisher
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            it?.let { bytes ->
                                frameBuffer.add(bytes).forEach { frame ->
                                    logger.d("frame " + frame.toHexString())
                                    // The same frame is checked as an acknowledgement and also
                                    // passed to responseFactory, so an ack can also reach
                                    // frameSubject if the factory builds a response for it.
                                    AckResponse.fromRaw(frame)?.let { ack ->
                                        logger.d("AckResponse responseSeq=${ack.requestSeq} responseCmd=${ack.requestCmd}")
                                        when (ack.requestCmd) {
                                            // An ack for request command 0x51 marks login as done
                                            // and starts the timer with a 30-second period.
                                            0x51.toByte() -> {
                                                stateSubject.onNext(BLEConnectionState.LoginOk)
                                                startAutoUpdate(30L)
                                            }
                                        }
                                    }
                                    responseFactory.make(frame)?.let {
                                        response -> frameSubject.onNext(response)
                                    }
                                }
                            }
                        },
                        { error ->
                            logger.d("readPublisher error $error")
                        }
                )
        disposables.add(readDisp)

        // Copies every state into the state field and, only on ConnectOk, sends the authentication
        // request.
        val connectDisp = stateSubject
                .subscribeOn(Schedulers.io())
                .doOnNext { state = it }
                .filter { it == BLEConnectionState.ConnectOk }
                .subscribe({
                    logger.d("send AuthenticationRequest iON")
                    // Sent from a coroutine after a 500 ms pause instead of inline in the
                    // subscriber.
                    GlobalScope.launch(Dispatchers.IO) {
                        delay(500)
                        send(AuthenticationRequest(key))
                    }
                }, { error ->
                    logger.d("Connection iON error $error")
                })
        disposables.add(connectDisp)

        logger.d("connecting $mac ...")
        val handlerDisp = bleHandlerIon.connect(mac, readPublisher)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    logger.d("Connection iON confirmed")
                    stateSubject.onNext(BLEConnectionState.ConnectOk)
                }, { error ->
                    logger.d("Connection iON error $error")
                    stopAutoUpdate()
                    // The description falls back to an empty string when the throwable has no
                    // localized message.
                    stateSubject.onNext(BLEConnectionState.ConnectErr.apply { description = error.localizedMessage ?: "" })
                })
        disposables.add(handlerDisp)
    }

    /**
     * Addressing fields are set before compose(), and the target comes from the constructor's
     * deviceId and deviceType.
     */
    fun send(request: IonRequest) {
        val bleHandler = bleHandlerIon
        request.source = 1
        request.sourceType = 5
        request.target = deviceId
        request.targetType = deviceType
        request.compose()
        bleHandler.send(request.raw())
    }

    /**
     * Like [send], but leaves the request's target type unchanged.
     */
    fun sendIonQuery(request: IonRequest) {
        val bleHandler = bleHandlerIon
        request.source = 1
        request.sourceType = 5
        request.target = deviceId
        request.targetType
        request.compose()
        bleHandler.send(request.raw())
    }

    fun close() {
        logger.d("BLEConnection iON close")
        // Completed subjects ignore later onNext calls, so a handler error arriving after close
        // emits no state.
        stateSubject.onComplete()
        frameSubject.onComplete()
        autoUpdatedisposable.clear()
        disposables.clear()
        bleHandlerIon.disconnect()
    }


    /**
     * Ticks at the given period on the io scheduler. The subscription is stored in
     * autoUpdatedisposable so that stopAutoUpdate or close cancels it, and a second call adds a
     * second timer.
     */
    private fun startAutoUpdate(seconds: Long) {
        val autoUpdatedisp = Observable
                .interval(seconds, TimeUnit.SECONDS, Schedulers.io())
                .map {

                }
                .subscribe()
        autoUpdatedisposable.add(autoUpdatedisp)
    }

    private fun stopAutoUpdate() {
        autoUpdatedisposable.clear()
    }

}
