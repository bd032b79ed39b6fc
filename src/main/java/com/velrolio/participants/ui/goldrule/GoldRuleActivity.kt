/*
 * Shows the gold rule screen from its layout, hides the action bar and passes the window, the
 * translucent-status flag and true to EventDialogs.setTransparentStatusBar.
 */
package com.velrolio.participants.ui.goldrule

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.prefs.EventDialogs
import com.velrolio.participants.R

class GoldRuleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_rule)

        supportActionBar?.hide()
        EventDialogs.setTransparentStatusBar(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
    }
}
