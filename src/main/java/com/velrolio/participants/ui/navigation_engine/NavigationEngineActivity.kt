/*
 * Hosts the bottom-navigation screen. onCreate inflates the binding, hides the action bar,
 * connects the NavHostFragment's controller to both the action bar and navView, and adjusts the
 * back control and partner tab by App.isSdk. onStart runs each time the activity becomes visible.
 * It opens the welcome view when the stored token equals a fixed literal, checks event timing
 * through EventDialogs with the event view model, and switches to the profile tab when App.goTo
 * asks for it. onStart reads navView, which only onCreate sets, and the Android lifecycle calls
 * onCreate first.
 */
package com.velrolio.participants.ui.navigation_engine

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrolio.participants.App
import com.velrolio.participants.R
import app.databinding.NavigationEngineBinding
import app.prefs.EventDialogs
import app.prefs.SettingsStore
import app.status.ActivityNavigator
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NavigationEngineActivity : AppCompatActivity() {

    private lateinit var activityNavigationEngineBinding: NavigationEngineBinding

    lateinit var navView: BottomNavigationView

    /**
     * Builds the confirmation dialog; functionClose runs only after the user taps "Oui".
     */
    private fun confirmCloseSDK(functionClose: ()-> Unit) {
        val dialog = AlertDialog.Builder(this).create()

        dialog.setMessage("Êtes-vous sûr.e de vouloir quitter Safer ?")

        // "Non" only dismisses the dialog, so the SDK stays open.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Non") { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Oui") { _: DialogInterface, _: Int ->
            functionClose()
        }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityNavigationEngineBinding = NavigationEngineBinding.inflate(layoutInflater)
        setContentView(activityNavigationEngineBinding.root)

        navView = activityNavigationEngineBinding.navView


        // A failure to hide the action bar is logged and does not stop setup.
        try { supportActionBar?.hide() }
        catch (e: Exception) { Log.d("SAFER", "ERROR ACTION_BAR")}

        EventDialogs.setTransparentStatusBar(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // These five destinations count as top level, so none shows an up arrow.
        val appBarConfiguration = AppBarConfiguration(setOf(
            R.id.navigation_alerts, R.id.navigation_info, R.id.navigation_zones, R.id.navigation_profile, R.id.navigation_partner))
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Outside SDK mode the back control is removed. In SDK mode it asks before calling
        // App.closeSdk, and the partner tab is hidden.
        if (!App.isSdk) {
            activityNavigationEngineBinding.backSdk.visibility = View.GONE
        } else{
            activityNavigationEngineBinding.backSdk.setOnClickListener{ confirmCloseSDK(App.closeSdk) }
            navView.menu.findItem(R.id.navigation_partner).isVisible = false
        }
    }

    private val eventSaferViewModel: EventViewModel by viewModel()
    private val userSaferViewModel: UserViewModel by viewModel()
    /**
     * Read once when the activity object is built, so later changes to SettingsStore.eventId are
     * not seen here.
     */
    private val eventId = SettingsStore.eventId

    override fun onStart() {
        super.onStart()

        // This does not return, so the timing check below still runs after the welcome view is
        // opened.
        if (SettingsStore.token == "token") { ActivityNavigator.openWelcomeView(this) }
        EventDialogs.checkTimingOfEvent(eventId, this, this, eventSaferViewModel)

        if (App.goTo == R.id.navigation_profile) { navView.menu.performIdentifierAction(R.id.navigation_profile, 0) }
    }

    /**
     * Notification channel id, description and title are fixed. eventName and notificationContent
     * are mutable and start with defaults.
     */
    private val channelId = "i.apps.notifications"
    private val description = "safer notification"
    private val notifiactionTitle = "Safer"
    private var eventName = "Safer"
    private var notificationContent = "information"
}
