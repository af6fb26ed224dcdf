package app.util

/** The SDK graph's one id generator (`app.di5.ServiceModules` binds it; no file in the tree asks it for an id yet). */
class UniqueIdGenerator
