// Stand-in for the EasyPrefs library (com.pixplicity.easyprefs.library), which no registry here
// serves: only the builder the app calls, which opens the SharedPreferences that Prefs then holds.
package com.pixplicity.easyprefs.library

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences

object Prefs {
    /** The preferences opened by the last build. */
    private var prefs: SharedPreferences? = null

    class Builder {
        private var context: Context? = null
        private var mode = ContextWrapper.MODE_PRIVATE
        private var name: String? = null
        private var useDefault = false

        fun setContext(context: Context) = apply { this.context = context }
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setPrefsName(name: String) = apply { this.name = name }
        fun setUseDefaultSharedPreference(useDefault: Boolean) = apply { this.useDefault = useDefault }

        /** The default preferences file is the package name with "_preferences", as Android names it. */
        fun build() {
            val context = context ?: throw RuntimeException("Context not set, please set context before building the Prefs instance.")
            val fileName = if (useDefault) context.packageName + "_preferences" else name ?: context.packageName
            prefs = context.getSharedPreferences(fileName, mode)
        }
    }
}
