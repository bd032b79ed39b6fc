/*
 * Gson hook that turns a JSON string into a Date by trying two ISO-8601 layouts in turn, both with
 * milliseconds. The first treats a trailing Z as a literal and reads the time as GMT. The second
 * reads a numeric offset such as +0100. If neither layout matches, the field gets null rather than
 * an exception.
 */
package app.network2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateDeserializer : JsonDeserializer<Date?> {

    private fun getDate(date: String, format: String): Date? {
        val df = SimpleDateFormat(format, Locale.getDefault())
        df.timeZone = TimeZone.getTimeZone("GMT")
        var d: Date? = null
        try {
            d = df.parse(date)
        } catch (ignored: ParseException) {
        }
        return d
    }

    @Throws(JsonParseException::class)
    override fun deserialize(element: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date? {
        val date = element.asString
        var d = getDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        if (d == null) {
            d = getDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        }
        return d
    }
}
