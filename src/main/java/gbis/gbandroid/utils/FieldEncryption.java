package gbis.gbandroid.utils;

import android.preference.PreferenceManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import gbis.gbandroid.GBApplication;

/**
 * The oldest queries' member-field encryption (written from its callers): Triple DES with the app's field key, sent
 * as Base64. The key is not in the tree; it is read from the app's environment ("field_key"), which takes it from the
 * app's settings (the default preferences' "field_key", as the hosts "api_host"/"image_host" are kept there), and
 * without it the encryption fails, so the query that needs it is not sent.
 */
public final class FieldEncryption {

	private FieldEncryption() {
	}

	public static byte[] encryptTripleDES(String text) throws GeneralSecurityException {
		Object key = GBApplication.getInstance().getEnvironment().computeIfAbsent("field_key", name ->
				PreferenceManager.getDefaultSharedPreferences(GBApplication.getInstance()).getString(name, null));
		if (!(key instanceof String) || ((String) key).length() < 24) {
			throw new GeneralSecurityException("no field key");
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(((String) key).substring(0, 24).getBytes(StandardCharsets.UTF_8), "DESede"));
		return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String encode64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
