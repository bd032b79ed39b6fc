/*
 * Zone row for the saferzone table; Gson reads imageUrl from the JSON key picture_url.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "saferzone")
class SaferZone(
    @PrimaryKey val id: Int,
    val name: String,
    val description: String,
    @SerializedName("picture_url") val imageUrl: String?
)
