/*
 * Shows the festivals returned by the event view model and, once one is chosen, stores its id and
 * manager phone in SettingsStore, refreshes the user and opens the next screen. setFestivalList
 * fills two name-keyed maps that loginEvent reads later; loginEvent is reached from an adapter
 * click, from the event observer when the SDK build has a single festival, or after a load error
 * if a selection already exists. wentToNavigation and updatedUser stop repeated LiveData emissions
 * from navigating or updating twice, and onRestart clears them. The event observer is registered
 * before eventAdapter is assigned, which works because LiveData only delivers once the activity is
 * started.
 */
package com.velrolio.participants.ui.welcome

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.utils.NotificationIntentService
import app.databinding.Welcome2Binding
import app.network.DataResult
import app.prefs.EventDialogs
import app.prefs.SettingsStore
import app.status.ActivityNavigator
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel
import eventlist.EventAdapter
import pellenix.ParticipantWrapper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeSecondActivity : AppCompatActivity() {

    private lateinit var activityWelcome2Binding: Welcome2Binding
    private val eventSaferViewModel: EventViewModel by viewModel()
    internal val userSaferViewModel: UserViewModel by viewModel()
    /**
     * Name of the chosen festival; an empty string means nothing is chosen, and loginEvent then
     * only shows a toast.
     */
    var festivalSelected: String = ""
    /**
     * Set just before leaving for another screen, so later emissions of the event list do not call
     * loginEvent again.
     */
    private var wentToNavigation = false
    /**
     * Ensures the user update request is sent at most once per visit, even if getUser emits
     * several times.
     */
    var updatedUser = false
    /**
     * The literal "token" is treated as having no session: loginEvent compares against it and the
     * 401 path writes it back.
     */
    private var token: String = SettingsStore.token

    /**
     * Keyed by festival name, so two festivals with the same name keep only the last id read.
     */
    private var festivalIdMap = HashMap<String, Int>()
    /**
     * Missing manager phones are stored as an empty string, so a lookup for a listed name returns
     * a String rather than null.
     */
    private var festivalCallMap = HashMap<String, String>()

    lateinit var eventAdapter: EventAdapter

    @SuppressLint("NotifyDataSetChanged")
    private fun setFestivalList() {
        // Holds names only, to detect the empty and single-festival cases; the adapter is given
        // the event objects instead.
        val festivals: ArrayList<String> = ArrayList()
        // The config result is only logged; nothing on this screen depends on it.
        userSaferViewModel.config().observe(this) {
            Logger.d(it)
            if (it.status == DataResult.ResultStatus.SUCCESS) {
                Log.d("CONFIG", "config saved")
            }
        }
        eventSaferViewModel.getEvent().observe(this) {
            Logger.d(it)
            when (it.status) {
                DataResult.ResultStatus.SUCCESS -> {
                    val festivalsReceived = it.data
                    if (festivalsReceived != null) {
                        // Clear : avoid duplicates
                        festivals.clear()
                        festivalIdMap.clear()
                        for (fest in festivalsReceived) {
                            festivals.add(fest.name)
                            festivalIdMap[fest.name] = fest.id
                            festivalCallMap[fest.name] = fest.manager_phone ?: ""
                        }
                        // With no festivals a placeholder text goes into the local list, while the
                        // adapter still receives the empty list. With exactly one festival in SDK
                        // mode, for example ["Fest A"], "Fest A" is selected and logged in
                        // automatically unless saving already finished or navigation already
                        // happened.
                        if (festivals.isEmpty()) {
                            festivals.add(getString(R.string.welcome_no_festival))
                        } else if (App.isSdk && festivals.size == 1) {
                            festivalSelected = festivals.first()
                            if (!eventSaferViewModel.finishedSaving && !wentToNavigation) {
                                loginEvent()
                            }
                        }
                        // Sorting only affects display order; the maps are looked up by name.
                        eventAdapter.submitList(festivalsReceived.sortedBy { event -> event.name })
                        eventAdapter.notifyDataSetChanged()
                    }
                }
                DataResult.ResultStatus.ERROR -> {
                    Log.e("error:", "${it.message}")
                    // On a load error the screen still moves on, but only if saving had finished
                    // earlier and a festival is already selected.
                    if (eventSaferViewModel.finishedSaving && !wentToNavigation && festivalSelected.isNotBlank()) {
                        loginEvent()
                    }
                }
                else -> {
                    // Loading
                }
            }
        }
    }

    private fun loginEvent() {
        if (festivalSelected == "") Toast.makeText(
            this, getString(R.string.no_selected_item), Toast.LENGTH_SHORT
        ).show()
        else {
            // SAFER Festival ID !
            festivalIdMap[festivalSelected]?.let { SettingsStore.writeInt("event_id", it) }
            // Stores the festival's manager phone as the referent number, possibly empty.
            festivalCallMap[festivalSelected]?.let { SettingsStore.referentNumber = it }
            // A stored session goes through the user refresh and then the navigator engine;
            // without one the user is sent to complete their profile.
            if (token != "token") {
                userSaferViewModel.getUser(true).observe(this) {
                    Logger.d(it)
                    when (it.status) {
                        DataResult.ResultStatus.SUCCESS -> {
                            val userReceived = it.data
                            if (userReceived != null) {
                                // The stored event id overrides the user's own; the user's current
                                // id is used as the default when none is stored.
                                userReceived.current_event_id =
                                    SettingsStore.readInt("event_id", userReceived.current_event_id)
                                // update user event id
                                lifecycleScope.launch {
                                    if (!updatedUser) {
                                        updatedUser = true
                                        userSaferViewModel.update(ParticipantWrapper(userReceived))
                                            .observe(this@WelcomeSecondActivity) { result ->
                                                if (result.status == DataResult.ResultStatus.SUCCESS) {
                                                    Log.d("update", "the update")
                                                }
                                            }
                                    }
                                }
                                // Runs only while checkPhone is set and App.goTo is null, and
                                // clears checkPhone at the end so the check happens once.
                                if (SettingsStore.checkPhone && App.goTo == null) {
                                    if (userReceived.phone.isNullOrBlank()) {
                                        SettingsStore.setPhone(false)
                                        // The alarm is initialised on the first launch only, and
                                        // the flag is cleared first so it is not repeated.
                                        if (App.firstLaunch) {
                                            App.firstLaunch = false
                                            NotificationIntentService.initAlarm(this)
                                        }
                                        Log.d("coucou", "go nav engine")
                                        if (App.showAskPhone) ActivityNavigator.openAskPhone(this)
                                    } else SettingsStore.setPhone(true)
                                    SettingsStore.checkPhone = false
                                }
                            }
                        }
                        DataResult.ResultStatus.ERROR -> {
                            Logger.d(it.message)
                            // A 401 in the error message means the session is invalid: the token
                            // is reset, the stored user deleted and the profile screen opened.
                            if (it.message?.contains("401") == true) {
                                lifecycleScope.launch {
                                    SettingsStore.token = "token"
                                    userSaferViewModel.deleteUser()
                                    ActivityNavigator.openCompleteProfileView(this@WelcomeSecondActivity)
                                }
                            }
                        }
                        else -> {
                            // Loading
                        }
                    }
                }
                // Navigation starts right after the observer is registered, without waiting for
                // the user result; the observer stays bound to this activity's lifecycle.
                wentToNavigation = true
                ActivityNavigator.openNavigatorEngineView(this)
            } else {
                wentToNavigation = true
                ActivityNavigator.openCompleteProfileView(this)
            }
        }
    }

    /**
     * Shows a yes/no confirmation; the neutral button only dismisses, and the positive button runs
     * functionClose.
     */
    private fun confirmCloseSDK(functionClose: () -> Unit) {
        val builder = AlertDialog.Builder(this)
        val dialog = builder.create()
        dialog.setMessage("Êtes-vous sûr.e de vouloir quitter Safer ?")
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Non") { d, _ ->
            d.dismiss()
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Oui") { _, _ ->
            functionClose()
        }
        dialog.show()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onRestart() {
        // Cleared on return to this screen so that a new selection can navigate and update the
        // user again, with the token as it is stored now.
        wentToNavigation = false
        updatedUser = false
        token = SettingsStore.token

        super.onRestart()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first time this runs, App.appContext points to this activity and the token is read
        // again from settings.
        if (App.appContext == null) {

            App.appContext = this
            token = SettingsStore.token

        }
        activityWelcome2Binding = Welcome2Binding.inflate(layoutInflater)
        setContentView(activityWelcome2Binding.root)
        supportActionBar?.hide()
        EventDialogs.setTransparentStatusBar(
            this.window,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.statusBarColor = Color.TRANSPARENT
        // Lets the layout extend under the transparent status bar while keeping insets stable.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        setFestivalList()

        // A tap records the festival name and goes through the same loginEvent path as the
        // automatic selection.
        eventAdapter = EventAdapter { selectedEvent ->
            festivalSelected = selectedEvent.name
            loginEvent()
        }
        val recyclerView = activityWelcome2Binding.recyclerViewListEvents
        recyclerView.adapter = eventAdapter
        // A grid with one column, so the events are laid out as a single vertical list.
        recyclerView.layoutManager = GridLayoutManager(this, 1)

        // check location permission
        val fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION
        // Only logs when fine location is already granted; otherwise it asks for it with request
        // code 1.
        if (PermissionChecker.checkSelfPermission(this, fineLocationPermission) == PermissionChecker.PERMISSION_GRANTED) Log.e(
            "FINE_LOCATION", "Granted"
        )
        else requestPermissions(arrayOf(fineLocationPermission), 1)

        // SDK ---------------------------------------------

        if (App.isSdk) {
            // In SDK mode the back button asks for confirmation before running App.closeSdk;
            // elsewhere the button is hidden.
            activityWelcome2Binding.backSdkMain.setOnClickListener {
                confirmCloseSDK(App.closeSdk)
            }
        } else {
            activityWelcome2Binding.backSdkMain.visibility = View.GONE
        }
        SaferLibrary.codeOnLaunch(this)
    }
}
