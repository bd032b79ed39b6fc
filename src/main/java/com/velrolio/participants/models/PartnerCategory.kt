package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A partner category table the database declares; no screen reads or writes it yet.
 */
@Entity(tableName = "partnercategory")
class PartnerCategory(
    @PrimaryKey val id: Int
)
