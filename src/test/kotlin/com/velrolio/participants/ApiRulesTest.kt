/*
 * Checks the rules the network layer keeps by calling repositories from Koin directly against the
 * test API. It covers which headers go out before and after sign-in, and how error replies and
 * empty successes become DataResult errors. It also checks the order in which cached and network
 * rows reach an observer. Requests are read back from api.received after each call.
 */
package com.velrolio.participants

import app.network.BaseRepository
import app.network.DataResult
import app.prefs.SettingsStore
import app.repository.EventRepository
import app.repository.UserRepository
import app.repository.ZoneRepository
import app.viewmodel.EventViewModel
import com.velrolio.participants.models.SaferEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellenix.ParticipantData
import pellenix.ParticipantRequest
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ApiRulesTest : AppTestBase() {
    @Test
    fun headersCarryTheTokenOnlyOnceSignedInAndTheApiKey() = runBlocking {
        val users = koin<UserRepository>()
        assertEquals(DataResult.ResultStatus.SUCCESS, users.config().status)
        // config is called before sign-in, so the last request carries no token. With no
        // specificApiKey set, the default key value is sent.
        val anonymous = api.received.last().headers
        assertFalse(anonymous.containsKey("X-Safer-Token"))
        assertEquals("YOUR_API_KEY", anonymous["X-Safer-Api-Key"])
        assertEquals("android", anonymous["X-App-Platform"])
        assertEquals("1.0", anonymous["X-App-Version"])

        val login = users.login(ParticipantRequest(ParticipantData("0611223344", 1, null, "Lou")))
        users.saveToken(login.data!!.token)
        // Set after login, so the next request shows the key is read per request and not fixed
        // when the client was built.
        App.specificApiKey = "host-key"
        assertEquals("0611223344", users.getRemoteUser().data!!.saferUser.phone)
        val signedIn = api.received.last().headers
        assertEquals(SettingsStore.token, signedIn["X-Safer-Token"])
        assertEquals("host-key", signedIn["X-Safer-Api-Key"])
    }

    @Test
    fun errorRepliesAreReadAsTheirCodeAndEmptySuccessIsAnError() = runBlocking {
        // Zone list 99 has no match on the test API. The error message must carry both the status
        // code and the error code from the body.
        val zones = koin<ZoneRepository>().getRemoteZones(99)
        assertEquals(DataResult.ResultStatus.ERROR, zones.status)
        assertTrue(zones.message, zones.message!!.contains("404") && zones.message!!.contains("not_found"))
        SettingsStore.token = "revoked"
        assertTrue(koin<UserRepository>().getRemoteUser().message!!.contains("401 Unauthorized invalid_token"))

        // A 204 success with a null body, passed through getResult, comes back as an error that
        // names the code.
        val empty = object : BaseRepository() {
            suspend fun call() = getResult { Response.success<String>(204, null) }
        }.call()
        assertEquals(DataResult.ResultStatus.ERROR, empty.status)
        assertTrue(empty.message!!.contains("204"))
    }

    @Test
    fun cachedRowsComeFirstThenTheNetworkResult() {
        val events = koin<EventRepository>()
        runBlocking(Dispatchers.IO) {
            // This saved row is absent from the network list, so the cached emission can be told
            // apart from the network one.
            events.saveLocalEvents(listOf(SaferEvent(99, "Ancien", null, null, null, null, null, null, null, null,
                null, null, null, "2026-01-01T10:00:00.000Z", "2026-01-02T10:00:00.000Z", null, "open", null)))
        }
        // Values are collected until the four network rows arrive: LOADING first, then the single
        // local row tagged isLocal, then a list without event 99.
        val results = collect(EventViewModel(events).getEvent()) { it?.data?.size == 4 }.map { it!! }
        assertEquals(DataResult.ResultStatus.LOADING, results.first().status)
        val firstRows = results.first { it.status == DataResult.ResultStatus.SUCCESS }
        assertEquals(listOf(99), firstRows.data!!.map { it.id })
        assertEquals("isLocal", firstRows.message)
        assertFalse(results.last().data!!.any { it.id == 99 })

        // With the API closed the network call fails. The four rows cached by the first run still
        // arrive as a success before the error.
        api.close()
        val failed = collect(EventViewModel(events).getEvent()) { it?.status == DataResult.ResultStatus.ERROR }
        assertEquals(4, failed.first { it?.status == DataResult.ResultStatus.SUCCESS }!!.data!!.size)
    }
}
