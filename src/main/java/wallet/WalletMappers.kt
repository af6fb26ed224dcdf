/*
 * Turns wallet, loyalty, coupon, rebate, challenge and anonymous-explainer data into UI view
 * states, with every displayed text looked up through a StringProvider. Each public mapper reads
 * its receiver and any injected formatters, picks a view-state variant from config enums or item
 * state, and uses private helpers for formatting, fallback text and per-variant details. User
 * interaction is not handled here: tap handlers are either passed through to the view states as
 * callbacks or wrapped in lambdas that send a RewardsUserAction to the given view model. Each
 * mapper builds a fresh value from its inputs and keeps nothing between calls, so there is no
 * required call order.
 */
package wallet

import barcode.UpcaFormatter
import app.loyalty.challenge.Challenge
import app.challenges.ui.getProgressFraction
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import com.caltano.platform.domain.loyalty.models.rebates.RebateTag
import com.caltano.platform.framework.config.CouponCardTicketStyle
import com.caltano.platform.framework.config.LoyaltyIdSymbology
import com.caltano.platform.framework.config.WalletBottomInternalNavigationEntry
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyCategoryTabViewState
import com.caltano.platform.ui.componentCore.SwiftlyDividerOrientation
import com.caltano.platform.ui.componentCore.SwiftlyDividerStrokeStyle
import com.caltano.platform.ui.componentCore.SwiftlyDividerThickness
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyImageBackground
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyNarrativeListViewState
import com.caltano.platform.ui.componentCore.SwiftlyNarrativeViewState
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarSizeType
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarTextPosition
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardStyle
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.loyalty.BarcodeSymbology
import com.caltano.platform.ui.componentCore.loyalty.BottomSection
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreStyle
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreViewState
import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import com.caltano.platform.ui.loyalty.coupons.model.UICouponState
import kmp.toKmpList
import app.config.AnonymousStateConfig
import app.config.CardConfig
import app.config.CouponsConfiguration
import app.config.NavigationDestination
import app.config.ScreenButtonOptions
import coupons.Coupon as Coupon2
import dates.DateTimeFormatter
import dates.ExpiryDateFormat
import dates.parseLocalDate
import errors.Failure
import app.events.ViewModelDependencies
import kotlinx.datetime.LocalDate
import app.loyalty2.CardImage
import app.loyalty2.MiddleSection
import app.loyalty2.SwiftlyLoyaltyCardViewState
import loyaltyui.SwiftlyNavigationMenuViewState as SwiftlyNavigationRowsViewState
import app.loyalty2.TopSection
import app.rebates.model.Rebate
import app.resources.StringProvider
import app.util2.NumberFormatter as LoyaltyMapper


/**
 * Maps the cashback of the wallet info to an [SwiftlyRowViewState], or a skeleton row while the
 * wallet is loading or no cashback is present.
 */
public fun WalletModelState.toCashbackRow(
    viewModelDependencies: ViewModelDependencies,
    onCashbackClicked: (cashbackId: String) -> Unit,
): SwiftlyRowViewState {
    // Cashback counts as absent while isWalletLoading is true. A loading wallet and a wallet
    // without cashBack therefore both fall through to the skeleton row. Real cashback is shown
    // only once loading has ended and walletInfo carries it.
    val cashback = walletInfo?.cashBack.takeIf { !isWalletLoading }

    return if (cashback != null) {
        // Both optional texts need a positive cents amount and a non-empty display string. For
        // example, an expiringSoonInCents of 0 drops the subtitle even when expiringSoonDisplay
        // holds text, and the row keeps its label with a null subtitle. trailingText follows the
        // same rule using cashbackInCents.
        SwiftlyRowViewState.WithArrowTextAndSubtitle(
            icon = SemanticIcon.Wallet,
            labelText = viewModelDependencies.stringProvider.getString(Strings.wallet_cash_back_row_title),
            subtitleText = cashback
                .expiringSoonDisplay
                ?.takeIf { cashback.expiringSoonInCents > 0 && it.isNotEmpty() }
                ?.let {
                    // The expiring display string is placed inside the subtitle template rather
                    // than shown on its own.
                    viewModelDependencies.stringProvider.getFormattedString(
                        Strings.wallet_cash_back_row_subtitle,
                        it
                    )
                },
            trailingText = cashback
                .cashbackDisplay
                ?.takeIf { cashback.cashbackInCents > 0 && it.isNotEmpty() },
            showDivider = false,
            tapAction = onCashbackClicked,
        )
    } else {
        // The skeleton is built without a tap action, so onCashbackClicked is only wired to a row
        // built from real cashback.
        SwiftlyRowViewState.Skeleton(showDivider = false)
    }
}

/**
 * Turns raw points text into formatted points, with a placeholder when the text holds no usable
 * number.
 */
private fun parsePointsText(
    text: String,
    swiftlyNumberFormatter: LoyaltyMapper,
    stringProvider: StringProvider,
): String {
    // Only digit characters are kept, so separators, labels and a minus sign are all discarded:
    // "1,250 pts" becomes "1250" and "-40" becomes "40".
    val digits = text.filter { it.isDigit() }
    // An empty string fails toIntOrNull, and so does a run of digits beyond Int range such as
    // "9999999999". Both yield the empty-points placeholder instead of a number.
    val intValue = digits.toIntOrNull() ?: return stringProvider.getString(Strings.loyalty_card_points_empty)
    // Grouping and style come from the injected formatter, not from the input text, so "1,250" and
    // "1250" render the same way.
    return swiftlyNumberFormatter.format(intValue)
}

/**
 * A null count shows the error placeholder, while zero is a real count and renders as "0".
 */
private fun formatCount(count: Int?, stringProvider: StringProvider): String =
    count?.toString() ?: stringProvider.getString(Strings.loyalty_card_count_error_placeholder)

/**
 * Chooses the greeting variant by whether the name is empty.
 */
private fun loyaltyGreeting(userName: String, stringProvider: StringProvider): String {
    // Only a truly empty name selects the greeting without a name, so a name of " " still goes
    // through the formatted variant.
    return if (userName.isNotEmpty()) {
        stringProvider.getFormattedString(Strings.loyalty_card_greeting_with_username, userName)
    } else {
        stringProvider.getString(Strings.loyalty_card_greeting_no_username)
    }
}

/**
 * Builds the dynamic banner text section. A non-empty banner title or subtitle from the wallet
 * wins, and only a null or empty one falls back to the threshold-based strings.
 */
private fun toBottomSection(
    loyaltyId: String,
    stringProvider: StringProvider,
    pointsCount: Int?,
    bannerTitle: String?,
    bannerSubtitle: String?,
    config: (CardConfig.BottomConfig.DynamicBanner),
): BottomSection.TextSection {

    // A null pointsCount turns into the text "null", which fails toIntOrNull and becomes 0, so
    // missing points are treated as zero points.
    val points = pointsCount.toString().toIntOrNull() ?: 0

    // Integer division counts how many whole thresholds the points cover. With a threshold of 500,
    // 1200 points give 2 and 499 points give 0. Zero selects the below-threshold strings; any
    // other value selects the above-threshold ones, and the subtitle is formatted with that count,
    // so 1200 points show a subtitle built from 2.
    val capturedLevels = points / config.pointsThreshold

    return BottomSection.TextSection(
        loyaltyId = loyaltyId,

        title = bannerTitle.takeUnless { it.isNullOrEmpty() }
            ?: if (capturedLevels == 0) {
                stringProvider.getString(Strings.loyalty_card_banner_title_below_threshold)
            } else {
                stringProvider.getString(Strings.loyalty_card_banner_title_above_threshold)
            },
        subtitle = bannerSubtitle.takeUnless { it.isNullOrEmpty() }
            ?: if (capturedLevels == 0) {
                stringProvider.getString(Strings.loyalty_card_banner_subtitle_below_threshold)
            } else {
                stringProvider.getFormattedString(
                    Strings.loyalty_card_banner_subtitle_above_threshold,
                    capturedLevels,
                )
            },
    )
}

