/*
 * Room database with tables for five entity classes at schema version 15, exporting no schema
 * file; it offers DAOs for users, zones and events.
 */
package com.velrolio.participants.data.local

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.OpeningHoursConverter
import app.dao.SaferEventDao
import app.dao.SaferUserDao
import app.dao.SaferZoneDao
import com.velrolio.participants.models.PartnerCategory
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferPartner
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.models.SaferZone

@androidx.room.Database(
    entities = [
        SaferZone::class,
        SaferUser::class,
        SaferEvent::class,
        SaferPartner::class,
        PartnerCategory::class
    ],
    exportSchema = false,
    version = 15
)
/**
 * Converters listed here apply to every entity; non-native column types such as SaferEvent's
 * opening_hours need one registered here, or Room fails at build time.
 */
@TypeConverters(OpeningHoursConverter::class)
abstract class Database : RoomDatabase() {

    abstract fun userDao(): SaferUserDao
    abstract fun zoneDao(): SaferZoneDao
    abstract fun eventDao(): SaferEventDao
}
