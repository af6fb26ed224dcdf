package com.solbetor.mobile.common.interfaces

/** A view told when its screen resumes. */
interface Resumable {
    fun onResume()
}