/**
 * Maps the canonical [WalletModelState] to an [SwiftlyLoyaltyCardViewState].
 */
public fun WalletModelState.toLoyaltyCardViewState(
    stringProvider: StringProvider,
    swiftlyNumberFormatter: LoyaltyMapper,
    onClippedCouponsClicked: () -> Unit,
    onAddedRewardsClicked: () -> Unit,
    onRedeemedRewardsClicked: () -> Unit,
    onBarcodeExpandClicked: () -> Unit,
): SwiftlyLoyaltyCardViewState {
    // Nothing in the card depends on loading state; every section is built from whatever
    // walletInfo and loyaltyInfo hold right now.
    val loyaltyConfig = loyaltyConfig
    val cardConfig = loyaltyConfig.walletConfig.cardConfig
    // The loyalty ID is the configured barcode prefix joined directly to shopperFirstName, with no
    // separator. It feeds every bottom-section variant, and an empty result triggers the no-ID or
    // no-barcode placeholders further down.
    val loyaltyId = loyaltyConfig.walletConfig.barcodePrefix + shopperFirstName

    // This single points label is reused by the expiring caption, the next-level text and every
    // middle-section variant.
    val labelPoints = stringProvider.getString(Strings.loyalty_card_points_label)
    // Shadowing the receiver's properties with locals reads each one once, so every section below
    // is built from the same values.
    val walletInfo = walletInfo
    val loyaltyInfo = loyaltyInfo

    // The coupon count adds clipped rebates to clipped coupons, treating a null rebate count as 0.
    // For example, 4 coupons with a null rebate count show 4, and 4 coupons with 2 rebates show 6.
    // Without walletInfo the count stays null, and formatCount renders it as the error
    // placeholder.
    val clippedCouponsCount = walletInfo?.let {
        it.clippedCouponsCount + (it.clippedRebatesCount ?: 0)
    }
    // For each of these figures, loyaltyInfo wins whenever its own value is non-null, and
    // walletInfo is only a fallback. A value present in neither source stays null. The sources are
    // mixed field by field, so points may come from loyaltyInfo while the added-rewards count
    // comes from walletInfo.
    val addedRewardsCount = loyaltyInfo?.addedRewardsCount ?: walletInfo?.addedRewardsCount
    val pointsCount = loyaltyInfo?.pointsBalance ?: walletInfo?.points
    val pointsProgress = loyaltyInfo?.pointsProgress ?: walletInfo?.pointsProgress
    val expiringPoints = loyaltyInfo?.expiringPoints ?: walletInfo?.expiringPoints
    val pointsForNextLevel = loyaltyInfo?.pointsNeededForNextLevel
        ?: walletInfo?.pointsNeededForNextLevel

    // Each top configuration picks a TopSection variant that leaves out the counts it does not
    // show. All four greet with shopperLastName, which also fills userName.
    val topSection = when (cardConfig.topConfig) {
        CardConfig.TopConfig.AllElements -> {
            TopSection.AllElements(
                userName = shopperLastName,
                clippedCouponsCount = formatCount(
                    clippedCouponsCount,
                    stringProvider,
                ),
                clippedCouponsContextText = stringProvider.getString(Strings.loyalty_card_clipped_coupons_caption),
                addedRewardsCount = formatCount(addedRewardsCount, stringProvider),
                addedRewardsContextText = stringProvider.getString(Strings.loyalty_card_added_rewards_caption),
                welcomeText = loyaltyGreeting(shopperLastName, stringProvider),
            )
        }

        CardConfig.TopConfig.NoCoupons -> {
            TopSection.NoCoupons(
                userName = shopperLastName,
                addedRewardsCount = formatCount(
                    addedRewardsCount,
                    stringProvider,
                ),
                addedRewardsContextText = stringProvider.getString(Strings.loyalty_card_added_rewards_caption),
                welcomeText = loyaltyGreeting(shopperLastName, stringProvider),
            )
        }

        CardConfig.TopConfig.NoRewards -> {
            TopSection.NoRewards(
                userName = shopperLastName,
                clippedCouponsCount = formatCount(
                    clippedCouponsCount,
                    stringProvider,
                ),
                clippedCouponsContextText = stringProvider.getString(Strings.loyalty_card_clipped_coupons_caption),
                welcomeText = loyaltyGreeting(shopperLastName, stringProvider),
            )
        }

        CardConfig.TopConfig.NoRewardsAndNoCoupons -> {
            TopSection.NoRewardsAndNoCoupons(
                userName = shopperLastName,
                welcomeText = loyaltyGreeting(shopperLastName, stringProvider),
            )
        }
    }

    // Null points become an empty string, which parsePointsText later turns into the empty-points
    // placeholder. A non-null number always has non-empty text, so it passes through as its
    // digits. Expiring points follow the same rule but are never formatted, and a missing expiry
    // date becomes an empty string.
    val amountPoints = pointsCount?.takeIf { it.toString().isNotEmpty() }?.toString() ?: ""
    val amountExpiringPoints = expiringPoints?.takeIf { it.toString().isNotEmpty() }?.toString() ?: ""
    val expiringDate = walletInfo?.rewardPointsExpiryDate ?: ""

    // The caption is built even when expiring points are empty, in which case the template
    // receives "" alongside the points label. Both captions are computed once and shared by
    // whichever middle variants use them.
    val expiringPointsCaption = stringProvider.getFormattedString(
        Strings.loyalty_card_expiring_points,
        amountExpiringPoints,
        labelPoints,
    )
    // A missing points-for-next-level value is formatted as 0 rather than being left out of the
    // text.
    val nextLevelText =
        stringProvider.getFormattedString(Strings.loyalty_card_points_for_next_level, pointsForNextLevel ?: 0, labelPoints)

    // The middle variants differ only in which of points, expiry caption and progress they carry.
    // Missing progress defaults to 0f, an empty bar, and None drops the whole section.
    val middleSection = when (cardConfig.middleConfig) {
        CardConfig.MiddleConfig.AllElements -> {
            MiddleSection.AllElements(
                rewardPoints = parsePointsText(
                    amountPoints,
                    swiftlyNumberFormatter,
                    stringProvider,
                ),
                pointsLabel = labelPoints,
                expiringRewardPointsText = expiringPointsCaption,
                expiringRewardPointsExpiryDate = expiringDate,
                progress = pointsProgress ?: 0f,
                pointsToNextReward = nextLevelText,
            )
        }

        CardConfig.MiddleConfig.NoExpiry -> {
            MiddleSection.NoExpiry(
                rewardPoints = parsePointsText(
                    amountPoints,
                    swiftlyNumberFormatter,
                    stringProvider,
                ),
                pointsLabel = labelPoints,
                progress = pointsProgress ?: 0f,
                pointsToNextReward = nextLevelText,
            )
        }

        CardConfig.MiddleConfig.NoProgressBar -> {
            MiddleSection.NoProgressBar(
                rewardPoints = parsePointsText(
                    amountPoints,
                    swiftlyNumberFormatter,
                    stringProvider,
                ),
                pointsLabel = labelPoints,
                expiringRewardPointsText = expiringPointsCaption,
                expiringRewardPointsExpiryDate = expiringDate,
            )
        }

        CardConfig.MiddleConfig.None -> {
            MiddleSection.None
        }
    }

    // Banner and DynamicBanner compare points against a configured threshold, while Barcode and Id
    // display the loyalty ID built above.
    val bottomSection = when (val bottomConfig = cardConfig.bottomConfig) {
        is CardConfig.BottomConfig.Banner -> {
            // Null points count as 0. With a threshold of 500, 499 points pick UpToThreshold and
            // exactly 500 picks OverThreshold, because the comparison is strictly less-than.
            val bannerImage = if ((pointsCount ?: 0) < bottomConfig.pointsThreshold) {
                BottomSection.Banner.BannerImage.UpToThreshold
            } else {
                BottomSection.Banner.BannerImage.OverThreshold
            }

            BottomSection.Banner(loyaltyId = loyaltyId, bannerImage = bannerImage)
        }

        is CardConfig.BottomConfig.DynamicBanner -> {
            // The banner texts come from walletInfo when it exists; toBottomSection supplies the
            // threshold-based fallback when they are missing or empty.
            toBottomSection(
                loyaltyId = loyaltyId,
                stringProvider = stringProvider,
                pointsCount = pointsCount,
                bannerTitle = walletInfo?.bannerTitle,
                bannerSubtitle = walletInfo?.bannerSubtitle,
                config = bottomConfig,
            )
        }

        // The configured symbology drives three separate decisions below: the displayed value, the
        // barcode type and whether the barcode is enabled.
        CardConfig.BottomConfig.Barcode -> {
            val symbology = loyaltyConfig.walletConfig.loyaltyIdSymbology

            // For UPC-A the ID is normalized and then validated, and a null from validate swaps in
            // the no-barcode text. Other symbologies show the raw ID and substitute that text only
            // when the ID is empty. The value passed on as loyaltyId can therefore be a
            // human-readable message rather than something encodable.
            val resolvedValue = when (symbology) {
                LoyaltyIdSymbology.UPCA, LoyaltyIdSymbology.Upca -> {
                    val normalized = UpcaFormatter.normalize(loyaltyId)
                    UpcaFormatter.validate(normalized) ?: stringProvider.getString(Strings.loyalty_card_no_barcode)
                }
                else -> loyaltyId.ifEmpty { stringProvider.getString(Strings.loyalty_card_no_barcode) }
            }

            // Both spellings of each symbology map to one barcode type. This when has no else
            // branch, so it covers every LoyaltyIdSymbology value, and adding a value to that type
            // stops it from compiling until the new value is handled here.
            val barcodeSymbology = when (symbology) {
                LoyaltyIdSymbology.CODE_128, LoyaltyIdSymbology.Code128 -> BarcodeSymbology.CODE_128
                LoyaltyIdSymbology.PDF_417, LoyaltyIdSymbology.Pdf417 -> BarcodeSymbology.PDF_417
                LoyaltyIdSymbology.UPCA, LoyaltyIdSymbology.Upca -> BarcodeSymbology.UPC_A
            }

            // enabled repeats the same test that chose resolvedValue, so it is false exactly when
            // placeholder text is shown: for an invalid UPC-A ID, or for an empty ID with the
            // other types. Any change to the check above must be mirrored here.
            val hasBarcode = when (symbology) {
                LoyaltyIdSymbology.UPCA, LoyaltyIdSymbology.Upca -> {
                    UpcaFormatter.validate(UpcaFormatter.normalize(loyaltyId)) != null
                }
                else -> loyaltyId.isNotEmpty()
            }

            // The same expand callback is given as the section action and as the card-level
            // onBarcodeExpandClicked, so both paths call one handler.
            BottomSection.BarcodeSection(
                loyaltyId = resolvedValue,
                barcodeSymbology = barcodeSymbology,
                enabled = hasBarcode,
                action = onBarcodeExpandClicked,
            )
        }

        // The Id variant shows the raw ID, or the no-loyalty-ID text when the ID is empty. It
        // carries no symbology, enabled flag or action.
        CardConfig.BottomConfig.Id -> {
            BottomSection.IdSection(
                loyaltyId = loyaltyId.ifEmpty { stringProvider.getString(Strings.loyalty_card_no_loyalty_id) },
            )
        }
    }

    // Only config decides the background; wallet and loyalty data play no part.
    val cardImage = when (cardConfig.backgroundConfig) {
        CardConfig.BackgroundConfig.DefaultCard -> CardImage.DefaultCard
        CardConfig.BackgroundConfig.Image -> CardImage.PlasticSurfaceImage
    }

    return SwiftlyLoyaltyCardViewState(
        topSection = topSection,
        middleSection = middleSection,
        bottomSection = bottomSection,
        background = cardImage,
        onClippedCouponsClicked = onClippedCouponsClicked,
        onAddedRewardsClicked = onAddedRewardsClicked,
        onRedeemedRewardsClicked = onRedeemedRewardsClicked,
        onBarcodeExpandClicked = onBarcodeExpandClicked,
    )
}

