package com.velrolio.participants

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LiveData
import com.velrolio.participants.App.Companion.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /** Runs the main looper until the condition holds, while network and database threads work. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Every value the LiveData gives until the condition holds on the last one. */
    fun <T> collect(liveData: LiveData<T>, until: (T) -> Boolean): List<T> {
        val values = mutableListOf<T>()
        liveData.observeForever { values += it }
        waitUntil("a value of $liveData") { values.isNotEmpty() && until(values.last()) }
        return values
    }
}
