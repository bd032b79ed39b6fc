/*
 * Shows one zone's image, name and HTML description, with a button that opens the current event's
 * plan URL. The screen slides in from the bottom on open and back down on close. The zone id comes
 * from the launching intent and the event id from SettingsStore. Each id is looked up through its
 * own Koin-injected view model, and the LiveData results fill the binding as they arrive.
 */
package com.velrolio.participants.ui.zone

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferZone
import app.databinding.ZoneDetailBinding
import app.prefs.EventDialogs
import app.prefs.SaferZoneData
import app.prefs.SettingsStore
import app.viewmodel.EventViewModel
import app.viewmodel.ZoneViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZoneDetailActivity : AppCompatActivity() {

    /**
     * Read once when the activity object is constructed, so a later change in SettingsStore is not
     * seen by this screen.
     */
    private val eventId:Int = SettingsStore.eventId
    private var listSaferZone: List<SaferZone> = mutableListOf()

    private val zoneSaferViewModel: ZoneViewModel by viewModel()
    private val eventSaferViewModel: EventViewModel by viewModel()

    /**
     * Set at the start of onCreate, and any access before that throws.
     */
    private lateinit var activityZoneDetailBinding: ZoneDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityZoneDetailBinding = ZoneDetailBinding.inflate(layoutInflater)
        setContentView(activityZoneDetailBinding.root)

        // -- Hide action bar
        supportActionBar?.hide()

        EventDialogs.setTransparentStatusBar(
            window,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true
        )

        // -- Apply custom enter animation
        overridePendingTransition(
            R.anim.slide_in_bottom,
            R.anim.no_move
        )

        listSaferZone = SaferZoneData.populateDataZone()

        // Falls back to 0 when the extra is missing, and that id is still queried.
        val zoneId = intent.getIntExtra("zone_id", 0)


        // The observer is tied to this activity's lifecycle, and a null zone leaves the views as
        // they are.
        zoneSaferViewModel.getZoneById(zoneId).observe(this) { zone ->
            if (zone != null) {
                Glide.with(this)
                    .load(zone.imageUrl)
                    .into(activityZoneDetailBinding.zoneImage)
                activityZoneDetailBinding.zoneName.text = zone.name

                // Descripción
                activityZoneDetailBinding.zoneDescription.text = if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.N) {
                    Html.fromHtml(zone.description, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(zone.description)
                }
            }
        }

        eventSaferViewModel.getEventById(eventId).observe(this) { event ->
            if (event != null) {
                // The plan button does nothing until the event has loaded, and each new emission
                // replaces the listener.
                activityZoneDetailBinding.festivalPlan.setOnClickListener {
                    val url = Uri.parse(event.plan_url)
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    startActivity(intent)
                }
            }
        }

        activityZoneDetailBinding.closeBtn.setOnClickListener(){
            finish()
        }

    }

    /**
     * Overriding finish makes every close, including the close button, replace the default exit
     * transition with a slide down.
     */
    override fun finish() {
        super.finish()

        // -- Apply custom exit animation
        overridePendingTransition(
            R.anim.no_move,
            R.anim.slide_out_bottom
        )
    }
}
