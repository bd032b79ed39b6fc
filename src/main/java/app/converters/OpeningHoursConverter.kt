package app.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hours.OpeningHours
import kotlin.jvm.JvmStatic

/**
 * Room stores OpeningHours as JSON text. A null value is written as the string "null" and read
 * back as null.
 */
object OpeningHoursConverter {
    @TypeConverter
    @JvmStatic
    fun toOpeningHours(value: String?): OpeningHours? {
        val gson = Gson()
        val type = object : TypeToken<OpeningHours?>() {
        }.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    @JvmStatic
    fun fromOpeningHours(value: OpeningHours?): String {
        val gson = Gson()
        return gson.toJson(value)
    }
}
