package com.solbetor.mobile.common.utils

import javax.inject.Inject

/** The screens' error handling; the micro-deposit screen holds one and shows its errors on its own fields. */
class ErrorHandler @Inject constructor()
