package gbis.gbandroid.utils;

import android.util.Patterns;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and number formats of the oldest screens' fields (written from their callers): an email address, a US
 * zip code, a Canadian postal code, prices to a given number of decimals and distances to two.
 */
public final class VerifyFields {

	private static final Pattern ZIP = Pattern.compile("\\d{5}(-\\d{4})?");
	private static final Pattern POSTAL_CODE = Pattern.compile("([A-Za-z]\\d[A-Za-z])\\s*-?\\s*(\\d[A-Za-z]\\d)");

	private VerifyFields() {
	}

	public static boolean checkEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static boolean checkZip(String zip) {
		return zip != null && ZIP.matcher(zip.trim()).matches();
	}

	/** The postal code as "A1A 1A1", or "" when the text is none. */
	public static String checkPostalCode(String postalCode) {
		Matcher matcher = POSTAL_CODE.matcher(postalCode == null ? "" : postalCode.trim());
		return matcher.matches() ? (matcher.group(1) + " " + matcher.group(2)).toUpperCase(Locale.US) : "";
	}

	public static BigDecimal doubleToScale(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	public static double roundTwoDecimals(double value) {
		return doubleToScale(value, 2).doubleValue();
	}
}
