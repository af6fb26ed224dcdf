package com.caltano.platform.ui.componentCore

/** A view state carrying an action (a total with its button). */
interface ActionViewState : Identifiable
