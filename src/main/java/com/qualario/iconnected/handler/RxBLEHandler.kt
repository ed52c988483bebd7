/*
 * Wraps an RxAndroidBle client to report adapter state, connect to one device over two fixed
 * characteristics, and send bytes through a polled queue. connect bonds if needed and opens the
 * connection with a timeout and retries. For each connection it forwards notifications from the
 * receive characteristic into the caller's subject and subscribes sendPublisher to write the
 * transmit characteristic, then starts the queue loop. send only enqueues; the loop hands items to
 * sendPublisher. disconnect stops the loop and clears the shared CompositeDisposable that holds
 * these subscriptions and every write.
 */
package com.qualario.iconnected.handler

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.toHexString
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

open class RxBLEHandler(private val context: Context) : BLEHandler, KoinComponent {
    private val logger: Logger by inject()
    private val disposables = CompositeDisposable()
    private val rxBleClient: RxBleClient = RxBleClient.create(context)
    private val sendPublisher: PublishSubject<ByteArray> = PublishSubject.create()
    /**
     * Filled by send from any thread and drained by the coroutine in setupSendQueue; disconnect
     * does not empty it, so leftover items go out after the next connection.
     */
    var sendQueue: Queue<ByteArray> = ConcurrentLinkedQueue()
    /**
     * Polled by the send loop; disconnect clears it and each successful connection sets it back to
     * true.
     */
    var sendQueueEnabled = true
    /**
     * Upper bound for the attempt count in connect's retry predicate; with 3, failures 1 to 3
     * resubscribe and the fourth failure reaches the subscriber.
     */
    var retries = 3

    override fun stateChanges(): Observable<BLEState> {
        return rxBleClient.observeStateChanges()
            .startWith(rxBleClient.state)
            .switchMap {
                logger.d("stateChanges $it")
                when (it) {
                    RxBleClient.State.READY -> Observable.just(BLEState.Ready)
                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> Observable.just(BLEState.BluetoothNotAvailable)
                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> Observable.just(BLEState.LocationPermissionNotGranted)
                    RxBleClient.State.BLUETOOTH_NOT_ENABLED -> Observable.just(BLEState.BluetoothNotEnabled)
                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> Observable.just(BLEState.LocationServicesNotEnabled)
                    else -> {
                        Observable.empty<BLEState>()
                    }
                }
            }
    }

    override fun connect(
        mac: String,
        recvPublisher: PublishSubject<ByteArray>
    ): Observable<Boolean> {
        // A malformed MAC makes getBleDevice throw; it is returned as an error Observable instead
        // of being thrown to the caller.
        val bleDevice: RxBleDevice = try {
            rxBleClient.getBleDevice(mac)
        } catch (e: Exception) {
            logger.e("mac=$mac", e)
            return Observable.error(e)
        }

        val rxCharacteristic = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        val txCharacteristic = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")

        logger.d("bound = ${bleDevice.bluetoothDevice.bondState}")
        // Not bonded yet, so try to bond first
        if (bleDevice.bluetoothDevice.bondState == BluetoothDevice.BOND_NONE) {
            val result = bleDevice.bluetoothDevice.createBond()
            if (!result) {
                logger.d("createBond = $result")
                return Observable.error(Exception("create bond error"))
            }
        }

        // Shared by the retry predicate and map in this chain only; it is set once the first
        // connection is emitted.
        var connected = false
        return bleDevice.establishConnection(false)
            .subscribeOn(Schedulers.io())
            .doOnError { e -> logger.e(e) }
            .timeout(Observable.timer(3, TimeUnit.SECONDS),
                Function<RxBleConnection, Observable<Long>> {
                    logger.d("Observable.never")
                    Observable.never<Long>()
                }
            )
            .retry { integer, throwable ->
                val value = !connected && integer <= retries
                logger.d("retry? = $value integer = $integer")
                value
            }
            .doOnNext {
                setupNotification(it, rxCharacteristic, recvPublisher)
                setupSendPublisher(it, txCharacteristic)
            }
            .doOnTerminate {
                logger.d("onTerminate")
            }
            .map {
                setupSendQueue()
                // Once connected, a drop after a successful connection goes to the subscriber
                // instead of being retried.
                connected = true
                true
            }
    }

    private fun setupSendQueue() {
        logger.d("sendQueue")
        sendQueueEnabled = true
        // Each pass waits 100 ms, polls, and waits another 100 ms before pushing an item, so items
        // are spaced by at least about 200 ms.
        GlobalScope.launch {
            while (sendQueueEnabled) {
                delay(100)
                val genericByteArray = sendQueue.poll()
                genericByteArray?.let {
                    logger.d("sendQueue send ${genericByteArray.toHexString()}")
                    delay(100)
                    sendPublisher.onNext(it)
                }
                if (sendQueueEnabled.not()) {
                    break
                }
            }
        }
    }

    private fun setupSendPublisher(connection: RxBleConnection, txCharacteristic: UUID) {
        logger.d("sendPublisher")
        // BUFFER keeps items that arrive while doOnNext is sleeping, so none are dropped.
        sendPublisher.subscribeOn(Schedulers.io())
            .toFlowable(BackpressureStrategy.BUFFER)
            .doOnNext {
                val disposable = connection
                    .writeCharacteristic(txCharacteristic, it)
                    .subscribe(
                        { confirmed ->
                            logger.d("Characteristic send confirmed. ${confirmed?.toHexString()}")
                        },
                        { error ->
                            logger.d("Characteristic send error $error")
                        }
                    )
                // Kept so that disconnect also cancels writes still pending.
                disposables.add(disposable)
                // Blocks this thread for 400 ms after starting each write, so the next write
                // starts no sooner than that.
                Thread.sleep(400)
            }
            .subscribe(
                {
                    logger.d("sendPublisher ok")
                },
                {
                    logger.d("sendPublisher error $it")
                }
            ).let {
                disposables.add(it)
            }
    }

    private fun setupNotification(
        connection: RxBleConnection,
        rxCharacteristic: UUID,
        recvPublisher: PublishSubject<ByteArray>
    ) {
        logger.d("setupNotification")
        connection.setupNotification(rxCharacteristic)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                logger.d("Notification has been set up")
            }
            .flatMap { it }
            .subscribe(
                { confirmed ->
                    logger.d("Characteristic read confirmed. ${confirmed?.toHexString()}")
                    confirmed?.let { recvPublisher.onNext(confirmed) }
                },
                { error ->
                    logger.d("Characteristic read error $error")
                }
            ).let {
                disposables.add(it)
            }
    }

    override fun disconnect() {
        sendQueueEnabled = false
        // clear disposes every held subscription but leaves the CompositeDisposable usable for the
        // next connect.
        disposables.clear()
    }

    override fun send(raw: ByteArray) {
        // Only enqueues; bytes go out in order once the loop is running after a connection.
        sendQueue.add(raw)
    }
}
