/*
 * Gson wrapper for the events list; reading it throws if the JSON had no events key.
 */
package pellenix

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferEvent

class EventsResponse {
    @SerializedName("events")
    lateinit var saferEvents: List<SaferEvent>
}
