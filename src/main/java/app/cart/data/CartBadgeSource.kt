package app.cart.data

/** Which part of the app a badge count comes from. */
enum class CartBadgeSource { CART }
