/*
 * Keeps the current shopping cart in a StateFlow and, only when ecommerce is enabled in config,
 * derives a cart badge notification from it. Adding an item, changing a quantity and fetching the
 * cart all call the repository and push any returned cart into the flow, and failed add and
 * quantity actions are logged as analytics events. At construction three coroutines start: one
 * refetches whenever the session reports an authenticated state, one sends a badge for each cart
 * emission, and one loads the cart once.
 */
package app.cart

import analytics.events.EcomActionFailure
import analytics.events.Logger
import app.cart.data.CartBadgeSource
import app.cart.data.CartRepository
import app.cart2.ShoppingCart
import app.cart2.ShoppingCartItem
import app.config.ConfigProvider
import auth.AuthState
import auth.AuthStateMachine
import badge.BadgeNotification
import badge.BadgeNotificationChannel
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import failure.Failure
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import outcome.Outcome

/**
 * The default cart interactor implementation.
 * This implementation of the cart provides the base cart functionality.
 */
public class DefaultCartInteractor(
    private val configProvider: ConfigProvider,
    coroutineDispatcher: CoroutineDispatcher,
    private val repository: CartRepository,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
    private val badgeNotificationChannel: BadgeNotificationChannel,
    private val logger: Logger
) : CartInteractor {
    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others in this
     * scope.
     */
    private val scope: CoroutineScope = CoroutineScope(coroutineDispatcher + SupervisorJob())
    /**
     * Starts empty so observers of observeCart get a value before the first fetch completes.
     */
    private val cartStateFlow = MutableStateFlow(ShoppingCart.getEmpty())
    private val checkoutStatusFlow = MutableStateFlow<CartInteractor.CheckoutStatus?>(null)

    init {
        if (hasCart()) {
            scope.launch {
                // Collects for the scope's lifetime, so each authenticated emission, such as after
                // a login, refetches the cart, and getShoppingCart emits it itself.
                sessionInteractor.getStateFlow().collect {
                    if (it is AuthState.AuthStateAuthenticated<*>) {
                        getShoppingCart()
                    }
                }
            }

            scope.launch {
                cartStateFlow.collect { cart ->
                    val totalQuantity = cart.items.mapNotNull {
                        it.quantity.selected.toDoubleOrNull()
                    }.reduceOrNull { acc, double -> acc + double }?.toInt()
                    val badgeNotification = BadgeNotification(
                        badgeNumber = totalQuantity,
                        source = CartBadgeSource.CART,
                        badgeType = configProvider.ecommConfig.maxCartBadgeCount
                    )
                    badgeNotificationChannel.send(badgeNotification)
                }
            }

            scope.launch {
                getShoppingCart().doOnSuccess { cartStateFlow.emit(it) }
            }
        }
    }

    override suspend fun addItemToCart(
        productGroupId: String,
        productId: String
    ): Outcome<ShoppingCart, Failure> {
        return repository.addItem(productGroupId, productId)
            .doOnSuccess { cartStateFlow.emit(it) }
            .doOnError { logger.logEvent(EcomActionFailure("Add To Cart", it.message(), productId)) }
    }

    override fun hasCart(): Boolean = configProvider.ecommConfig.ecommEnabled

    override suspend fun observeCart(): Flow<ShoppingCart> {
        return cartStateFlow
    }

    override suspend fun updateQuantity(
        item: ShoppingCartItem, action: QuantityAction
    ): Outcome<ShoppingCart, Failure> {
        // An unparseable selected or incrementBy counts as 0, so an unparseable step leaves the
        // quantity unchanged.
        val currentQuantity = item.quantity.selected.toDoubleOrNull() ?: 0.0
        val operationVal = item.quantity.incrementBy.toDoubleOrNull() ?: 0.0
        val updatedQuantity = when (action) {
            QuantityAction.Increase -> {
                currentQuantity + operationVal
            }

            QuantityAction.Decrease -> {
                currentQuantity - operationVal
            }
        }

        // The result is compared only against maximumAllowed: selected 4, step 2, maximum 5 gives
        // 6, which fails without a repository call; an unparseable maximum counts as 0, so any
        // positive result fails.
        return (if (!(updatedQuantity <= item.quantity.maximumAllowed.toDoubleOrNull() ?: 0.0)) {
            Outcome.Failure(Failure.Unexpected(Exception("Max quantity allowed has been reached")))
        } else {
            // The Double is sent as text, so 6 is sent as "6.0".
            repository.updateQuantity(item.id, updatedQuantity.toString())
                .doOnSuccess { cartStateFlow.emit(it) }
        }).doOnError {
            logger.logEvent(
                EcomActionFailure(
                    actionAttempt = "Quantity Change", errorMessage = it.message(), productId = item.productId
                )
            )
        }
    }

    public suspend fun getShoppingCart(): Outcome<ShoppingCart, Failure> {
        return repository.getCart().doOnSuccess { cartStateFlow.emit(it) }
    }
}
