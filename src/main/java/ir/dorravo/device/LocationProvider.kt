package ir.dorravo.device

import android.content.Context
import android.location.LocationManager

internal class LocationProvider(private val context: Context) {
    /**
     * Fetched on first use; null when the service is unavailable.
     */
    private val locationManager: Lazy<LocationManager?> = lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? }
}
