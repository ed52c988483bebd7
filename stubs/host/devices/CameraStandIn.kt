package devices

import android.app.Activity
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraWrapper
import org.robolectric.shadows.ShadowCamera

/**
 * Stand-in for the phone's back camera (a device that is not rebuilt), under the real
 * ZXingScannerView: install() makes the camera exist for Robolectric's camera shadow, and
 * show(activity, text) hands the scanner of that screen one preview frame (NV21) of a QR code
 * made from the text, as the camera's preview callback would.
 */
object CameraStandIn {
    fun install() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
            orientation = 90
        })
    }

    fun show(activity: Activity, text: String): Boolean {
        val scanner = find(activity.window.decorView) ?: return false
        val wrapper = BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper").apply { isAccessible = true }.get(scanner) as CameraWrapper?
        val camera = wrapper?.mCamera ?: return false
        val size = camera.parameters.previewSize
        scanner.onPreviewFrame(frame(scanner, text, size.width, size.height), camera)
        return true
    }

    /**
     * A grey frame (chroma neutral) with the QR code, black on white, in the middle of the part
     * the scanner reads, as the camera sees it before the scanner turns it upright.
     */
    private fun frame(scanner: BarcodeScannerView, text: String, width: Int, height: Int): ByteArray {
        val turned = scanner.rotationCount % 2 == 1
        val rect = if (turned) scanner.getFramingRectInPreview(height, width) else scanner.getFramingRectInPreview(width, height)
        val side = minOf(rect.width(), rect.height()) * 4 / 5
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val data = ByteArray(width * height * 3 / 2) { 0x80.toByte() }
        for (y in 0 until side) for (x in 0 until side) {
            // upright position (as the scanner will read it), then where the camera has it
            val ux = rect.centerX() - side / 2 + x
            val uy = rect.centerY() - side / 2 + y
            val index = if (turned) (height - 1 - ux) * width + uy else uy * width + ux
            data[index] = if (code[x, y]) 0 else 0xFF.toByte()
        }
        return data
    }

    private fun find(view: View): BarcodeScannerView? = when (view) {
        is BarcodeScannerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
