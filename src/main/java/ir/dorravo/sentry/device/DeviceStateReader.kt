/*
 * Reads device state: memory figures from the system activity service, and a heuristic check for
 * whether the app runs on an emulator. Memory is read at most once per instance through two
 * chained lazy values. The service lookup comes first, then the MemoryInfo query, and the result
 * is reused on each getMemoryInfo call, even when it is null. Emulator detection compares Build
 * properties first and probes the file system only when none of them match.
 */
package ir.dorravo.sentry.device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import ir.dorravo.utils.common.DeviceInfo
import java.io.File
import java.util.Locale

internal class DeviceStateReader(
        private val context: Context,
        private val commonDeviceInfoHelper: DeviceInfo
) {

    /**
     * The cast is to a nullable type, so a missing service gives null instead of throwing.
     */
    private val activityManager: ActivityManager? by lazy {
        context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    }

    /**
     * Because exceptions are caught inside the lazy block, a failed read is cached as null and is
     * not retried on later calls.
     */
    private val memoryInfo = lazy {
        try {
            val memoryInfo = ActivityManager.MemoryInfo()
            // When the service is null, this call is skipped and the fresh MemoryInfo keeps its
            // default zero and false fields, which are then reported as they are.
            activityManager?.getMemoryInfo(memoryInfo)
            // Here we are also determining total memory based on Build version, because "totalMem" stat is available on "SDK 16 (Jelly Bean)" and beyond
            MemoryInfo(
                    total = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) memoryInfo.totalMem else null,
                    free = memoryInfo.availMem,
                    lowMemory = memoryInfo.lowMemory
            )
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Returns true as soon as one check matches. The || chain short-circuits, so later Build
     * checks and the file probe run only when everything before them is false.
     */
    fun isEmulator(): Boolean {
        // All six conditions must hold together, so a device that matches only some of these
        // sdk_gphone_ patterns still goes on to the general checks below.
        if (Build.FINGERPRINT.startsWith("google/sdk_gphone_")
                        && Build.FINGERPRINT.endsWith(":user/release-keys")
                        && Build.MANUFACTURER == "Google" && Build.PRODUCT.startsWith("sdk_gphone_")
                        && Build.BRAND == "google"
                        && Build.MODEL.startsWith("sdk_gphone_")) {
            return true
        }
        // && binds tighter than ||, so each && pair forms one term. For example, a
        // QC_Reference_Phone board with manufacturer "xiaomi" makes that term false, because the
        // comparison ignores case.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || "QC_Reference_Phone" == Build.BOARD && !"Xiaomi".equals(Build.MANUFACTURER, true)
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HOST == "Build2"
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT
                || Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.toLowerCase(Locale.getDefault()).contains("droid4x")
                || Build.HARDWARE == "goldfish"
                || Build.HARDWARE == "vbox86"
                || Build.PRODUCT == "sdk"
                || Build.PRODUCT == "google_sdk"
                || Build.PRODUCT == "sdk_x86"
                || Build.PRODUCT == "vbox86p"
                || Build.BOARD.toLowerCase(Locale.getDefault()).contains("nox")
                || Build.BOOTLOADER.toLowerCase(Locale.getDefault()).contains("nox")
                || Build.HARDWARE.toLowerCase(Locale.getDefault()).contains("nox")
                || Build.PRODUCT.toLowerCase(Locale.getDefault()).contains("nox") ||
                //deeper check for files left by known emulators
                checkEmulatorFiles()
    }

    fun getMemoryInfo() = memoryInfo.value

    /**
     * Probes two groups of paths in order and returns true for the first one that exists, or false
     * if none does.
     */
    private fun checkEmulatorFiles(): Boolean {
        //region check Genymotion sockets
        val geny = arrayOf(
                "/dev/socket/genyd",
                "/dev/socket/baseband_genyd"
        )
        for (path in geny) {
            try {
                val f = File(path)
                if (f.exists()) return true
            } catch (ignored: Exception) {
            }
        }
        //endregion

        //region check other known emulator files
        val emulatorFiles = arrayOf(
                "/dev/socket/qemud",
                "/dev/qemu_pipe",
                "ueventd.android_x86.rc",
                "x86.prop",
                "ueventd.ttVM_x86.rc",
                "init.ttVM_x86.rc",
                "fstab.ttVM_x86",
                "fstab.vbox86",
                "init.vbox86.rc",
                "ueventd.vbox86.rc",
                "fstab.andy",
                "ueventd.andy.rc",
                "fstab.nox",
                "init.nox.rc",
                "ueventd.nox.rc",
                "/system/app/IME/IME.apk",
                "/system/app/AmazeFileManager/AmazeFileManager.apk",
                "/system/app/Launcher/launcher_3.6.1_en_signed.apk",
                "/system/app/Launcher/lib/x86/libmaa.so"
        )
        for (path in emulatorFiles) {
            // An exception on one path is swallowed, so the loop moves on to the next path instead
            // of ending detection.
            try {
                val f = File(path)
                if (f.exists()) return true
            } catch (ignored: Exception) {
            }
        }
        //endregion
        return false
    }
}
