/*
 * Application class that sets up preferences, logging, Koin injection and a default font at
 * startup, and keeps process-wide mutable state in its companion. SaferLibrary builds an App
 * itself and calls globalSetupSDK directly. On that path onCreate never runs, so the logger and
 * fonts are not configured and instance stays unset. globalSetupSDK sets up preferences and Koin
 * only where the host has not.
 */
package com.velrolio.participants

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.multidex.MultiDexApplication
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.pixplicity.easyprefs.library.Prefs
import app.di.appModule
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.mp.KoinPlatformTools

class App : MultiDexApplication() {
    /**
     * Points the Prefs helper at the default shared preferences in private mode, named after the
     * package.
     */
    private fun setupPrefs(context: Context) {
        Prefs.Builder()
            .setContext(context)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(context.packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }

    private fun setupLoger() {
        Logger.addLogAdapter(object : AndroidLogAdapter() {})
    }

    companion object {
        /**
         * The delegate gives every Context the same preferences DataStore, backed by the file
         * named safer.
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "safer")

        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
        var isSdk: Boolean = false

        var specificApiKey: String? = null

        /**
         * Defaults to a no-op; because the setter is private, only globalSetupSDK replaces it.
         */
        var closeSdk: () -> Unit = {}
            private set
        /**
         * Assigned only in onCreate, so it stays null when setup goes through globalSetupSDK.
         */
        var instance: App? = null
            private set

        var goTo: Int? = null
        var firstLaunch: Boolean = true
        var showAskPhone: Boolean = true
        var applicationType : Int = 0
    }

    private fun setupFonts() {
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Cabin-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        instance = this

        setupPrefs(this)
        setupLoger()
        setupKoin(this)
        setupFonts()
    }

    fun setupKoin(context: Context) {
        // startKoin throws if a Koin application is already running, which is why globalSetupSDK
        // can take the loadKoinModules path instead.
        startKoin {
            androidContext(context)
            modules(appModule)
        }
    }

    fun setupKoinSDK() {
        Log.d("SDK_SAFER", "Koin context : "+ KoinPlatformTools.defaultContext())
        loadKoinModules(appModule)
    }

    fun globalSetupSDK(context: Context, containKoin: Boolean, containPrefs: Boolean, givenCloseSdk: () -> Unit) {
        appContext = context
        // A host that already configured Prefs passes true so its settings are not overwritten.
        if (!containPrefs) {
            setupPrefs(context)
            Log.d("SDK_SAFER", "setup prefs is done")
        }

        // containKoin true means the host has already started Koin, so appModule is only added to
        // that running context.
        if(containKoin) setupKoinSDK() else setupKoin(context)
        Log.d("SDK_SAFER", "setup Koin is done")

        closeSdk = givenCloseSdk
        Log.d("SDK_SAFER", "setup close is done")
    }
}
