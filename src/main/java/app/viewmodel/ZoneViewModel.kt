/*
 * Hands zone data to the UI as LiveData: event zones go through resultLiveData with local, remote
 * and save steps, while a single zone comes straight from the local store.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DataResult
import app.network.resultLiveData
import app.repository.ZoneRepository
import com.velrolio.participants.models.SaferZone

class ZoneViewModel(val zoneRepository: ZoneRepository) : ViewModel() {

    fun getEventZone(id: Int): LiveData<DataResult<List<SaferZone>>> = resultLiveData({
        zoneRepository.getLocalLiveZones()
    }, {
        zoneRepository.getRemoteZones(id)
    }, {
        // Only the saferZones list from the remote response is saved.
        zoneRepository.saveLocalZones(it.saferZones)
    }, 0)

    /**
     * No remote fetch and no DataResult wrapping here.
     */
    fun getZoneById(id: Int): LiveData<SaferZone> = zoneRepository.getLocalLiveZoneById(id)
}