/**
 * Builds one chevron row per destination, in list order. A row's position in this list decides its
 * divider and, for external URLs, which title and icon it uses. Tap actions send a
 * RewardsUserAction to viewModel through handleAction.
 */
public fun List<NavigationDestination>.toNavigationRows(
    stringProvider: StringProvider,
    viewModel: WifiFeature
): SwiftlyNavigationRowsViewState {
    return SwiftlyNavigationRowsViewState(
        navigationRowList = this.mapIndexed { index, navItem ->
            when (navItem) {
                is NavigationDestination.ExternalUrl -> {
                    // The five titles and five icons are picked by the row's index in the whole
                    // destination list, not by its rank among external URLs. An ExternalUrl at
                    // position 2 gets the third title and icon even if it is the only external
                    // entry. The list must therefore keep every ExternalUrl within its first five
                    // positions; a later index lies outside these lists and throws
                    // IndexOutOfBoundsException while the rows are built.
                    val externalTexts = listOf(
                        stringProvider.getString(Strings.wallet_bottom_navigation_external_url_title_1),
                        stringProvider.getString(Strings.wallet_bottom_navigation_external_url_title_2),
                        stringProvider.getString(Strings.wallet_bottom_navigation_external_url_title_3),
                        stringProvider.getString(Strings.wallet_bottom_navigation_external_url_title_4),
                        stringProvider.getString(Strings.wallet_bottom_navigation_external_url_title_5)
                    )

                    val externalIcons = listOf(
                        SemanticIcon.WalletBottomExternalUrl1,
                        SemanticIcon.WalletBottomExternalUrl2,
                        SemanticIcon.WalletBottomExternalUrl3,
                        SemanticIcon.WalletBottomExternalUrl4,
                        SemanticIcon.WalletBottomExternalUrl5
                    )

                    // showDivider is false for the last row, so a one-item list shows no divider.
                    // The URL is checked only when the row is tapped: requireNotNull then throws
                    // IllegalArgumentException for a null externalUrl, while building the row
                    // still succeeds. The title sent with the action is the same text shown on the
                    // row.
                    SwiftlyRowViewState.WithChevron(
                        icon = externalIcons[index],
                        labelText = externalTexts[index],
                        showDivider = this.size > 1 && index != this.lastIndex,
                        tapAction = {
                            viewModel.handleAction(
                                RewardsUserAction.OnBottomNavigationExternalUrlClicked(
                                    title = externalTexts[index],
                                    url = requireNotNull(navItem.externalUrl)
                                )
                            )
                        }
                    )
                }

                is NavigationDestination.InternalAppNavigation -> {
                    // Each internal entry has two spellings that share one row. The rows differ in
                    // icon, tint and label, and RedeemedRewards is built without an iconTint. Each
                    // tap lambda calls one of the private dispatch helpers below.
                    when (navItem.navigationEntry) {
                        WalletBottomInternalNavigationEntry.AddedRewards,
                        WalletBottomInternalNavigationEntry.ADDED_REWARDS -> {
                            SwiftlyRowViewState.WithChevron(
                                icon = SemanticIcon.Rewards,
                                iconTint = SemanticColor.AccentsAccent,
                                labelText = stringProvider.getString(Strings.wallet_menu_added_rewards),
                                showDivider = this.size > 1 && index != this.lastIndex,
                                tapAction = { dispatchAddedRewards(viewModel) },
                            )
                        }

                        WalletBottomInternalNavigationEntry.ClippedCoupons,
                        WalletBottomInternalNavigationEntry.CLIPPED_COUPONS -> {
                            SwiftlyRowViewState.WithChevron(
                                icon = SemanticIcon.KeyCoupons,
                                iconTint = SemanticColor.AccentsPrimary,
                                labelText = stringProvider.getString(Strings.wallet_menu_clipped_coupons),
                                showDivider = this.size > 1 && index != this.lastIndex,
                                tapAction = { dispatchClippedCoupons(viewModel) },
                            )
                        }

                        WalletBottomInternalNavigationEntry.RedeemedCoupons,
                        WalletBottomInternalNavigationEntry.REDEEMED_COUPONS -> {
                            SwiftlyRowViewState.WithChevron(
                                icon = SemanticIcon.RedeemedCoupons,
                                iconTint = SemanticColor.AccentsPrimary,
                                labelText = stringProvider.getString(Strings.wallet_menu_redeemed_coupons),
                                showDivider = this.size > 1 && index != this.lastIndex,
                                tapAction = { dispatchRedeemedCoupons(viewModel) },
                            )
                        }

                        WalletBottomInternalNavigationEntry.RedeemedRewards,
                        WalletBottomInternalNavigationEntry.REDEEMED_REWARDS -> {
                            SwiftlyRowViewState.WithChevron(
                                icon = SemanticIcon.RedeemedRewards,
                                labelText = stringProvider.getString(Strings.wallet_menu_redeemed_rewards),
                                showDivider = this.size > 1 && index != this.lastIndex,
                                tapAction = { dispatchRedeemedRewards(viewModel) },
                            )
                        }

                        WalletBottomInternalNavigationEntry.RewardsHistory,
                        WalletBottomInternalNavigationEntry.REWARDS_HISTORY -> {
                            SwiftlyRowViewState.WithChevron(
                                icon = SemanticIcon.History,
                                iconTint = SemanticColor.AccentsPrimary,
                                labelText = stringProvider.getString(Strings.wallet_menu_rewards_history),
                                showDivider = this.size > 1 && index != this.lastIndex,
                                tapAction = { dispatchRewardsHistory(viewModel) },
                            )
                        }
                    }
                }
            }
        }.toKmpList(),
    )
}

