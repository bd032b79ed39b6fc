/*
 * Shows a welcome screen where the user picks a festival from a spinner, then saves that
 * festival's event id and referent phone and moves on to the next screen. setFestivalList observes
 * the config and event data and fills a list of names plus two name-keyed maps, which loginEvent
 * reads later. loginEvent branches on the stored token. With a real token it observes the user,
 * copies the saved event id onto them, sends one update and opens the navigator engine; otherwise
 * it opens profile completion. The wentToNavigation and updatedUser flags stop navigation and the
 * update from repeating, and onRestart clears them.
 */
package com.velrolio.participants.ui.welcome

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import androidx.lifecycle.lifecycleScope
import app.databinding.WelcomeBinding
import app.network.DataResult
import app.network.DataResult.ResultStatus
import app.prefs.SettingsStore
import app.prefs.EventDialogs
import app.status.ActivityNavigator
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.utils.NotificationIntentService
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pellenix.ParticipantWrapper

class WelcomeActivity : AppCompatActivity() {
    private lateinit var activityWelcomeBinding: WelcomeBinding
    private val eventSaferViewModel: EventViewModel by viewModel()
    private val userSaferViewModel: UserViewModel by viewModel()
    var festivalSelected: String = ""
    private var wentToNavigation: Boolean = false
    var updatedUser = false
    /**
     * Read once when the activity is built, and read again in onCreate when App.appContext was
     * still null. The literal "token" marks that no token is saved: loginEvent compares against
     * it, and a 401 error writes it back.
     */
    private var token: String = SettingsStore.token

    /**
     * Both maps are keyed by display name, so two events that share a name keep only the last
     * one's id and phone.
     */
    private val festivalIdMap = HashMap<String, Int>()
    private val festivalCallMap = HashMap<String, String>()

    /**
     * Clearing both flags when the user returns to this screen lets a later selection navigate and
     * update the user again.
     */
    override fun onRestart() {
        wentToNavigation = false
        updatedUser = false
        super.onRestart()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (App.appContext == null) {
            App.appContext = this
            token = SettingsStore.token
        }

        activityWelcomeBinding = WelcomeBinding.inflate(layoutInflater)
        setContentView(activityWelcomeBinding.root)
        supportActionBar?.hide()

        EventDialogs.setTransparentStatusBar(window, FLAG_TRANSLUCENT_STATUS)

        // Before Android R the layout flags let content draw behind the system bars; from R on,
        // setDecorFitsSystemWindows(false) does the same.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {

            window.setDecorFitsSystemWindows(false)
        }

        // Init festival list
        setFestivalList()

