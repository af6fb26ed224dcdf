package zaltevo

import com.caltano.platform.swiftlyservice.consumer.api.AccountDeleteApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountMetadataApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountRegisterApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountUpdateApi
import com.caltano.platform.swiftlyservice.consumer.model.AccountAttributeInput
import com.caltano.platform.swiftlyservice.consumer.model.AccountValue
import failure.Failure
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import outcome.Outcome
import app.shopper.remote.RemoteZalteVoMapper.toDomainAccount
import app.shopper.account.ZalteVo
import app.shopper.account.ShopperAttributes
import util.appLogger
import kotlin.random.Random

class DefaultZalteVoRemoteDataSource(
    private val registerApi: AccountRegisterApi,
    private val updateApi: AccountUpdateApi,
    private val metadataApi: AccountMetadataApi,
    private val selfApi: AccountSelfApi,
    private val deleteApi: AccountDeleteApi,
) : AccountService {

    /**
     * Copies each same-named field across, password included, so create and update send the full
     * attribute set; a field added to ShopperAttributes is not sent until it is copied here too.
     */
    private fun toAttributeInput(attributes: ShopperAttributes): AccountAttributeInput {
        return AccountAttributeInput(
            givenName = attributes.givenName,
            surName = attributes.surName,
            dob = attributes.dob,
            phone = attributes.phone,
            email = attributes.email,
            street = attributes.street,
            city = attributes.city,
            state = attributes.state,
            zipCode = attributes.zipCode,
            optInEmail = attributes.optInEmail,
            optInAccount = attributes.optInAccount,
            optInOver21 = attributes.optInOver21,
            optInPush = attributes.optInPush,
            paypalEmail = attributes.paypalEmail,
            selectedStore = attributes.selectedStore,
            password = attributes.password,
            loyaltyId = attributes.loyaltyId,
        )
    }

    /**
     * Registers a new account. The API call sits outside the try, so an exception it throws
     * reaches the caller, and only failures while decoding the body are wrapped as
     * Failure.Unexpected.
     */
    override suspend fun createZalteVo(
        attributes: ShopperAttributes,
    ): Outcome<ZalteVo, Failure> {
        val input = toAttributeInput(attributes)
        val response = registerApi.accountResourceRegister(input)
        val decoded = try {
            response.map { responseBody ->
                // Random id pairs the start and end log lines of one parse
                val parseId = Random.nextInt()
                // These messages are lambdas, and the start and done lines time only the JSON
                // decode, not the network call.
                appLogger().v(tag = "Timing") { "HTTP parsing started $parseId" }
                // A new Json instance is built for every decode: ignoreUnknownKeys skips response
                // fields that AccountValue lacks instead of failing, and isLenient accepts relaxed
                // JSON such as unquoted strings.
                val parsed =
                    Json {
                        ignoreUnknownKeys = true
                        isLenient = true
                    }
                        .decodeFromString<AccountValue>(responseBody.body)
                appLogger().v(tag = "Timing") { "HTTP parsing done $parseId" }
                parsed
            }
        } catch (e: Exception) {
            // Any Exception thrown while decoding, such as one from a malformed body, becomes an
            // error outcome instead of escaping.
            Outcome.Error(Failure.Unexpected(e))
        }
        return decoded
            .map { accountValue -> toDomainAccount(accountValue) }
    }

    /**
     * Follows the same flow as createZalteVo but sends the full attribute set to the update
     * endpoint.
     */
    override suspend fun updateZalteVo(attributes: ShopperAttributes): Outcome<ZalteVo, Failure> {
        val input = toAttributeInput(attributes)
        val response = updateApi.accountResourceUpdate(input)
        val decoded = try {
            response.map { responseBody ->
                // Random id pairs the start and end log lines of one parse
                val parseId = Random.nextInt()
                appLogger().v(tag = "Timing") { "HTTP parsing started $parseId" }
                val parsed =
                    Json {
                        ignoreUnknownKeys = true
                        isLenient = true
                    }
                        .decodeFromString<AccountValue>(responseBody.body)
                appLogger().v(tag = "Timing") { "HTTP parsing done $parseId" }
                parsed
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return decoded
            .map { accountValue -> toDomainAccount(accountValue) }    }

    /**
     * Fetches the current account; with no input there is no attribute conversion, and decoding
     * and mapping follow the same path.
     */
    override suspend fun getZalteVo(): Outcome<ZalteVo, Failure> {
        val response = selfApi.accountResourceSelf()
        val decoded = try {
            response.map { responseBody ->
                // Random id pairs the start and end log lines of one parse
                val parseId = Random.nextInt()
                appLogger().v(tag = "Timing") { "HTTP parsing started $parseId" }
                val parsed =
                    Json {
                        ignoreUnknownKeys = true
                        isLenient = true
                    }
                        .decodeFromString<AccountValue>(responseBody.body)
                appLogger().v(tag = "Timing") { "HTTP parsing done $parseId" }
                parsed
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return decoded
            .map { accountValue -> toDomainAccount(accountValue) }    }


}
