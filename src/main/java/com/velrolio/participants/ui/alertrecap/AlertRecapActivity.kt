/*
 * Shows the recap of a help request the user has just raised and keeps that request current on the
 * server. On creation it styles a level badge from the stored alert level. It then creates an
 * alert for either a zone id passed in the intent or the device's last known position. A
 * background thread waits ten seconds and then sends an update on the UI thread; each successful
 * update starts the next round, so updates repeat until an error, a cancel or the screen's
 * destruction. An update error raises a local notification and opens a verification screen, while
 * a timeout shows a no-connection dialog that can dial the referent's number. The target picked in
 * the radio form is carried into every later update.
 */
package com.velrolio.participants.ui.alertrecap

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.databinding.AlertRecapBinding
import app.databinding.ComplementaryAlertBinding
import app.databinding.ComplementaryAlertCompleteBinding
import app.network.DataResult
import app.network.DataResult.ResultStatus
import app.prefs.variantString
import app.prefs.EventDialogs
import app.prefs.SettingsStore
import app.status.ActivityNavigator
import app.viewmodel.AlertViewModel
import app.viewmodel.EventViewModel
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import pellenix.AlertRequest
import pellenix.AlertResponse
import pellenix.HelpRequest

class AlertRecapActivity : AppCompatActivity() {

    private lateinit var mLocationManager: LocationManager
    private val alertSaferViewModel: AlertViewModel by viewModel()
    private val eventSaferViewModel: EventViewModel by viewModel()
    /**
     * Read once when the activity is constructed, so a later change in SettingsStore is not seen
     * by this screen.
     */
    private val eventId = SettingsStore.eventId
    /**
     * The coordinates start at 0.0 and keep the last fix. Without permission or any provider fix,
     * a request carries 0.0/0.0 or the previous round's values.
     */
    var longitude: Double = 0.0
    var latitude: Double = 0.0
    /**
     * Only updateTargetAlert changes this. It is sent as target in update requests only, never
     * when the alert is created.
     */
    var updateCible = "requested_for_me"
        private set
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    private var referentNumber = SettingsStore.referentNumber
    private lateinit var activityAlertRecap: AlertRecapBinding
    /**
     * Read once at construction; levels 1 to 3 get a styled badge and any other value hides the
     * badge.
     */
    var alertLevel = SettingsStore.alertLevel
        private set

    lateinit var notificationManager: NotificationManager
    lateinit var notificationChannel: NotificationChannel
    lateinit var builder: Notification.Builder
    /**
     * Both notification methods share this channel id, so they post to one channel.
     */
    private val channelId = "i.apps.notifications"
    private val description = "alerto notification"
    private val notifiactionTitle = "Alerto"
    /**
     * Starts with the default name and is replaced when the event lookup in onCreate emits.
     */
    private var eventName = "Alerto"
    private val notifiactionContent = "Votre demande est désormais finie"
    /**
     * These hold the most recent update's observer and LiveData, so the observer can detach itself
     * and onDestroy can detach it. Each polling round replaces them.
     */
    private lateinit var observerLiveData: Observer<DataResult<AlertResponse>>
    private lateinit var livedata: LiveData<DataResult<AlertResponse>>

