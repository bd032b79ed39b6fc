/*
 * Joins a local event query with a remote fetch whose events are saved back to the local store,
 * and looks single events up locally only.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DataResult
import app.network.resultLiveData
import app.repository.EventRepository
import com.velrolio.participants.models.SaferEvent
import pellenix.EventsResponse

class EventViewModel(val eventRepository: EventRepository) : ViewModel() {

    /**
     * Set true after fetched events are saved; nothing in this class sets it back to false.
     */
    var finishedSaving = false

    fun getEvent(): LiveData<DataResult<List<SaferEvent>>> =
        resultLiveData(
            databaseQuery = {
                eventRepository.getLocalLiveEvent()
            },
            networkCall = { eventRepository.getRemoteEvent() },
            saveCallResult = { response: EventsResponse ->
                val events = response.saferEvents
                eventRepository.saveLocalEvents(events)
                finishedSaving = true
            }
        )

    fun getEventById(id: Int): LiveData<SaferEvent> {
        return eventRepository.getLocalLiveEventById(id)
    }
}
