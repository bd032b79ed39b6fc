/*
 * Shows one SaferEvent in a reusable list row. bind stores the event, loads its picture with
 * Glide, fills the text fields and picks an eye symbol from the opening status. The row's click
 * listener reports the event bound last to the callback given at construction, so a recycled row
 * reports its new item.
 */
package eventlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.status.EyesStatus
import app.status.eyesWithCode
import com.bumptech.glide.Glide
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferEvent

class EventViewHolder(
    itemView: View,
    private val onClick: (SaferEvent) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * This is null until the first bind, so a click before then does nothing.
     */
    private var currentSaferEvent: SaferEvent? = null
    private var titleEvent: TextView = itemView.findViewById(R.id.title_event)
    private var adressEvent: TextView = itemView.findViewById(R.id.adress_event)
    private var subTitleEvent: TextView = itemView.findViewById(R.id.subtitle_event)
    private var imageEvent: ImageView = itemView.findViewById(R.id.image_event)
    private var eyeEvent: ImageView = itemView.findViewById(R.id.eyes)

    init {
        itemView.setOnClickListener {
            currentSaferEvent?.let {
                    onClick(it)
            }
        }
    }

    fun bind(saferEvent: SaferEvent) {
        currentSaferEvent = saferEvent
        // The placeholder shows while the picture loads, so a reused row does not keep the
        // previous event's picture visible meanwhile.
        Glide.with(itemView.context)
            .load(saferEvent.picture_url)
            .placeholder(R.drawable.safer_placeholder)
            .into(imageEvent)
        titleEvent.text = saferEvent.name
        subTitleEvent.text = saferEvent.address_line1.toString()
        adressEvent.text = "${saferEvent.postal_code}, ${saferEvent.city}"
        // A null status is passed to eyesWithCode as an empty code instead of null.
        val openingStatus = saferEvent.opening_status ?:""
        val status = eyesWithCode(openingStatus)
        // Unknown or missing status hides the eye symbol; a known one shows it again on a reused row.
        eyeEvent.visibility = View.VISIBLE
        // Only the three known statuses set a background; any other result hides the symbol.
        when (status){
            EyesStatus.OPEN-> eyeEvent.setBackgroundResource(R.drawable.symbol_safer)
            EyesStatus.CLOSE -> eyeEvent.setBackgroundResource(R.drawable.symbol_safer_close)
            EyesStatus.NOWATCH -> eyeEvent.setBackgroundResource(R.drawable.symbol_safer_none)
            else -> eyeEvent.visibility = View.GONE
        }
    }
}
