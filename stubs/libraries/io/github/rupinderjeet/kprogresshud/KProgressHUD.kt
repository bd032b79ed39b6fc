// Stand-in for the KProgressHUD library (io.github.rupinderjeet.kprogresshud), which no registry here
// serves: only the members the app calls. It shows a dialog over a dimmed window with a spinning
// progress bar and an optional label.
package io.github.rupinderjeet.kprogresshud

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class KProgressHUD private constructor(private val context: Context) {
    enum class Style { SPIN_INDETERMINATE }

    private var dimAmount = 0f
    private var label: String? = null
    private var dialog: Dialog? = null

    companion object {
        @JvmStatic
        fun create(context: Context) = KProgressHUD(context)
    }

    /** Spinning is the only style, which the platform's indeterminate bar draws. */
    fun setStyle(style: Style) = this

    /** The platform's indeterminate bar turns at its own pace. */
    fun setAnimationSpeed(scale: Int) = this

    fun setDimAmount(dimAmount: Float) = apply { this.dimAmount = dimAmount }

    fun setLabel(label: String?) = apply { this.label = label }

    fun show() = apply {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            setBackgroundColor(Color.argb(204, 0, 0, 0))
            addView(ProgressBar(context).apply { isIndeterminate = true })
            label?.let { text -> addView(TextView(context).apply { this.text = text; setTextColor(Color.WHITE) }) }
        }
        dialog = Dialog(context).apply {
            setContentView(content)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setDimAmount(dimAmount)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
