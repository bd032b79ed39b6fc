/*
 * Keeps app settings in the DataStore reached through App.appContext and exposes them as blocking
 * companion properties, so callers need no coroutine scope. Each read builds a typed key, takes
 * the first emission of the data flow and falls back to a placeholder. Each write runs an edit.
 * Both wrap the work in runBlocking, so the calling thread waits until DataStore answers.
 */
package app.prefs

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.velrolio.participants.App
import com.velrolio.participants.App.Companion.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class SettingsStore {
    companion object {

        /**
         * Stores under the key "phone", which is separate from the "checkPhone" key that
         * checkPhone reads and writes.
         */
        fun setPhone(check: Boolean){
            writeBoolean("phone", check)
        }

        var checkPhone: Boolean
            get() {
                return readBoolean("checkPhone", false)
            }
            set(value) {
                writeBoolean("checkPhone", value)
            }

        var token: String
            //default value is "token"
            get() {
                return readString("token", "token")
            }
            set(value) {
                writeString("token", value)
            }

        /**
         * There is no setter, and this class never writes "event_id", so this reads 1 unless the
         * store already holds a value.
         */
        val eventId: Int
            //default value is 1
            get() {
                return readInt("event_id", 1)
            }

        var referentNumber: String
            get() {
                return readString("referent_number", "")
            }
            set(value) {
                writeString("referent_number", value)
            }

        var alertLevel: Int
            get(){
                return readInt("alert_level", 0)
            }
            set(value){
                writeInt("alert_level", value)
            }

        /**
         * Inside the flow the fallback runs stored value, then placeholder, then the key itself.
         * If appContext or dataStore is null, the outer chain gives placeholder, then "". Example:
         * readString("token", null) with nothing stored returns "token", but with no context it
         * returns "".
         */
        fun readString(key: String, placeholder: String?): String {
            val preferenceKey = stringPreferencesKey(key)
            return runBlocking {
                val preferences: String = App.appContext?.let {
                    it.dataStore?.data?.map { preferences ->
                        preferences[preferenceKey] ?: placeholder ?: key
                    }
                }?.first() ?: placeholder ?: ""
                preferences
            }
        }

        /**
         * Follows the same fallback order as readString, ending at false instead of the key.
         */
        fun readBoolean(key: String, placeholder: Boolean?): Boolean {
            val preferenceKey = booleanPreferencesKey(key)
            return runBlocking {
                val preferences: Boolean = App.appContext?.let {
                    it.dataStore?.data?.map { preferences ->
                        preferences[preferenceKey] ?: placeholder ?: false
                    }
                }?.first() ?: placeholder ?: false
                preferences
            }
        }

        /**
         * Follows the same fallback order, ending at 0.
         */
        fun readInt(key: String, placeholder: Int?): Int {
            val preferenceKey = intPreferencesKey(key)
            return runBlocking {
                val preferences: Int = App.appContext?.let {
                    it.dataStore?.data?.map { preferences ->
                        preferences[preferenceKey] ?: placeholder ?: 0
                    }
                }?.first() ?: placeholder ?: 0
                preferences
            }
        }

        /**
         * edit suspends until the change is committed, so the value is stored when this returns.
         * With no context or dataStore, nothing is written.
         */
        fun writeInt(key: String, data: Int) {
            val preferenceKey = intPreferencesKey(key)
            runBlocking {
                App.appContext?.let {
                    it.dataStore?.edit { settings ->
                        settings[preferenceKey] = data
                    }
                }
            }
        }

        /**
         * A null value stores the key name, so writeString("token", null) stores "token".
         */
        fun writeString(key: String, data: String?) {
            val preferenceKey = stringPreferencesKey(key)
            return runBlocking {
                App.appContext?.let {
                    it.dataStore?.edit { settings ->
                        settings[preferenceKey] = data ?: key
                    }
                }
            }
        }

        /**
         * As with writeInt, the write is skipped when appContext or dataStore is null.
         */
        fun writeBoolean(key: String, data: Boolean) {
            val preferenceKey = booleanPreferencesKey(key)
            return runBlocking {
                App.appContext?.let {
                    it.dataStore?.edit { settings ->
                        settings[preferenceKey] = data
                    }
                }
            }
        }
    }
}
