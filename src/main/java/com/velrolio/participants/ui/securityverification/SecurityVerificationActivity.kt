/*
 * Shows the security verification screen full screen, hiding the action bar and asking
 * EventDialogs for a transparent status bar.
 */
package com.velrolio.participants.ui.securityverification

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.prefs.EventDialogs
import com.velrolio.participants.R

class SecurityVerificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so AppCompat has set up the window and support action bar used
        // below.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_security_verification)

        // -- Hide action bar
        supportActionBar?.hide()

        // -- Set transparent status bar
        EventDialogs.setTransparentStatusBar(
            window,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true
        )
    }
}
