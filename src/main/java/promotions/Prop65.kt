package promotions

/**
 * Prop65 warning meta data.
 */
public data class Prop65(val title: String, val subhead: String, val url: String)
