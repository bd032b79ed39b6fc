package com.velrolio.participants.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the alarm that NotificationIntentService.initAlarm sets and starts the reminder.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        NotificationIntentService.startActionFireNotif(context)
    }
}
