/*
 * Reads device facts from Build constants, the file system and the context's resources. Some Build
 * fields are read by reflection through getStaticField inside runCatching, so a missing field or a
 * failed cast gives null rather than throwing. Screen and orientation reads are also wrapped so
 * that resource failures give null.
 */
package ir.dorravo.utils.common

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import ir.dorravo.device.getStaticField
import java.io.File

class DeviceInfo(private val context: Context) {

    /**
     * Reads the deprecated Build.CPU_ABI field reflectively.
     */
    private fun getLegacyCpuAbi() =
        runCatching { getStaticField("android.os.Build", "CPU_ABI") as String }
            .getOrNull()

    fun getModel(): String? = Build.MODEL.toLowerCaseUs()

    fun getOsVersion(): String? = Build.VERSION.RELEASE.toLowerCaseUs()

    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    fun getBrand(): String? = Build.BRAND.toLowerCaseUs()

    fun getManufacturer(): String? = Build.MANUFACTURER.toLowerCaseUs()

    /**
     * Takes the first entry of SUPPORTED_ABIS. If reflection fails or the array is empty, it falls
     * back to CPU_ABI, and either result goes through toLowerCaseUs.
     */
    fun getAbi(): String? {
        val abis = runCatching {
            getStaticField("android.os.Build", "SUPPORTED_ABIS") as Array<String?>
        }.getOrNull()

        return when {
            abis?.isNotEmpty() == true -> abis[0]
            else -> getLegacyCpuAbi()
        }.toLowerCaseUs()
    }

    /**
     * Returns true if Build.TAGS contains test-keys or any listed path exists. An exception from
     * one path check is ignored and the loop moves on, so a path that cannot be checked counts as
     * absent.
     */
    fun isRooted(): Boolean {
        // check whether the build is signed with test keys
        if (Build.TAGS?.contains("test-keys") == true) {
            return true
        }
        // check for common su binaries and superuser apps
        for (pathString in arrayOf(
            "/data/local/bin/su",
            "/data/local/su",
            "/data/local/xbin/su",
            "/sbin/su",
            "/su/bin",
            "/su/bin/su",
            "/system/app/SuperSU",
            "/system/app/SuperSU.apk",
            "/system/app/Superuser",
            "/system/app/Superuser.apk",
            "/system/bin/failsafe/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/xbin/daemonsu",
            "/system/xbin/su",
        )) {
            try {
                if (File(pathString).exists()) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }

    fun getScreenSize(): Point {
        @Suppress("DEPRECATION")
        val size = Point()
        val dm = context.resources.displayMetrics
        // Indexed assignment calls Point.set(x, y), so x becomes the width and y the height in
        // pixels, for example 1080 by 2400.
        size[dm.widthPixels] = dm.heightPixels

        return size
    }

    /**
     * Wrapped in runCatching so a resources failure gives null rather than an exception.
     */
    fun getScreenDensity() = runCatching {
        context.resources.displayMetrics.densityDpi
    }.getOrNull()

    fun getOrientation() = runCatching {
        // Any orientation other than landscape or portrait, including undefined, maps to
        // "unknown".
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            else -> "unknown"
        }
    }.getOrNull()

}
