/*
 * Starts the welcome list screen on a screen 800 dp tall, so four rows can be laid out at once. It
 * checks the rows against the test API's events and what ends up in Room. The application object
 * must already be App.instance, and the stored token must read "token" before the screen starts.
 */
package com.velrolio.participants

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SettingsStore
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import eventlist.EventViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class AppStartTest : AppTestBase() {
    @Test
    fun launcherListsTheEventsByNameWithTheirEyesAndCachesThem() {
        assertSame(RuntimeEnvironment.getApplication(), App.instance)
        assertEquals("token", SettingsStore.token)

        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_list_events)
        waitUntil("the events") { list.childCount == 4 }

        // Rows come sorted by title. The first three eyes show three different drawables and the
        // fourth row's eye is hidden.
        val rows = (0 until 4).map { list.getChildAt(it) }
        assertEquals(listOf("Braderie du Nord", "Festival des Halles", "Rencontres du Port", "Salon du Livre"),
            rows.map { it.findViewById<TextView>(R.id.title_event).text.toString() })
        assertEquals("59000, Lille", rows[0].findViewById<TextView>(R.id.adress_event).text.toString())
        val eyes = rows.map { it.findViewById<ImageView>(R.id.eyes) }
        assertEquals(listOf(R.drawable.symbol_safer_none, R.drawable.symbol_safer_close, R.drawable.symbol_safer),
            eyes.take(3).map { shadowOf(it.background).createdFromResId })
        assertEquals(View.GONE, eyes[3].visibility)

        // Room holds all four events, and nested opening hours survive the save.
        val cached = collect(koin<Database>().eventDao().getAll()) { it?.size == 4 }.last()!!
        assertEquals(setOf(1, 2, 3, 4), cached.map { it.id }.toSet())
        assertEquals("saturday", cached.first { it.id == 2 }.opening_hours!!.hours!!.single().day)

        // A row reused for an open event shows its eye again.
        (list.getChildViewHolder(rows[3]) as EventViewHolder).bind(cached.first { it.id == 1 })
        assertEquals(View.VISIBLE, eyes[3].visibility)
    }
}
