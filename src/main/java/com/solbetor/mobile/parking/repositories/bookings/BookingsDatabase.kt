/*
 * Room database whose only accessor returns the bookings DAO.
 */
package com.solbetor.mobile.parking.repositories.bookings

import androidx.room.RoomDatabase

abstract class BookingsDatabase : RoomDatabase() {
    abstract fun bookingDao(): BookingDao
}
