/*
 * Asks whether a security alert is finished. Accepting just closes the screen. Declining opens the
 * alert recap directly when both location permissions are granted and a location provider is on;
 * otherwise it opens the zone picker so a zone is chosen by hand. Every button path ends by
 * finishing this activity.
 */
package com.velrolio.participants.ui.alertsecurityverification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.databinding.SecurityVerificationBinding
import app.prefs.EventDialogs
import app.status.ActivityNavigator

class AlertSecurityVerificationActivity : AppCompatActivity() {
    private lateinit var activitySecurityVerificationBinding: SecurityVerificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activitySecurityVerificationBinding = SecurityVerificationBinding.inflate(layoutInflater)
        setContentView(activitySecurityVerificationBinding.root)
        supportActionBar?.hide()
        EventDialogs.setTransparentStatusBar(this.window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        activitySecurityVerificationBinding.acceptSecurityVerification.setOnClickListener {
            alertDone()
        }

        activitySecurityVerificationBinding.cancelSecurityVerification.setOnClickListener {
            alertStillGoing()
        }
    }

    /**
     * Either provider being enabled is enough, so network-only location still counts as on.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Both coarse and fine must be granted, and coarse alone yields false.
     */
    private fun checkPermissions(): Boolean {
        return (ActivityCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    fun alertDone() {
        finish()
    }

    fun alertStillGoing() {
        // checkPermissions runs first, and if it returns false the provider check is skipped.
        if (checkPermissions() && isLocationEnabled()) ActivityNavigator.openAlertRecapView(this)
        else ActivityNavigator.openAlertRecapZoneView(this)
        // Called after either navigation, so going back does not return to this prompt.
        finish()
    }
    }
