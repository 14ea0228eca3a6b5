/*
 * Builds a Geocoder for a context and locale, and a Location with only its latitude and longitude
 * set. All other fields of that Location keep their defaults.
 */
package co.belvirex.app.storeLocator.utils

import android.content.Context
import android.location.Geocoder
import android.location.Location
import java.util.Locale

/**
 * Makes the platform's location objects, so that a view model can be given others in tests.
 */
class AndroidLocationProvider {

    fun newGeocoder(context: Context, locale: Locale): Geocoder = Geocoder(context, locale)

    fun newLocation(lat: Double, lng: Double): Location = Location("").also {
        it.latitude = lat
        it.longitude = lng
    }
}
