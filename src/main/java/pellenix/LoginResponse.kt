/*
 * Gson model of a login reply, holding the token and the participant; reading either one throws if
 * it was missing.
 */
package pellenix

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferUser

class LoginResponse {
    @SerializedName("token")
    lateinit var token: String

    @SerializedName("participant")
    lateinit var saferUser: SaferUser
}
