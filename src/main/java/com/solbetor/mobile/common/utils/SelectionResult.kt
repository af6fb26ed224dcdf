package com.solbetor.mobile.common.utils

/** The choices changed in a multiple-choice dialog: each id with its new state. */
class SelectionResult : IdLookupCache<Boolean>()
