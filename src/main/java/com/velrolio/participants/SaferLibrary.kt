/*
 * Entry point for running the participant screens inside another app. createInstance must run
 * first: it rejects a null context, fills App's global fields, and runs its SDK setup. It also
 * stores the launch callback and options. launchInstance then opens WelcomeSecondActivity, and
 * does nothing if createInstance never succeeded. All of this state lives in the companion, so
 * every SaferLibrary object shares it.
 */
package com.velrolio.participants

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity

class SaferLibrary(context: Context) {

            companion object {
                @SuppressLint("StaticFieldLeak")
                private var context: Context? = null

                @SuppressLint("StaticFieldLeak")
                var codeOnLaunch: (Activity) -> Unit = { }
                    private set

                @SuppressLint("StaticFieldLeak")
                private var canLaunchInstance = false

                @SuppressLint("StaticFieldLeak")
                private var isFirstActivity = false
            }
            fun createInstance(
            context: Context?,
            containKoin: Boolean = false,
            containPrefs: Boolean = false,
            isSdk : Boolean = true,
            closeSdk: () -> Unit = {},
            isFirstActivity: Boolean = false,
            specificApiKey: String? = null,
            onLaunch: (Activity) -> Unit = {},
            applicationType: Int = 0,
             ) {
    if (context != null) {
    // This bare App object is used only to reach globalSetupSDK; the system never calls its
    // onCreate.
    val app = App()
    App.applicationType = applicationType
    Companion.context = context
    Log.d("SDK_SAFER", "context captured = $context")
    Log.d("SDK_SAFER","app is created")
    app.globalSetupSDK(context, containKoin, containPrefs, closeSdk)
    App.isSdk = isSdk
    Log.d("SDK_SAFER","setupd sdk is done")

    App.specificApiKey = specificApiKey
    Log.d("SDK_SAFER","setupd specific api key is done")

    Companion.codeOnLaunch = onLaunch
    Companion.isFirstActivity = isFirstActivity
    // Set last, so launchInstance stays disabled until every earlier setup step has finished
    // without throwing.
    canLaunchInstance = true
    } else {
    throw Exception("[SAFERLIBRARY] context is null : you must provide a valid context.\n")
    }
    }


    fun launchInstance() {
        if (canLaunchInstance) {
            val intent = Intent(context, WelcomeSecondActivity::class.java)
            // NEW_TASK is needed because the stored context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (isFirstActivity) {
                // CLEAR_TOP closes any activities above an existing WelcomeSecondActivity in the
                // task, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context?.startActivity(intent)
        }
    }
}
