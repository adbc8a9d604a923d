// Stand-in for the camera QR scanner view: no real camera, frames are fed to onPreviewFrame and decoded with zxing core.
package me.dm7.barcodescanner.zxing

import android.content.Context
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

class ZXingScannerView(context: Context) : FrameLayout(context) {

    interface ResultHandler {
        fun handleResult(rawResult: Result)
    }

    private var resultHandler: ResultHandler? = null
    private var cameraStarted = false

    fun setResultHandler(handler: ResultHandler?) {
        resultHandler = handler
    }

    /**
     * This only sets the flag that onPreviewFrame checks, whereas the real view opens the device
     * camera and starts its preview.
     */
    fun startCamera() {
        cameraStarted = true
    }

    fun stopCamera() {
        cameraStarted = false
    }

    fun onPreviewFrame(data: ByteArray, width: Int, height: Int) {
        val handler = resultHandler ?: return
        if (!cameraStarted) return
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val result = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: NotFoundException) {
            return
        }
        handler.handleResult(result)
    }
}
