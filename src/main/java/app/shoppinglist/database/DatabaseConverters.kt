/*
 * Supplies SQLDelight column adapters that store enum-like values, string lists and product flags
 * in single text columns and read them back. Each factory returns a new anonymous adapter, and
 * decode must reverse encode so that values come back unchanged.
 */
package app.shoppinglist.database

import promotions.ProductFlag
import com.caltano.platform.data.shoppinglist.impl.database.ActionTypeDb
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.squareup.sqldelight.ColumnAdapter

/**
 * Stores the constant's name and reads it back with valueOf, so renaming a constant makes rows
 * already stored fail to decode.
 */
internal fun actionTypeCodec(): ColumnAdapter<ActionTypeDb, String> {
    return object : ColumnAdapter<ActionTypeDb, String> {
        override fun decode(databaseValue: String): ActionTypeDb {
            return ActionTypeDb.valueOf(databaseValue)
        }

        override fun encode(value: ActionTypeDb): String {
            return value.name
        }

    }
}

/**
 * Joins the elements with || and splits on it again, so ["a", "b"] becomes "a||b" and then ["a",
 * "b"].
 */
internal fun stringListCodec(): ColumnAdapter<List<String>, String> {
    return object : ColumnAdapter<List<String>, String> {
        override fun decode(databaseValue: String): List<String> {
            return databaseValue.split("||")
        }

        override fun encode(value: List<String>): String {
            return value.joinToString("||")
        }

    }
}

/**
 * Uses the same name-and-valueOf scheme as actionTypeCodec.
 */
internal fun pricingErrorCodec(): ColumnAdapter<PricingError, String> {
    return object : ColumnAdapter<PricingError, String> {
        override fun decode(databaseValue: String): PricingError {
            return PricingError.valueOf(databaseValue)
        }

        override fun encode(value: PricingError): String {
            return value.name
        }

    }
}

internal fun pricingTemplateCodec(): ColumnAdapter<PricingTemplate, String> {
    return object : ColumnAdapter<PricingTemplate, String> {
        override fun decode(databaseValue: String): PricingTemplate {
            return PricingTemplate.valueOf(databaseValue)
        }

        override fun encode(value: PricingTemplate): String {
            return value.name
        }

    }
}

/**
 * Writes name, then displayText, with a single || between them. Decode splits on || and passes the
 * first two pieces to ProductFlag in that order, so "A||B" gives ProductFlag("A", "B").
 */
internal fun stringPairCodec() = object : ColumnAdapter<ProductFlag, String> {
    override fun decode(databaseValue: String): ProductFlag {
        return ProductFlag(databaseValue.split("||")[0], databaseValue.split("||")[1])
    }

    override fun encode(value: ProductFlag): String {
        return value.name + "||" + value.displayText
    }

}
