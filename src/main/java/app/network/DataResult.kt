/*
 * Holds a status together with optional data and message. The companion factories set the status
 * for the caller, and loading results always carry a null message.
 */
package app.network

data class DataResult<out T>(
    val status: ResultStatus,
    val data: T ? ,
    val message: String?
) {

    companion object {

        fun <T> success(data: T, message: String): DataResult<T> =
            DataResult(ResultStatus.SUCCESS, data, message)

        fun <T> error(message: String, data: T? = null): DataResult<T> =
            DataResult(ResultStatus.ERROR, data, message)

        fun <T> loading(data: T? = null): DataResult<T> =
            DataResult(ResultStatus.LOADING, data, null)
    }

    enum class ResultStatus { SUCCESS, ERROR, LOADING }

}