/**
 * These helpers are the only path from internal rows to viewModel. Each one sends a single fixed
 * action object with no payload.
 */
private fun dispatchClippedCoupons(viewModel: WifiFeature) {
    viewModel.handleAction(RewardsUserAction.OnClippedCouponsClicked)
}

private fun dispatchAddedRewards(viewModel: WifiFeature) {
    viewModel.handleAction(RewardsUserAction.OnAddedRewardsClicked)
}

private fun dispatchRedeemedCoupons(viewModel: WifiFeature) {
    viewModel.handleAction(RewardsUserAction.OnRedeemedCouponsClicked)
}

private fun dispatchRedeemedRewards(viewModel: WifiFeature) {
    viewModel.handleAction(RewardsUserAction.OnRedeemedRewardsClicked)
}

private fun dispatchRewardsHistory(viewModel: WifiFeature) {
    viewModel.handleAction(RewardsUserAction.OnRewardsHistoryClicked)
}

/**
 * Maps the canonical [CouponTag] model to an [SwiftlyFlagViewState].
 */
public fun CouponTag.couponTagFlag(stringProvider: StringProvider): SwiftlyFlagViewState {
    // All three coupon tags use ProductCard corners; only the text and style differ per tag.
    return when (this) {
        CouponTag.NEW -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_new),
                style = SwiftlyFlagStyle.CouponNew,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }
        CouponTag.FEATURED -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_featured),
                style = SwiftlyFlagStyle.CouponFeatured,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }
        CouponTag.EXPIRING -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_expiring),
                style = SwiftlyFlagStyle.CouponExpires,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }
    }
}

/**
 * Maps the canonical [RebateTag] model to an [SwiftlyFlagViewState].
 */
public fun RebateTag.rebateTagFlag(stringProvider: StringProvider): SwiftlyFlagViewState {
    // Rebate tags reuse the coupon flag strings and styles, so a rebate and a coupon with the same
    // tag get identical flags.
    return when (this) {
        RebateTag.New -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_new),
                style = SwiftlyFlagStyle.CouponNew,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }

        RebateTag.Featured -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_featured),
                style = SwiftlyFlagStyle.CouponFeatured,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }

        RebateTag.ExpiringSoon -> {
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_expiring),
                style = SwiftlyFlagStyle.CouponExpires,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.ProductCard
            )
        }
    }
}

/**
 * Builds a vertical coupon card from a rebate, formatting its expiry date with the injected
 * formatter. RebateState has three cases, so unlike the coupon mapper there is no Expired card.
 */
