/*
 * Turns a latitude and longitude into a single Address through the platform Geocoder, asking for
 * at most one match.
 */
package app.gallery.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.io.IOException

object AddressLookup {
    /**
     * 根据经纬度查询国家，城市等
     */
    fun getAddress(context: Context, latitude: Double, longitude: Double): Address? {
        var addressList: MutableList<Address>? = null
        try {
            val gcd = Geocoder(context)
            addressList = gcd.getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            Logger.logWarning("getLocation", "IOException  " + e.message)
        } catch (e: IllegalArgumentException) {
            Logger.logWarning("getLocation", "IllegalArgumentException  " + e.message)
        }
        // A caught IOException or IllegalArgumentException, a null list and an empty list all end
        // here as null, so callers see either an address or nothing.
        return if (addressList == null || addressList.isEmpty()) {
            null
        } else addressList[0]
    }
}
