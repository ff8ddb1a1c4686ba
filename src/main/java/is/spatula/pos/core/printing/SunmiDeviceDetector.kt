package `is`.spatula.pos.core.printing

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object SunmiDeviceDetector {
  private const val SUNMI_PRINTER_PACKAGE = "woyou.aidlservice.jiuiv5"

  /**
   * True when the Sunmi printer service APK is installed on this device. Pure
   * package-presence check — does NOT verify the AIDL service actually binds.
   */
  fun isSunmiPrinterAvailable(context: Context): Boolean =
    try {
      // The PackageInfoFlags overload exists only from API 33; older levels use the int form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.packageManager.getPackageInfo(
          SUNMI_PRINTER_PACKAGE,
          PackageManager.PackageInfoFlags.of(0),
        )
      } else {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(SUNMI_PRINTER_PACKAGE, 0)
      }
      true
    } catch (_: Throwable) {
      // Both NameNotFoundException, meaning not installed, and any other error report unavailable.
      false
    }

  /**
   * Heuristic Sunmi paper width by model. T1/T2/T3 and D2/D3 models are 80mm;
   * everything else, including an unknown model, defaults to 58.
   */
  fun detectPaperWidthMm(): Int {
    val model = Build.MODEL?.uppercase() ?: return 58
    return when {
      // This is a substring match, so a model containing one of these codes anywhere counts as
      // 80mm.
      model.contains("T1") || model.contains("T2") || model.contains("T3") ||
        model.contains("D2") || model.contains("D3") -> 80
      else -> 58
    }
  }
}