public fun Rebate.toVCouponCardContentFromRebate(
    stringProvider: StringProvider,
    dateFormatter: DateTimeFormatter,
    expiryDateFormat: ExpiryDateFormat,
    style: SwiftlyVCouponCardStyle,
    isClipping: Boolean,
    hasFailed: Boolean,
    tapAction: (couponId: String) -> Unit,
    buttonAction: (couponId: String) -> Unit,
): SwiftlyVCouponCardViewState.Content {
    // A null expiration date becomes "", which is still passed into the expiry prefix template, so
    // the card shows the prefix without a date. The formatted expiry is computed once and reused
    // by every branch.
    val formattedExpiry = expirationDate?.let { date ->
        dateFormatter.format(date, expiryDateFormat)
    } ?: ""
    // The checks run in a fixed order: isClipping wins over hasFailed, which wins over the
    // rebate's own state. A Clipped rebate that is both clipping and failed therefore renders as
    // Clipping, with an empty button text, while Failed uses the failed CTA.
    return if (isClipping) {
        SwiftlyVCouponCardViewState.Content.Clipping(
            id = id,
            style = style,
            imageSource = SwiftlyImageSource.Remote(urlString = imageThumbnailUrl),
            brandText = brand,
            valueText = displayValue,
            descriptionText = summary,
            flag = tag?.rebateTagFlag(stringProvider),
            expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, formattedExpiry),
            buttonText = "",
            tapAction = tapAction,
            buttonAction = buttonAction,
        )
    } else if (hasFailed) {
        SwiftlyVCouponCardViewState.Content.Failed(
            id = id,
            style = style,
            imageSource = SwiftlyImageSource.Remote(urlString = imageThumbnailUrl),
            brandText = brand,
            valueText = displayValue,
            descriptionText = summary,
            flag = tag?.rebateTagFlag(stringProvider),
            expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, formattedExpiry),
            buttonText = stringProvider.getString(Strings.coupon_cta_failed),
            tapAction = tapAction,
            buttonAction = buttonAction,
        )
    } else {
        // Available, Clipped and Redeemed each pick the matching card and CTA text. The remaining
        // fields are the same in every branch, so a field change must be applied to all five card
        // constructions.
        when (state) {
            RebateState.Available -> SwiftlyVCouponCardViewState.Content.Available(
                id = id,
                style = style,
                imageSource = SwiftlyImageSource.Remote(urlString = imageThumbnailUrl),
                brandText = brand,
                valueText = displayValue,
                descriptionText = summary,
                flag = tag?.rebateTagFlag(stringProvider),
                expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, formattedExpiry),
                buttonText = stringProvider.getString(Strings.coupon_cta_available),
                tapAction = tapAction,
                buttonAction = buttonAction,
            )
            RebateState.Clipped -> SwiftlyVCouponCardViewState.Content.Clipped(
                id = id,
                style = style,
                imageSource = SwiftlyImageSource.Remote(urlString = imageThumbnailUrl),
                brandText = brand,
                valueText = displayValue,
                descriptionText = summary,
                flag = tag?.rebateTagFlag(stringProvider),
                expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, formattedExpiry),
                buttonText = stringProvider.getString(Strings.coupon_cta_clipped),
                tapAction = tapAction,
                buttonAction = buttonAction,
            )
            RebateState.Redeemed -> SwiftlyVCouponCardViewState.Content.Redeemed(
                id = id,
                style = style,
                imageSource = SwiftlyImageSource.Remote(urlString = imageThumbnailUrl),
                brandText = brand,
                valueText = displayValue,
                descriptionText = summary,
                flag = tag?.rebateTagFlag(stringProvider),
                expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, formattedExpiry),
                buttonText = stringProvider.getString(Strings.coupon_cta_redeemed),
                tapAction = tapAction,
                buttonAction = buttonAction,
            )
        }
    }
}

/**
 * This follows the same flow as the rebate mapper, but takes no date formatter. The coupon's
 * expirationDate is inserted into the prefix template exactly as stored.
 */
public fun Coupon2.toVCouponCardContent(
    stringProvider: StringProvider,
    style: SwiftlyVCouponCardStyle,
    isClipping: Boolean,
    hasFailed: Boolean,
    tapAction: (couponId: String) -> Unit,
    buttonAction: (couponId: String) -> Unit,
): SwiftlyVCouponCardViewState.Content {
    // Here too isClipping wins over hasFailed, and both win over the coupon's state, so an EXPIRED
    // coupon that is clipping still renders as Clipping.
    return if (isClipping) {
        SwiftlyVCouponCardViewState.Content.Clipping(
            id = couponId,
            style = style,
            imageSource = SwiftlyImageSource.Remote(urlString = image),
            brandText = brand,
            valueText = displayValue,
            descriptionText = summary,
            flag = tag?.couponTagFlag(stringProvider),
            expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, this.expirationDate),
            buttonText = "",
            tapAction = tapAction,
            buttonAction = buttonAction,
        )
    } else if (hasFailed) {
        SwiftlyVCouponCardViewState.Content.Failed(
            id = couponId,
            style = style,
            imageSource = SwiftlyImageSource.Remote(urlString = image),
            brandText = brand,
            valueText = displayValue,
            descriptionText = summary,
            flag = tag?.couponTagFlag(stringProvider),
            expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, this.expirationDate),
            buttonText = stringProvider.getString(Strings.coupon_cta_failed),
            tapAction = tapAction,
            buttonAction = buttonAction,
        )
    } else {
        // UNCLAIMED maps to Available and CLAIMED to Clipped, matching the rebate mapper's
        // translation, and EXPIRED gets its own card with the expired CTA.
        when (state) {
            CouponState.UNCLAIMED -> SwiftlyVCouponCardViewState.Content.Available(
                id = couponId,
                style = style,
                imageSource = SwiftlyImageSource.Remote(urlString = image),
                brandText = brand,
                valueText = displayValue,
                descriptionText = summary,
                flag = tag?.couponTagFlag(stringProvider),
                expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, this.expirationDate),
                buttonText = stringProvider.getString(Strings.coupon_cta_available),
                tapAction = tapAction,
                buttonAction = buttonAction,
            )
            CouponState.CLAIMED -> SwiftlyVCouponCardViewState.Content.Clipped(
                id = couponId,
                style = style,
                imageSource = SwiftlyImageSource.Remote(urlString = image),
                brandText = brand,
                valueText = displayValue,
                descriptionText = summary,
                flag = tag?.couponTagFlag(stringProvider),
                expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, this.expirationDate),
                buttonText = stringProvider.getString(Strings.coupon_cta_clipped),
                tapAction = tapAction,
                buttonAction = buttonAction,
            )
            CouponState.REDEEMED -> SwiftlyVCouponCardViewState.Content.Redeemed(
                id = couponId,
                style = style,
                imageSource = SwiftlyImageSource.Remote(urlString = image),
                brandText = brand,
                valueText = displayValue,
                descriptionText = summary,
                flag = tag?.couponTagFlag(stringProvider),
                expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, this.expirationDate),
                buttonText = stringProvider.getString(Strings.coupon_cta_redeemed),
                tapAction = tapAction,
                buttonAction = buttonAction
            )
            CouponState.EXPIRED -> SwiftlyVCouponCardViewState.Content.Expired(
                id = couponId,
                style = style,
                imageSource = SwiftlyImageSource.Remote(urlString = image),
                brandText = brand,
                valueText = displayValue,
                descriptionText = summary,
                flag = tag?.couponTagFlag(stringProvider),
                expirationDate = stringProvider.getFormattedString(Strings.coupon_core_expiry_prefix, this.expirationDate),
                buttonText = stringProvider.getString(Strings.coupon_cta_expired),
                tapAction = tapAction,
                buttonAction = buttonAction,
            )
        }
    }
}

/**
 * Converts a rebate into the coupon model used by coupon screens. State and tag are translated
 * case by case, and the expiry date is turned into text, then parsed and formatted again by
 * formatExpiryDate.
 */
