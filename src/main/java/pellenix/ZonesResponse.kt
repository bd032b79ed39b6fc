/*
 * Gson wrapper for the safe_zones list; reading it throws if that key was missing.
 */
package pellenix

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferZone

class ZonesResponse {
    @SerializedName("safe_zones")
    lateinit var saferZones: List<SaferZone>
}
