/*
 * Asks a connected iCAN device over BLE for an online report and shows the EBS readings to a
 * screen as LiveData. On creation, and on each update() call, it subscribes to the connection's
 * frameSubject and then sends a ReporteOnlineRequest. When a ReporteOnlineResponseIcan arrives,
 * the values come from the shared EBSModel object rather than from the response itself. Numeric
 * readings are published as they are, and status codes become display strings. Every subscription
 * is held in one CompositeDisposable, which is released in onCleared.
 */
package com.qualario.iconnected.ui.data.ican.ebs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEConnectionIcan
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.toHexString
import com.qualario.iconnected.utils.logger.Logger
import com.qualario.itslib.mdt3.request.ican.IcanRequest
import com.qualario.itslib.mdt3.request.ican.ReporteOnlineRequest
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.mdt3.response.ican.ReporteOnlineResponseIcan
import com.qualario.itslib.mdt3.response.ican.ebs.EBSModel

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.KoinComponent
import org.koin.core.inject

class EBSViewModel : ViewModel(), KoinComponent {

    private val logger by inject<Logger>()

    private val app by inject<App>()

    val preferences by inject<Preferences>()

    /**
     * Holds each frameSubject subscription made by responseSubscribe, so onCleared can dispose
     * them all at once.
     */
    private val disposables = CompositeDisposable()

    val name = MutableLiveData<String>()
    val titleIcan = MutableLiveData<String>()
    val odometro = MutableLiveData<Double>()
    val velocidad = MutableLiveData<Int>()
    val tvIsoData = MutableLiveData<Double>()
    val tvCalderinData = MutableLiveData<Double>()
    val tvDemandaData = MutableLiveData<Double>()
    val tvSuspensionData = MutableLiveData<Double>()
    val tvEntregaData = MutableLiveData<Double>()
    val tvEntregaDerData = MutableLiveData<Double>()

    /**
     * False when EBSModel reports no data length; the reading fields then keep whatever values
     * they last held.
     */
    val dataElements = MutableLiveData<Boolean>()

    val freno = MutableLiveData<String>()
    val potenciaAplicadaLuzStop = MutableLiveData<String>()
    val luzAvisoRojoRemolque = MutableLiveData<String>()
    val luzAvisoAmbar = MutableLiveData<String>()
    val peticionServicio = MutableLiveData<String>()
    val luzAvisoAmbarRemolque = MutableLiveData<String>()
    val potenciaAplicadaLuz = MutableLiveData<String>()

    val special = MutableLiveData<Boolean>()


    init {
        // The title is set only when both deviceIcan and its icanDevice are non-null; otherwise it
        // stays unset.
        app.deviceIcan?.icanDevice?.let {
            titleIcan.value = it.id.toString()
        }

        (app.bleConnectionIcan)?.apply {
            // Subscribing comes before sending, so a reply emitted on frameSubject right after the
            // request already has a listener.
            responseSubscribe(this)
            sendRequest(this)
        }

        // Any non-zero permissions value, positive or negative, marks the user as special.
        if (preferences.permissions != 0){
            special.postValue(true)
        } else {
            special.postValue(false)
        }

    }

    private fun responseSubscribe(bleConnection: BLEConnectionIcan) {

        val disposable = bleConnection.frameSubject.subscribe({

            if (it != null) {
                logger.d("frame40Response = $it")
                if (it is ReporteOnlineResponseIcan) {
                    logger.d("\nDatos reporte online iCAN EBS:" + it.dataTrama.toHexString())

                    // A length of zero or less means there is no EBS data to show.
                    if (EBSModel.longitud <= 0) {
                        dataElements.value = false
                    } else {
                        dataElements.value = true
                        odometro.value = EBSModel.odometro
                        velocidad.value = EBSModel.velocidad
                        tvIsoData.value = EBSModel.isoStatus
                        tvCalderinData.value = EBSModel.tvCalderin_data
                        tvDemandaData.value = EBSModel.tvDemanda_data
                        tvSuspensionData.value = EBSModel.tvSuspension_data
                        tvEntregaData.value = EBSModel.tvEntrega_data
                        tvEntregaDerData.value = EBSModel.tvEntregaDer_data

                        freno.value = checkData(EBSModel.freno)
                        potenciaAplicadaLuzStop.value = checkData(EBSModel.potenciaAplicadaLuzStop)
                        luzAvisoRojoRemolque.value = checkData(EBSModel.luzAvisoRojoRemolque)
                        luzAvisoAmbar.value = checkData(EBSModel.luzAvisoAmbar)
                        peticionServicio.value = checkData(EBSModel.peticionServicio)
                        luzAvisoAmbarRemolque.value = checkData(EBSModel.luzAvisoAmbarRemolque)
                        potenciaAplicadaLuz.value = checkData(EBSModel.potenciaAplicadaLuz)
                    }

                } else {
                    // Any frame other than the online report zeroes the shared length on EBSModel.
                    EBSModel.longitud = 0
                }
            }

        }, {
            // Errors are only logged; after an error the subscription receives no further frames.
            logger.d("frameSubject error $it")
        })

        disposables.add(disposable)
    }

    private fun sendRequest(bleConnection: BLEConnectionIcan) {
        send(bleConnection, ReporteOnlineRequest())
    }

    /**
     * Turns a status code into display text: 0 or -3 become "-", while 5 becomes "5".
     */
    private fun checkData(dato: Int): String {
        if (dato <= 0)
            return "-"
        else
            return dato.toString()
    }

    private fun send(bleConnection: BLEConnectionIcan, request: IcanRequest) {
        bleConnection.send(request)
    }

    /**
     * Each call adds another subscription to the same frameSubject alongside earlier ones and
     * sends a fresh request; all of these subscriptions are disposed together in onCleared.
     */
    fun update() {
        (app.bleConnectionIcan)?.apply {
            responseSubscribe(this)
            sendRequest(this)
        }
    }

    override fun onCleared() {
        // Disposing stops the frame callbacks from writing to LiveData after the ViewModel is
        // gone.
        disposables.dispose()
        super.onCleared()
    }
}
