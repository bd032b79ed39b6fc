/*
 * Gson wrapper for the hours list; it stays null if the JSON has no hours key.
 */
package hours

import com.google.gson.annotations.SerializedName

class HoursResponse {
    @SerializedName("hours")
    var hours: List<DayHours>? = null
}
