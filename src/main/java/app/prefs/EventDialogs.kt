/*
 * Groups static helpers in a companion object: status-bar styling, bitmap masking, JPEG-to-Base64
 * encoding, and a check that shows a blocking dialog when an event is not currently available. The
 * bitmap helpers chain together: setShapeToImage compares aspect ratios to pick scaleToFitHeight
 * or scaleToFitWidth, then masks the scaled picture. checkTimingOfEvent gets an event's LiveData
 * from the view model, keeps it in a companion field and observes it, so every new emission
 * re-runs the checks. The observer tests status, start time, end time and status again, in that
 * order, and shows at most one dialog per emission.
 */
package app.prefs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.status.ActivityNavigator
import app.status.EyesStatus
import app.status.eyesWithCode
import app.viewmodel.EventViewModel
import com.velrolio.participants.App
import com.velrolio.participants.models.SaferEvent
import hours.DayHours
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

public class EventDialogs
{


    companion object
    {
       // Holds the LiveData from the latest checkTimingOfEvent call. It is lateinit, so it can be
       // read only after that method has run once, and each call replaces it.
       private lateinit var saferEvent : LiveData<SaferEvent>


        // Makes the status bar transparent, then adds the given window flag bits (on = true) or
        // clears them (on = false). With light = true, the decor view's system UI visibility is
        // set to exactly the light-status-bar flag, which replaces any other visibility flags
        // instead of adding to them. Example: flags 0b0110 with bits 0b0100 and on = false gives
        // 0b0110 and 0b1011 = 0b0010.
        public fun setTransparentStatusBar(window:Window,bits: Int, light:Boolean = false,on: Boolean=false) {

            if (light) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            window.setStatusBarColor(Color.TRANSPARENT)
            val winParam = window.getAttributes()
            if (on) {
                winParam.flags = winParam.flags or bits
            } else {
                winParam.flags = winParam.flags and bits.inv()
            }
            // The attributes object is edited in place, so setAttributes is needed for the window
            // to apply the new flags.
            window.setAttributes(winParam)
        }

        // Crops original to the mask's size and shape. It first scales the picture so it covers
        // the mask along one side: a wider picture is matched on height, and a taller or equal one
        // on width. Example: a 400x200 picture and a 100x100 mask have ratios 2.0 and 1.0, so the
        // height is fitted with factor 0.5, giving 200x100, and its columns beyond 100 fall
        // outside the result.
        fun setShapeToImage(original: Bitmap, mask: Bitmap): Bitmap{
            val scaledProfilOriginal: Bitmap
            val maskAscpectRatio = mask.getWidth().toFloat() / mask.getHeight()
            val originaAspectRatio = original.getWidth().toFloat() / original.getHeight()
            if (originaAspectRatio > maskAscpectRatio) {
                scaledProfilOriginal = scaleToFitHeight(original, mask.getHeight())
            } else {
                scaledProfilOriginal = scaleToFitWidth(original, mask.getWidth())
            }
            val result: Bitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888)
            val mCanvas: Canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // DST_IN keeps the pixels already on the canvas (the picture) only where the mask
            // drawn over them is opaque, scaled by the mask's alpha. For that reason the picture
            // must be drawn first.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            mCanvas.drawBitmap(scaledProfilOriginal, 0f, 0f, null)
            mCanvas.drawBitmap(mask, 0f, 0f, paint)
            paint.xfermode = null
            return result
        }
        //scales the bitmap to fit the width
        fun scaleToFitWidth(b: Bitmap, width: Int): Bitmap {
            // Height follows the same factor to keep the aspect ratio and is truncated by toInt;
            // for example, a height of 333 scaled by 0.5 gives 166.
            val factor = width.toFloat() / b.width.toFloat()
            return Bitmap.createScaledBitmap(b, width, (b.height * factor).toInt(), true)
        }

        //scales the bitmap to fit the height
        fun scaleToFitHeight(b: Bitmap, height: Int): Bitmap {
            // Mirrors scaleToFitWidth: the width follows the height factor and is truncated the
            // same way.
            val factor = height.toFloat() / b.height.toFloat()
            return Bitmap.createScaledBitmap(b, (b.width * factor).toInt(), height, true)
        }
        // Compresses at JPEG quality 20 and wraps the bytes as a data URI string. Base64.DEFAULT
        // inserts line breaks into the encoded text, so the string spans several lines.
        fun encodeImage(bm: Bitmap): String? {
            val out = ByteArrayOutputStream()
            bm.compress(Bitmap.CompressFormat.JPEG, 20, out)
            val b = out.toByteArray()
            val encImage = Base64.encodeToString(b, Base64.DEFAULT)
            return "data:image/jpeg;base64," + encImage
        }

