/*
 * Event record used both as a Room row and as a Gson target; @SerializedName ties JSON keys to
 * properties, while id, description, latitude and longitude use their property names as keys.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import hours.HoursResponse

/**
 * Room names each column after its property, so the JSON key exceptional_closing_message lands in
 * the column exceptional_close_message; coordinates are kept as strings.
 */
@Entity(tableName = "saferevent")
class SaferEvent(
    @PrimaryKey
    val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("picture_url") val picture_url: String?,
    val description: String?,
    @SerializedName("plan_url") val plan_url: String?,
    @SerializedName("event_type") val event_type: String?,
    @SerializedName("address_line1") val address_line1: String?,
    @SerializedName("address_line2") val address_line2: String?,
    @SerializedName("postal_code") val postal_code: String?,
    @SerializedName("city") val city: String?,
    val latitude: String?,
    val longitude: String?,
    @SerializedName("manager_phone") val manager_phone: String?,
    @SerializedName("starts_at") val starts_at: String,
    @SerializedName("ends_at") val ends_at: String,
    @SerializedName("opening_hours") val opening_hours: HoursResponse?,
    @SerializedName("opening_status") val opening_status: String?,
    @SerializedName("exceptional_closing_message") val exceptional_close_message: String?
)
