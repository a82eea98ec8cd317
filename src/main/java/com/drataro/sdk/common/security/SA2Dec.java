package com.drataro.sdk.common.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Reverses SA2Enc.encode. Text not made with the same key fails: an IllegalArgumentException for
 * text that is not Base64, a GeneralSecurityException otherwise.
 */
public class SA2Dec {

	public static String decrypt(String text, String key) throws GeneralSecurityException {
		// trim drops surrounding whitespace or line breaks picked up in transport.
		byte[] in = Base64.decode(text.trim(), Base64.NO_WRAP);
		// The text needs the 12-byte IV and more. A sealed part shorter than the 16-byte tag still
		// fails, in doFinal.
		if (in.length <= SA2Enc.IV_LENGTH)
			throw new GeneralSecurityException("encoded text too short");
		Cipher cipher = Cipher.getInstance(SA2Enc.TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, SA2Enc.keyOf(key),
				new GCMParameterSpec(SA2Enc.TAG_BITS, Arrays.copyOfRange(in, 0, SA2Enc.IV_LENGTH)));
		// doFinal checks the 128-bit tag. A wrong key or altered text throws AEADBadTagException,
		// and no plaintext is returned.
		byte[] plain = cipher.doFinal(in, SA2Enc.IV_LENGTH, in.length - SA2Enc.IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}
}
