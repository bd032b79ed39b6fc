/*
 * Exposes alert creation, update and closing as LiveData of DataResult, each built from an
 * alertRepository call.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.DataResult
import app.network.resultLiveData
import app.repository.AlertRepository
import kotlinx.coroutines.Dispatchers
import pellenix.AlertResponse
import pellenix.HelpRequest

class AlertViewModel(val alertRepository: AlertRepository) : ViewModel() {

    /**
     * The save step only prints the response, so nothing from a created alert is stored locally.
     */
    fun createAlert(request: HelpRequest) =
        resultLiveData(
            networkCall = { alertRepository.createAlert(request) },
            saveCallResult = {
                print(it)
            }
        )

    /**
     * Calls the repository update on the IO dispatcher and emits its result once, with no save
     * step.
     */
    fun updateAlert(request: HelpRequest): LiveData<DataResult<AlertResponse>> =
        liveData(Dispatchers.IO) {
            val result = alertRepository.updateAlert(request)
            emit(result)
        }

    /**
     * Like createAlert, the close response is printed rather than saved.
     */
    fun closeAlert(): LiveData<DataResult<AlertResponse>> =
        resultLiveData(
            networkCall = { alertRepository.closeAlert() },
            saveCallResult = {
                print(it)
            }
        )
}
