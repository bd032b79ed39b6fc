/*
 * Gson model of an error body; the JSON code field lands in error_data.
 */
package pellenix

import com.google.gson.annotations.SerializedName

class ErrorResponse {
    @SerializedName("code")
    var error_data: String? = null
}
