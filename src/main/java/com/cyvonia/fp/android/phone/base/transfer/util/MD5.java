/*
 * Hashes text into a fixed-width hex string, used to turn random UUIDs into file ids.
 */
package com.cyvonia.fp.android.phone.base.transfer.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

	/** The MD5 digest of the text as 32 hex digits. */
	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number positive, and %032x pads leading zeros, so the result
			// always has 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