public fun Rebate.toStatefulCouponFromRebate(
    multiplatformDateTimeFormatter: DateTimeFormatter,
    expiryDateFormat: ExpiryDateFormat,
): StatefulCoupon {
    // The category uses the rebate's category string as both its id and its name, and reuses the
    // details image. clippingId repeats the rebate id, and displayValue fills both value and
    // displayValue.
    return StatefulCoupon(
        id = id,
        image = imageDetailsUrl,
        thumbnail = imageThumbnailUrl,
        state = when (state) {
            // CouponState and UICouponState follow the same mapping from the three rebate states,
            // so the two fields always agree.
            RebateState.Available -> CouponState.UNCLAIMED
            RebateState.Clipped -> CouponState.CLAIMED
            RebateState.Redeemed -> CouponState.REDEEMED
        },
        tag = when (tag) {
            // Each rebate tag maps to the coupon tag that rebateTagFlag also renders the same way,
            // and a null tag stays null.
            RebateTag.New -> CouponTag.NEW
            RebateTag.Featured -> CouponTag.FEATURED
            RebateTag.ExpiringSoon -> CouponTag.EXPIRING
            null -> null
        },
        brand = brand,
        value = displayValue,
        description = longDescription,
        summary = summary,
        expirationDate = formatExpiryDate(
            expirationDate.toString(),
            multiplatformDateTimeFormatter,
            expiryDateFormat,
        ),
        uiState = when (state) {
            RebateState.Available -> UICouponState.UNCLAIMED
            RebateState.Clipped -> UICouponState.CLAIMED
            RebateState.Redeemed -> UICouponState.REDEEMED
        },
        category = CouponCategory(
            id = category,
            name = category,
            imageUrl = imageDetailsUrl,
        ),
        redeemedDate = summary,
        termsAndConditions = termsAndConditions,
        displayValue = displayValue,
        clippingId = id,
    )
}

/**
 * Parses the string with parseLocalDate and formats the result with the given ExpiryDateFormat. A
 * null input yields the empty string through orEmpty.
 */
private fun formatExpiryDate(
    isoDateString: String?,
    multiplatformDateTimeFormatter: DateTimeFormatter,
    expiryDateFormat: ExpiryDateFormat,
): String {
    return isoDateString
        ?.let { it.parseLocalDate() }
        ?.let { multiplatformDateTimeFormatter.format(it, expiryDateFormat) }
        .orEmpty()
}

/**
 * Returns null while the wallet is loading or when toChallengeCards finds no cards, so callers can
 * hide the section. Otherwise the cards are wrapped with a headline whose tap calls viewAllAction,
 * and no ad placement is set.
 */
public fun WalletModelState.toChallengeHorizontalList(
    stringProvider: StringProvider,
    tapAction: (String) -> Unit,
    buttonAction: (String) -> Unit,
    viewAllAction: () -> Unit,
): SwiftlyHorizontalListViewState.Challenges? {
    // No list while the wallet is loading.
    if (isWalletLoading) {
        return null
    }
    // The tap and CTA callbacks are handed to every card unchanged.
    val horizontalChallenges = toChallengeCards(
        walletModelState = this,
        stringProvider = stringProvider,
        onTap = tapAction,
        onCtaTap = buttonAction,
    )

    // No list when there are no challenge cards.
    return if (horizontalChallenges != null) {
        SwiftlyHorizontalListViewState.Challenges(
            headlineViewState = SwiftlyHeadlineViewState.ViewAll(
                title = stringProvider.getString(Strings.wallet_challenges_row_title),
                tapAction = { viewAllAction() },
            ),
            adPlacementViewState = null,
            challengeCardViewStates = horizontalChallenges.toKmpList(),
        )
    } else {
        null
    }
}

/**
 * This follows the same loading and empty rules as the horizontal list and builds the same cards.
 * The vertical variant has no ad placement field.
 */
public fun WalletModelState.toChallengeVerticalList(
    stringProvider: StringProvider,
    tapAction: (String) -> Unit,
    buttonAction: (String) -> Unit,
    viewAllAction: () -> Unit,
): SwiftlyVerticalListViewState.Challenges? {
    // No list while the wallet is loading.
    if (isWalletLoading) {
        return null
    }

    val verticalChallenges = toChallengeCards(
        walletModelState = this,
        stringProvider = stringProvider,
        onTap = tapAction,
        onCtaTap = buttonAction,
    )

    // No list when there are no challenge cards.
    return if (verticalChallenges != null) {
        SwiftlyVerticalListViewState.Challenges(
            headlineViewState = SwiftlyHeadlineViewState.ViewAll(
                title = stringProvider.getString(Strings.wallet_challenges_row_title),
                tapAction = { viewAllAction() },
            ),
            challengeCardViewStates = verticalChallenges.toKmpList(),
        )
    } else {
        null
    }
}

/**
 * Ticket maps to the TICKET card style and None maps to BUTTON.
 */
public fun CouponsConfiguration.toVCouponCardStyle(): SwiftlyVCouponCardStyle {
    return when (listCouponCardStyle) {
        CouponCardTicketStyle.Ticket -> SwiftlyVCouponCardStyle.TICKET
        CouponCardTicketStyle.None -> SwiftlyVCouponCardStyle.BUTTON
    }
}

/**
 * A category without an id yields null, so callers can drop it. A null name becomes an empty tab
 * label.
 */
public fun CouponCategory.toCategoryOption(): SwiftlyCategoryTabViewState? {
    return id?.let { SwiftlyCategoryTabViewState(id = it, text = name.orEmpty()) }
}

/**
 * Maps challenges in order into cards, merging each challenge's locally tracked state from the
 * model. A null challenge list returns null. A list whose entries are all dropped, such as one
 * where every status is Unknown, also returns null through takeIf, so callers see null both for
 * nothing loaded and for nothing to show.
 */
private fun toChallengeCards(
    walletModelState: WalletModelState,
    stringProvider: StringProvider,
    onTap: (String) -> Unit,
    onCtaTap: (String) -> Unit,
): List<SwiftlyChallengeCardViewState>? {
    return walletModelState
        .challenges
        ?.mapNotNull { challenge ->
            val localActivating = walletModelState.challengesActivatingIds.contains(
                challenge.challengeId,
            )
            // The activating and error flags are looked up by challengeId.
            // toChallengeCardViewState checks activating first, so an ID present in both sets
            // shows the activating card.
            val localError = walletModelState.challengesErrorIds.contains(
                challenge.challengeId,
            )
            // A locally tracked status takes precedence over the challenge's own.
            val localStatus = walletModelState.challengesStateById[challenge.challengeId] ?: challenge.status

            // The status override is applied to a copy, so the model's challenge object is left
            // unchanged. For example, an Available challenge whose ID maps to Activated in
            // challengesStateById is drawn as an Active card.
            toChallengeCardViewState(
                challenge = challenge.copy(status = localStatus),
                stringProvider = stringProvider,
                localActivating = localActivating,
                localError = localError,
                callback = onTap,
                onCtaTap = onCtaTap,
            )
        }
        ?.takeIf { it.isNotEmpty() }
}

/**
 * Challenge flags use IxmeTor corners, while coupon and rebate flags use ProductCard.
 */
private fun challengeFlagView(challengeFlag: ChallengeFlag, stringProvider: StringProvider): SwiftlyFlagViewState? {
    // Only Featured produces a flag; Unknown returns null, and the card is then built with no
    // flag.
    return when (challengeFlag) {
        ChallengeFlag.Featured ->
            SwiftlyFlagViewState(
                text = stringProvider.getString(Strings.coupon_flag_featured),
                style = SwiftlyFlagStyle.CouponFeatured,
                radiusConfiguration = SwiftlyFlagRadiusConfiguration.IxmeTor,
            )
        ChallengeFlag.Unknown -> null
    }
}

/**
 * Local flags take priority over the status: activating is checked first, then error, and only
 * then challenge.status. An Unknown status is the only case that returns null, and
 * toChallengeCards drops it through mapNotNull.
 */
