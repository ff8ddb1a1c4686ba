/*
 * Stands in for the Sunmi built-in printer service: a Binder serving IWoyouService that keeps what it
 * is sent and reports each op done. install() makes it the service the Sunmi intent binds to under
 * Robolectric, with the Sunmi package present.
 */
package `is`.spatula.pos.backend

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import java.io.ByteArrayOutputStream
import org.robolectric.Shadows.shadowOf
import woyou.aidlservice.jiuiv5.ICallback
import woyou.aidlservice.jiuiv5.IWoyouService

class SunmiStandIn : IWoyouService.Stub() {
    val sent = ByteArrayOutputStream()

    override fun getPrinterSerialNo() = "SUNMI-STAND-IN"
    override fun getPrinterModal() = "T2"
    override fun updatePrinterState() = 1
    override fun setAlignment(alignment: Int, callback: ICallback) = callback.onRunResult(true)
    override fun printText(text: String, callback: ICallback) = sendRAWData(text.toByteArray(), callback)
    override fun lineWrap(n: Int, callback: ICallback) = sendRAWData(ByteArray(n) { 0x0A }, callback)
    override fun sendRAWData(data: ByteArray, callback: ICallback) {
        sent.write(data)
        callback.onRunResult(true)
    }

    fun install(app: Application) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = PACKAGE })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("$PACKAGE.IWoyouService").setPackage(PACKAGE), ComponentName(PACKAGE, "$PACKAGE.PrinterService"), this)
    }

    companion object {
        const val PACKAGE = "woyou.aidlservice.jiuiv5"
    }
}