    private lateinit var includeInfoComplementaryAlert: ComplementaryAlertBinding
    private lateinit var includeInfoComplementaryAlertComplete: ComplementaryAlertCompleteBinding
    /**
     * Holds the most recently started polling thread.
     */
    private var thread: Thread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityAlertRecap = AlertRecapBinding.inflate(layoutInflater)
        // The included form and completion layouts come from the inflated binding, so they can be
        // toggled later without further lookups.
        includeInfoComplementaryAlertComplete  = activityAlertRecap.includeInfoComplementaryAlertComplete
        includeInfoComplementaryAlert  = activityAlertRecap.includeInfoComplementaryAlert
        setContentView(activityAlertRecap.root)
        supportActionBar?.hide()
        EventDialogs.setTransparentStatusBar(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // The cancel button and the back key both go through the same confirmation dialog.
        activityAlertRecap.cancelAlert.setOnClickListener {
            confirmCloseAlert()
        }

        includeInfoComplementaryAlert.validateRadioGroup.setOnClickListener {
            updateTargetAlert()
        }

        // Picks the description string mapped to App.applicationType under key 0 or 1.
        activityAlertRecap.textSaferAlertRecap.text = variantString(this, App.applicationType, mapOf(0 to R.string.alert_recap_description, 1 to R.string.alert_recap_description_bis))
        eventSaferViewModel.getEventById(eventId).observe(this) { data ->
            eventName = data.name
        }
        // For example, level 2 gives the level-2 label followed by the complementary label, tinted
        // with the warning colour.
        when (alertLevel) {
            1 -> {
                alertLevel.let {
                    activityAlertRecap.alertLevel.text = "${applicationContext.getText(R.string.alert_level_1)} ${applicationContext.getText(R.string.alert_level_complementary)}"
                    activityAlertRecap.alertLevel.backgroundTintList =
                        ContextCompat.getColorStateList(this@AlertRecapActivity, R.color.light_warning)
                }
            }
            2 -> {
                alertLevel.let {
                    activityAlertRecap.alertLevel.text = "${applicationContext.getText(R.string.alert_level_2)} ${applicationContext.getText(R.string.alert_level_complementary)}"
                    activityAlertRecap.alertLevel.backgroundTintList =
                        ContextCompat.getColorStateList(this@AlertRecapActivity, R.color.warning)
                }
            }
            3 -> {
                alertLevel.let {
                    activityAlertRecap.alertLevel.text = "${applicationContext.getText(R.string.alert_level_3)} ${applicationContext.getText(R.string.alert_level_complementary)}"
                    activityAlertRecap.alertLevel.backgroundTintList =
                        ContextCompat.getColorStateList(this@AlertRecapActivity, R.color.secondary)
                }
            }
            else -> {
                activityAlertRecap.alertLevel.visibility = View.GONE
            }
        }

        // The extra defaults to 0 when absent, and 0 selects the geolocated path. The zone path
        // starts polling at once without waiting for the creation result; the geolocated path
        // polls only after creation reports back.
        val alertZoneId = intent.getIntExtra("zone_id", 0)
        if (alertZoneId != 0) {
            createCurrentZoneAlert(alertZoneId)
            updateCurrentZoneAlert(alertZoneId)
        } else {
            createCurrentGeolocatedAlert()
        }
    }

    /**
     * super is not called, so back never leaves directly; it only opens the confirmation dialog.
     */
    override fun onBackPressed() {
        confirmCloseAlert()
    }

