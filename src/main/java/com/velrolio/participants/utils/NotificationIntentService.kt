/*
 * Background service that posts a local reminder telling the user to register a phone number;
 * tapping it opens WelcomeActivity. initAlarm schedules an exact wake-up alarm ten minutes ahead
 * that broadcasts to NotificationReceiver. startActionFireNotif sets App.goTo to the profile
 * navigation destination and starts this service with the action "i.apps.notifications".
 * onHandleIntent runs on the IntentService worker thread and builds and shows the notification
 * only when the intent carries that action.
 */
package com.velrolio.participants.utils

import android.app.AlarmManager
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.ui.welcome.WelcomeActivity
import java.util.Calendar

class NotificationIntentService : IntentService("NotificationIntentService") {



    companion object {

        fun initAlarm(context: Context) {

            val calendar = Calendar.getInstance()
            val i = Intent(context, NotificationReceiver::class.java)
            // The request code is 0 and the intent carries no extras, so every call yields the
            // same PendingIntent. AlarmManager therefore replaces any alarm already set with it
            // rather than adding a second one.
            val pIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The trigger time is wall-clock now plus 10 * 60 * 1000 = 600000 ms, which is ten
            // minutes. RTC_WAKEUP with the AllowWhileIdle variant lets the alarm fire even while
            // the device is idle.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 10 * 60 * 1000,
                pIntent
            )
        }

        fun startActionFireNotif(context: Context) {
            // App.goTo is shared global state, and it is set here whether or not the notification
            // is later shown.
            App.goTo = R.id.navigation_profile
            val intent = Intent(context, NotificationIntentService::class.java).apply {
                action = "i.apps.notifications"
            }
            context.startService(intent)
        }
    }

    private val channelId = "i.apps.notifications"

    //set the notification's content
    private val description = "warden notification"
    private val notifiactionTitle = "Rappel important :"
    private var eventName = "Warden"
    private var notificationContent = "Vous n’avez pas enregistré votre numéro de téléphone, voilà pourquoi c’est important de le faire…"
    //create instance vars
    lateinit var notificationChannel: NotificationChannel
    lateinit var builder: Notification.Builder
    private fun handleActionFireNotif() {
        val intent = Intent(this, WelcomeActivity::class.java)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android 8.0 and later require a channel. Creating a channel with an id that already
        // exists leaves it unchanged, so only the first run actually registers it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = NotificationChannel(
                channelId,
                description,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(this, channelId)
                .setContentTitle(notifiactionTitle)
                .setContentText(notificationContent)
                .setSmallIcon(R.drawable.safer_placeholder)
                .setContentIntent(
                    PendingIntent.getActivity(
                        this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
        } else {
            builder = Notification.Builder(this)
                .setContentTitle(notifiactionTitle)
                .setContentText(notificationContent)
                .setSmallIcon(R.drawable.safer_placeholder)
                .setContentIntent(
                    PendingIntent.getActivity(
                        this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )

        }
        //show the notification
        val notification = builder.build()
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // Because the id is fixed at 1234, a later reminder replaces the one already showing
        // instead of stacking.
        notificationManager.notify(1234, notification)
    }
    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            if ("i.apps.notifications" == action) {
                handleActionFireNotif()
            }
        }
    }
}
