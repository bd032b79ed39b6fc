/*
 * Gson wrapper around the app configuration; reading app throws if the JSON had no app key.
 */
package pellenix

import com.google.gson.annotations.SerializedName

class AppHolder {
    @SerializedName("app")
    lateinit var app: AppConfiguration
}
