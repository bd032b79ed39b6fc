// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: only the member
// the app calls, showing a plain platform toast.
package es.dmoral.toasty

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

object Toasty {
    /** A plain toast with the message; the icon, when given, is drawn left of the text. */
    @JvmStatic
    fun normal(context: Context, message: CharSequence, duration: Int, icon: Drawable?): Toast {
        val toast = Toast.makeText(context, message, duration)
        @Suppress("DEPRECATION")
        val text = toast.view?.findViewById<android.widget.TextView>(android.R.id.message)
        text?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        return toast
    }
}
