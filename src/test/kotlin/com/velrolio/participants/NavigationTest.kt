/*
 * Opens the main tab screen for a chosen event and checks the selected tab and the partner tab in
 * SDK mode. It also checks the dialog that explains why an event is closed. Tests that change
 * event data do so through useData before the first request, then sign in and cache events before
 * opening the screen. The last test switches the default time zone and restores it in finally.
 */
package com.velrolio.participants

import android.content.DialogInterface
import android.view.View
import app.prefs.SettingsStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavigationTest : AppTestBase() {
    /**
     * The event id is stored before setup. Because the condition is already true, waitUntil idles
     * the main looper once and returns.
     */
    private fun openNavigation(eventId: Int): NavigationEngineActivity {
        SettingsStore.writeInt("event_id", eventId)
        val activity = Robolectric.buildActivity(NavigationEngineActivity::class.java).setup().get()
        waitUntil("the event") { true }
        return activity
    }

    @Test
    fun tabsOpenAndTheProfileTabIsSelectedWhenAsked() {
        signIn("0611223344")
        cacheEvents()
        // goTo asks the screen to open on the profile tab. With a token set, no dialog shows and
        // no other screen opens.
        App.goTo = R.id.navigation_profile
        val activity = openNavigation(1)
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(5, navView.menu.size())
        assertEquals(R.id.navigation_profile, navView.selectedItemId)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.back_sdk).visibility)
        assertTrue(navView.menu.findItem(R.id.navigation_partner).isVisible)
        assertNull(dialogText())
        assertEquals(emptyList<String>(), openedScreens(activity))

        // Choosing the alerts tab opens the alert level screen.
        navView.selectedItemId = R.id.navigation_alerts
        assertEquals(listOf("AlertLevelActivity"), openedScreens(activity))
    }

    @Test
    fun withoutATokenTheWelcomeScreenOpens() {
        // With no signIn there is no token, so the screen sends the user to the welcome screen.
        cacheEvents()
        assertEquals(listOf("WelcomeSecondActivity"), openedScreens(openNavigation(1)))
    }

    @Test
    fun inSdkModeThePartnerTabIsHiddenAndBackClosesTheSdk() {
        // closed counts calls to the closeSdk callback passed to createInstance.
        var closed = 0
        SaferLibrary(RuntimeEnvironment.getApplication()).createInstance(RuntimeEnvironment.getApplication(),
            containKoin = true, containPrefs = true, closeSdk = { closed++ })
        // The first event is closed temporarily, so the timing dialog shows when the screen opens.
        useData { data -> data.getAsJsonArray("events")[0].asJsonObject.addProperty("opening_status", "closed_temporarily") }
        signIn("0611223344")
        cacheEvents()
        val activity = openNavigation(1)
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertFalse(navView.menu.findItem(R.id.navigation_partner).isVisible)

        // The timing dialog's OK closes the SDK instead of opening the welcome screen.
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(1, closed)
        // back_sdk asks for confirmation. The positive button closes the SDK a second time and
        // opens no screen.
        activity.findViewById<View>(R.id.back_sdk).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(2, closed)
        assertEquals(emptyList<String>(), openedScreens(activity))
    }

    @Test
    fun theTimingDialogTellsWhyTheEventIsClosed() {
        // Day names come from today's date, so the cases fall on today, two days ahead and six
        // days ahead.
        val now = LocalDateTime.now()
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val today = now.dayOfWeek.toString().lowercase()
        val inTwoDays = now.plusDays(2).dayOfWeek.toString().lowercase()
        val farDay = now.plusDays(6).dayOfWeek.toString().lowercase()
        fun hours(day: String) = JsonObject().apply {
            add("hours", com.google.gson.JsonParser.parseString("""[{"day": "$day", "openings": [{"start": "10:00", "end": "12:00"}, {"start": "14:00", "end": "18:00"}]}]"""))
        }
        // Each case pairs a change to a copy of the first event with the exact dialog text
        // expected for it.
        val cases = listOf<Pair<(JsonObject) -> Unit, String>>(
            { e: JsonObject -> e.addProperty("opening_status", "closed_temporarily"); e.addProperty("exceptional_closing_message", "Orage") } to "Orage",
            { e: JsonObject -> e.addProperty("opening_status", "closed_temporarily") } to "Fermeture exceptionnelle du service Safer. \nA très bientôt !",
            { e: JsonObject -> e.addProperty("starts_at", format.format(now.plusDays(3))) } to
                "Le service safer n'est pas actif actuellement.\nIl sera disponible le ${DateTimeFormatter.ofPattern("dd/MM/yyyy 'à' HH:mm").format(now.plusDays(3))} et se termine le 31/12/2030 à 22:00.",
            { e: JsonObject -> e.addProperty("ends_at", "2026-02-01T18:30:00.000Z") } to "Le service safer a pris fin le 01/02/2026 à 18:30. \nA très bientôt !",
            { e: JsonObject -> e.addProperty("opening_status", "closed"); e.add("opening_hours", hours(today)) } to
                "Le service safer n'est pas actif actuellement. \nLes horaires d'ouvertures:  De10:00 à 12:00\nDe14:00 à 18:00",
            { e: JsonObject -> e.addProperty("opening_status", "closed"); e.add("opening_hours", hours(inTwoDays)) } to
                "Le prochain service safer est $inTwoDays: De 10:00 à 12:00 \nDe14:00 à 18:00. \nA très bientôt !",
            { e: JsonObject -> e.addProperty("opening_status", "closed"); e.add("opening_hours", hours("any")) } to
                "Le prochain service safer est: \nDe 10:00 à 12:00 \nDe14:00 à 18:00. \nA très bientôt !",
            { e: JsonObject -> e.addProperty("opening_status", "closed"); e.add("opening_hours", hours(farDay)) } to "Le service Safer est actuellement fermée",
        )
        // Copies get ids from 100 up, so case i is opened as event 100 + i.
        useData { data ->
            val events = data.getAsJsonArray("events")
            val template = events[0].asJsonObject
            cases.forEachIndexed { i, (change, _) ->
                events.add(template.deepCopy().also { it.addProperty("id", 100 + i); change(it) })
            }
        }
        signIn("0611223344")
        cacheEvents()
        cases.forEachIndexed { i, (_, text) ->
            val activity = openNavigation(100 + i)
            assertEquals("case $i", text, dialogText())
            pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
            assertEquals(listOf("WelcomeSecondActivity"), openedScreens(activity))
        }
    }

    @Test
    fun serverTimesInGmtAreComparedAndShownInTheDeviceZone() {
        // The default zone is switched to Tokyo and restored in finally, so other tests keep the
        // original zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            // The start is two hours from now, written in GMT with a trailing Z. The dialog must
            // show it in the device zone.
            val startsAt = Instant.now().plus(2, ChronoUnit.HOURS)
            val gmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
            useData { data -> data.getAsJsonArray("events")[0].asJsonObject.addProperty("starts_at", gmt.format(startsAt)) }
            signIn("0611223344")
            cacheEvents()
            openNavigation(1)
            val tokyo = DateTimeFormatter.ofPattern("dd/MM/yyyy 'à' HH:mm").withZone(ZoneId.of("Asia/Tokyo")).format(startsAt)
            assertEquals("Le service safer n'est pas actif actuellement.\nIl sera disponible le $tokyo et se termine le 01/01/2031 à 07:00.", dialogText())
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
