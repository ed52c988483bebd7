/*
 * Drives the app from its launcher intent through every screen it goes on to open, with one device
 * of each kind installed first. AppTestSupport prepares the phone and the licence server. The loop
 * then launches each intent, hands the activity to show, and waits for the next started activity.
 * It stops once waitFor's default ten seconds pass with nothing started. show renders the window's
 * decor view to a PNG and prints the visible texts, which texts collects by walking the view tree
 * depth first.
 */
package com.qualario.iconnected

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import devices.CameraStandIn
import devices.FlowmeterStandIn
import devices.IcanStandIn
import devices.IonStandIn
import devices.ItsStandIn
import devices.MtiStandIn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric the way a phone does (its Application, then the launcher
 * activity) with the stand-ins running, and follows the screens it opens: for each one it prints
 * the visible texts and writes target/screens/NN-Name.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Resets the server, Koin and the LocalPreferences hand-over flags after the run.
     */
    @After
    fun tearDown() = AppTestSupport.tearDown()

    @Test
    fun start() {
        AppTestSupport.setUpDevice()
        AppTestSupport.startServer()
        // one stand-in device of each kind, sharing a fleet key
        val key = "fleet-key".toByteArray()
        ItsStandIn("00:11:22:33:44:01", 74565, key).install()
        IcanStandIn("00:11:22:33:55:01", 0x00A1B2, key).install()
        IonStandIn("00:11:22:33:66:01", 0x00C0DE, key).install()
        FlowmeterStandIn("12:34:56:78:9A:BC").install()
        MtiStandIn("00:11:22:33:77:01", 4242, key).install()
        CameraStandIn.install()
        val app = AppTestSupport.app
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and then
        // the loop body never runs.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var index = 1
        while (intent != null) {
            val activity = AppTestSupport.launch<Activity>(intent)
            show(activity, index++)
            // peek leaves the intent queued for the next line to take. If waitFor times out,
            // nextStartedActivity is null and the loop ends.
            AppTestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun show(activity: Activity, index: Int) {
        val root = activity.window.decorView
        println("== Screen $index: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        // A view that has not been laid out has width or height 0, and createBitmap rejects a zero
        // size, so each side is raised to at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // %02d pads the index, e.g. index 3 gives 03-, so the files sort in screen order up to 99.
        val file = File("target/screens/%02d-%s.png".format(index, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: $file)")
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view, and with it its whole subtree, adds nothing.
        !view.isShown -> emptyList()
        // A blank text falls back to the hint in brackets, e.g. an empty field with hint Email
        // gives [Email]. A view with neither adds nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
