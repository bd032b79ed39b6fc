/*
 * Drives the alert screens under Robolectric against the test API and checks what they send, open
 * and post. Most tests sign in and cache events through the base class helpers before starting a
 * screen. Screens opened through start are kept in started, so the @After hook can take each one
 * down. Requests are read back from api.received, filtered by path and HTTP method. Positions are
 * fed through the LocationManager shadow, and dialogs, notifications and started intents are read
 * through their shadows.
 */
package com.velrolio.participants

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import app.prefs.SettingsStore
import com.google.gson.JsonObject
import com.velrolio.participants.ui.alertlevel.AlertLevelActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapZoneActivity
import com.velrolio.participants.ui.alertsecurityverification.AlertSecurityVerificationActivity
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AlertTest : AppTestBase() {
    /**
     * A getter, so the application is read anew on every access rather than held in a field.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of the screens still running. destroyScreens takes each one through pause, stop
     * and destroy after the test.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** Destroyed screens stop their 10 s update loops. */
    @After
    fun destroyScreens() = started.forEach { it.pause().stop().destroy() }

    /**
     * Builds the activity and sets it up through to resumed, then records its controller for
     * teardown. The default intent names only the class and carries no extras.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().also { started += it }.get()

    /**
     * The level is stored before the screen starts, so the screen shows and sends that level.
     * Without a zoneId no zone_id extra is put, which is how the tests start the located alert.
     */
    private fun recap(level: Int, zoneId: Int? = null): AlertRecapActivity {
        SettingsStore.alertLevel = level
        return start(AlertRecapActivity::class.java, Intent(app, AlertRecapActivity::class.java).apply { zoneId?.let { putExtra("zone_id", it) } })
    }

    /**
     * Bodies of the help requests the test API received with the given method, each unwrapped from
     * its help_request object. POST is the creation and PUT is the update the screen repeats while
     * it runs.
     */
    private fun sent(method: String): List<JsonObject> = api.received
        .filter { it.path == "participant/help_requests" && it.method == method }.map { it.body.getAsJsonObject("help_request") }

    /**
     * Grants both location permissions and pushes a GPS fix with 10 m accuracy, stamped with the
     * current time.
     */
    private fun placeAt(latitude: Double, longitude: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 10f
            time = System.currentTimeMillis()
        })
    }

    /**
     * The text of every notification posted so far, read from EXTRA_TEXT. It is null for a
     * notification that has no text.
     */
    private fun notificationTexts() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(Notification.EXTRA_TEXT) }

    @Test
    fun levelIsStoredAndTheAlertOpensByEventTypeAndLocation() {
        cacheEvents()
        // Stores the event, taps the button for the given level and returns the screens the level
        // screen opened. The button is picked by index level - 1, so level 1 is level_1 and level
        // 3 is level_3.
        fun press(eventId: Int, level: Int): List<String> {
            SettingsStore.writeInt("event_id", eventId)
            // Built here rather than through start, so the controller is only kept for teardown
            // when the screen has not already finished.
            val screen = Robolectric.buildActivity(AlertLevelActivity::class.java).setup()
            val activity = screen.get()
            activity.findViewById<View>(listOf(R.id.level_1, R.id.level_2, R.id.level_3)[level - 1]).performClick()
            assertEquals(level, SettingsStore.alertLevel)
            // Android pauses a finishing screen at once; Robolectric leaves that to the test.
            if (activity.isFinishing) screen.pause().stop().destroy() else started += screen
            var screens = emptyList<String>()
            // The next screen need not open at once, so the main looper runs until the
            // started-activity queue holds something.
            waitUntil("the alert screen") { screens = openedScreens(activity); screens.isNotEmpty() }
            assertTrue(activity.isFinishing)
            return screens
        }
        // With no position set, event 2 at level 3 and event 1 at level 2 both lead to the zone
        // picker. Once a fix exists, event 1 at level 1 opens the located recap instead.
        assertEquals(listOf("AlertRecapZoneActivity"), press(2, 3))
        assertEquals(listOf("AlertRecapZoneActivity"), press(1, 2))
        placeAt(47.2112, -1.5652)
        assertEquals(listOf("AlertRecapActivity"), press(1, 1))
    }

    @Test
    fun zoneAlertListsTheEventZonesAndRaisesTheRequestForTheChosenOne() {
        signIn("0611223344")
        cacheEvents()
        // The zone screen starts without extras. Its spinner fills later, so the test waits until
        // it holds two zones.
        val zones = start(AlertRecapZoneActivity::class.java)
        assertEquals(zones.getString(R.string.alert_zone_main_text1), zones.findViewById<TextView>(R.id.text_safer_alert_zone).text.toString())
        val spinner = zones.findViewById<Spinner>(R.id.open_list_zone)
        waitUntil("the zones") { spinner.adapter?.count == 2 }
        assertEquals(listOf("Entrée principale", "Scène du quai"), (0 until 2).map { spinner.adapter.getItem(it) })
        spinner.setSelection(1)
        waitUntil("the selection") { spinner.selectedItemPosition == 1 }
        zones.findViewById<Button>(R.id.validate_zone).performClick()
        zones.findViewById<View>(R.id.button_15).performClick()
        zones.findViewById<View>(R.id.button_18).performClick()
        // nextStartedActivity returns the newest intent first, so the list is reversed to oldest
        // first. That puts the recap intent carrying zone 12 ahead of the two dial intents.
        val intents = generateSequence { shadowOf(zones).nextStartedActivity }.toList().reversed()
        assertEquals(12, intents[0].getIntExtra("zone_id", 0))
        assertEquals(listOf("tel:15", "tel:18"), intents.drop(1).map { it.data.toString() })
        assertTrue(zones.isFinishing)

        // The intent the zone screen produced is replayed, to check that its zone id reaches both
        // the POST body and the later PUT.
        SettingsStore.alertLevel = 2
        start(AlertRecapActivity::class.java, intents[0])
        waitUntil("the help request") { sent("POST").isNotEmpty() }
        assertEquals(12, sent("POST").single()["safe_zone_id"].asInt)
        assertEquals(2, sent("POST").single()["alert_level"].asInt)
        // 20 s leaves room for the 10 s update loop to send at least one PUT.
        waitUntil("the update", seconds = 20) { sent("PUT").isNotEmpty() }
        assertEquals(12, sent("PUT").single()["safe_zone_id"].asInt)
    }

    @Test
    fun locatedAlertSendsThePositionThenAFreshOne() {
        signIn("0611223344")
        cacheEvents()
        // The position is set before the screen starts, so the first POST carries it even though
        // no zone is passed.
        placeAt(47.2112, -1.5652)
        recap(level = 1)
        waitUntil("the help request") { sent("POST").isNotEmpty() }
        assertEquals(47.2112, sent("POST").single()["latitude"].asDouble, 1e-9)
        // A new fix after creation must appear in the next update, not the first position. With no
        // target chosen, the update is marked requested_for_me.
        placeAt(47.2120, -1.5660)
        waitUntil("the update", seconds = 20) { sent("PUT").isNotEmpty() }
        assertEquals(listOf(47.2120, -1.5660), listOf("latitude", "longitude").map { sent("PUT").single()[it].asDouble })
        assertEquals("requested_for_me", sent("PUT").single()["requested_for"].asString)
    }

    @Test
    fun duringAnAlertTheChosenTargetIsSentAndAnEndedRequestLeadsToTheSecurityCheck() {
        signIn("0611223344")
        cacheEvents()
        val activity = recap(level = 2, zoneId = 11)
        // Choosing someone else and validating hides the question block and shows the completed
        // one with the chosen text. The next PUT then carries requested_for_someone_else.
        activity.findViewById<RadioButton>(R.id.radio_someone_else).performClick()
        activity.findViewById<Button>(R.id.validate_radio_group).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.include_info_complementary_alert).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.include_info_complementary_alert_complete).visibility)
        assertEquals(activity.getString(R.string.alert_for_someone_else), activity.findViewById<TextView>(R.id.radio_result).text.toString())

        waitUntil("the update", seconds = 20) { sent("PUT").isNotEmpty() }
        assertEquals("requested_for_someone_else", sent("PUT").single()["requested_for"].asString)
        // After api.endHelpRequests, a later update leads the recap to the security check. The
        // recap then finishes and posts exactly one notification.
        api.endHelpRequests()
        waitUntil("the security check", seconds = 20) { openedScreens(activity).contains("AlertSecurityVerificationActivity") }
        assertTrue(activity.isFinishing)
        assertEquals(listOf("Votre demande est désormais finie"), notificationTexts())
    }

    @Test
    fun cancelOrBackAsksThenClosesTheRequest() {
        signIn("0611223344")
        cacheEvents()
        val activity = recap(level = 1, zoneId = 11)
        waitUntil("the help request") { sent("POST").isNotEmpty() }
        // The neutral button of the cancel dialog keeps the screen open and sends no DELETE. Back
        // asks again, and the positive button closes the request with exactly one DELETE before
        // the screen finishes.
        activity.findViewById<View>(R.id.cancel_alert).performClick()
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the screen to close") { activity.isFinishing }
        assertEquals(1, api.received.count { it.method == "DELETE" })
    }

    @Test
    fun levelBadgeShowsLevelsOneToThreeAndHidesOtherwise() {
        signIn("0611223344")
        cacheEvents()
        // Levels 1 to 3 map to a badge text and to the tints light_warning, warning and secondary.
        // Level 0 hides the badge.
        for ((level, color) in listOf(1 to R.color.light_warning, 2 to R.color.warning, 3 to R.color.secondary)) {
            val badge = recap(level, zoneId = 11).findViewById<TextView>(R.id.alert_level)
            assertEquals("Niveau $level d'alerte", badge.text.toString())
            assertEquals(app.getColor(color), badge.backgroundTintList!!.defaultColor)
        }
        assertEquals(View.GONE, recap(0, zoneId = 11).findViewById<View>(R.id.alert_level).visibility)
    }

    @Test
    fun createErrorsAreToldApart() {
        signIn("0611223344")
        cacheEvents()
        // This position is far from the one the other tests use, so the create call is refused
        // with the too-far message. Pressing OK opens the navigation screen and the recap
        // finishes.
        placeAt(48.8566, 2.3522)
        val farAway = recap(level = 1)
        waitUntil("the too far away dialog") { dialogText()?.startsWith("Selon votre position") == true }
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(listOf("NavigationEngineActivity"), openedScreens(farAway))
        assertTrue(farAway.isFinishing)

        // Any other error goes on to the update loop, whose failure ends the alert.
        SettingsStore.token = "revoked"
        val refused = recap(level = 1)
        waitUntil("the security check", seconds = 20) { openedScreens(refused).contains("AlertSecurityVerificationActivity") }
        assertEquals(listOf("Votre demande est désormais finie"), notificationTexts())
    }

    @Test
    fun aTimeOutShowsTheNoConnectionDialogAndNotification() {
        cacheEvents()
        // The no-connection message and the dial button both use this number.
        SettingsStore.referentNumber = "0600000001"
        // This socket is bound but never accepts, so connections wait in its backlog of 50 and no
        // reply ever comes. The app's calls therefore time out.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            org.koin.core.context.stopKoin()
            // Koin is set up again after the URL changes, so the network objects are built against
            // the silent port instead of the test API.
            System.setProperty("api.base.url", "http://127.0.0.1:${silent.localPort}/v1/")
            (app as App).setupKoin(app)
            val activity = recap(level = 1)
            // 30 s leaves room for the client's time-out before the dialog and notification
            // appear.
            waitUntil("the time-out", seconds = 30) { dialogText()?.contains("difficultés") == true }
            val text = "Votre téléphone semble rencontrer des difficultés pour se connecter à Alerto. En cas d’urgence, contactez ce numéro : 0600000001"
            assertEquals(text, dialogText())
            assertEquals(listOf(text), notificationTexts())
            // The positive button dials the referent number.
            pressDialogButton(DialogInterface.BUTTON_POSITIVE)
            assertEquals("tel:0600000001", shadowOf(activity).nextStartedActivity.data.toString())
        }
    }

    @Test
    fun securityCheckClosesOrReopensTheAlert() {
        // Accepting the check finishes the screen without opening anything. Cancelling reopens the
        // zone picker when there is no position, or the located recap once a fix exists.
        val done = start(AlertSecurityVerificationActivity::class.java)
        done.findViewById<Button>(R.id.accept_security_verification).performClick()
        assertTrue(done.isFinishing)
        assertEquals(emptyList<String>(), openedScreens(done))

        val zone = start(AlertSecurityVerificationActivity::class.java)
        zone.findViewById<View>(R.id.cancel_security_verification).performClick()
        assertEquals(listOf("AlertRecapZoneActivity"), openedScreens(zone))
        placeAt(47.2112, -1.5652)
        val located = start(AlertSecurityVerificationActivity::class.java)
        located.findViewById<View>(R.id.cancel_security_verification).performClick()
        assertEquals(listOf("AlertRecapActivity"), openedScreens(located))
        assertTrue(located.isFinishing)
    }
}
