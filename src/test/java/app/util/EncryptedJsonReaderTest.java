package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.chat.base.tabi.tbean.user.TabiUserInfo;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedJsonReaderTest {

    /**
     * The key bytes in UTF-8 must be 16, 24 or 32 long for AES; "ANOTHER_KEY_16_B" is 16. NO_WRAP
     * keeps the Base64 output on one line.
     */
    private static String encrypt(String json, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void strongPayloadDecryptsOnlyUnderTheAppKey() throws Exception {
        String json = "{\"uid\":1001,\"nickName\":\"Mia\",\"balance\":250,\"vipMember\":true,\"country\":\"US\"}";

        TabiUserInfo user = EncryptedJsonReader.decryptAndParse(encrypt(json, EncryptedJsonReader.getSecretKey()), TabiUserInfo.class);
        assertEquals(Long.valueOf(1001), user.getUid());
        assertEquals("Mia", user.getNickName());
        assertEquals(Long.valueOf(250), user.getBalance());
        assertEquals(true, user.getVipMember());

        // A payload under another key gives null rather than an exception.
        assertNull(EncryptedJsonReader.decryptAndParse(encrypt(json, "ANOTHER_KEY_16_B"), TabiUserInfo.class));
        assertNull(EncryptedJsonReader.decryptAndParse("", TabiUserInfo.class));
    }
}
