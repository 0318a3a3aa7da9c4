package com.midarix.optimum2.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with the scheme that {@link Decryption} reverses: AES/CBC/PKCS5Padding with a key
 * from {@link #getkey(String)} and an IV of 16 zero bytes, the result in Base64. The back-end uses
 * it for the config reply (key seed OptimumConstants.OPTIMUM_FIRE); the app uses it for the user
 * name given to the crash log (seed OptimumConstants.ENCRYPT_SEED_KEY). JDK classes only.
 */
public final class Encryption {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/** IV of the scheme: 16 zero bytes ("00" x 16 in hex). */
	public static final String ZERO_IV_HEX = "00000000000000000000000000000000";

	private Encryption() {
	}

	/**
	 * Returns the Base64 of the first 16 bytes of SHA-256(seed in UTF-8), as Decryption.getkey.
	 */
	public static String getkey(String seed) {
		return Decryption.getkey(seed);
	}

	/**
	 * Encrypts plain (UTF-8) and returns the cipher text in Base64.
	 *
	 * @param keyB64 the key in Base64
	 * @param plain the text
	 * @throws GeneralSecurityException on a bad key
	 */
	public static String encrypt(String keyB64, String plain) throws GeneralSecurityException {
		byte[] key = Base64.getDecoder().decode(keyB64);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
				new IvParameterSpec(Decryption.hexToBytes(ZERO_IV_HEX)));
		byte[] encrypted = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}
}
