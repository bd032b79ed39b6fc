/*
 * Gson model of one opening range, with start and end kept as raw strings.
 */
package hours

import com.google.gson.annotations.SerializedName

class TimeRange(
    @SerializedName("start")
    val start: String = "",
    @SerializedName("end")
    val end: String = "",
)
