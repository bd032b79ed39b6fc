/*
 * Room access to SaferEvent rows: LiveData queries that re-emit on table changes, and a batch
 * insert that replaces rows sharing a key.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velrolio.participants.models.SaferEvent

@Dao
public interface SaferEventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public fun insert(saferEvent: List<SaferEvent>)

    @Query("SELECT * FROM saferevent")
    fun getAll(): LiveData<List<SaferEvent>>

    @Query("SELECT * FROM saferevent WHERE id = :id ")
    fun getLiveEventById(id: Int): LiveData<SaferEvent>

    @Query("DELETE FROM saferevent")
    fun deleteAll()

    // Replaces all stored events with the given list
    @Transaction
    fun upsertEvent(saferEvent: List<SaferEvent>) {
        // Deleting first drops rows missing from the new list; inside the transaction, a failed
        // insert also rolls back the delete.
        deleteAll()
        insert(saferEvent)
    }
}
