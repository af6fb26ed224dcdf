/*
 * Room database for the garage, with one DAO each for vehicles, makes, models, trims and recalls.
 */
package com.solbetor.mobile.garage.repository.database

import androidx.room.RoomDatabase

abstract class GarageDatabase : RoomDatabase() {
    abstract fun vehicleDao(): VehicleDao

    abstract fun makeDao(): MakeDao

    abstract fun modelDao(): ModelDao

    abstract fun trimDao(): TrimDao

    abstract fun recallDao(): RecallDao
}
