/*
 * Runs one BLE session with an ITS device by wiring three subscriptions in connect(). Raw bytes
 * from the handler are rebuilt into frames, which are checked for the login ACK or NACK and then
 * parsed into responses. State changes are copied into `state`, and once the link is up they
 * trigger the authentication request. The handler's connect stream emits ConnectOk or ConnectErr,
 * and a successful login starts periodic ActualStateRequest polling. send() stamps the addressing
 * onto each request, and close() completes both subjects and disposes all subscriptions before
 * disconnecting.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.utils.JavaDecrypter
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.toHexString
import com.qualario.itslib.mdt3.FrameBuffer
import com.qualario.itslib.mdt3.request.its.ActualStateRequest
import com.qualario.itslib.mdt3.request.its.AuthenticationRequest
import com.qualario.itslib.mdt3.request.its.ItsRequest
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.its.AckResponse
import com.qualario.itslib.mdt3.response.its.NackResponse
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

/**
 * BLE Connection of ITS device
 * - contain ble handler
 * - contain frame buffer
 * - low level protocol
 */

class BLEConnectionIts(
    val mac: String,
    private val key: ByteArray,
    private var deviceId: Int,
    private val deviceType: Byte
): KoinComponent {
    private val logger: Logger by inject()
    private val bleHandler: BLEHandlerIts by inject()
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from `disposables` so a connect error can stop polling without tearing down the
     * read and state subscriptions.
     */
    private val autoUpdatedisposable = CompositeDisposable()
    /**
     * Handed to bleHandler.connect(), which pushes received chunks here; the read subscription is
     * made before connecting so no chunk is missed.
     */
    private val readPublisher = PublishSubject.create<ByteArray>()
    val stateSubject = PublishSubject.create<BLEConnectionState>()
    /**
     * Written only by the doOnNext in connect(), so it holds the last state emitted after that
     * subscription exists.
     */
    var state = BLEConnectionState.Disconnect
        private set
    val frameSubject = PublishSubject.create<Frame40Response>()
    private val frameBuffer = FrameBuffer()
    /**
     * Using `logger` here resolves its lazy Koin injection while the object is being constructed.
     */
    private val responseFactory = ResponseFactory(logger, JavaDecrypter())

    fun connect() {
        stateSubject.onNext(BLEConnectionState.Connecting)
        run {
            // read data from device
            val disposableRead = readPublisher
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ raw ->
                        raw?.let {
                            // Each chunk goes into the buffer, and every frame it yields is tried
                            // against all three parsers independently, so an ACK frame is also
                            // offered to responseFactory.
                            frameBuffer.add(it).forEach { frame ->
                                logger.d("frame ${frame.toHexString()}")
                                AckResponse.fromRaw(frame)?.let {
                                    logger.d("AckResponse responseSeq=${it.requestSeq} responseCmd=${it.requestCmd}")
                                    // An ACK to this command means login succeeded; each such ACK
                                    // adds another 30-second poll.
                                    if (it.requestCmd == 0x51.toByte()) {
                                        stateSubject.onNext(BLEConnectionState.LoginOk)
                                        startAutoUpdate(30)
                                    }
                                }
                                // A NACK to it means the device refused the key.
                                NackResponse.fromRaw(frame)?.let {
                                    if (it.requestCmd == 0x51.toByte()) stateSubject.onNext(BLEConnectionState.LoginErr)
                                }
                                // Frames the factory cannot build (null) are dropped and not
                                // published.
                                responseFactory.make(frame)?.let {
                                    frameSubject.onNext(it)
                                }
                            }
                        }
                    }, {
                        logger.d("readPublisher error $it")
                    })
            disposables.add(disposableRead)
        }
        run {
            // on connectOk: send auth request
            val disposableConnect = stateSubject
                    .subscribeOn(Schedulers.io())
                    .doOnNext { state = it }
                    .filter { it == BLEConnectionState.ConnectOk }
                    .subscribe({
                        it?.let {
                            logger.d("send AuthenticationRequest")
                            GlobalScope.launch(Dispatchers.IO) {
                                // The authentication request goes out 500 ms after ConnectOk, on
                                // the IO dispatcher.
                                delay(500)
                                send(AuthenticationRequest(key))
                            }
                        }
                    }, {
                        logger.d("Connection error $it")
                    })
            disposables.add(disposableConnect)
        }
        run {
            // connect to device
            logger.d("connecting $mac ...")
            // Every emission of the returned observable publishes ConnectOk; the Boolean value
            // itself is not inspected.
            val disposableBle = bleHandler.connect(mac, readPublisher)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        logger.d("Connection confirmed")
                        stateSubject.onNext(BLEConnectionState.ConnectOk)
                    }, {
                        logger.d("Connection error $it")
                        stopAutoUpdate()
                        // Enum constants are singletons, so this sets the description on the one
                        // shared ConnectErr for every holder of it.
                        stateSubject.onNext(BLEConnectionState.ConnectErr.apply {
                            description = it.localizedMessage ?: ""
                        })
                    })
            disposables.add(disposableBle)
        }
    }

    /**
     * Stamps source 1 with type 0x05 and the target's id and type, then composes and writes the
     * raw bytes; the `apply` receiver is bleHandler, but every call inside acts on `request`.
     */
    fun send(request: ItsRequest) {
        bleHandler.apply {
            request.setSource(1)
            request.setSourceType(0x05)
            request.setTarget(deviceId)
            request.setTargetType(deviceType)
            request.compose()
        }
        bleHandler.send(request.raw())
    }

    fun close() {
        logger.d("BLEConnection close")
        // Completed subjects ignore later onNext calls, so a closed instance cannot report a new
        // connection.
        stateSubject.onComplete()
        frameSubject.onComplete()
        autoUpdatedisposable.clear()
        disposables.clear()
        bleHandler.disconnect()
    }

    private fun startAutoUpdate(seconds: Long) {
        // The first request goes out after one full period, not at once; with 30 it is sent at 30
        // s, 60 s, and so on.
        val disposable = Observable.interval(seconds, TimeUnit.SECONDS, Schedulers.io())
                .map { send(ActualStateRequest()) }
                .subscribe()
        autoUpdatedisposable.add(disposable)
    }

    private fun stopAutoUpdate() {
        autoUpdatedisposable.clear()
    }
}
