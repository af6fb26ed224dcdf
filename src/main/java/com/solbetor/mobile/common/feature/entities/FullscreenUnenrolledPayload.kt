/*
 * Maps a required learn-more URL and an optional referral title. The title comes with separate
 * nullable subtitles for the free-tier and member cases.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class FullscreenUnenrolledPayload(
        @SerializedName("learn_more_url") val learnMoreUrl: String,
        @SerializedName("referral_title") val referralTitle: String?,
        @SerializedName("referral_subtitle_free_tier") val referralSubtitleFreeTier: String?,
        @SerializedName("referral_subtitle_member") val referralSubtitleMember: String?)
