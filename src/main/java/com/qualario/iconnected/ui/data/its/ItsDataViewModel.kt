/*
 * Connects a screen to an ITS device over BLE and turns the device's replies into observable
 * LiveData. On construction it does three things: it watches the connection state so it can flag a
 * disconnect, it subscribes to incoming response frames, and it then sends one batch of read
 * requests. Each reply type fills its own LiveData fields and parts of a shared ActualState
 * object, which is handed to app when a state reply arrives. Both subscriptions live in one
 * CompositeDisposable, which onCleared or clear() empties.
 */
package com.qualario.iconnected.ui.data.its

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEConnectionIts
import com.qualario.iconnected.handler.BLEConnectionState
import com.qualario.iconnected.model.its.ActualState
import com.qualario.iconnected.model.its.ClockHandler
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.iconnected.utils.seconds2kToDate
import com.qualario.iconnected.utils.toSeconds2k
import com.qualario.itslib.mdt3.request.its.ActualStateRequest
import com.qualario.itslib.mdt3.request.its.FirmwareVersionRequest
import com.qualario.itslib.mdt3.request.its.GetAdjustParamsRequest
import com.qualario.itslib.mdt3.request.its.GetDateTimeRequest
import com.qualario.itslib.mdt3.request.its.GetLocationRequest
import com.qualario.itslib.mdt3.request.its.ItsRequest
import com.qualario.itslib.mdt3.request.its.SetDateTimeRequest
import com.qualario.itslib.mdt3.response.its.AckResponse
import com.qualario.itslib.mdt3.response.its.ActualStateResponse
import com.qualario.itslib.mdt3.response.its.FirmwareVersionResponse
import com.qualario.itslib.mdt3.response.its.GetAdjustParamsResponse
import com.qualario.itslib.mdt3.response.its.GetDateTimeResponse
import com.qualario.itslib.mdt3.response.its.GetLocationResponse
import com.qualario.itslib.mdt3.response.its.NackResponse
import com.qualario.itslib.toUnsigned
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.util.Date
import org.koin.core.KoinComponent
import org.koin.core.inject

