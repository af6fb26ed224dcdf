package app.collections

/**
 * The argument is accepted but never stored, so subclasses must override getSource to return
 * anything.
 */
public open class SourceHolder(source: Source<Any?>? = null) {
    /**
     * Always returns null; the constructor argument is not kept.
     */
    public open fun getSource(): Source<Any?>? = null
}
