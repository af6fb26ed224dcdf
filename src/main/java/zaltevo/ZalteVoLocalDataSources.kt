package zaltevo

import com.caltano.platform.data.zaltevo.model.local.LocalZalteVo
import failure.Failure
import outcome.Outcome

/** The shopper's account kept on the device (written from its implementer, DefaultZalteVoLocalDataSource). */
interface ZalteVoLocalDataSource {
    suspend fun storeZalteVo(zalteVo: LocalZalteVo)

    suspend fun getZalteVo(): Outcome<LocalZalteVo, Failure>

    suspend fun deleteAccountData()
}

/** The same store under the name the Koin definitions give it. */
typealias ZalteVoLocalDataSource2 = ZalteVoLocalDataSource
