/*
 * Sends help-request alerts to the remote service. Each suspend method makes one RemoteService
 * call inside getResult from BaseRepository, so callers get a DataResult of AlertResponse.
 */
package app.repository

import app.network.BaseRepository
import app.network.DataResult
import app.remote.RemoteService
import pellenix.AlertResponse
import pellenix.HelpRequest

class AlertRepository(val remoteService: RemoteService) : BaseRepository() {

    suspend fun createAlert(alertData: HelpRequest): DataResult<AlertResponse> = getResult { remoteService.createAlert(alertData) }
    suspend fun updateAlert(alertData: HelpRequest): DataResult<AlertResponse> = getResult { remoteService.updateAlert(alertData) }
    /**
     * Unlike create and update, closing sends no HelpRequest.
     */
    suspend fun closeAlert(): DataResult<AlertResponse> = getResult { remoteService.closeAlert() }

}
