package pellenix

import com.google.gson.annotations.SerializedName

/**
 * current_event_id is non-null Int, so it is always sent, even when the caller has no event.
 */
class ParticipantData (
    @SerializedName("phone")
    private val phone: String?,

    @SerializedName("current_event_id")
    private val current_event_id: Int,

    @SerializedName("profile_image")
    private val profile_image: String?,

    @SerializedName("username")
    private val username: String?,
) {

}
