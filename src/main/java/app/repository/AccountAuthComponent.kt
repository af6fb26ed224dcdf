package app.repository

/** The tenant account repository. */
interface AccountAuthComponent
