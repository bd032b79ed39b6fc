/*
 * Robolectric tests of event choice, sign-in and profile completion against the test API. The
 * tests seed state through SettingsStore, the user repository and the database, open a screen, tap
 * its views and wait for the asynchronous work to land. They then check the stored settings, the
 * requests the API received, the local user row and the screens opened. SignInTest covers choosing
 * an event with a valid token, with no token and with a refused one. ProfileTest covers the
 * picture mask, failed and skipped sign-in, the phone prompt and the first welcome screen.
 */
package com.velrolio.participants

import android.app.AlarmManager
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.velrolio.participants.ui.welcome.WelcomeActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SettingsStore
import app.repository.UserRepository
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class SignInTest : AppTestBase() {
    /** Opens the launcher screen and taps the row of the named event. */
    private fun chooseEvent(name: String, screen: ActivityController<WelcomeSecondActivity> =
        Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup()): WelcomeSecondActivity {
        val activity = screen.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_list_events)
        // Rows appear once the events have loaded; the four-row count matches the four events the
        // tests expect.
        waitUntil("the events") { list.childCount == 4 }
        (0 until 4).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title_event).text == name }.performClick()
        return activity
    }

    @Test
    fun choosingAnEventSignedInUpdatesTheProfileAndChecksThePhoneOnce() {
        // The user signs in with no phone, which makes the app ask for one after the event is
        // chosen.
        signIn(phone = "")
        val activity = chooseEvent("Festival des Halles")
        assertEquals(2, SettingsStore.eventId)
        // The referent number is taken from the chosen event's data.
        assertEquals("0600000002", SettingsStore.referentNumber)
        // The PUT is the profile update carrying the new event id.
        waitUntil("the profile update") { api.received.any { it.method == "PUT" } }
        // The phone check has run once checkPhone is back to false and the profile has been
        // fetched at least twice.
        waitUntil("the phone check") { !SettingsStore.checkPhone && api.received.count { it.path == "participant/profile" } >= 2 }

        // The empty phone adds the phone prompt after the navigation screen.
        assertEquals(listOf("NavigationEngineActivity", "AskPhoneActivity"), openedScreens(activity))
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // Exactly one alarm is scheduled: the phone reminder.
        assertEquals(1, alarms.size)
        assertEquals(false, App.firstLaunch)
        // Polls the local user until its event id has been updated to 2.
        val user = collect(koin<Database>().userDao().getUser()) { it?.current_event_id == 2 }.last()!!
        assertEquals(2, user.current_event_id)
    }

    @Test
    fun withoutATokenTheProfileScreenOpens() {
        // With no token stored, choosing an event leads straight to the profile screen.
        val activity = chooseEvent("Salon du Livre")
        assertEquals(4, SettingsStore.eventId)
        assertEquals(listOf("CompleteProfileActivity"), openedScreens(activity))
    }

    @Test
    fun aRefusedTokenIsClearedWithTheStoredUser() {
        // The save runs to completion before the token is set, so the refusal finds a stored user
        // to clear.
        runBlocking(Dispatchers.IO) { koin<UserRepository>().saveUser(SaferUser(7, "Lou", "06", "", null, 1)) }
        // The server knows no such token and answers 401.
        SettingsStore.token = "revoked"
        val screen = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup()
        val activity = chooseEvent("Rencontres du Port", screen)
        waitUntil("the token reset") { SettingsStore.token == "token" }
        // Waits until the refusal has deleted the stored user.
        collect(koin<Database>().userDao().getUser()) { it == null }
        assertEquals(listOf("NavigationEngineActivity", "CompleteProfileActivity"), openedScreens(activity))

        // Back on this screen, choosing again asks for a profile instead of reusing the refused token.
        screen.pause().stop().restart().resume()
        chooseEvent("Rencontres du Port", screen)
        assertEquals(listOf("CompleteProfileActivity"), openedScreens(activity))
    }
}

