/*
 * Room access to the saferuser table: a replacing insert, a LiveData read of one row (LIMIT 1
 * without ORDER BY), and a full delete.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velrolio.participants.models.SaferUser

@Dao
interface SaferUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public fun insert(saferUser: SaferUser)

    @Query("SELECT * FROM saferuser LIMIT 1")
    fun getUser(): LiveData<SaferUser>

    @Query("DELETE FROM saferuser")
    fun deleteAll()
}
