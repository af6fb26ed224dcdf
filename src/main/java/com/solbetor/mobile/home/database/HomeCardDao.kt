package com.solbetor.mobile.home.database

/**
 * The home cards' data access (the `cards` table and the rows keyed on a card's name, see [HomeDatabase_Impl]).
 * Nothing in the tree reads or writes cards through it, so it declares no query.
 */
interface HomeCardDao
