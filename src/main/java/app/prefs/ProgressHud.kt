/*
 * Wraps a KProgressHUD spinner and Toasty messages for one Activity. showLoading builds a new
 * spinner, shows it and keeps it in hud. hideLoadingAndShowMsg later dismisses that stored spinner
 * and shows an optional toast, so the two are called in that order. Only the latest spinner is
 * stored, so an earlier one is no longer reachable once replaced.
 */
package app.prefs

import android.app.Activity
import android.os.Handler
import android.widget.Toast
import es.dmoral.toasty.Toasty
import io.github.rupinderjeet.kprogresshud.KProgressHUD

class ProgressHud(private val context: Activity){

    private var hud: KProgressHUD? = null

    private fun showError(msg: String){
        Toasty.normal(context,msg, Toast.LENGTH_LONG,null).show()
    }


    /**
     * Shows the same toast style as showError, so success and failure look identical.
     */
    private fun showSuccess(msg: String){
        Toasty.normal(context,msg, Toast.LENGTH_LONG,null).show()
    }


    /**
     * Waits 500 ms, then dismisses the stored spinner and toasts msg unless it is null. Handler()
     * uses the calling thread's Looper, so the caller must be on a thread that has one, normally
     * the main thread. Exceptions raised inside the delayed block are caught and dropped.
     */
    fun hideLoadingAndShowMsg(success: Boolean, msg: String?){
        val handler = Handler()
        handler.postDelayed( {
                try {

                    if (this.hud != null)
                        hud!!.dismiss()

                    if (msg != null) {
                        if (success)
                            showSuccess(msg)
                        else showError(msg)
                    }

                }catch (e: Exception){

                }

        },500)
    }


    fun showLoading(string: String?){

        // Each call replaces hud with a new instance; a dim amount of 0.5 darkens the background
        // by half.
        this.hud = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)

        if (string != null)
            hud?.setLabel(string)

        this.hud?.show()

    }

}
