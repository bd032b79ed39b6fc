/*
 * Request body that nests ParticipantData under the participant key.
 */
package pellenix

import com.google.gson.annotations.SerializedName

class ParticipantRequest(
    @SerializedName("participant") private val user: ParticipantData
) {

}
