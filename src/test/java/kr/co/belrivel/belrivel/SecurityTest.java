/*
 * Round-trips a JSON payload with Korean text through SA2Enc and SA2Dec, then checks that a
 * different key or one changed bit in the sealed bytes raises GeneralSecurityException instead of
 * returning altered text.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.drataro.sdk.common.security.SA2Dec;
import com.drataro.sdk.common.security.SA2Enc;

import org.junit.Test;

import java.security.GeneralSecurityException;
import java.util.Base64;

/** The push protocol's encoding: what SA2Enc seals only SA2Dec with the same key opens. */
public class SecurityTest {

    @Test
    public void sealedTextOpensOnlyWithItsKeyAndUntouched() throws Exception {
        String text = "{\"custId\":\"고객01\",\"pushMsg\":\"Half price\"}";
        String sealed = SA2Enc.encode(text, "device-key");
        assertEquals(text, SA2Dec.decrypt(sealed, "device-key"));
        // Sealing the same text with the same key twice gives different output, so equal inputs
        // never produce equal seals.
        assertNotEquals(sealed, SA2Enc.encode(text, "device-key"));

        assertThrows(GeneralSecurityException.class, () -> SA2Dec.decrypt(sealed, "other-key"));
        byte[] bytes = Base64.getDecoder().decode(sealed);
        // Flips the lowest bit of the last decoded byte, then re-encodes it as Base64, so only the
        // sealed bytes change and not their encoding.
        bytes[bytes.length - 1] ^= 1;
        String tampered = Base64.getEncoder().encodeToString(bytes);
        assertThrows(GeneralSecurityException.class, () -> SA2Dec.decrypt(tampered, "device-key"));
    }
}
