/*
 * Creates AttachmentEditViewModel with the held Application when the requested class is that class
 * or one of its supertypes. Any other requested class throws IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for creating ViewModel instances with Application parameter
 */
class ViewModelFactory2(
    private val application: Application
) : ViewModelProvider.Factory {
    
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(AttachmentEditViewModel::class.java) -> {
                // The unchecked cast holds because modelClass is AttachmentEditViewModel or one of
                // its supertypes.
                AttachmentEditViewModel(application) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
