package com.solbetor.mobile.common.utils

import androidx.lifecycle.MediatorLiveData

/** Live data of a screen's state: it holds the initial state until a new one is set, so readers get a value, never null. */
class StateLiveData<T : Any>(initial: T) : MediatorLiveData<T>(initial) {
    override fun getValue(): T = super.getValue()!!
}
