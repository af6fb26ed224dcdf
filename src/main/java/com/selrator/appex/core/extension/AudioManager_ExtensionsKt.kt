/*
 * True while the audio mode shows a telephony call or VoIP-style communication.
 */
package com.selrator.appex.core.extension

import android.media.AudioManager

fun AudioManager.isPhoneCallActive() =
    listOf(AudioManager.MODE_IN_CALL, AudioManager.MODE_IN_COMMUNICATION).contains(this.mode)
