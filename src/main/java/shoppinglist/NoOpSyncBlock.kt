/*
 * Another stateless singleton block whose invoke has no effect at all.
 */
package shoppinglist

private object NoOpSyncBlock : () -> Unit {
    override fun invoke() {
        // No-op block
    }
}
