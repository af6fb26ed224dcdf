/*
 * Survey question with display text, a key and an optional orchestration modal.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

data class SurveyQuestion(
    val text : String,
    val key: String,
    val modal: MobileOrchestrationApi.Modal? = null
)