private fun toChallengeCardViewState(
    challenge: Challenge,
    stringProvider: StringProvider,
    localActivating: Boolean,
    localError: Boolean,
    callback: (String) -> Unit,
    onCtaTap: (String) -> Unit,
): SwiftlyChallengeCardViewState? {
    // The activating card has an Inactive button and is given no onCtaClick, unlike the error
    // card. Its description falls back to "" when no days-remaining text exists.
    if (localActivating) {
        return SwiftlyChallengeCardViewState.Content.Activating(
            id = challenge.challengeId,
            imageUrl = challenge.imageThumbnailUrl,
            brandName = challenge.brandName,
            challengeTitle = challenge.displayName,
            challengeDescription = challenge.activationDaysRemainingText ?: "",
            onClick = callback,
            activateCta = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.challenges_activating_cta),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Inactive,
                height = SwiftlyButtonHeight.Short,
            ),
            flag = challengeFlagView(challenge.flag, stringProvider),
        )
    } else if (localError) {
        // The error card's CTA is Active and wired to onCtaTap, the same callback the NonActivated
        // card uses for its activate button.
        return SwiftlyChallengeCardViewState.Content.Error(
            id = challenge.challengeId,
            imageUrl = challenge.imageThumbnailUrl,
            brandName = challenge.brandName,
            challengeTitle = challenge.displayName,
            challengeDescription = challenge.activationDaysRemainingText ?: "",
            onClick = callback,
            activateCta = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.challenges_activation_error_cta),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Short,
            ),
            onCtaClick = onCtaTap,
            flag = challengeFlagView(challenge.flag, stringProvider),
        )
    }

    // Available shows the days-remaining text or "", Activated wraps the end date in a prefix
    // template, and Complete, Expired and Disabled show endDateDisplay unchanged.
    return when (challenge.status) {
        ChallengeStatus.Available -> SwiftlyChallengeCardViewState.Content.NonActivated(
            id = challenge.challengeId,
            imageUrl = challenge.imageThumbnailUrl,
            brandName = challenge.brandName,
            challengeTitle = challenge.displayName,
            challengeDescription = challenge.activationDaysRemainingText ?: "",
            onClick = callback,
            activateCta = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.challenges_activate_cta),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Short,
            ),
            onCtaClick = onCtaTap,
            flag = challengeFlagView(challenge.flag, stringProvider),
        )
        // The progress bar text is split into a current part and a total part. With
        // progressDisplay "3", delimiter "/" and totalDisplay "5", the bar reads "3" and "/5". The
        // fill fraction comes from getProgressFraction on the same progress object.
        ChallengeStatus.Activated -> {
            SwiftlyChallengeCardViewState.Content.Active(
                id = challenge.challengeId,
                imageUrl = challenge.imageThumbnailUrl,
                brandName = challenge.brandName,
                challengeTitle = challenge.displayName,
                challengeDescription = stringProvider.getFormattedString(
                    Strings.challenge_core_activated_end_date_prefix,
                    challenge.endDateDisplay,
                ),
                onClick = callback,
                progress = SwiftlyProgressBarViewState(
                    currentProgressText = challenge.progress.progressDisplay,
                    totalProgressText = challenge.progress.delimiter + challenge.progress.totalDisplay,
                    progress = challenge.progress.getProgressFraction(),
                    sizeType = SwiftlyProgressBarSizeType.Thin,
                    textPosition = SwiftlyProgressBarTextPosition.TopTrailing,
                ),
                statusTagText = stringProvider.getString(Strings.challenges_tag_active),
                divider = SwiftlyDividerViewState(
                    orientation = SwiftlyDividerOrientation.Horizontal,
                    thickness = SwiftlyDividerThickness.Thin,
                ),
                flag = challengeFlagView(challenge.flag, stringProvider),
            )
        }
        // Complete is built like Active except that it shows the raw end date and the complete
        // tag.
        ChallengeStatus.Completed -> {
            SwiftlyChallengeCardViewState.Content.Complete(
                id = challenge.challengeId,
                imageUrl = challenge.imageThumbnailUrl,
                brandName = challenge.brandName,
                challengeTitle = challenge.displayName,
                challengeDescription = challenge.endDateDisplay,
                onClick = callback,
                progress = SwiftlyProgressBarViewState(
                    currentProgressText = challenge.progress.progressDisplay,
                    totalProgressText = challenge.progress.delimiter + challenge.progress.totalDisplay,
                    progress = challenge.progress.getProgressFraction(),
                    sizeType = SwiftlyProgressBarSizeType.Thin,
                    textPosition = SwiftlyProgressBarTextPosition.TopTrailing,
                ),
                statusTagText = stringProvider.getString(Strings.challenges_tag_complete),
                divider = SwiftlyDividerViewState(
                    orientation = SwiftlyDividerOrientation.Horizontal,
                    thickness = SwiftlyDividerThickness.Thin,
                ),
                flag = challengeFlagView(challenge.flag, stringProvider),
            )
        }
        // Expired reuses the coupon expired CTA text with a Failed button state and no onCtaClick.
        ChallengeStatus.Expired -> {
            SwiftlyChallengeCardViewState.Content.Expired(
                id = challenge.challengeId,
                imageUrl = challenge.imageThumbnailUrl,
                brandName = challenge.brandName,
                challengeTitle = challenge.displayName,
                challengeDescription = challenge.endDateDisplay,
                onClick = callback,
                activateCta = SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.Text(
                        text = stringProvider.getString(Strings.coupon_cta_expired),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Failed,
                    height = SwiftlyButtonHeight.Short,
                ),
                flag = challengeFlagView(challenge.flag, stringProvider),
            )
        }
        // Disabled shows the activate label on an Inactive button with no onCtaClick, so it looks
        // like an available card but wires no CTA callback.
        ChallengeStatus.Disabled -> {
            SwiftlyChallengeCardViewState.Content.Disabled(
                id = challenge.challengeId,
                imageUrl = challenge.imageThumbnailUrl,
                brandName = challenge.brandName,
                challengeTitle = challenge.displayName,
                challengeDescription = challenge.endDateDisplay,
                onClick = callback,
                activateCta = SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.Text(
                        text = stringProvider.getString(Strings.challenges_activate_cta),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Inactive,
                    height = SwiftlyButtonHeight.Short,
                ),
                flag = challengeFlagView(challenge.flag, stringProvider),
            )
        }
        // Unknown statuses produce no card.
        ChallengeStatus.Unknown -> {
            null
        }
    }
}

/**
 * Builds the anonymous wallet screen: a banner, up to 15 narratives, and sign-up and sign-in
 * buttons chosen by anonymousScreenButtonOptions.
 */
