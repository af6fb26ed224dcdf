/*
 * Holds a category as an id and a display name, compared by value on both fields, plus one shared
 * "All" category.
 */
package deal.category

public class DealCategory2(
    public val id: String,
    public val name: String,
) {
    companion object {
        private val ALL = DealCategory2(
            id = "All",
            name = "All"
        )
        /**
         * Every read returns the same instance, and a separately built "All"/"All" category is
         * equal to it but not identical.
         */
        val all: DealCategory2
            get() = ALL
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DealCategory2) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "DealCategoryUI(id=$id, name=$name)"
    }
}
