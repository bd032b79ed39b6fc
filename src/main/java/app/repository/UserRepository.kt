/*
 * Handles the participant account. Login, configuration and profile calls go to RemoteService
 * inside getResult and come back as DataResult values. The stored user lives in the Database user
 * DAO, and the token is kept separately in SettingsStore.
 */
package app.repository

import app.network.BaseRepository
import app.network.DataResult
import app.prefs.SettingsStore
import app.remote.RemoteService
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferUser
import pellenix.AppHolder
import pellenix.LoginResponse
import pellenix.ParticipantRequest
import pellenix.ParticipantWrapper

class UserRepository(private val database: Database, val remoteService: RemoteService) : BaseRepository() {
    suspend fun login(loginData: ParticipantRequest): DataResult<LoginResponse> = getResult { remoteService.login(loginData) }
    suspend fun config(): DataResult<AppHolder> = getResult { remoteService.getConfiguration() }

    suspend fun updateUser(userData: ParticipantWrapper): DataResult<ParticipantWrapper> = getResult { remoteService.updateUser(userData) }
    suspend fun getRemoteUser(): DataResult<ParticipantWrapper> = getResult { remoteService.getUser() }
    fun getLocalUser() = database.userDao().getUser()
    /**
     * Only the user DAO's deleteAll runs here.
     */
    fun deleteUser() = database.userDao().deleteAll()
    fun saveUser(saferUser: SaferUser){ database.userDao().insert(saferUser) }
    /**
     * The token is written to SettingsStore, not the Database, so deleteUser leaves it untouched.
     */
    fun saveToken(token: String) { SettingsStore.token = token }
}
