/*
 * Defines fifteen fixed Compose TextStyle values. Each is assembled from five TypographyTokens
 * functions that share its number: font size, weight, family, letter spacing and line height.
 * Because Typography is an object, all fifteen are built together on its first access and then
 * reused, so the token functions run once per process rather than on each read. No style refers to
 * another, so changing one leaves the rest as they are.
 */
package typography

import androidx.compose.ui.text.TextStyle

public object Typography {
    /**
     * Only these five properties are set. The rest of TextStyle, such as color, stays unspecified
     * and comes from whatever style this one is merged with.
     */
    public val textStyle1: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize1(),
        fontWeight = TypographyTokens.fontWeight1(),
        fontFamily = TypographyTokens.fontFamily1(),
        letterSpacing = TypographyTokens.letterSpacing1(),
        lineHeight = TypographyTokens.lineHeight1(),
    )
    /**
     * Uses only the tokens suffixed 2. Mixing suffixes across properties would break the
     * one-to-one pairing between each style and its token set.
     */
    public val textStyle2: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize2(),
        fontWeight = TypographyTokens.fontWeight2(),
        fontFamily = TypographyTokens.fontFamily2(),
        letterSpacing = TypographyTokens.letterSpacing2(),
        lineHeight = TypographyTokens.lineHeight2(),
    )
    public val textStyle3: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize3(),
        fontWeight = TypographyTokens.fontWeight3(),
        fontFamily = TypographyTokens.fontFamily3(),
        letterSpacing = TypographyTokens.letterSpacing3(),
        lineHeight = TypographyTokens.lineHeight3(),
    )
    /**
     * TextStyle values are immutable, so callers derive variants with copy rather than editing
     * this shared instance.
     */
    public val textStyle4: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize4(),
        fontWeight = TypographyTokens.fontWeight4(),
        fontFamily = TypographyTokens.fontFamily4(),
        letterSpacing = TypographyTokens.letterSpacing4(),
        lineHeight = TypographyTokens.lineHeight4(),
    )
    public val textStyle5: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize5(),
        fontWeight = TypographyTokens.fontWeight5(),
        fontFamily = TypographyTokens.fontFamily5(),
        letterSpacing = TypographyTokens.letterSpacing5(),
        lineHeight = TypographyTokens.lineHeight5(),
    )
    public val textStyle6: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize6(),
        fontWeight = TypographyTokens.fontWeight6(),
        fontFamily = TypographyTokens.fontFamily6(),
        letterSpacing = TypographyTokens.letterSpacing6(),
        lineHeight = TypographyTokens.lineHeight6(),
    )
    /**
     * A change to any of the fontSize7 through lineHeight7 tokens takes effect here without
     * touching this file. The values are read from the tokens when the object is initialized.
     */
    public val textStyle7: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize7(),
        fontWeight = TypographyTokens.fontWeight7(),
        fontFamily = TypographyTokens.fontFamily7(),
        letterSpacing = TypographyTokens.letterSpacing7(),
        lineHeight = TypographyTokens.lineHeight7(),
    )
    public val textStyle8: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize8(),
        fontWeight = TypographyTokens.fontWeight8(),
        fontFamily = TypographyTokens.fontFamily8(),
        letterSpacing = TypographyTokens.letterSpacing8(),
        lineHeight = TypographyTokens.lineHeight8(),
    )
    public val textStyle9: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize9(),
        fontWeight = TypographyTokens.fontWeight9(),
        fontFamily = TypographyTokens.fontFamily9(),
        letterSpacing = TypographyTokens.letterSpacing9(),
        lineHeight = TypographyTokens.lineHeight9(),
    )
    /**
     * Two-digit styles follow the same rule: textStyle10 reads only the tokens ending in 10, not
     * those ending in 1.
     */
    public val textStyle10: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize10(),
        fontWeight = TypographyTokens.fontWeight10(),
        fontFamily = TypographyTokens.fontFamily10(),
        letterSpacing = TypographyTokens.letterSpacing10(),
        lineHeight = TypographyTokens.lineHeight10(),
    )
    public val textStyle11: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize11(),
        fontWeight = TypographyTokens.fontWeight11(),
        fontFamily = TypographyTokens.fontFamily11(),
        letterSpacing = TypographyTokens.letterSpacing11(),
        lineHeight = TypographyTokens.lineHeight11(),
    )
    public val textStyle12: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize12(),
        fontWeight = TypographyTokens.fontWeight12(),
        fontFamily = TypographyTokens.fontFamily12(),
        letterSpacing = TypographyTokens.letterSpacing12(),
        lineHeight = TypographyTokens.lineHeight12(),
    )
    public val textStyle13: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize13(),
        fontWeight = TypographyTokens.fontWeight13(),
        fontFamily = TypographyTokens.fontFamily13(),
        letterSpacing = TypographyTokens.letterSpacing13(),
        lineHeight = TypographyTokens.lineHeight13(),
    )
    public val textStyle14: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize14(),
        fontWeight = TypographyTokens.fontWeight14(),
        fontFamily = TypographyTokens.fontFamily14(),
        letterSpacing = TypographyTokens.letterSpacing14(),
        lineHeight = TypographyTokens.lineHeight14(),
    )
    /**
     * This is the last style. A sixteenth would need its own fontSize16 through lineHeight16 token
     * functions, because each style calls the set matching its suffix.
     */
    public val textStyle15: TextStyle = TextStyle(
        fontSize = TypographyTokens.fontSize15(),
        fontWeight = TypographyTokens.fontWeight15(),
        fontFamily = TypographyTokens.fontFamily15(),
        letterSpacing = TypographyTokens.letterSpacing15(),
        lineHeight = TypographyTokens.lineHeight15(),
    )
}
