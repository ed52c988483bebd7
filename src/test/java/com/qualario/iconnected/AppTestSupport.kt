package com.qualario.iconnected

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.qualario.iconnected.utils.LocalPreferences
import com.qualario.iconnected.utils.getAndroidId
import com.qualario.iconnected.utils.toHexString
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.LicenseServer
import java.io.File
import java.time.Duration

/** Shared set-up of the app's tests: permissions, the stand-in server, waiting and screen hand-over. */
object AppTestSupport {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    private var server: LicenseServer? = null

    /**
     * A phone's own state: its Android id, Bluetooth and location on, and every permission the
     * manifest asks for granted.
     */
    fun setUpDevice() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e81b4d706")
        app.androidId = app.getAndroidId()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
    }

    /** Starts the licence/firmware stand-in and points LicenseApi at it. */
    fun startServer() {
        server = LicenseServer(File("stubs/firmwares")).also { System.setProperty("licenseApi.baseUrl", it.start()) }
    }

    /** Points LicenseApi at a loopback port where nothing listens. */
    fun serverDown() = System.setProperty("licenseApi.baseUrl", "http://127.0.0.1:9")

    fun tearDown() {
        server?.stop()
        server = null
        System.clearProperty("licenseApi.baseUrl")
        stopKoin()
        // the hand-over flags live in a companion object, which outlives a test
        LocalPreferences.apply {
            ICAN_CONECTED = false; ION_CONECTED = false; FLOWMETERS_CONECTED = false; ITS_CONECTED = false
            ION_TO_ITS = false; MTI_TO_ITS = false; ITS_TO_OTHERS = false
            LAST_DEVICE_TYPE_CONNECTED = "UNKNOW"; LAST_DEVICE_CONNECTED = "UNKNOW"
        }
    }

    /** The licence key the server gave, stored as LicenseViewModel stores it. */
    fun storeKey(key: ByteArray) {
        LocalPreferences(app).key = key.toHexString()
    }

    /** Runs the main looper (and its clock) until the condition holds; real time up to seconds. */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Waits for the screen the app starts next and returns its intent. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertNotNull("no screen was started", intent)
        return intent!!
    }

    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get()
    }
}
