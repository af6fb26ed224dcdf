package com.caltano.platform.ui.componentCore

/** The component view state base under the name some view states implement. */
typealias ViewStateBase = SwiftlyViewState
