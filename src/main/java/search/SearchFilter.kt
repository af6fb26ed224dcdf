/*
 * Holds a named filter with its values and renders them as text.
 */
package search

data class SearchFilter(val name: String, val values: List<String>) {
    /**
     * Example: name "brand" with values ["a","b"] gives "brand:a,b"; empty values give "brand:".
     */
    fun format(): String {
        return "$name:${values.joinToString(",")}"
    }
}
