/*
 * Stateless singleton block whose invoke deliberately has no effect.
 */
package shoppinglist

private object NoOpBlock : () -> Unit {
    override fun invoke() {
        // No-op block
    }
}
