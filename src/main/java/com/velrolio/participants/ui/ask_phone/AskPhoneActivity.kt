/*
 * Shows a screen whose only result is the value it writes into the shared field App.goTo before
 * closing itself. The back button clears it to null, and the validate button sets it to the
 * profile navigation destination id.
 */
package com.velrolio.participants.ui.ask_phone

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.velrolio.participants.App
import com.velrolio.participants.R
import app.databinding.AskPhoneBinding

class AskPhoneActivity : AppCompatActivity() {
    private lateinit var activityAskPhoneBinding: AskPhoneBinding

     //  ---- OnCreate ----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.activityAskPhoneBinding = AskPhoneBinding.inflate(layoutInflater)
        val view = activityAskPhoneBinding.root
        setContentView(view)

        supportActionBar?.hide()

        activityAskPhoneBinding.backAskPhone.setOnClickListener {
            // Null means no destination is requested. It is assigned before finish() so the value
            // is already in place once this screen closes.
            App.goTo = null
            Log.d("bye","bye")
            finish()
        }

        activityAskPhoneBinding.validateAskPhone.setOnClickListener {
            App.goTo = R.id.navigation_profile
            finish()
        }
    }
}
