package com.velrolio.participants

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LiveData
import app.repository.EventRepository
import app.repository.UserRepository
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velrolio.participants.App.Companion.dataStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellenix.ParticipantData
import pellenix.ParticipantRequest
import standin.ApiStandIn

/** Runs each test against a fresh API stand-in on 127.0.0.1 and resets the app's shared state. */
abstract class AppTestBase {
    lateinit var api: ApiStandIn

    @Before
    fun startApi() {
        // The DataStore delegate keeps one store per process, so its values outlive a test.
        runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } }
        api = ApiStandIn()
        System.setProperty("api.base.url", api.url)
    }

    @After
    fun stopAll() {
        stopKoin()
        api.close()
        System.clearProperty("api.base.url")
        App.isSdk = false
        App.goTo = null
        App.firstLaunch = true
        App.showAskPhone = true
        App.specificApiKey = null
        App.applicationType = 0
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Restarts the stand-in on a copy of its data file changed by edit; call before the app's first request. */
    fun useData(edit: (JsonObject) -> Unit) {
        val data = JsonParser.parseString(File("stubs/api/api-data.json").readText()).asJsonObject
        edit(data)
        val file = File.createTempFile("api-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        api.close()
        api = ApiStandIn(file)
        System.setProperty("api.base.url", api.url)
    }

    /** Fetches the events and caches them in Room, as the welcome screens do. */
    fun cacheEvents() = runBlocking(Dispatchers.IO) {
        val events = koin<EventRepository>()
        events.saveLocalEvents(events.getRemoteEvent().data!!.saferEvents)
    }

    /** Signs a participant in on the API through the app's repository and keeps the token. */
    fun signIn(phone: String, eventId: Int = 1): String = runBlocking {
        val users = koin<UserRepository>()
        val token = users.login(ParticipantRequest(ParticipantData(phone, eventId, null, "Lou"))).data!!.token
        users.saveToken(token)
        token
    }

    /** Runs the main looper until the condition holds, while network and database threads work. */
    fun waitUntil(what: String, seconds: Int = 15, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The message of the dialog on screen, or null when none shows. */
    fun dialogText() = (ShadowDialog.getLatestDialog() as AlertDialog?)
        ?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Presses a button of the dialog shown last and lets its handler run. */
    fun pressDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screens the activity opened, oldest first. */
    fun openedScreens(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className?.substringAfterLast('.') }.toList().reversed()

    /** Every value the LiveData gives until the condition holds on the last one. */
    fun <T> collect(liveData: LiveData<out T>, until: (T?) -> Boolean): List<T?> {
        val values = mutableListOf<T?>()
        liveData.observeForever { values += it }
        waitUntil("a value of $liveData") { values.isNotEmpty() && until(values.last()) }
        return values
    }
}
