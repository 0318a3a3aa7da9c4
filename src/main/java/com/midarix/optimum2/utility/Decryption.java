package com.midarix.optimum2.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the config reply. Scheme (shared with the back-end, see {@link Encryption}):
 * the key is the first 16 bytes of SHA-256 of a seed (UTF-8), passed around in Base64; the data is
 * AES/CBC/PKCS5Padding with the IV given in hex. Uses only JDK classes, so a JVM-side server can
 * call it too.
 */
public final class Decryption {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private Decryption() {
	}

	/**
	 * Returns the Base64 of the first 16 bytes of SHA-256(seed in UTF-8): an AES-128 key.
	 */
	public static String getkey(String seed) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest(seed.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(Arrays.copyOf(hash, 16));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has SHA-256.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decrypts data with AES/CBC/PKCS5Padding.
	 *
	 * @param data the encrypted bytes
	 * @param keyB64 the key in Base64 (16, 24 or 32 bytes)
	 * @param ivHex the 16-byte IV in hex (32 hex digits)
	 * @return the plain bytes
	 * @throws GeneralSecurityException on a wrong key, IV or padding
	 */
	public static byte[] decrypt(byte[] data, String keyB64, String ivHex) throws GeneralSecurityException {
		if (data == null) {
			throw new GeneralSecurityException("no data to decrypt");
		}
		byte[] key = Base64.getDecoder().decode(keyB64);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(hexToBytes(ivHex)));
		return cipher.doFinal(data);
	}

	static byte[] hexToBytes(String hex) throws GeneralSecurityException {
		if (hex == null || hex.length() % 2 != 0) {
			throw new GeneralSecurityException("IV must be an even number of hex digits");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new GeneralSecurityException("IV is not hex: " + hex);
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
