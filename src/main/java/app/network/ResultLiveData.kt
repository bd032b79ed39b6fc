/*
 * Builds LiveData streams that emit loading first, then run the network call on the IO dispatcher
 * and store successful data through saveCallResult. The first variant also mirrors the database
 * query as success values tagged "isLocal", so saved data reaches observers through that source
 * rather than through a direct emit.
 */
package app.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.orhanobut.logger.Logger

import kotlinx.coroutines.Dispatchers

fun <T, A> resultLiveData(
    databaseQuery: () -> LiveData<T>,
    networkCall: suspend () -> DataResult<A>,
    saveCallResult: suspend (A) -> Unit,
    freightKey: Int = 0
): LiveData<DataResult<T>> =
    liveData(Dispatchers.IO) {
        emit(DataResult.loading())
        val source = databaseQuery.invoke().map { DataResult.success(it, "isLocal") }
        emitSource(source)
        Logger.d(source)

        val responseStatus = networkCall.invoke()

        Logger.d(responseStatus)


        if (responseStatus.status == DataResult.ResultStatus.SUCCESS) {
            saveCallResult(responseStatus.data!!)
        } else if (responseStatus.status == DataResult.ResultStatus.ERROR) {
            // Inside the liveData builder, emitting here removes the database source added by
            // emitSource, so later database changes no longer reach observers.
            emit(DataResult.error(responseStatus.message!!))
        }
    }


fun <T> resultLiveData(
    networkCall: suspend () -> DataResult<T>,
    saveCallResult: suspend (T) -> Unit,
    freightKey: Int = 0
): LiveData<DataResult<T>> =
    liveData(Dispatchers.IO) {

        emit(DataResult.loading())

        val responseStatus = networkCall.invoke()

        Logger.d(responseStatus)
        Logger.d(responseStatus.data)


        if (responseStatus.status == DataResult.ResultStatus.SUCCESS && responseStatus.data != null) {
            saveCallResult(responseStatus.data!!)
            emit(responseStatus)
        } else if (responseStatus.status == DataResult.ResultStatus.ERROR) {
            // Partial data carried by an error is still saved, and it is passed along with the
            // message.
            responseStatus.data?.let { saveCallResult(it) }
            emit(DataResult.error(responseStatus.message!!, responseStatus.data))
        }


    }
