/*
 * Computes request signatures as SHA-256 over the UTF-8 interface string, then a fixed secret,
 * then at most the first 100 body bytes.
 */
package torvafen.android.libary.utils.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名
 */
public final class RequestSigner {

	public static Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Hashed after the path and before the body, so both sides must use the same bytes in this
	 * order.
	 */
	private static byte[] SECRET = "SIGN_SECRET_PLACEHOLDER".getBytes(UTF8);

	private static String ALGORITHM = "SHA-256";

	public static byte[] sign(String interfaceName, byte[] body) {
		byte[] path = interfaceName.getBytes(UTF8);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(path);
			baos.write(SECRET);
			if (body != null) {
				// A 250-byte body contributes only bytes 0 to 99; a null body adds nothing.
				if (body.length > 100) {
					baos.write(body, 0, 100);
				} else {
					baos.write(body);
				}
			}
		} catch (IOException e) {
		}

		byte[] message = baos.toByteArray();
		byte[] sig = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
			digest.update(message);
			sig = digest.digest();
		} catch (NoSuchAlgorithmException e) {
		}

		// Null if SHA-256 is unavailable, since that exception is swallowed.
		return sig;
	}
}
