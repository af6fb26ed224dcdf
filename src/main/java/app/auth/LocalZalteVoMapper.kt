package app.auth

import app.shopper.account.ZalteVo
import app.shopper.account.ShopperAttributes
import app.shopper.account.ShopperLinks
import com.caltano.platform.data.zaltevo.model.local.LocalZalteVo
import com.caltano.platform.data.zaltevo.model.local.LocalShopperAttributes
import com.caltano.platform.data.zaltevo.model.local.LocalShopperLinks

/**
 * Singleton without fields; each call builds a new object from its argument's values.
 */
internal object LocalZalteVoMapper {
    fun toDomainAccount(account: LocalZalteVo): ZalteVo {
        return ZalteVo(
            swiftlyShopperId = account.swiftlyShopperId,
            attributes = toDomainAttributes(account.attributes),
            links = toDomainLinks(account.links),
        )
    }

    fun toDomainAttributes(attributes: LocalShopperAttributes): ShopperAttributes {
        return ShopperAttributes(
            givenName = attributes.givenName,
            surName = attributes.surName,
            dob = attributes.dob,
            phone = attributes.phone,
            email = attributes.email,
            zipCode = attributes.zipCode,
            street = attributes.street,
            city = attributes.city,
            state = attributes.state,
            optInAccount = attributes.optInAccount,
            optInEmail = attributes.optInEmail,
            optInPush = attributes.optInPush,
            selectedStore = attributes.selectedStore,
            optInOver21 = attributes.optInOver21,
            paypalEmail = attributes.paypalEmail,
            loyaltyId = attributes.loyaltyId,
            loyaltyAlternateId = attributes.loyaltyAlternateId,
        )
    }

    /**
     * Link values are copied directly, unlike the remote mapper, which first reduces each link to
     * its href.
     */
    fun toDomainLinks(links: LocalShopperLinks): ShopperLinks {
        return ShopperLinks(
            register = links.register,
            signIn = links.signIn,
            update = links.update,
            delete = links.delete,
            startPhoneVerification = links.startPhoneVerification,
            finishPhoneVerification = links.finishPhoneVerification,
            metadata = links.metadata,
        )
    }

    fun toLocalAccount(account: ZalteVo): LocalZalteVo {
        return LocalZalteVo(
            swiftlyShopperId = account.swiftlyShopperId,
            attributes = toLocalAttributes(account.attributes),
            links = toLocalLinks(account.links),
        )
    }

    fun toLocalAttributes(attributes: ShopperAttributes): LocalShopperAttributes {
        return LocalShopperAttributes(
            givenName = attributes.givenName,
            surName = attributes.surName,
            dob = attributes.dob,
            phone = attributes.phone,
            email = attributes.email,
            zipCode = attributes.zipCode,
            street = attributes.street,
            city = attributes.city,
            state = attributes.state,
            optInAccount = attributes.optInAccount,
            optInEmail = attributes.optInEmail,
            optInPush = attributes.optInPush,
            selectedStore = attributes.selectedStore,
            optInOver21 = attributes.optInOver21,
            paypalEmail = attributes.paypalEmail,
            loyaltyId = attributes.loyaltyId,
            loyaltyAlternateId = attributes.loyaltyAlternateId,
        )
    }

    fun toLocalLinks(links: ShopperLinks): LocalShopperLinks {
        return LocalShopperLinks(
            register = links.register,
            signIn = links.signIn,
            update = links.update,
            delete = links.delete,
            startPhoneVerification = links.startPhoneVerification,
            finishPhoneVerification = links.finishPhoneVerification,
            metadata = links.metadata,
        )
    }
}
