/*
 * Carries two tutorial lists that Gson parses from JSON, one under the pwgb key and one under the
 * non-pwgb key.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class GetUpsideTutorialPayload(
        @SerializedName("pwgb_get_upside_tutorial")
        var pwGBGetUpsideTutorial: MutableList<TutorialModel>,
        @SerializedName("non_pwgb_get_upside_tutorial")
        var nonPwGBGetUpsideTutorial: MutableList<TutorialModel>
)