/**
 * Tests of the profile, phone prompt and first welcome screens, each opened alone without going
 * through event choice.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTestBase() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun completingTheProfileSendsThePictureMaskedAndSignsIn() {
        // Writes the event id straight into settings, so the sign-in should carry event 4.
        SettingsStore.writeInt("event_id", 4)
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.add_profile_image).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val photo = ByteArrayOutputStream().also {
            // A solid red 200 by 100 PNG, so any pixel the mask keeps reads as pure red.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val uri = Uri.parse("content://com.gallery.picker/images/1")
        // Makes openInputStream on this URI return the PNG bytes, as a gallery provider would.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(photo.toByteArray()))
        // Delivers the pick result as if the user had chosen the image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))

        val shown = (activity.findViewById<ImageView>(R.id.profile_image).drawable as BitmapDrawable).bitmap
        val mask = BitmapFactory.decodeResource(activity.resources, R.drawable.add_picture)
        // The shown picture takes the mask's size: corner (0, 0) is cut to transparent, while the
        // centre (width / 2, height / 2) keeps the photo's red.
        assertEquals(mask.width, shown.width)
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0))
        assertEquals(Color.RED, shown.getPixel(mask.width / 2, mask.height / 2))

        activity.findViewById<EditText>(R.id.phone).setText("0611223344")
        activity.findViewById<EditText>(R.id.pseudo).setText("Lou")
        activity.findViewById<Button>(R.id.validate).performClick()
        waitUntil("the navigation screen") { openedScreens(activity).contains("NavigationEngineActivity") }
        // Reads the profile back from the server using the token the sign-in stored.
        val user = runBlocking { koin<UserRepository>().getRemoteUser() }.data!!.saferUser
        assertEquals(listOf("0611223344", "Lou", 4), listOf(user.phone, user.username, user.current_event_id))
        // The picture is sent as a JPEG data URL; the MIME decoder accepts line breaks in the
        // base64, and FF D8 is the JPEG start marker.
        assertTrue(user.profileImage.startsWith("data:image/jpeg;base64,"))
        val jpeg = java.util.Base64.getMimeDecoder().decode(user.profileImage.substringAfter(","))
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
        // The local user row must hold the same id the server gave.
        assertEquals(user.id, collect(koin<Database>().userDao().getUser()) { it != null }.last()!!.id)
    }

    @Test
    fun aFailedSignInHidesTheLoaderAndSaysWhy() {
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        // With the server closed, every call fails.
        api.close()
        activity.findViewById<Button>(R.id.validate).performClick()
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader.isShowing)
        // Each poll advances the main looper by 100 ms, so delayed work that hides the loader gets
        // to run.
        waitUntil("the loader to hide") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !loader.isShowing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network call has failed"))
        assertEquals(emptyList<String>(), openedScreens(activity))
    }

    @Test
    fun skippingSignsInWithAnEmptyProfile() {
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.skip_step).performClick()
        waitUntil("the navigation screen") { openedScreens(activity).contains("NavigationEngineActivity") }
        val user = runBlocking { koin<UserRepository>().getRemoteUser() }.data!!.saferUser
        // Skipping sends empty strings for phone, name and picture.
        assertEquals(listOf("", "", "", 1), listOf(user.phone, user.username, user.profileImage, user.current_event_id))
    }

    @Test
    fun askPhoneBackClearsTheDestinationAndValidateChoosesTheProfileTab() {
        // A destination is set first, so clearing it can be observed.
        App.goTo = R.id.navigation_zones
        val back = Robolectric.buildActivity(AskPhoneActivity::class.java).setup().get()
        back.findViewById<View>(R.id.back_ask_phone).performClick()
        assertNull(App.goTo)
        assertTrue(back.isFinishing)

        val validate = Robolectric.buildActivity(AskPhoneActivity::class.java).setup().get()
        validate.findViewById<Button>(R.id.validate_ask_phone).performClick()
        assertEquals(R.id.navigation_profile, App.goTo)
        assertTrue(validate.isFinishing)
    }

    @Test
    fun firstWelcomeScreenFollowsTheEventChosenInItsSpinner() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val follow = activity.findViewById<Button>(R.id.follow)
        follow.performClick()
        // Following before any choice only shows a toast and opens nothing.
        assertEquals(activity.getString(R.string.no_selected_item), ShadowToast.getTextOfLatestToast())

        val spinner = activity.findViewById<Spinner>(R.id.open_list_festival)
        // The spinner adapter is filled once the events load.
        waitUntil("the events") { spinner.adapter?.count == 4 }
        assertEquals("Rencontres du Port", spinner.adapter.getItem(0))
        spinner.setSelection(1)
        // Idling the main looper runs the selection listener before follow is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        follow.performClick()
        // The second item carries event id 2.
        assertEquals(2, SettingsStore.eventId)
        assertEquals(listOf("CompleteProfileActivity"), openedScreens(activity))
    }
}
