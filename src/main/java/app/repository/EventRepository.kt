/*
 * Serves events from two sources. A remote fetch runs inside getResult, while the Database event
 * DAO handles local reads, either all events or one by id, and bulk upserts.
 */
package app.repository

import app.network.BaseRepository
import app.remote.RemoteService
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferEvent

class EventRepository(private val database: Database, val remoteService: RemoteService) : BaseRepository() {
    suspend fun getRemoteEvent() = getResult { remoteService.getEvents() }
    fun getLocalLiveEvent() = database.eventDao().getAll()
    fun getLocalLiveEventById(id: Int) = database.eventDao().getLiveEventById(id)
    /**
     * The whole list goes to the DAO in a single upsertEvent call.
     */
    fun saveLocalEvents(saferEvents: List<SaferEvent>){
        database.eventDao().upsertEvent(saferEvents)
    }
}
