package app.collections

/**
 * Stores an optional name and a producer function, neither exposed publicly.
 */
public class NamedProvider<out T>(private val name: String? = null, private val provider: () -> T)
