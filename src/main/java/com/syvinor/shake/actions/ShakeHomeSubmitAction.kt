package com.syvinor.shake.actions

import androidx.annotation.Keep

/** The home screen's built-in "submit a ticket" panel; title and icon may be changed. */
@Keep
class ShakeHomeSubmitAction : ShakeHomeAction()
