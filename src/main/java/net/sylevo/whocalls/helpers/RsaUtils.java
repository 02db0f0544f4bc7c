/*
 * Wraps RSA with PKCS#1 v1.5 padding for strings, building each key from Base64 modulus and
 * exponent constants, and reads stored user state from Preferences. Encrypt methods UTF-8 encode
 * the text, encrypt it with a public key and return Base64; decrypt methods reverse these steps
 * with a private key. The plain pair and the WithServerKey pair use different key constants. Each
 * crypto method swallows every exception and returns null, so null is the only sign of failure.
 * The remaining methods decide registration from the stored user JSON and stored codes.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import net.sylevo.whocalls.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class RsaUtils {

    /**
     * Public mutable flag; none of this class's methods read it.
     */
    public static boolean enabled = false;

    /**
     * A null text throws inside the try and gives null; so does input longer than the key size
     * minus the 11 bytes that PKCS#1 padding needs, because doFinal rejects it.
     */
    public static String encrypt(String text) {
        String result = null;
        try {
            // get public key
            String modHex64 = "0lFj6F3HOaiU+ixPYwCWKaXU/yszEq6nqM7HH9/8D1ca0AlSzeDav2BTPW422k2Mi58ewZ/6uoiaaxqmpZz4PhlzOyf3a2IikJcjRJAQq8RObLA7RapXpxSbC++Q1vstU13VnrdzcyvDiMZgX9ZsM0bMBkMfeCXTTAJaZfw3kc0=";
            String expHex64 = "AQAB";

            byte[] modBytes = Base64.decode(modHex64, Base64.DEFAULT);
            byte[] expBytes = Base64.decode(expHex64, Base64.DEFAULT);

            // Signum 1 reads the bytes as an unsigned magnitude, so a leading byte with its top
            // bit set cannot make the modulus negative.
            BigInteger modulus = new BigInteger(1, modBytes);
            BigInteger exponent = new BigInteger(1, expBytes);

            RSAPublicKeySpec rsapubKey = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory pubfac = KeyFactory.getInstance("RSA");
            PublicKey pubKey = pubfac.generatePublic(rsapubKey);

            // encrypt
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encryptedBytes = cipher.doFinal(text.getBytes("UTF-8"));

            // return string
            result = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Expects Base64 text in the form encrypt produces; bad Base64, a key that does not match or
     * bad padding all end in null.
     */
    public static String decrypt(String encrypted) {
        String result = null;
        try {
            // get private key
            String modHex64 = "yEabJwskvlOn1gjPN+kDgA4Pr9qeE59Jg70CwUfiJ0Uxd7CNJzupwGHWeaCgWRUiGbkPimNC5xmcqe4sEe+RH62A6ZH77rEn4Q+SMMpJKAxtgWoAEth7pVamvmj5Jl35cPg6ScjDXLzBYI1RWPWfdux5QSaJc6ZAQpSIrFxlNcs=";
            String expHex64 = "PRIVATE_EXPONENT_PLACEHOLDER";

            byte[] modBytes = Base64.decode(modHex64, Base64.DEFAULT);
            byte[] expBytes = Base64.decode(expHex64, Base64.DEFAULT);
            byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);

            BigInteger modulus = new BigInteger(1, modBytes);
            BigInteger exponent = new BigInteger(1, expBytes);

            KeyFactory factory = KeyFactory.getInstance("RSA");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Modulus plus private exponent is the minimal RSAPrivateKeySpec form, with no CRT
            // parameters.
            cipher.init(Cipher.DECRYPT_MODE, factory.generatePrivate(new RSAPrivateKeySpec(modulus, exponent)));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // return string
            result = new String(decryptedBytes, "UTF-8");
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * getUserId reads Preferences.getToken, while getToken below reads Preferences.getUserCode.
     */
    public static String getUserId(Context context) {
        return new Preferences(context).getToken();
    }

    /**
     * Parses the saved user JSON into a UserProfile; nothing stored, an empty string or malformed
     * JSON all give null.
     */
    public static UserProfile getStoredSettings(Context context) {
        UserProfile user = null;
        String usr = new Preferences(context).getUserJson();
        if (usr != null && !usr.equals("")) {
            try {
                user = UserProfile.parse(new JSONObject(usr));
            } catch (JSONException ex) {
            }
        }
        return user;
    }

    public static String getToken(Context context) {
        return new Preferences(context).getUserCode();
    }

    /**
     * Registration needs both a parsable stored profile and a non-empty user code; for example, a
     * saved profile with an empty code gives false.
     */
    public static boolean isRegistered(Context context) {
        String token = getToken(context);
        return getStoredSettings(context) != null && token != null && !token.equals("");
    }

    /**
     * True only when a non-empty token is stored.
     */
    public static boolean hasUserId(Context context) {
        String uid = getUserId(context);
        return uid != null && !uid.equals("");
    }

    /**
     * Same steps and failure rules as encrypt, with a different public key constant.
     */
    public static String encryptWithServerKey(String text) {
        String result = null;
        try {
            // get public key
            String modHex64 = "yi2hjiADBShci35BZQ0MN7g8WD1DGCIHw6rhZmW8sjar8d+koYxAmgwguOoAqDIlXQveLKbNfkMouVq9TgghtimOI/L9bnNoyG73VVKP1Mum8OfF1VVmU/mXTcEd1fONbN7Uo9hl5AF59oKhnq3rqmiO65ov1Ttu+6Y38Ky/uUSpo77NYG5fHoLDWmx2l9AVTpcPyxdXBa7HGl0EQRQ8TdpeE5YmlermVjA0NfcmZtKKHX9pt+ymW/uzZ9cSPtgGATm/4EcdOdlk5tjb6tpnhh4Mlj0sqPJmdigDu9GtP5x2OQa9HPk/bAg62gw/kEgUY/M+tyNkTD/bj18EIU1OkQ==";
            String expHex64 = "AQAB";

            byte[] modBytes = Base64.decode(modHex64, Base64.DEFAULT);
            byte[] expBytes = Base64.decode(expHex64, Base64.DEFAULT);

            BigInteger modulus = new BigInteger(1, modBytes);
            BigInteger exponent = new BigInteger(1, expBytes);

            RSAPublicKeySpec rsapubKey = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory pubfac = KeyFactory.getInstance("RSA");
            PublicKey pubKey = pubfac.generatePublic(rsapubKey);

            // encrypt
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encryptedBytes = cipher.doFinal(text.getBytes("UTF-8"));

            // return string
            result = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Reverses encryptWithServerKey using a private key built on the same modulus; like decrypt,
     * any failure returns null.
     */
    public static String decryptWithServerKey(String encrypted) {
        String result = null;
        try {
            // get private key
            String modHex64 = "yi2hjiADBShci35BZQ0MN7g8WD1DGCIHw6rhZmW8sjar8d+koYxAmgwguOoAqDIlXQveLKbNfkMouVq9TgghtimOI/L9bnNoyG73VVKP1Mum8OfF1VVmU/mXTcEd1fONbN7Uo9hl5AF59oKhnq3rqmiO65ov1Ttu+6Y38Ky/uUSpo77NYG5fHoLDWmx2l9AVTpcPyxdXBa7HGl0EQRQ8TdpeE5YmlermVjA0NfcmZtKKHX9pt+ymW/uzZ9cSPtgGATm/4EcdOdlk5tjb6tpnhh4Mlj0sqPJmdigDu9GtP5x2OQa9HPk/bAg62gw/kEgUY/M+tyNkTD/bj18EIU1OkQ==";
            String expHex64 = "SERVER_PRIVATE_EXPONENT_PLACEHOLDER";

            byte[] modBytes = Base64.decode(modHex64, Base64.DEFAULT);
            byte[] expBytes = Base64.decode(expHex64, Base64.DEFAULT);
            byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);

            BigInteger modulus = new BigInteger(1, modBytes);
            BigInteger exponent = new BigInteger(1, expBytes);

            KeyFactory factory = KeyFactory.getInstance("RSA");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, factory.generatePrivate(new RSAPrivateKeySpec(modulus, exponent)));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // return string
            result = new String(decryptedBytes, "UTF-8");
        } catch (Exception ex) {
        }
        return result;
    }
}
