package com.velrolio.participants

import androidx.recyclerview.widget.RecyclerView
import app.prefs.SettingsStore
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun appSetsUpAndTheLauncherScreenOpens() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, App.instance)
        // Koin holds the Room database, DataStore answers through SettingsStore.
        assertNotNull(GlobalContext.get().get<Database>().eventDao())
        assertEquals("token", SettingsStore.token)
        SettingsStore.referentNumber = "0600000000"
        assertEquals("0600000000", SettingsStore.referentNumber)

        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<RecyclerView>(R.id.recycler_view_list_events).adapter)
    }
}
