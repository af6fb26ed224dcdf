/*
 * Holds, as one immutable value, everything the upload screen shows: headline, description text,
 * back icon, primary and secondary buttons, a back-confirmation dialog, an end state and a
 * progress animation. The last five are nullable, so a state can leave any of them out. Only the
 * two common fields have defaults, each a fresh instance.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonViewState
import com.caltano.platform.ui.componentCore.animation.SwiftlyRemoteAnimationJsonUrlViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

/**
 * Every nested view state type must also be serializable, because kotlinx.serialization encodes
 * this whole state.
 */
@Serializable
class UploadBraleVoViewState(
  override val commonViewState: CommonViewState = CommonViewState(),
  override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
  val swiftlyHeadlineViewState: SwiftlyHeadlineViewState.Simple,
  val descriptionText: String,
  val primaryButtonViewState: SwiftlyButtonViewState?,
  val backConfirmationDialogViewState: SwiftlyDialogViewState?,
  val backButtonIconViewState: SwiftlyIconButtonViewState,
  val endStateViewState: EndStateViewState?,
  val secondaryButtonViewState: SwiftlyButtonViewState?,
  val progressAnimationViewState: SwiftlyRemoteAnimationJsonUrlViewState?,
) : CommonViewStateHolder<UploadBraleVoViewState>
