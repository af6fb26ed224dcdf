/*
 * Declares the Retrofit endpoint that reports a profile entering the quote flow, posting its
 * attribution parameters as the JSON body.
 */
package com.mirefen.partnersdk.quotes.apis

import com.mirefen.partnersdk.quotes.dtos.UserEnteredQuoteFlowDTO
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface PartnerAPI {
    @POST("/partner_api/v1/sdk/profiles/{profileId}/entered_quote_flow")
    suspend fun userEnteredQuoteFlow(
        @Path("profileId") profileId: String?,
        @Body requestBody: UserEnteredQuoteFlowDTO
    ): ResponseBody
}
