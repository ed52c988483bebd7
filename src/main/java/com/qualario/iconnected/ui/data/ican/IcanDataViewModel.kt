/*
 * Turns the app's iCan BLE connection state stream into one disconnected flag for
 * IcanDataActivity. In init, if App has a bleConnectionIcan, the view model subscribes to its
 * stateSubject on the main thread. Disconnect and ConnectErr both post true, and other states are
 * ignored. If the connection is null at creation, nothing subscribes and the flag never changes.
 */
package com.qualario.iconnected.ui.data.ican

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BLEConnectionState
import com.qualario.iconnected.utils.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

class IcanDataViewModel : ViewModel(), KoinComponent {
    private val logger : Logger by inject()
    private val app: App by inject()


    /**
     * Only ever set to true; it starts without a value, so observers are not called until a
     * disconnect or connection error.
     */
    var disconnected = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()


    init {

        app.bleConnectionIcan?.let {
            disposables.add(it.stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        BLEConnectionState.Disconnect -> {
                            logger.d("Disconnect")
                            disconnected.postValue(true)
                        }
                        BLEConnectionState.ConnectErr -> {
                            logger.d("ConnectErr")
                            disconnected.postValue(true)
                        }
                        else -> {}
                    }
                },{
                    // An RxJava error ends the subscription, so states after it are not observed.
                    logger.d("stateSubject error $it")
                }))
        }


    }

    override fun onCleared() {
        // Disposing the subscription stops the subject from calling back into this view model
        // after it is cleared.
        disposables.clear()
        super.onCleared()
    }
}
