/*
 * Manages one BLE link to an iCAN device. connect() sets up three subscriptions: a reader that
 * turns incoming bytes into frames, a state listener that authenticates once the link is up, and
 * the handler's connect call that feeds bytes into readPublisher. State moves from Connecting to
 * ConnectOk or ConnectErr, then to LoginOk when command 81 is acknowledged, which also starts a
 * 30-second interval. Requests get source and target fields stamped before their raw bytes go out.
 * After close() completes both subjects, they cannot emit again.
 */
package com.qualario.iconnected.handler

import com.qualario.iconnected.utils.JavaDecrypter
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.mdt3.FrameBuffer
import com.qualario.itslib.mdt3.request.ican.AuthenticationRequest
import com.qualario.itslib.mdt3.request.ican.IcanRequest
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.ican.AckResponseIcan
import com.qualario.itslib.toHexString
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

class BLEConnectionIcan(
    val mac: String,
    private val key: ByteArray,
    private var deviceId: Int,
    private val deviceType: Byte
) : KoinComponent {

    private val logger: Logger by inject()
    private val bleHandlerIcan: BLEHandlerIcan by inject()

    private val disposables = CompositeDisposable()
    private val autoUpdatedisposable = CompositeDisposable()
    private val readPublisher = PublishSubject.create<ByteArray>()

    val stateSubject = PublishSubject.create<BLEConnectionState>()
    val frameSubject = PublishSubject.create<Frame40Response>()
    private val frameBuffer = FrameBuffer()
    private val responseFactory =
        ResponseFactory(logger, JavaDecrypter())
    /**
     * Mirrors stateSubject via doOnNext, so it only changes after connect() has subscribed the
     * listener below.
     */
    var state = BLEConnectionState.Disconnect
        private set

    fun connect() {
        // This is emitted before the state listener subscribes, so `state` never takes Connecting;
        // only subscribers already attached see it.
        stateSubject.onNext(BLEConnectionState.Connecting)
        // response receiver
        disposables.add(readPublisher.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // A chunk may yield zero, one or several complete frames; partial bytes stay buffered
            // for the next chunk.
            frameBuffer.add(it).forEach { f ->
                logger.d("frame " + f.toHexString())
                // fromRaw gives null for frames that are not acknowledgements; every frame is
                // still offered to responseFactory below.
                AckResponseIcan.fromRaw(f)?.let {
                    logger.d("AckResponse responseSeq=${it.requestSeq.toInt()} responseCmd=${it.requestCmd.toInt()}")
                    // acknowledged command 81 means the login succeeded
                    if (it.requestCmd.toInt() == 81) {
                        stateSubject.onNext(BLEConnectionState.LoginOk)
                        startAutoUpdate(30)
                    }
                }

                responseFactory.make(f)?.let {
                    frameSubject.onNext(it)
                }
            }
        }, {
            logger.d("readPublisher error " + it)
        })
        )

        // connection state
        disposables.add(stateSubject
            .subscribeOn(Schedulers.io())
            .doOnNext { state -> this.state = state }
            .filter { newState -> newState == BLEConnectionState.ConnectOk }
            .subscribe({
                logger.d("send AuthenticationRequest iCan")
                // Runs on an IO coroutine and waits one second after ConnectOk before sending the
                // authentication request built from key.
                GlobalScope.launch(Dispatchers.IO) {
                    delay(1000)
                    send(AuthenticationRequest(key))
                }
            }, {
                logger.d("Connection error " + it)
            })
        )

        logger.d("connecting $mac ...")
        disposables.add(bleHandlerIcan.connect(this.mac, readPublisher)
            .subscribeOn(Schedulers.io())
            .subscribe({
                logger.d("Connection iCAN confirmed")
                stateSubject.onNext(BLEConnectionState.ConnectOk)
            }, {
                logger.d("Connection iCAN error " + it)

                stopAutoUpdate()
                // The error message, or an empty string when it is null, is stored in description
                // before the value is emitted.
                stateSubject.onNext(BLEConnectionState.ConnectErr.apply {
                    description = it.localizedMessage ?: ""
                })
            }))
    }

    fun send(request: IcanRequest) {

        with(request) {
            // compose() must run last so raw() reflects source 1, source type 5 and this
            // connection's target.
            this.setSource(1)
            this.sourceType = 5
            this.target = deviceId
            this.targetType = deviceType
            this.compose()
        }

        bleHandlerIcan.send(request.raw())
    }

    /**
     * Stamps and sends exactly as send() does.
     */
    fun sendIcanQuery(request: IcanRequest) {

        with(request) {
            this.setSource(1)
            this.sourceType = 5
            this.target = deviceId
            this.targetType = deviceType
            this.compose()
        }

        bleHandlerIcan.send(request.raw())
    }

    fun close() {
        logger.d("BLEConnection iCAN close")
        stateSubject.onComplete()
        frameSubject.onComplete()

        // The interval is cleared before the connection subscriptions so no tick outlives the
        // link.
        autoUpdatedisposable.clear()
        disposables.clear()

        bleHandlerIcan.disconnect()
    }


    private fun startAutoUpdate(seconds: Long) {
        // Ticks every `seconds` on the io scheduler, first after one full period; it lives in its
        // own composite so stopAutoUpdate cancels it without touching connection subscriptions.
        autoUpdatedisposable.add(
            Observable.interval(seconds, TimeUnit.SECONDS, Schedulers.io())
                .map { }
                .subscribe())
    }

    private fun stopAutoUpdate() {
        autoUpdatedisposable.clear()
    }
}
