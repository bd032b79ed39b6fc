/*
 * Request body that nests an AlertRequest under the help_request key.
 */
package pellenix

import com.google.gson.annotations.SerializedName

class HelpRequest(
    @SerializedName("help_request") private val alertData: AlertRequest
) {

}
