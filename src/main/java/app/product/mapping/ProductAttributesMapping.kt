package app.product.mapping

import app.product.ProductAttributes
import promotions.Product

/** A catalogue product as the shopping list keeps it (its id, name, image, aisle, pricing, flag). */
fun Product.toProductAttributes(): ProductAttributes =
    ProductAttributes(id, name, primaryImage, aisle, pricing, flag, isSponsored, hasCoupons)
