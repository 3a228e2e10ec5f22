package com.talvazo.enterprise.console.core.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoding of passwords: the lower-case hex SHA-256 digest of the UTF-8 text. The app
 * applies it before sending a password, and the server applies the same function, so it is a
 * pure static function of its input.
 */
public final class Encoding {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Encoding() {
	}

	/**
	 * Null is treated as "". The same input always gives the same 64-character result.
	 */
	public static String encrypt(String password) {
		String s = password == null ? "" : password;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to support SHA-256.
			throw new IllegalStateException(e);
		}
		byte[] digest = md.digest(s.getBytes(Charset.forName("UTF-8")));
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
