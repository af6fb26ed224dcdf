/*
 * Serializable model of a reward-issue reply in which tenant, rewardId and log are required, while
 * issuedRewardId and error default to null when their JSON keys are absent.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress(
    "RemoveRedundantQualifierName",
    "UnusedImport",
)
/**
 * Each property maps to the JSON key of the same name.
 */
@Serializable
internal data class IssueRewardResponse(
    @SerialName(value = "tenant")
    public val tenant: String,

    @SerialName(value = "rewardId")
    public val rewardId: String,

    @SerialName(value = "log")
    public val log: ProgressLog,

    @SerialName(value = "issuedRewardId")
    public val issuedRewardId: String? = null,

    @SerialName(value = "error")
    public val error: IssueRewardError? = null,

)
