/*
 * Serves zones from two sources. Remote zones are fetched for a given id through getResult. Local
 * reads, either all zones or one by id, and bulk upserts go to the Database zone DAO.
 */
package app.repository

import app.network.BaseRepository
import app.remote.RemoteService
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferZone

class ZoneRepository(private val database: Database, val remoteService: RemoteService) : BaseRepository() {
    suspend fun getRemoteZones(id: Int) = getResult { remoteService.getZones(id) }
    fun getLocalLiveZones() = database.zoneDao().getAll()
    fun getLocalLiveZoneById(id: Int) = database.zoneDao().getLiveZoneById(id)
    fun saveLocalZones(saferZones: List<SaferZone>){
        database.zoneDao().upsertZone(saferZones)
    }
}
