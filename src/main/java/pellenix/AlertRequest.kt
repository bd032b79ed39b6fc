/*
 * Alert body serialized by Gson: a level, optional coordinates and safe zone id, and a target. The
 * level and target defaults apply only when built in Kotlin.
 */
package pellenix

import com.google.gson.annotations.SerializedName

class AlertRequest(
    @SerializedName("alert_level") private val level: Int=0,

    @SerializedName("latitude")
    private val latitude: Double?,

    @SerializedName("longitude")
    private val longitude: Double?,

    @SerializedName("safe_zone_id")
    private val zoneId: Int?,

    @SerializedName("requested_for")
    private val target: String = "requested_for_me"
) {

}
