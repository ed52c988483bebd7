/*
 * Sets up process-wide state when the app starts. It applies the saved language to the resources,
 * starts Koin with `dependencyModule`, and records the Android ID. It then resolves `Firebase`
 * from Koin and calls `isDataReceived`. The nullable device and connection fields are shared by
 * any code that holds this `App` instance.
 */
package com.qualario.iconnected

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.qualario.iconnected.handler.BLEConnectionION
import com.qualario.iconnected.handler.BLEConnectionIcan
import com.qualario.iconnected.handler.BLEConnectionIts
import com.qualario.iconnected.injection.dependencyModule
import com.qualario.iconnected.model.flowmeter.DeviceFlowmeter
import com.qualario.iconnected.model.ican.DeviceIcan
import com.qualario.iconnected.model.ion.DeviceIon
import com.qualario.iconnected.model.its.ActualState
import com.qualario.iconnected.model.its.DeviceIts
import com.qualario.iconnected.repository.firebase.Firebase
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.getAndroidId
import com.qualario.lib.agstermlib.connection.TermotelConnection
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.inject

class App: Application(), KoinComponent {

    /**
     * Assigned in `onCreate`, so reading it earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var androidId: String

    var actualState: ActualState? = null

    /**
     * None of these device or connection fields is assigned here, so each stays null until other
     * code sets it.
     */
    var deviceIon: DeviceIon? = null
    var deviceIts:DeviceIts? = null
    var deviceFlowmeter:DeviceFlowmeter? = null
    var deviceIcan:DeviceIcan? = null

    var termotelConected: TermotelConnection? = null
    var bleConnectionIts: BLEConnectionIts? = null
    var bleConnectionIon:BLEConnectionION? = null
    var bleConnectionIcan:BLEConnectionIcan? = null

    override fun onCreate() {
        super.onCreate()

        //language
        val ge= LocalPreferences(applicationContext).lang
        // Runs before Koin starts, so objects created later already see the chosen locale.
        changeLang(ge)

        startKoin {
            androidLogger()
            androidContext(this@App)
            koin.loadModules(listOf(dependencyModule))
            koin.createRootScope()
        }
        androidId = this.getAndroidId()

        // `by inject` is lazy and resolves on first use, which needs the `startKoin` call above to
        // have finished.
        val firebaseService by inject<Firebase>()
        firebaseService.isDataReceived()
    }

    private fun changeLang(lang: String) {
        // An empty stored value leaves the current locale untouched.
        if (lang.equals(""))
            return
        val myLocale = Locale(lang)
        val config: Configuration = resources.configuration
        // Edits a copy rather than the live configuration object.
        val conf = Configuration(config)
        // This also changes the JVM default locale used by formatting elsewhere in the process.
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        baseContext.resources.updateConfiguration(conf, baseContext.resources.displayMetrics)
    }

}
