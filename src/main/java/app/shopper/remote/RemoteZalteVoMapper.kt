package app.shopper.remote

import app.shopper.account.ZalteVo
import app.shopper.account.ShopperAttributes
import app.shopper.account.ShopperLinks
import com.caltano.platform.swiftlyservice.consumer.model.AccountAttributes
import com.caltano.platform.swiftlyservice.consumer.model.AccountLinks
import com.caltano.platform.swiftlyservice.consumer.model.AccountLinksRegister
import com.caltano.platform.swiftlyservice.consumer.model.AccountValue

internal object RemoteZalteVoMapper {
    /**
     * A null link yields null instead of throwing, so an absent action simply has no href.
     */
    fun toHref(register: AccountLinksRegister?): String? {
        return register?.href
    }

    fun toDomainAccount(value: AccountValue): ZalteVo {
        return ZalteVo(
            swiftlyShopperId = value.attributes.id,
            attributes = toDomainAttributes(value.attributes),
            links = toDomainLinks(value.links),
        )
    }

    fun toDomainAttributes(attributes: AccountAttributes): ShopperAttributes {
        return ShopperAttributes(
            givenName = attributes.givenName,
            surName = attributes.surName,
            dob = attributes.dob,
            phone = attributes.phone,
            email = attributes.email,
            street = attributes.street,
            city = attributes.city,
            state = attributes.state,
            zipCode = attributes.zipCode,
            optInAccount = attributes.optInAccount,
            optInEmail = attributes.optInEmail,
            optInOver21 = attributes.optInOver21,
            optInPush = attributes.optInPush,
            selectedStore = attributes.selectedStore,
            loyaltyId = attributes.loyaltyId,
            loyaltyAlternateId = attributes.loyaltyAlternateId,
            paypalEmail = attributes.paypalEmail,
        )
    }

    /**
     * Every link is passed to toHref, so each must be typed as AccountLinksRegister; for example,
     * a null links.delete gives delete = null.
     */
    fun toDomainLinks(links: AccountLinks): ShopperLinks {
        return ShopperLinks(
            register = toHref(links.register),
            signIn = toHref(links.signIn),
            update = toHref(links.update),
            delete = toHref(links.delete),
            startPhoneVerification = toHref(links.startPhoneVerification),
            finishPhoneVerification = toHref(links.finishPhoneVerification),
            metadata = toHref(links.metadata),
        )
    }
}
