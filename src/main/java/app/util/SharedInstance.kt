package app.util

/**
 * Provides default instance of objects.
 */
fun ServiceHub.getDefaultInstance(): SharedService = SharedService.getInstance()
