package app.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hours.HoursResponse
import kotlin.jvm.JvmStatic

/**
 * Room stores the opening hours (a HoursResponse) as JSON text. A null value is written as the string "null" and read
 * back as null.
 */
object OpeningHoursConverter {
    @TypeConverter
    @JvmStatic
    fun toOpeningHours(value: String?): HoursResponse? {
        val gson = Gson()
        val type = object : TypeToken<HoursResponse?>() {
        }.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    @JvmStatic
    fun fromOpeningHours(value: HoursResponse?): String {
        val gson = Gson()
        return gson.toJson(value)
    }
}
