/*
 * Builds one ManifestMetaData from the package-info reader on the first request, then returns that
 * cached instance on every later call.
 */
package ir.dorravo.utils.common

internal object ManifestMetaDataProvider {
    private var cachedManifestMetaData: ManifestMetaData? = null

    fun getManifestMetaData() =
        cachedManifestMetaData ?: ManifestMetaData(
            applicationInfoHelper = PackageInfoReaderProvider.get()
        ).also {
            cachedManifestMetaData = it
        }
}
