// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: only the member
// the app calls, showing a plain platform toast.
package es.dmoral.toasty

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

object Toasty {
    /** A plain text toast with the message; the app passes no icon, and text toasts show none. */
    @JvmStatic
    fun normal(context: Context, message: CharSequence, duration: Int, icon: Drawable?): Toast =
        Toast.makeText(context, message, duration)
}
