package com.caltano.platform.ui.componentCore

/** A view state with a stable id (Kotlin form of Identifiable.java: view states override it as a property). */
interface Identifiable {
    val id: String
}
