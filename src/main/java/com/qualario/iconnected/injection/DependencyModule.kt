/*
 * Registers the app's shared services in a Koin dependency module, binding interfaces such as
 * Logger, IBlueManager and Preferences to concrete classes. Entries declared with single are built
 * once, on first request, and then shared. Entries declared with factory, namely Firebase and the
 * four BLE handlers, are rebuilt on every injection. Several entries read the Android context or
 * application, so Koin must be started with them before these entries resolve.
 */
package com.qualario.iconnected.injection

import com.qualario.agscontrols.bluetooth.IBlueManager
import com.qualario.iconnected.App
import com.qualario.iconnected.handler.BlueManagerClassic
import com.qualario.iconnected.handler.BLCMTiS
import com.qualario.iconnected.handler.BLEHandlerFlowmeter
import com.qualario.iconnected.handler.BLEHandlerIcan
import com.qualario.iconnected.handler.BLEHandlerIon
import com.qualario.iconnected.handler.BLEHandlerIts
import com.qualario.iconnected.handler.RxBLEHandlerFlowMeter
import com.qualario.iconnected.handler.RxBLEHandlerIcan
import com.qualario.iconnected.handler.RxBLEHandlerIon
import com.qualario.iconnected.handler.RxBLEHandlerIts
import com.qualario.iconnected.model.ican.firmware.FirmwareManager
import com.qualario.iconnected.repository.RestRequester
import com.qualario.iconnected.repository.firebase.Firebase
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.Preferences
import com.qualario.iconnected.utils.StringHelper
import com.qualario.iconnected.utils.logger.ConsoleLogger
import com.qualario.iconnected.utils.logger.Logger
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dependencyModule = module {
    single<Logger> { ConsoleLogger() }
    single { BLCMTiS() }
    single<IBlueManager> { BlueManagerClassic(androidContext()) }
    // Each request gets a fresh Firebase instance rather than a shared one.
    factory { Firebase() }
    single { FirmwareManager() }

    // Each handler interface resolves to its Rx implementation; factory means two consumers never
    // share one handler instance or its state.
    factory<BLEHandlerIts> { RxBLEHandlerIts(androidContext()) }
    factory<BLEHandlerIcan> { RxBLEHandlerIcan(androidContext()) }
    factory<BLEHandlerFlowmeter> { RxBLEHandlerFlowMeter(androidContext()) }
    factory<BLEHandlerIon> { RxBLEHandlerIon(androidContext()) }
    single { StringHelper(androidApplication().baseContext) }
    // The cast succeeds only when the registered application object is an App.
    single { androidApplication() as App }
    single { RestRequester() }
    single<Preferences> { LocalPreferences(androidContext()) }
}
