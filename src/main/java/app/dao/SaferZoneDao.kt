/*
 * Room access to SaferZone rows: LiveData queries that re-emit on table changes, and a batch
 * insert that replaces rows sharing a key.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velrolio.participants.models.SaferZone

@Dao
public interface SaferZoneDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public fun insert(saferZone: List<SaferZone>)

    @Query("SELECT * FROM saferzone")
    fun getAll(): LiveData<List<SaferZone>>

    @Query("SELECT * FROM saferzone WHERE id = :id ")
    fun getLiveZoneById(id: Int): LiveData<SaferZone>

    @Query("DELETE FROM saferzone")
    fun deleteAll()

    // Replaces all stored zones with the given list
    @Transaction
    fun upsertZone(saferZones: List<SaferZone>) {
        // Deleting first drops rows missing from the new list; inside the transaction, a failed
        // insert also rolls back the delete.
        deleteAll()
        insert(saferZones)
    }
}
