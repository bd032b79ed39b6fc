/*
 * Robolectric tests that drive three parts of the app: the zone detail screen, two fixed
 * information screens, and the reminder chain from alarm to notification. The zone test first
 * stores the events and waits for the zone list of event 1 to reach two entries. Only then does it
 * open zone 11, so the screen reads zones already held locally. The alarm test follows the alarm's
 * broadcast to the receiver, then to the service, and finally to the notification's content
 * intent, checking each step along the way.
 */
package com.velrolio.participants

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.viewmodel.ZoneViewModel
import com.velrolio.participants.ui.goldrule.GoldRuleActivity
import com.velrolio.participants.ui.securityverification.SecurityVerificationActivity
import com.velrolio.participants.ui.zone.ZoneDetailActivity
import com.velrolio.participants.utils.NotificationIntentService
import com.velrolio.participants.utils.NotificationReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest : AppTestBase() {
    /**
     * A getter rather than a stored value, so each use returns the application Robolectric created
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun zoneDetailShowsTheCachedZoneOpensThePlanAndSlides() {
        cacheEvents()
        // Blocks until the zone flow for event 1 holds two zones, so zone 11 is in local storage
        // before the activity looks it up.
        collect(ZoneViewModel(koin()).getEventZone(1)) { it?.data?.size == 2 }
        val controller = Robolectric.buildActivity(ZoneDetailActivity::class.java,
            Intent(app, ZoneDetailActivity::class.java).putExtra("zone_id", 11)).setup()
        val activity = controller.get()
        // Checked straight after setup, because the activity asks for its enter animation while it
        // opens.
        assertEquals(R.anim.slide_in_bottom, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        val name = activity.findViewById<TextView>(R.id.zone_name)
        // The name is filled in asynchronously, so the test polls until it is no longer empty
        // before comparing it.
        waitUntil("the zone") { name.text.isNotEmpty() }
        assertEquals("Entrée principale", name.text.toString())
        assertEquals("Stand d'accueil Safer à l'entrée.", activity.findViewById<TextView>(R.id.zone_description).text.toString().trim())

        activity.findViewById<Button>(R.id.festival_plan).performClick()
        // The plan button opens no screen of the app; it fires an ACTION_VIEW intent on the plan's
        // address, which the shadow records as the next started activity.
        val plan = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, plan.action)
        assertEquals("https://service.example/plans/1.pdf", plan.data.toString())
        activity.findViewById<View>(R.id.close_btn).performClick()
        assertTrue(activity.isFinishing)
        // Closing must finish the activity and ask for the slide-out-to-bottom exit, the mirror of
        // the opening animation.
        assertEquals(R.anim.slide_out_bottom, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun staticInfoScreensOpen() {
        val rule = Robolectric.buildActivity(GoldRuleActivity::class.java).setup().get()
        // Both screens only have to build without throwing and show their main view.
        assertNotNull(rule.findViewById<View>(android.R.id.content))
        val check = Robolectric.buildActivity(SecurityVerificationActivity::class.java).setup().get()
        assertNotNull(check.findViewById<Button>(R.id.accept_security_verification))
    }

    @Test
    fun phoneReminderAlarmLeadsToTheNotificationThatOpensTheWelcomeScreen() {
        NotificationIntentService.initAlarm(app)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The alarm should fire 600000 ms (ten minutes) after now; the 5000 ms tolerance covers
        // the time spent between scheduling and this check.
        assertEquals((System.currentTimeMillis() + 600_000).toDouble(), alarm.triggerAtTime.toDouble(), 5_000.0)
        // The PendingIntent's saved intent is the broadcast the alarm would deliver; sending it by
        // hand plays the alarm firing.
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(NotificationReceiver::class.java.name, broadcast.component!!.className)

        app.sendBroadcast(broadcast)
        waitUntil("the service start") { shadowOf(app).peekNextStartedService() != null }
        // By the time the service start is seen, the receiver has already pointed App.goTo at the
        // profile tab.
        assertEquals(R.id.navigation_profile, App.goTo)
        // Robolectric records started services but does not run them, so the recorded intent is
        // handed to a service built here; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(NotificationIntentService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil("the notification") { notifications.allNotifications.isNotEmpty() }
        val opens = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals("com.velrolio.participants.ui.welcome.WelcomeActivity", opens.component!!.className)
    }
}
