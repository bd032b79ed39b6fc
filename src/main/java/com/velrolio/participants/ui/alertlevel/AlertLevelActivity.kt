/*
 * Stores the alert level picked from three buttons, then loads the current event and opens a recap
 * screen chosen by event type, location permissions and provider state, closing once an event
 * arrives.
 */
package com.velrolio.participants.ui.alertlevel

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.databinding.AlertLevelBinding
import app.prefs.SettingsStore
import app.status.ActivityNavigator
import app.viewmodel.EventViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activité qui propose à l'utilisateur de choisir son niveau d'alerte : Niveau 1,2 ou 3
 */
class AlertLevelActivity : AppCompatActivity() {

    private val eventSaferViewModel : EventViewModel by viewModel()

    /**
     * Read once at construction, defaulting to event 1; later changes to the setting go unseen by
     * this instance.
     */
    private val eventId = SettingsStore.readInt("event_id",1)

    private lateinit var activityAlertLevel : AlertLevelBinding


    /**
     * Ouvre la vue permettant de déclarer une alerte en fonction du contexte de l'utilisateur
     */
    private fun createAlert(){
        // Each tap registers another observer bound to this activity's lifecycle; a null event is
        // ignored, so the activity stays open and nothing opens.
        eventSaferViewModel.getEventById(eventId).observe(this, { saferEvent ->
            if(saferEvent!=null){
                when {
                    // String?.equals gives false on a null type, which then falls through to the
                    // location checks; type "inside" always opens the zone recap.
                    saferEvent.event_type.equals("inside") -> {
                        ActivityNavigator.openAlertRecapZoneView(this)
                    }
                    // Needs both coarse and fine permissions plus a GPS or network provider; the
                    // providers are queried only once the permissions pass.
                    checkPermissions() && isLocationEnabled() -> {
                        ActivityNavigator.openAlertRecapView(this)

                    }
                    else -> {
                        ActivityNavigator.openAlertRecapZoneView(this)
                    }
                }
                // Runs only for a non-null event, removing this screen so that back does not
                // return to it.
                finish()
            }
        })
    }

    /**
     * Indique si le service de localisation est activé.
     *
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Indique si les permissions sont remplies.
     *
     */
    private fun checkPermissions() = ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityAlertLevel = AlertLevelBinding.inflate(layoutInflater)
        setContentView(activityAlertLevel.root)

        supportActionBar?.hide()

        // The level is stored before createAlert runs, so it stays saved even when no event
        // arrives.
        activityAlertLevel.level1.setOnClickListener{
            SettingsStore.alertLevel = 1
            createAlert()
        }
        activityAlertLevel.level2.setOnClickListener{
            SettingsStore.alertLevel = 2
            createAlert()
        }
        activityAlertLevel.level3.setOnClickListener{
            SettingsStore.alertLevel = 3
            createAlert()
        }
    }
}
