/*
 * Lets the user pick a zone of the current event from a drop-down and then opens the alert recap
 * for that zone. setZoneList observes the event's zones through the view model. On each successful
 * result it rebuilds the list of displayed names and a name-to-id map, and it installs a listener
 * that copies the chosen name into zoneSelected. The validate button looks that name up in
 * zoneIdMap and passes the id to the navigator. Two other buttons open the phone dialer prefilled
 * with a number.
 */
package com.velrolio.participants.ui.alertrecap

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import app.databinding.AlertRecapZoneBinding
import app.network.DataResult.ResultStatus
import app.prefs.variantString
import app.prefs.SettingsStore
import app.status.ActivityNavigator
import app.viewmodel.ZoneViewModel
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlertRecapZoneActivity : AppCompatActivity() {
    private lateinit var activityAlertRecapZone: AlertRecapZoneBinding
    /**
     * Written only by the spinner's selection listener and read as the key into zoneIdMap when the
     * user validates.
     */
    var zoneSelected: String = ""
    /**
     * Keyed by display name, so two zones with the same name keep only the id of the one seen
     * last.
     */
    private var zoneIdMap: HashMap<String, Int> = HashMap()
    /**
     * Read once when the activity instance is built, so later changes to the stored event id do
     * not reach this screen.
     */
    private val eventId = SettingsStore.eventId

    private val zoneSaferViewModel by viewModel<ZoneViewModel>()

    private fun setZoneList() {
        val zonesList = arrayListOf<String>()

        // The LiveData may emit several results, for example loading and then success or error,
        // and each success replaces the list contents.
        zoneSaferViewModel.getEventZone(eventId).observe(this) { apiEventZone ->
            Logger.d(apiEventZone)
            when (apiEventZone.status) {
                ResultStatus.SUCCESS -> {
                    apiEventZone.data?.let {
                        //On supprime tout le lest des listes
                        zonesList.clear()
                        zoneIdMap.clear()
                        // Names are added in response order, so a spinner position indexes the
                        // same zone in zonesList.
                        it.forEach { saferZone ->
                            //On met l'affichage de nom des zones
                            zonesList.add(saferZone.name)
                            //On met l'ID associé à la zone
                            zoneIdMap[saferZone.name] = saferZone.id
                        }

                        // The adapter wraps zonesList itself, so the listener's
                        // zonesList[position] matches the row the user sees.
                        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, zonesList)
                        adapter.setDropDownViewResource(R.layout.spinner_custom_row)
                        activityAlertRecapZone.openListZone.adapter =
                            adapter
                    }
                }
                // Errors are only logged, and the spinner keeps whatever adapter it already had.
                ResultStatus.ERROR -> {
                    Log.e(
                        "error:",
                        "${apiEventZone.message}"
                    )
                }
                // Loading changes nothing on screen.
                ResultStatus.LOADING -> {
                }
            }
        }
        // Installed right away, before any data arrives, and it relies on zonesList staying in
        // step with the adapter.
        activityAlertRecapZone.openListZone.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                zoneSelected = zonesList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityAlertRecapZone = AlertRecapZoneBinding.inflate(layoutInflater)
        setContentView(activityAlertRecapZone.root)
        supportActionBar?.hide()

        //Affichage de zones dans la liste déroulante
        setZoneList()

        //Permet de fermer l'activité
        activityAlertRecapZone.closeBtn.setOnClickListener {
            finish()
        }

        activityAlertRecapZone.textSaferAlertZone.setText(
            variantString(
                this,
                App.applicationType,
                mapOf(
                    0 to R.string.alert_zone_main_text1,
                    1 to R.string.alert_zone_main_text1_bis
                )
            )
        )

        //Ouvre le récapitulatif de la zone choisie
        activityAlertRecapZone.validateZone.setOnClickListener {
            // With no id mapped for zoneSelected, the click does nothing and the screen stays
            // open.
            zoneIdMap[zoneSelected]?.let { idSaferZoneSelected ->
                ActivityNavigator.openAlertRecapWithZoneView(this, idSaferZoneSelected)
                // Closing here means going back from the recap skips this picker.
                finish()
            }
        }

        activityAlertRecapZone.button15.setOnClickListener {

            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            val dialIntent = Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:15")
            )
            startActivity(dialIntent)
        }
        activityAlertRecapZone.button18.setOnClickListener {

            // Same dialer behaviour as the other button, with a different number.
            val dialIntent = Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:18")
            )
            startActivity(dialIntent)
        }
    }

    }
