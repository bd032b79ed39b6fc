/*
 * User row for the saferuser table, keyed by id; every field except muted_at is non-null.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saferuser")
class SaferUser(
    @PrimaryKey
    val id: Int,
    var username: String,
    var phone: String,
    var profileImage: String,
    val muted_at: String?,
    var current_event_id: Int
)