class ItsDataViewModel : ViewModel(),
    KoinComponent {

    private val logger: Logger by inject()
    private val app: App by inject()
    val preferences: Preferences by inject()
    private val clockHandler = ClockHandler()
    var actualState = ActualState()

    /**
     * Written when a date-time reply arrives and set to null by a NACK whose request command is 1.
     */
    val clock: LiveData<Date>
        get() = clockHandler.date

    val lowBattery = MutableLiveData<Boolean>()
    val labModeEnabled = MutableLiveData<Boolean>()
    val crcParamsFail = MutableLiveData<Boolean>()
    val memoryFail = MutableLiveData<Boolean>()

    val name = MutableLiveData<String>()
    val serial = MutableLiveData<Int>()
    val temp = MutableLiveData<Double>()
    val date = MutableLiveData<Date>()
    val location = MutableLiveData<String>()
    val firmware = MutableLiveData<String>()
    val adjust = MutableLiveData<String>()
    val special = MutableLiveData<Boolean>()
    var disconnected = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    init {
        // The state stream is observed on the main thread. Only Disconnect and ConnectErr are
        // acted on; every other state is ignored.
        app.bleConnectionIts?.let {
            disposables.add(
                it.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ state ->
                        state?.let {
                            when (it) {
                                BLEConnectionState.Disconnect -> {
                                    logger.d("Disconnect")
                                    disconnected.postValue(true)
                                }
                                BLEConnectionState.ConnectErr -> {
                                    logger.d("ConnectErr")
                                    disconnected.postValue(true)
                                }
                                else -> {
                                }
                            }
                        }
                    }, {
                        logger.d("stateSubject error $it")
                    })
            )
        }
        app.deviceIts?.itsDevice?.let {
            // The display name depends only on the certificate flag. The device id and type are
            // also stored as the last connected device.
            name.value = if (it.certificate)
                "Conecta + iTS Compact"
            else
                "Conecta + STi Compact"

            LocalPreferences.LAST_DEVICE_CONNECTED = it.id.toString()
            LocalPreferences.LAST_DEVICE_TYPE_CONNECTED = it.type.toString()
        }

        app.bleConnectionIts?.let {
            // The frame listener is registered before any request is sent, so replies to the first
            // requests already have a subscriber.
            responseSubscribe(it)
            sendRequest(it)
        }

        // Any non-zero permissions value marks the user as special, for example 4 gives true and 0
        // gives false.
        if(preferences.permissions != 0) {
            special.postValue(true)
        } else {
            special.postValue(false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        logger.d("StateViewModel onCleared")
        // Disposes both subscriptions so no further state or frame updates reach the LiveData
        // fields.
        disposables.clear()
    }

    fun clear()
    {
        // Stops the same subscriptions as onCleared, but can be called while the ViewModel is
        // still alive.
        disposables.clear()
    }

    private fun responseSubscribe(bleConnection: BLEConnectionIts) {
        // No observeOn is applied here, yet the handlers write LiveData through value, which must
        // run on the main thread. Frames therefore have to be emitted on that thread. Each frame
        // is tried against every reply type by safe cast in turn.
        val disposable = bleConnection.frameSubject.subscribe(
            {
                it?.let { frame40Response ->
                    logger.d("frame40Response = $frame40Response")
                    (frame40Response as? ActualStateResponse)?.let {
                        logger.d("state=${it.state.raw}  date = ${seconds2kToDate(it.date)} temp=${it.instantTemp}")
                        // readings of exactly 150.0 are ignored
                        if (it.instantTemp != 150.0) {
                            // When the reading is 150.0, none of the fields below change,
                            // including the status flags, so the previous values stay visible.
                            temp.value = it.instantTemp
                            date.value = seconds2kToDate(it.date)
                            actualState.date = seconds2kToDate(it.date)
                            actualState.temperature = it.instantTemp
                            actualState.serial = it.frame40.source
                            app.actualState = actualState

                            it.state.let {
                                app.deviceIts?.itsDevice?.let { device ->
                                    if (!device.wired)
                                        lowBattery.value = it.lowBattery
                                }
                                labModeEnabled.value = it.labMode
                                crcParamsFail.value = it.crcParams
                                // True if any one of the four failure flags is set, for example
                                // only incidencesPartitionFail set gives true.
                                memoryFail.value =
                                    it.saveRecordFail ||
                                            it.configPartitionFail ||
                                            it.temperaturesPartitionFail ||
                                            it.incidencesPartitionFail
                            }
                        }
                    }

                    (frame40Response as? GetDateTimeResponse)?.let {
                        // The device sends seconds in its own epoch, which seconds2kToDate
                        // converts to a Date before it goes to the clock.
                        val date = seconds2kToDate(it.dateTime)
                        logger.d("date = $date")
                        clockHandler.date.value = date
                    }

                    // a rejected request with command 1 clears the clock
                    (frame40Response as? NackResponse)?.let {
                        if (it.requestCmd.toInt() == 1)
                            clockHandler.date.value = null
                    }

                    // an accepted request with command 11 triggers a fresh clock read
                    (frame40Response as? AckResponse)?.let {
                        if (it.requestCmd.toInt() == 11)
                            send(bleConnection, GetDateTimeRequest())
                    }

                    (frame40Response as? FirmwareVersionResponse)?.let {
                        logger.d("firmware version = ${it.version}.${it.subversion}.${toUnsigned(it.crcFirmware)}")
                        // The serial shown comes from the source address of the firmware reply
                        // frame, not from a dedicated field.
                        serial.value = it.frame40.source
                        // Only version and subversion are shown, for example 2 and 5 give "2.5".
                        // The firmware CRC is only logged.
                        val fw = "${it.version}.${it.subversion}"
                        firmware.value = fw
                        actualState.firmware = fw
                    }

                    (frame40Response as? GetLocationResponse)?.let {
                        logger.d("location = '${it.location?.toString(Charsets.UTF_8)}'")
                        // A null location leaves the previous value in place; otherwise the bytes
                        // are decoded as UTF-8.
                        it.location?.let {
                            val loc = it.toString(Charsets.UTF_8)
                            location.value = loc
                            actualState.location = loc
                        }
                    }

                    (frame40Response as? GetAdjustParamsResponse)?.let {
                        // Pattern "0.00000" gives five decimals with the default locale's
                        // separator, for example offset 0.5 and slope 1 give "0.50000/1.00000".
                        val df = DecimalFormat("0.00000")
                        logger.d("offset = ${it.offset} slope = ${it.slope}")
                        val adj = "${df.format(it.offset)}/${df.format(it.slope)}"
                        adjust.value = adj
                        actualState.adjust = adj
                    }
                }
            },
            {
                logger.d("frameSubject error $it")
            }
        )

        // Keeping the subscription here ties its lifetime to onCleared and clear().
        disposables.add(disposable)
    }

    private fun sendRequest(bleConnection: BLEConnectionIts) {
        // Five reads are sent in a fixed order. Their replies arrive asynchronously and are
        // handled by the listener set up in responseSubscribe.
        send(bleConnection, ActualStateRequest())
        send(bleConnection, GetDateTimeRequest())
        send(bleConnection, FirmwareVersionRequest())
        send(bleConnection, GetLocationRequest())
        send(bleConnection, GetAdjustParamsRequest())
    }

    private fun send(bleConnection: BLEConnectionIts, request: ItsRequest) {
        bleConnection.send(request)
    }

    fun configureClock() {
        // Sets the device clock to the phone's current time in the device epoch. Nothing is sent
        // when there is no ITS connection.
        app.bleConnectionIts?.send(SetDateTimeRequest(toSeconds2k(Date()), false))
    }
}
