package zaltevo

import app.shopper.account.ShopperAttributes
import app.shopper.account.ZalteVo
import failure.Failure
import outcome.Outcome

/** The shopper's account on the consumer service: created, updated and read as the server reports it. */
interface AccountService {
    suspend fun createZalteVo(attributes: ShopperAttributes): Outcome<ZalteVo, Failure>

    suspend fun updateZalteVo(attributes: ShopperAttributes): Outcome<ZalteVo, Failure>

    suspend fun getZalteVo(): Outcome<ZalteVo, Failure>
}
