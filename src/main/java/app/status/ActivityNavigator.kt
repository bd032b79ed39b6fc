/*
 * Collects static helpers that each start one screen from the given Context, using an explicit
 * Intent for the target activity class. Most helpers add nothing to the intent. One passes a zone
 * id under the "zone_id" extra, and the welcome helper sets FLAG_ACTIVITY_CLEAR_TOP. No state is
 * kept, so the helpers can be called in any order.
 */
package app.status

import android.content.Context
import android.content.Intent

import com.velrolio.participants.ui.alertrecap.AlertRecapActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapZoneActivity
import com.velrolio.participants.ui.alertsecurityverification.AlertSecurityVerificationActivity
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity

class ActivityNavigator {

    companion object {
        fun openCompleteProfileView(context: Context) {
            val intent = Intent(context, CompleteProfileActivity::class.java)
            context.startActivity(intent)
        }

        fun openNavigatorEngineView(context: Context) {
            val intent = Intent(context, NavigationEngineActivity::class.java)
            context.startActivity(intent)
        }

        fun openAlertRecapView(context: Context) {
            val intent = Intent(context, AlertRecapActivity::class.java)
            context.startActivity(intent)
        }

        fun openAlertRecapZoneView(context: Context) {
            val intent = Intent(context, AlertRecapZoneActivity::class.java)
            context.startActivity(intent)
        }

        fun openAlertSecurityVerificationView(context: Context) {
            val intent = Intent(context, AlertSecurityVerificationActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Opens the same recap activity as openAlertRecapView and differs only by the "zone_id"
         * extra, which the receiving screen can read.
         */
        fun openAlertRecapWithZoneView(context: Context, zoneId: Int) {
            val intent = Intent(context, AlertRecapActivity::class.java)
            intent.putExtra("zone_id", zoneId)
            context.startActivity(intent)
        }

        fun openWelcomeView(context : Context) {
            val intent = Intent(context, WelcomeSecondActivity::class.java)
            // With CLEAR_TOP, if the welcome activity is already in the task, the activities above
            // it are closed instead of a new copy being stacked on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        fun openAskPhone(context : Context) {
            val intent = Intent(context, AskPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
