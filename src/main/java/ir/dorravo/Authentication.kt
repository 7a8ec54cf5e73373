/*
 * Reads the app id and API key once, when built, through the manifest reader's non-blank meta-data
 * lookup.
 */
package ir.dorravo

import ir.dorravo.utils.common.ManifestMetaData

/**
 * The app's credentials, from its manifest meta-data.
 */
internal class Authentication(manifestMetaData: ManifestMetaData) {
    val appId = manifestMetaData.getMetaDataNonBlankString("metrix_appId")
    val apiKey = manifestMetaData.getMetaDataNonBlankString("metrix_apiKey")
}
