package com.drataro.sdk.common.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes text for the wire: AES-256-GCM with the SHA-256 of the UTF-8 key string as key, and
 * Base64 (standard alphabet, padded) of a fresh 12-byte IV followed by the ciphertext and tag.
 * SA2Dec reverses it.
 */
public class SA2Enc {
	static final String TRANSFORMATION = "AES/GCM/NoPadding";
	static final int IV_LENGTH = 12;
	static final int TAG_BITS = 128;

	static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
		// Any key string works: SHA-256 always gives 32 bytes, which selects AES-256.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}

	/**
	 * Throws IllegalStateException when the platform lacks the cipher.
	 */
	public static String encode(String text, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV per call. With GCM, one IV must never be used twice under the same
			// key, and encoding the same text twice gives different output.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new GCMParameterSpec(TAG_BITS, iv));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

			// Example: 5 bytes of UTF-8 text seal to 5 + 16 = 21 bytes. With the IV that is 33
			// bytes, or 44 Base64 characters.
			byte[] out = new byte[IV_LENGTH + sealed.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("encode failed", e);
		}
	}
}
