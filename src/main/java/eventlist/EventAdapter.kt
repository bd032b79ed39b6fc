/*
 * Feeds SaferEvent items into a RecyclerView. ListAdapter diffs each submitted list through
 * DiffCallback. onCreateViewHolder inflates a row and gives it the click callback, and
 * onBindViewHolder hands the item at a position to that holder.
 */
package eventlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferEvent

class EventAdapter(
    private val onClick: (SaferEvent) -> Unit
) : ListAdapter<SaferEvent, EventViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recyclerview_list_events, parent, false)
        return EventViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    object DiffCallback : DiffUtil.ItemCallback<SaferEvent>() {
        /**
         * Rows count as the same item when their ids match, so an edited event is redrawn in place
         * instead of being removed and inserted again.
         */
        override fun areItemsTheSame(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            return oldItem == newItem
        }
    }
}
