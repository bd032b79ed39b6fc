/*
 * Participant fields that Gson writes under the JSON names shown. The event id is a non-null Int,
 * while phone, picture and nickname may be null.
 */
package pellenix

import com.google.gson.annotations.SerializedName

class ParticipantData (
    @SerializedName("phone")
    private val phone: String?,

    @SerializedName("current_event_id")
    private val event: Int,

    @SerializedName("profile_image")
    private val picture: String?,

    @SerializedName("username")
    private val nickname: String?,
) {

}