    /**
     * An update still in flight when the screen goes, for example after a cancelled alert, reports
     * to no one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::observerLiveData.isInitialized) livedata.removeObserver(observerLiveData)
    }

    /**
     * The dialog asks whether to cancel the assistance request. "Non" just dismisses it.
     */
    private fun confirmCloseAlert() {
        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        alertDialog.setMessage("Êtes vous sur de vouloir annuler votre demande d'assistance ?")
        alertDialog.setButton(
                AlertDialog.BUTTON_NEUTRAL, "Non"
        ) { dialog, _ ->
            dialog.dismiss()
        }
        // "Oui" asks the server to close the alert and finishes on either SUCCESS or ERROR. Any
        // other status is ignored, so the screen waits for a final result.
        alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Oui"
        ) { dialog, _ ->
            alertSaferViewModel.closeAlert().observe(this) { data: DataResult<AlertResponse> ->
                Logger.d(data)
                when (data.status) {
                    DataResult.ResultStatus.SUCCESS -> {
                        dialog.dismiss()
                        finish()
                    }
                    DataResult.ResultStatus.ERROR -> {
                        dialog.dismiss()
                        finish()
                    }
                    else -> Unit
                }
            }
        }
        alertDialog.show()
    }

    /**
     * Maps the checked button's label to the target value by comparing its text with the two
     * string resources. Any other label falls back to requested_for_me. After a choice, the form
     * is swapped for the completion view that echoes that choice.
     */
    private fun updateTargetAlert() {
        val checkedId: Int = includeInfoComplementaryAlert.radioGroupSelect.checkedRadioButtonId
        // NO_ID means no radio button is checked, and then the form stays open.
        if (checkedId != View.NO_ID) {
            // Looked up in the activity's view tree by the id that the radio group reports as
            // checked.
            val radio: RadioButton = findViewById(checkedId)
            val text = radio.text.toString()
            when (text) {
                getString(R.string.alert_for_me) -> {
                    updateCible = "requested_for_me"
                    includeInfoComplementaryAlertComplete.radioResult.text = getString(R.string.alert_for_me)
                }
                getString(R.string.alert_for_someone_else) -> {
                    updateCible ="requested_for_someone_else"
                    includeInfoComplementaryAlertComplete.radioResult.text = getString(R.string.alert_for_someone_else)
                }
                else -> {
                    updateCible = "requested_for_me"
                    includeInfoComplementaryAlertComplete.radioResult.text = getString(R.string.alert_for_me)
                }
            }
            includeInfoComplementaryAlert.root.visibility = View.GONE
            includeInfoComplementaryAlertComplete.root.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the zone id with null coordinates. The result is only logged, and polling is started
     * separately by onCreate.
     */
    private fun createCurrentZoneAlert(zoneId: Int) {
        val request = AlertRequest(
                level = alertLevel,
                latitude = null,
                longitude = null,
                zoneId = zoneId,
        )
        alertSaferViewModel.createAlert(request = HelpRequest(request)).observe(this) { result ->
            Logger.d(result)
        }
    }
    /**
     * The position is refreshed only when both location permissions are held. Otherwise the
     * current field values are sent.
     */
    private fun createCurrentGeolocatedAlert() {
        if (checkPermissions()) {
            val location = getLastKnownLocation()
            longitude = location?.longitude ?: longitude
            latitude = location?.latitude ?: latitude
        }
        val request = AlertRequest(
            level = alertLevel,
            latitude = latitude,
            longitude = longitude,
            zoneId = null,
        )
        alertSaferViewModel.createAlert(request = HelpRequest(request)).observe(this) { result ->
            when (result.status) {
                // A successful creation starts the ten-second polling loop.
                ResultStatus.SUCCESS -> {
                    updateCurrentGeolocatedAlert()
                }
                ResultStatus.ERROR -> {
                    Logger.d("ALERT", "message " + result.message)
                    Logger.d("ALERT", "data " + result.data)
                    // A server message containing too_far_away means the position lies outside the
                    // served area. The dialog's OK opens the navigator view and closes this
                    // screen.
                    if (result.message?.contains("too_far_away") == true) {
                        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
                        alertDialog.setMessage("Selon votre position, vous ne semblez pas être présent.e sur la zone sur laquelle Alerto opère. Vous devez sélectionner le lieu dans lequel vous êtes ou en cas d'urgence appelez les services de police : 17")
                        alertDialog.setButton(
                                DialogInterface.BUTTON_NEUTRAL, "OK"
                        ) { dialog: DialogInterface, _: Int ->
                            ActivityNavigator.openNavigatorEngineView(this)
                            dialog.dismiss()
                            finish()
                        }
                        alertDialog.show()
                    } else if (result.message?.contains("timed out") == true
                            || result.message?.contains("timeout") == true) {
                        // Timeout messages lead to the no-connection dialog instead of polling.
                        noConnection()
                    } else {
                        // Any other error still starts polling, just as success does.
                        updateCurrentGeolocatedAlert()
                    }
                }
                else -> Unit
            }
            Logger.d(result)
        }
    }

    /**
     * Each round sleeps ten seconds off the main thread and then builds the request on the UI
     * thread. The DESTROYED check ends the chain once the screen is gone.
     */
    private fun updateCurrentZoneAlert(zoneId: Int) {
        thread = Thread {
            Thread.sleep(10000)
            runOnUiThread {
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return@runOnUiThread
                }
                val request = AlertRequest(
                        level = alertLevel,
                        latitude = null,
                        longitude = null,
                        zoneId = zoneId,
                        target = updateCible
                )
                livedata =  alertSaferViewModel.updateAlert(request = HelpRequest(request))
                observerLiveData = Observer<DataResult<AlertResponse>> { result ->
                    Logger.d(result)
                    when (result.status) {
                        // A SUCCESS with null data neither starts a new round nor detaches, so the
                        // observer waits for another emission.
                        ResultStatus.SUCCESS -> {
                            if (result.data != null) {
                                // The next round only starts a sleeping thread, so livedata and
                                // observerLiveData still refer to this round when the next line
                                // detaches it. They are replaced ten seconds later.
                                updateCurrentZoneAlert(zoneId)
                                livedata.removeObserver(observerLiveData)
                            }
                        }
                        // An error ends the loop: a local notification is posted, the observer is
                        // detached, and the verification screen replaces this one.
                        ResultStatus.ERROR -> {
                            alertNotification()
                            livedata.removeObserver(observerLiveData)
                            ActivityNavigator.openAlertSecurityVerificationView(this)
                            finish()
                        }
                        else -> Unit
                    }
                }
                // The observer uses observeForever because it is not tied to the lifecycle; it
                // stays attached until it is removed in one of the branches above or at onDestroy.
                livedata.observeForever(observerLiveData)
            }
        }
        thread!!.start()
    }

    /**
     * Scans the enabled providers, skips those without a cached fix, and keeps the fix with the
     * smallest accuracy radius. For example, fixes of 12 m and 40 m give the 12 m one. Returns
     * null when no provider has a fix. Callers check permissions before calling.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        mLocationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = mLocationManager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            val l = mLocationManager.getLastKnownLocation(provider) ?: continue
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }
        return bestLocation
    }

    /**
     * True only when both coarse and fine location are granted. With coarse alone the result is
     * false, and coordinates are not refreshed.
     */
    private fun checkPermissions(): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else false
    }

    private fun noConnection() {
        val referentNumber = SettingsStore.referentNumber
        // The emergency-contact sentence is added only when a non-blank referent number is stored.
        // Otherwise the message ends after the connection sentence.
        val contactPhrase = if (referentNumber.isNotBlank()) { "En cas d’urgence, contactez ce numéro : $referentNumber"} else ""
        val text = "Votre téléphone semble rencontrer des difficultés pour se connecter à Alerto. $contactPhrase"
        // The same text is posted as a notification, so it is still visible if the dialog is
        // missed.
        alertNotificationSpecific(text = text)
        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        alertDialog.setMessage(text)

        // OK returns to the navigator view and closes this screen.
        alertDialog.setButton(
                AlertDialog.BUTTON_NEUTRAL, "OK"
        ) { dialog, _ ->
            ActivityNavigator.openNavigatorEngineView(this)
            dialog.dismiss()
            finish()
        }

        // The call button exists only when there is a number. ACTION_DIAL opens the dialer with
        // the number filled in, and the user still places the call.
        if (referentNumber.isNotBlank()) {
            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "Appeler le responsable"
            ) { dialog, _ ->
                val dIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$referentNumber"))
                startActivity(dIntent)
                dialog.dismiss()
                finish()
            }
        }

        alertDialog.show()
    }

    /**
     * Works like the zone loop, but refreshes the position each round before building the request.
     */
    private fun updateCurrentGeolocatedAlert() {
        thread = Thread {
            Thread.sleep(10000)
            runOnUiThread {
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return@runOnUiThread
                }
                if (checkPermissions()) {
                    val location = getLastKnownLocation()
                    longitude = location?.longitude ?: longitude
                    latitude = location?.latitude ?: latitude
                }
                val request = AlertRequest(
                        level = alertLevel,
                        latitude = latitude,
                        longitude = longitude,
                        zoneId = null,
                    target = updateCible
                )

                livedata = alertSaferViewModel.updateAlert(request = HelpRequest(request))
                observerLiveData = Observer<DataResult<AlertResponse>> { result ->
                    Logger.d(result)
                    when (result.status) {
                        ResultStatus.SUCCESS -> {
                            if (result.data != null) {
                                updateCurrentGeolocatedAlert()
                                livedata.removeObserver(observerLiveData)
                            }
                        }
                        ResultStatus.ERROR -> {
                            // In this loop a timeout shows the no-connection dialog instead of
                            // ending the flow with the verification screen.
                            if (result.message?.contains("timed out") == true
                                    || result.message?.contains("timeout") == true) {
                                noConnection()
                            } else {
                                alertNotification()
                                livedata.removeObserver(observerLiveData)
                                ActivityNavigator.openAlertSecurityVerificationView(this)
                                finish()
                            }
                        }
                        else -> Unit
                    }
                }
                livedata.observeForever(observerLiveData)
            }
        }
        thread!!.start()
    }

    /**
     * The channel is created on every call. Creating a channel with an existing id keeps the
     * user's settings for that channel.
     */
    fun alertNotification() {
        notificationManager =  getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(this, channelId)
                .setContentTitle(notifiactionTitle)
                .setContentText(notifiactionContent)
                .setSmallIcon(R.drawable.safer_placeholder)
        } else {
            // Channel-less builder: the channel constructor does not exist before Android O
            builder = Notification.Builder(this)
                .setContentTitle(notifiactionTitle)
                .setContentText(notifiactionContent)
                .setSmallIcon(R.drawable.safer_placeholder)
        }

        // Both notification methods use the same id, so each new notification replaces the
        // previous one instead of stacking.
        notificationManager.notify(12345, builder.build())
    }

    /**
     * The title defaults to the app-wide notification title when the caller passes null.
     */
    fun alertNotificationSpecific(title: String? = null, text: String) {
        val title = title ?: notifiactionTitle
        notificationManager =  getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.safer_placeholder)
        } else {
            // Channel-less builder: the channel constructor does not exist before Android O
            builder = Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.safer_placeholder)
        }

        notificationManager.notify(12345, builder.build())
    }
}
