/*
 * Gson model that holds a SaferUser under the participant key.
 */
package pellenix

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferUser

class ParticipantWrapper(
    @SerializedName("participant")
    val saferUser: SaferUser
)
