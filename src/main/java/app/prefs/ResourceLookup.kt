/*
 * Returns the resource string mapped to id, or null when unmapped.
 */
package app.prefs

import android.content.Context

fun variantString(context: Context, id: Int, listIdString: Map<Int, Int>): String?
{
    return listIdString[id]?.let { context.resources.getString(it) }
}
