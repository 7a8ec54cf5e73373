package ir.dorravo.device

/**
 * Here coordinates are nullable, so a missing location is null rather than 0.0.
 */
data class LocationInfo(val latitude: Double?, val longitude: Double?, val addressInfo: LocationAddressInfo?)