public fun AnonymousStateConfig.toAnonymousExplainer(stringProvider: StringProvider): HomeState.Showing {
    // A narrativeCount above 15 throws UnsupportedOperationException before any string is fetched,
    // because only 15 narrative strings and images are wired below.
    if (narrativeCount > 15) {
        throw UnsupportedOperationException("The max supported wallet explainer narratives is 15")
    }

    // All 30 narrative strings are fetched whatever narrativeCount is; only the first
    // narrativeCount title and description pairs end up on screen.
    val narrative1Title = stringProvider.getString(Strings.wallet_anonymous_narrative_1_title)
    val narrative1Description = stringProvider.getString(Strings.wallet_anonymous_narrative_1_description)
    val narrative2Title = stringProvider.getString(Strings.wallet_anonymous_narrative_2_title)
    val narrative2Description = stringProvider.getString(Strings.wallet_anonymous_narrative_2_description)
    val narrative3Title = stringProvider.getString(Strings.wallet_anonymous_narrative_3_title)
    val narrative3Description = stringProvider.getString(Strings.wallet_anonymous_narrative_3_description)
    val narrative4Title = stringProvider.getString(Strings.wallet_anonymous_narrative_4_title)
    val narrative4Description = stringProvider.getString(Strings.wallet_anonymous_narrative_4_description)
    val narrative5Title = stringProvider.getString(Strings.wallet_anonymous_narrative_5_title)
    val narrative5Description = stringProvider.getString(Strings.wallet_anonymous_narrative_5_description)
    val narrative6Title = stringProvider.getString(Strings.wallet_anonymous_narrative_6_title)
    val narrative6Description = stringProvider.getString(Strings.wallet_anonymous_narrative_6_description)
    val narrative7Title = stringProvider.getString(Strings.wallet_anonymous_narrative_7_title)
    val narrative7Description = stringProvider.getString(Strings.wallet_anonymous_narrative_7_description)
    val narrative8Title = stringProvider.getString(Strings.wallet_anonymous_narrative_8_title)
    val narrative8Description = stringProvider.getString(Strings.wallet_anonymous_narrative_8_description)
    val narrative9Title = stringProvider.getString(Strings.wallet_anonymous_narrative_9_title)
    val narrative9Description = stringProvider.getString(Strings.wallet_anonymous_narrative_9_description)
    val narrative10Title = stringProvider.getString(Strings.wallet_anonymous_narrative_10_title)
    val narrative10Description = stringProvider.getString(Strings.wallet_anonymous_narrative_10_description)
    val narrative11Title = stringProvider.getString(Strings.wallet_anonymous_narrative_11_title)
    val narrative11Description = stringProvider.getString(Strings.wallet_anonymous_narrative_11_description)
    val narrative12Title = stringProvider.getString(Strings.wallet_anonymous_narrative_12_title)
    val narrative12Description = stringProvider.getString(Strings.wallet_anonymous_narrative_12_description)
    val narrative13Title = stringProvider.getString(Strings.wallet_anonymous_narrative_13_title)
    val narrative13Description = stringProvider.getString(Strings.wallet_anonymous_narrative_13_description)
    val narrative14Title = stringProvider.getString(Strings.wallet_anonymous_narrative_14_title)
    val narrative14Description = stringProvider.getString(Strings.wallet_anonymous_narrative_14_description)
    val narrative15Title = stringProvider.getString(Strings.wallet_anonymous_narrative_15_title)
    val narrative15Description = stringProvider.getString(Strings.wallet_anonymous_narrative_15_description)

    // Sign-up appears for SignUpOnly and SignUpAndSignIn, and stays null for SignInOnly.
    val signUpCta: SwiftlyButtonViewState? = when (anonymousScreenButtonOptions) {
        ScreenButtonOptions.SignUpOnly, ScreenButtonOptions.SignUpAndSignIn ->
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.wallet_anonymous_signup),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
            )

        ScreenButtonOptions.SignInOnly -> null
    }

    // Sign-in is Secondary only when a sign-up button exists, so a button shown alone is always
    // Primary. SignInOnly gives a Primary sign-in, while SignUpAndSignIn gives a Primary sign-up
    // and a Secondary sign-in. This block reads signUpCta, so it must stay after it.
    val signInCta: SwiftlyButtonViewState? = when (anonymousScreenButtonOptions) {
        ScreenButtonOptions.SignInOnly, ScreenButtonOptions.SignUpAndSignIn ->
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.wallet_anonymous_signin),
                ),
                style = signUpCta?.let { SwiftlyButtonStyle.Secondary } ?: SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
            )

        ScreenButtonOptions.SignUpOnly -> null
    }

    // Each block adds its narrative when narrativeCount reaches its number, so the narratives
    // always run 1 to n in order. A count of 3 yields narratives 1, 2 and 3, while 0 or a negative
    // count yields an empty list. The mutable builder is copied into a read-only list with toList.
    val narratives = mutableListOf<SwiftlyNarrativeViewState>().apply {
        // Every block follows the same pattern, pairing the numbered image with the numbered title
        // and description. Changing the maximum means adding a block and its strings here and
        // updating the guard above.
        if (narrativeCount >= 1) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative1).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative1Title,
                        descriptionText = narrative1Description,
                    )
                )
            }
        }

        if (narrativeCount >= 2) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative2).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative2Title,
                        descriptionText = narrative2Description,
                    )
                )
            }
        }

        if (narrativeCount >= 3) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative3).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative3Title,
                        descriptionText = narrative3Description,
                    )
                )
            }
        }

        if (narrativeCount >= 4) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative4).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative4Title,
                        descriptionText = narrative4Description,
                    )
                )
            }
        }

        if (narrativeCount >= 5) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative5).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative5Title,
                        descriptionText = narrative5Description,
                    )
                )
            }
        }

        if (narrativeCount >= 6) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative6).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative6Title,
                        descriptionText = narrative6Description,
                    )
                )
            }
        }

        if (narrativeCount >= 7) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative7).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative7Title,
                        descriptionText = narrative7Description,
                    )
                )
            }
        }

        if (narrativeCount >= 8) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative8).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative8Title,
                        descriptionText = narrative8Description,
                    )
                )
            }
        }

        if (narrativeCount >= 9) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative9).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative9Title,
                        descriptionText = narrative9Description,
                    )
                )
            }
        }

        if (narrativeCount >= 10) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative10).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative10Title,
                        descriptionText = narrative10Description,
                    )
                )
            }
        }

        if (narrativeCount >= 11) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative11).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative11Title,
                        descriptionText = narrative11Description,
                    )
                )
            }
        }

        if (narrativeCount >= 12) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative12).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative12Title,
                        descriptionText = narrative12Description,
                    )
                )
            }
        }

        if (narrativeCount >= 13) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative13).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative13Title,
                        descriptionText = narrative13Description,
                    )
                )
            }
        }

        if (narrativeCount >= 14) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative14).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative14Title,
                        descriptionText = narrative14Description,
                    )
                )
            }
        }

        if (narrativeCount >= 15) {
            SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousNarrative15).also { icon ->
                add(
                    SwiftlyNarrativeViewState(
                        image = icon,
                        titleText = narrative15Title,
                        descriptionText = narrative15Description,
                    )
                )
            }
        }
    }.toList()

    // All narratives share one dashed vertical divider, and the banner uses a clear background.
    // Buttons that were not configured are passed on as null.
    val anonymousState = HomeState.Showing(
        bannerViewState = SwiftlyFullWidthImageViewState(
            imageSource = SwiftlyImageSource.Semantic(semanticImage = SemanticImage.WalletAnonymousBanner),
            background = SwiftlyImageBackground.Clear,
        ),
        narrativeListViewState = SwiftlyNarrativeListViewState(
            narratives = narratives.toKmpList(),
            dividerViewState = SwiftlyDividerViewState(
                orientation = SwiftlyDividerOrientation.Vertical,
                thickness = SwiftlyDividerThickness.Standard,
                strokeStyle = SwiftlyDividerStrokeStyle.Dash,
            ),
        ),
        signUpButton = signUpCta,
        signInButton = signInCta,
    )
    return anonymousState
}

