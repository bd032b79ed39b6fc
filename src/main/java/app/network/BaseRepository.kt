/*
 * Turns a suspending Retrofit call into a DataResult. A successful response with a body becomes a
 * success with an empty message. Every other outcome, including a thrown exception, becomes an
 * error whose message carries the HTTP code and status text, plus the error_data parsed with Gson
 * when an error body is present.
 */
package app.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.Response

import pellenix.ErrorResponse

abstract class BaseRepository {

    private fun <T> error(message: String): DataResult<T> =
        DataResult.error("Network call has failed for a following reason: $message")

    protected suspend fun <T> getResult(call: suspend () -> Response<T>?): DataResult<T> {
        try {
            // A null response fails this !! check, and the catch block below reports it as an
            // error.
            val response = call()!!
            if (response.isSuccessful) {
                return if (response.body() != null) DataResult.success(response.body()!!, "") else error(" ${response.code()} ${response.message()}")
            } else {
                val erroResponse: ErrorResponse?
                if (response.errorBody() != null) {
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {

                    }.type
                    erroResponse = gson.fromJson(response.errorBody()!!.charStream(), type)
                    return error(" ${response.code()} ${response.message()} ${erroResponse?.error_data}")
                }
                return error(" ${response.code()} ${response.message()}")
            }

        } catch (e: Exception) {
            return error(e.message ?: e.toString())
        }

    }

}
