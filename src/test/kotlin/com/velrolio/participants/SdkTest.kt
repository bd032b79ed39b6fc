/*
 * Robolectric tests that run the library as a host app would, under an Application that is not
 * App. A host creates the instance with its callbacks and API key and then launches it. The tests
 * check the launch intent, that the key reaches the server's requests, and that the close callback
 * runs. They also check that a null context is refused, and that a single event is chosen without
 * a list.
 */
package com.velrolio.participants

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import app.prefs.SettingsStore
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A host app's Application, which is not App: the SDK must set itself up from here. */
class HostApp : Application()

@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class SdkTest : AppTestBase() {
    private val host get() = RuntimeEnvironment.getApplication()

    @Test
    fun hostCreatesAndLaunchesTheSdk() {
        var launchedOn: Any? = null
        var closed = false
        // The callbacks write into local variables, so the test can later see that each one has
        // run.
        SaferLibrary(host).createInstance(host, closeSdk = { closed = true }, isFirstActivity = true,
            specificApiKey = "host-key", onLaunch = { launchedOn = it })
        SaferLibrary(host).launchInstance()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WelcomeSecondActivity::class.java.name, intent.component!!.className)
        // An exact match: NEW_TASK is needed because the start comes from an Application context,
        // and no flag beyond these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags)

        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java, intent).setup().get()
        // onLaunch receives the created activity itself.
        assertEquals(activity, launchedOn)
        waitUntil("the events") { api.received.any { it.path == "events" } }
        // The last request recorded carries the key given to createInstance in its X-Safer-Api-Key
        // header.
        assertEquals("host-key", api.received.last().headers["X-Safer-Api-Key"])
        activity.findViewById<View>(R.id.back_sdk_main).performClick()
        // Leaving asks for confirmation first; only the positive button calls closeSdk.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(closed)
    }

    /**
     * Any subclass of Exception satisfies the test.
     */
    @Test(expected = Exception::class)
    fun aNullContextIsRefused() {
        SaferLibrary(host).createInstance(null)
    }

    @Test
    fun aSingleEventIsChosenAtOnce() {
        // Cuts the events array down to its first entry, so the server lists exactly one event.
        useData { data -> data.getAsJsonArray("events").apply { while (size() > 1) remove(1) } }
        SaferLibrary(host).createInstance(host)
        cacheEvents()
        // The stand-in answers only once the choice is made, so the cached event is the one chosen
        // before the fresh list is saved, whatever the speed of the network.
        val activity = synchronized(api) {
            Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
                .also { waitUntil("the choice") { SettingsStore.referentNumber.isNotEmpty() } }
        }
        // With one event there is nothing to pick: event 1 is stored, and with no token the
        // profile screen opens directly.
        assertEquals(1, SettingsStore.eventId)
        assertEquals(listOf("CompleteProfileActivity"), openedScreens(activity))
    }
}
