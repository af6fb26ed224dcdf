package com.caltano.platform.ui.componentCore

/** A component's view state: identifiable, so lists can key their items. */
interface SwiftlyViewState : Identifiable
