package id.co.dornetix.ownerprojectandroidv20.activity.forget_password;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password form's hashing, shared with the employee form: a password travels to the backend
 * only as the SHA-512 (lower-case hex) of the salt followed by the password, the same digest Login
 * sends. Only this helper is used from here; no screen of this name is started.
 */
public class FormForgetPasswordActivity {

    private FormForgetPasswordActivity() {
    }

    /** SHA-512 of salt + password as 128 lower-case hex digits, e.g. for the employee form's "Password". */
    public static String get_SHA_512_SecurePassword(String passwordToHash, String salt) {
        String generatedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest(passwordToHash.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            generatedPassword = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generatedPassword;
    }
}
