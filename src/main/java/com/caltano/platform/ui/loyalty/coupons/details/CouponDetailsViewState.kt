/*
 * Holds, as one immutable serializable value, everything the coupon details screen shows: the
 * coupon card and its style, call-to-action and category buttons, the cash-back explanation and
 * alert, the scan section, qualifying products, terms, an error state, a toast, and several
 * dialogs. Nullable members stand for parts that can be absent, and Boolean flags switch sections
 * or dialogs on. It implements CommonViewStateHolder with itself as the type argument, alongside
 * the shared common and screen-level states.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreStyle
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreViewState
import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

@Serializable
public data class CouponDetailsViewState(
  override val commonViewState: CommonViewState = CommonViewState(),
  override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
  val couponStyle: SwiftlyCouponCoreStyle,
  val couponCoreState: SwiftlyCouponCoreViewState,
  val couponCtaButtonViewState: SwiftlyButtonViewState,
  val couponCategoryButtonViewState: SwiftlyButtonViewState,
  val cashBackHowItWorksHeadLineViewState: SwiftlyHeadlineViewState?,
  val cashBackHowItWorksDescription: String?,
  val cashBackAlertViewState: InContentAlertViewState?,
  val loginDialogViewState: SwiftlyDialogViewState?,
  val errorViewState: SwiftlyEmptyStateViewState,
  val scanHeadlineViewState: SwiftlyHeadlineViewState,
  val scanButtonState: SwiftlyButtonViewState,
  @Contextual
  val scanButtonClick: () -> Unit,
  val showScanSection: Boolean,
  val coupon: StatefulCoupon? = null,
  val qualifyingProductsSectionVisible: Boolean,
  val qualifyingProductsViewState: SwiftlyHorizontalListViewState?,
  val toastAlertViewState: ToastAlertViewState?,
  val showAppRatingDialog: Boolean,
  val showPhoneNumberRequiredDialog: Boolean,
  val phoneNumberDialogViewState: SwiftlyDialogViewState?,
  val termsAndConditionsHeadlineViewState: SwiftlyHeadlineViewState,
  val termsAndConditionsDetails: String?,
  val showPhoneKeyTile: Boolean = false,
  val showBraleVo: Boolean = false,
) : CommonViewStateHolder<CouponDetailsViewState>
