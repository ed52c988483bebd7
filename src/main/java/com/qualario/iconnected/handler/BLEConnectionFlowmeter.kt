/*
 * Runs one BLE session with a flowmeter device over RxJava streams. connect() first wires a reader
 * that turns raw bytes from readPublisher into frames and parsed responses on frameSubject. It
 * then wires a state tracker that mirrors stateSubject into state and reacts to ConnectOk. Last,
 * it opens the link through bleHandlerFlowmeter. Reaching ConnectOk sends an
 * AuthenticationRequest, and an ack for command 0x51 emits LoginOk and starts a 30-second
 * interval. close() completes both subjects and drops every subscription, so the instance is meant
 * for a single connect/close cycle.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.utils.JavaDecrypter
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.mdt3.FrameBuffer
import com.qualario.itslib.mdt3.request.ican.AuthenticationRequest
import com.qualario.itslib.mdt3.request.ican.IcanRequest
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.flowmeter.AckResponseFlowmeter
import com.qualario.itslib.toHexString
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class BLEConnectionFlowmeter(
    val mac: String,
    internal val key: ByteArray,
    private var deviceId: Int,
    private val deviceType: Byte
) : KoinComponent {
    private val logger: Logger by inject()
    private val bleHandlerFlowmeter: BLEHandlerFlowmeter by inject()

    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so stopAutoUpdate() can cancel only the interval timer while the
     * reader and state subscriptions stay alive.
     */
    private val autoUpdatedisposable = CompositeDisposable()

    /**
     * Passed to bleHandlerFlowmeter.connect as the sink for received bytes; this class only
     * subscribes to it.
     */
    private val readPublisher = PublishSubject.create<ByteArray>()

    val stateSubject = PublishSubject.create<BLEConnectionState>()

    val frameSubject = PublishSubject.create<Frame40Response>()

    /**
     * Holds partial data between notifications; add() returns only the frames completed so far,
     * which may be none or several per chunk.
     */
    private val frameBuffer = FrameBuffer()

    private val responseFactory =
        ResponseFactory(logger, JavaDecrypter())

    var state: BLEConnectionState = BLEConnectionState.Disconnect
        private set

    // connect to device
    fun connect() {
        // PublishSubject replays nothing, and the state subscriber is attached further down. So
        // Connecting reaches only outside subscribers already attached, and state keeps its
        // previous value here.
        stateSubject.onNext(BLEConnectionState.Connecting)

        //start reader processor
        disposables += readPublisher
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    if (data != null) {
                        val frames = frameBuffer.add(data)
                        for (frame in frames) {
                            logger.d("frame ${frame.toHexString()}")
                            // Every frame is tried as an ack first and then, with no early exit,
                            // also passed to responseFactory. So an ack frame can still appear on
                            // frameSubject.
                            val ack = AckResponseFlowmeter.fromRaw(frame)
                            if (ack != null) {
                                logger.d("AckResponse responseSeq=${ack.requestSeq} responseCmd=${ack.requestCmd}")
                                if (ack.requestCmd.toInt() == 0x51) {
                                    stateSubject.onNext(BLEConnectionState.LoginOk)
                                    // Each 0x51 ack adds another interval to autoUpdatedisposable,
                                    // so repeated acks run several timers at once.
                                    startAutoUpdate(30)
                                }
                            }

                            val response = responseFactory.make(frame)
                            if (response != null) {
                                frameSubject.onNext(response)
                            }
                        }
                    }
                },
                { error -> logger.d("readPublisher error $error") }
            )

        //start change state processor
        disposables += stateSubject
            .subscribeOn(Schedulers.io())
            .doOnNext {
                if (it != null) {
                    state = it
                }
            }
            .filter { it == BLEConnectionState.ConnectOk }
            .subscribe(
                {
                    if (it != null) {
                        logger.d("send AuthenticationRequest iCan")
                        // Runs off the Rx chain in a global coroutine, so close() does not cancel
                        // it; the 1000 ms wait comes before the first write on the new link.
                        GlobalScope.launch(Dispatchers.IO) {
                            delay(1000)
                            send(AuthenticationRequest(key))
                        }
                    }
                },
                { error -> logger.d("Connection error $error") })

        //establish connection
        logger.d("connecting $mac ...")
        disposables += bleHandlerFlowmeter
            .connect(mac = mac, recvPublisher = readPublisher)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    logger.d("Connection iCAN confirmed")
                    stateSubject.onNext(BLEConnectionState.ConnectOk)
                },
                { error ->
                    logger.d("Connection iCAN error $error")
                    // Stops any running interval so a failed link leaves no timer behind.
                    stopAutoUpdate()
                    stateSubject.onNext(BLEConnectionState.ConnectErr.also { err ->
                        err.description = error.localizedMessage?:""
                    })
                })
    }

    // send data to BLE device
    fun send(request: IcanRequest){
        // Source and sourceType are fixed for every request, while target comes from the
        // constructor. compose() must run after these fields are set, because raw() returns the
        // composed bytes.
        request.source = 1
        request.sourceType = 5
        request.target = deviceId
        request.targetType = deviceType
        request.compose()
        val data = request.raw()
        bleHandlerFlowmeter.send(data)
    }

    // close BLE connection
    fun close() {
        logger.d("BLEConnection flowmeter close")
        // After onComplete, later onNext calls on these subjects are ignored, so a second
        // connect() on this instance emits no states or frames.
        stateSubject.onComplete()
        frameSubject.onComplete()
        // clear() disposes current subscriptions but leaves the containers usable for later
        // additions.
        autoUpdatedisposable.clear()
        disposables.clear()
        bleHandlerFlowmeter.disconnect()
    }

    private fun startAutoUpdate(seconds: Long) {
        autoUpdatedisposable += Observable.interval(seconds, TimeUnit.SECONDS, Schedulers.io())
            .map {

                }
        .subscribe()
    }

    private fun stopAutoUpdate() {
        autoUpdatedisposable.clear()
    }
}