        // Looks up the event by id and observes it with lifecycleOwner, so the observer is removed
        // when that owner is destroyed; context must be able to host dialogs. On each emission,
        // the first check that holds shows its dialog, and if none holds nothing is shown.
        fun checkTimingOfEvent(event_id:Int,lifecycleOwner:LifecycleOwner,context:Context,eventSaferViewModel: EventViewModel){
            saferEvent = eventSaferViewModel.getEventById(event_id)
            saferEvent.observe(lifecycleOwner, androidx.lifecycle.Observer {
                // Parsing throws if starts_at or ends_at does not match this pattern. The times are
                // moved from their zone into the device's, then compared with its local clock.
                val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSz")
                val ldt = ZonedDateTime.parse(it.starts_at, dtf).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
                val ldt2 = ZonedDateTime.parse(it.ends_at, dtf).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
                // A null opening_status is passed on as an empty string. This status check runs
                // before any time check, so a NOWATCH status overrides the event's dates.
                if (eyesWithCode(it.opening_status?:"") == EyesStatus.NOWATCH){
                    var alertDIalog = AlertDialog.Builder(context).create()
                    alertDIalog.setCanceledOnTouchOutside(false)
                    // Uses the event's own exceptional_close_message when present, and otherwise a
                    // fixed closure text.
                    alertDIalog.setMessage(it.exceptional_close_message?:"Fermeture exceptionnelle du service Safer. \nA très bientôt !")
                    // The OK handler re-enables showAskPhone, then either closes the SDK or opens
                    // the welcome screen, depending on App.isSdk. The other three dialogs use the
                    // same handler.
                    alertDIalog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",DialogInterface.OnClickListener { dialog, which ->
                        App.showAskPhone = true
                        if(App.isSdk){
                            dialog.dismiss()
                            App.closeSdk()
                        }else{
                            ActivityNavigator.openWelcomeView(context)
                            dialog.dismiss()
                        }
                    })
                    // Cleared before showing, so showAskPhone stays false while this dialog is up,
                    // until OK sets it back.
                    App.showAskPhone = false
                    alertDIalog.show()
                }else if (LocalDateTime.now().isBefore(ldt)){
                    var alertDIalog = AlertDialog.Builder(context).create()
                    alertDIalog.setCanceledOnTouchOutside(false)
                    alertDIalog.setMessage("Le service safer n'est pas actif actuellement.\nIl sera disponible le ${ldt.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy"))} à ${ldt.format(
                        DateTimeFormatter.ofPattern("HH:mm"))} et se termine le ${ldt2.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy"))} à ${ldt2.format(DateTimeFormatter.ofPattern("HH:mm"))}.")
                    alertDIalog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",DialogInterface.OnClickListener { dialog, which ->
                        App.showAskPhone = true
                        if(App.isSdk){
                            dialog.dismiss()
                            App.closeSdk()
                        }else{
                            ActivityNavigator.openWelcomeView(context)
                            dialog.dismiss()
                        }
                    })
                    App.showAskPhone = false
                    alertDIalog.show()
                }else if (LocalDateTime.now().isAfter(ldt2)){
                    var alertDIalog = AlertDialog.Builder(context).create()
                    alertDIalog.setCanceledOnTouchOutside(false)
                    alertDIalog.setMessage("Le service safer a pris fin le ${ldt2.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy"))} à ${ldt2.format(
                        DateTimeFormatter.ofPattern("HH:mm"))}. \nA très bientôt !")
                    alertDIalog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",DialogInterface.OnClickListener { dialog, which ->
                        App.showAskPhone = true
                        if(App.isSdk){
                            dialog.dismiss()
                            App.closeSdk()
                        }else{
                            ActivityNavigator.openWelcomeView(context)
                            dialog.dismiss()
                        }
                    })
                    App.showAskPhone = false
                    alertDIalog.show()

                }else if (eyesWithCode(it.opening_status?:"") == EyesStatus.CLOSE){
                    var str_data = ""

                    // Today's entry is found by comparing day with the DayOfWeek name, such as
                    // MONDAY, ignoring case. An entry whose day is any does not match here.
                    val dayWithEvent = it.opening_hours?.hours?.firstOrNull { it?.day.equals(LocalDateTime.now().dayOfWeek.toString(), true) }

                    if (dayWithEvent != null){
                        var openingData = ""
                        // Each opening becomes a line from start to end, the first without a
                        // leading newline; a null list leaves openingData empty.
                        dayWithEvent.openings?.forEachIndexed { index, data ->
                            openingData += (if (index>0) "\nDe" else "De") + data?.start + " à ${data?.end}"
                        }
                        str_data = "Le service safer n'est pas actif actuellement. \nLes horaires d'ouvertures:  ${openingData}"
                    }else{
                        var hours: DayHours? = null
                        // looks ahead over the next days for an opening day
                        for (day in 1 until 5){
                            // Tries days 1 to 4 after today; for example, on a Friday it tries
                            // SATURDAY, SUNDAY, MONDAY and TUESDAY.
                            val nextDay = LocalDateTime.now().plusDays(day.toLong()).dayOfWeek.toString()

                            // An entry with day any matches on the first pass. Within the list,
                            // the first entry that fits wins, so list order decides between an any
                            // entry and a named day.
                            hours = it.opening_hours?.hours?.firstOrNull { it?.day.equals("any", true) || it?.day.equals(
                                nextDay,
                                true
                            ) }

                            if (hours != null){
                                break
                            }
                        }
                        var openingData = ""
                        if (hours != null){
                            hours.openings?.forEachIndexed { index, data ->
                                openingData += (if (index>0) " \nDe" else "") + data?.start + " à ${data?.end}"
                            }
                            // The label names the matched day unless the entry's day is exactly
                            // any, in which case the hours start on a new line.
                            var suiteData = if (hours.day  != "any" ) "est "+ hours.day +": De" else "est: \nDe"
                            str_data = "Le prochain service safer ${suiteData} ${openingData}. \nA très bientôt !"
                        }else{
                            // Used when none of the four days has a matching entry.
                            str_data= "Le service Safer est actuellement fermée"
                        }
                    }

                    // Built like the other dialogs; only the message differs.
                    var alertDIalog = AlertDialog.Builder(context).create()
                    alertDIalog.setCanceledOnTouchOutside(false)
                    alertDIalog.setMessage(str_data)
                    alertDIalog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",DialogInterface.OnClickListener { dialog, which ->
                        App.showAskPhone = true
                        if(App.isSdk){
                            dialog.dismiss()
                            App.closeSdk()
                        }else{
                            ActivityNavigator.openWelcomeView(context)
                            dialog.dismiss()
                        }
                    })
                    App.showAskPhone = false
                    alertDIalog.show()
                }
            })
        }




    }



}