        activityWelcomeBinding.follow.setOnClickListener { loginEvent() }
        // If fine location isn't granted yet, it is requested with request code 1, and the screen
        // carries on without waiting for the answer.
        if (PermissionChecker.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            ) ==
            PermissionChecker.PERMISSION_GRANTED
        ) { Log.e("FINE_LOCATION", "Granted") } else {
            val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
            requestPermissions(permissions, 1)
        }

        // In SDK mode the back button asks for confirmation before running App.closeSdk; otherwise
        // it is hidden.
        if (App.isSdk) {
            activityWelcomeBinding.backSdkMain.setOnClickListener {
                confirmCloseSDK(App.closeSdk)
            }
        } else {
            activityWelcomeBinding.backSdkMain.visibility = View.GONE
        }

        // Run the code registered for launch
        SaferLibrary.codeOnLaunch(this)
    }

    // Construction de la liste des festivals
    private fun setFestivalList() {
        // Shared by the event observer and the spinner listener, so a spinner position indexes
        // this list directly.
        val festivals = arrayListOf<String>()

        userSaferViewModel.config().observe(this) { result ->
            Logger.d(result)
            val status = result.status
            if (status == ResultStatus.SUCCESS) {
                Log.d("CONFIG", "config saved")
            }
        }

        // Each successful emission rebuilds the list and maps and sets a new adapter. For example,
        // in SDK mode a result with only festival "A" selects "A" and logs in at once, unless
        // saving already finished or navigation already happened.
        eventSaferViewModel.getEvent().observe(this) { result ->
            Logger.d(result)
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    val event = result.data
                    event?.let {
                        festivals.clear()
                        festivalIdMap.clear()
                        it.forEach { e ->
                            festivals.add(e.name)
                            festivalIdMap[e.name] = e.id
                            festivalCallMap[e.name] = e.manager_phone ?: ""
                        }

                        // An empty result shows one placeholder entry, so the spinner is never
                        // empty.
                        if (festivals.isEmpty())
                            festivals.add(getString(R.string.welcome_no_festival))
                        else if(App.isSdk && festivals.size == 1) {
                            festivalSelected = festivals.first()
                            if(!eventSaferViewModel.finishedSaving && !wentToNavigation)
                                loginEvent()
                        }

                        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, festivals)
                        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                        activityWelcomeBinding.openListFestival.adapter = adapter

                        Log.d("welcome",activityWelcomeBinding.openListFestival.isScrollContainer.toString())
                        Log.d("welcome",activityWelcomeBinding.openListFestival.height.toString())
                    }
                }
                // On error, if saving already finished and a festival is chosen, login goes ahead
                // with the values already stored.
                ResultStatus.ERROR -> {
                    Log.e("error:", DataResult.toString())
                    if(eventSaferViewModel.finishedSaving && !wentToNavigation && festivalSelected.isNotBlank())
                        loginEvent()
                }
                ResultStatus.LOADING -> {}
            }
        }
        activityWelcomeBinding.openListFestival.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Picking the placeholder leaves festivalSelected unchanged, so with nothing
                // chosen loginEvent shows the "no selection" toast.
                if (festivals[position] != getString(R.string.welcome_no_festival))
                    festivalSelected = festivals[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Stores the chosen festival's id under "event_id" and its referent number, then opens a
     * screen based on whether a token is saved.
     */
    private fun loginEvent() {
        if (festivalSelected == "")
            Toast.makeText(this, getString(R.string.no_selected_item), Toast.LENGTH_SHORT).show()
        else {
            // Return ID event by name
            festivalIdMap[festivalSelected]?.let { it1 -> SettingsStore.writeInt("event_id", it1) }
            // Return referent number by name
            festivalCallMap[festivalSelected]?.let { it1 -> SettingsStore.referentNumber = it1 }

            if (token != "token") {
                userSaferViewModel.getUser(true).observe(this) { result ->
                    Logger.d(result)
                    when (result.status) {
                        ResultStatus.SUCCESS -> {
                            val user = result.data
                            user?.let {
                                // Restore saved event ID before update
                                it.current_event_id = SettingsStore.readInt("event_id", it.current_event_id)

                                lifecycleScope.launch {
                                    if(!updatedUser) {
                                        val newUser = userSaferViewModel.update(ParticipantWrapper(it))
                                        newUser.observe(this@WelcomeActivity) { result ->
                                            if (result.status == ResultStatus.SUCCESS) {
                                                updatedUser = true
                                                Log.d("update", "the update : $updatedUser")
                                            }
                                        }
                                    }
                                }

                                updatedUser = true

                                // The phone check runs once: checkPhone is cleared afterwards, and
                                // it is skipped while App.goTo is set. A blank phone records
                                // false, may start the notification alarm on first launch, and may
                                // open the ask-phone screen.
                                if (SettingsStore.checkPhone && App.goTo == null) {
                                    if (it.phone.isNullOrBlank()) {
                                        SettingsStore.setPhone(false)
                                        if(App.firstLaunch) {
                                            App.firstLaunch = false
                                            NotificationIntentService.initAlarm(this)
                                        }
                                        Log.d("coucou", "go nav engine")
                                        if (App.showAskPhone) ActivityNavigator.openAskPhone(context = this)
                                    }
                                    else SettingsStore.setPhone(true)
                                    SettingsStore.checkPhone = false
                                }
                            }
                        }
                        ResultStatus.ERROR -> {
                            Logger.d(result.message)
                            // token invalide
                            if (result.message?.contains("401") == true) {
                                SettingsStore.token = "token" // Remove saved token
                                userSaferViewModel.deleteUser() // Remove user
                                ActivityNavigator.openCompleteProfileView(context = this)
                            }
                        }
                        else -> {}
                    }
                }
                // Navigation starts right away and does not wait for the user result; that result
                // is handled when it arrives.
                wentToNavigation = true
                ActivityNavigator.openNavigatorEngineView(context = this)
            } else {
                wentToNavigation = true
                ActivityNavigator.openCompleteProfileView(context = this)
            }
        }
    }

    /**
     * "Non" only dismisses the dialog; "Oui" runs the given close function.
     */
    private fun confirmCloseSDK(functionClose: () -> Unit) {
        val dialog = AlertDialog.Builder(this@WelcomeActivity).create()
        dialog.setMessage("Êtes-vous sûr.e de vouloir quitter Safer ?")
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Non") { dialog1, _ -> dialog1.dismiss() }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Oui") { _, _ -> functionClose() }
        dialog.show()
    }
}
