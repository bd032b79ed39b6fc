/*
 * Gson model of one day and its opening time ranges; openings stays null when the key is absent.
 */
package hours

import com.google.gson.annotations.SerializedName

class DayHours {
    @SerializedName("day")
    var day = ""

    @SerializedName("openings")
    var openings: List<TimeRange>? = null
}
