package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.DataResult
import app.network.resultLiveData
import app.prefs.SettingsStore
import app.repository.UserRepository
import com.velrolio.participants.models.SaferUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pellenix.AppHolder
import pellenix.LoginResponse
import pellenix.ParticipantRequest
import pellenix.ParticipantWrapper

class UserViewModel(val userRepository: UserRepository) : ViewModel() {

    fun config(): LiveData<DataResult<AppHolder>> = resultLiveData({
        userRepository.config()
    }, {
        // The app section is read; nothing in it is stored.
        it.app
    }, 0)

    fun login(loginData: ParticipantRequest): LiveData<DataResult<LoginResponse>> = resultLiveData({
        userRepository.login(loginData)
    }, {
        // Token and user both come from the one login response and are written one after the
        // other.
        userRepository.saveToken(it.token)
        userRepository.saveUser(it.saferUser)
    }, 0)

    fun update(user: ParticipantWrapper): LiveData<DataResult<ParticipantWrapper>> = resultLiveData({
        userRepository.updateUser(user)
    }, {
        userRepository.saveUser(it.saferUser)
    }, 0)

    /**
     * The stored user is the local source, and the remote response's saferUser is written back
     * through the same saveUser that login and update use.
     */
    fun getUser(checkPhone: Boolean): LiveData<DataResult<SaferUser>> = resultLiveData({
        userRepository.getLocalUser()
    }, {
        userRepository.getRemoteUser()
    }, {
        val saferUser = it.saferUser
        userRepository.saveUser(saferUser)
        // Only ever set to true here; passing false leaves an earlier value in place.
        if (checkPhone) SettingsStore.checkPhone = true
    }, 0)

    /**
     * Runs directly rather than through resultLiveData, so no DataResult is reported. Room refuses
     * the main thread, so the delete runs on the IO dispatcher.
     */
    fun deleteUser() {
        viewModelScope.launch(Dispatchers.IO) { userRepository.deleteUser() }
    }
}
