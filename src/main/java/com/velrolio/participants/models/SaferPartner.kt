package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A partner table the database declares; no screen reads or writes it yet.
 */
@Entity(tableName = "saferpartner")
class SaferPartner(
    @PrimaryKey val id: Int
)
