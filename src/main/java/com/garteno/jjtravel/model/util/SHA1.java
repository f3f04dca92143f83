/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and renders the 20-byte digest as 40 lowercase hex
 * characters through MD5.toHex.
 */
package com.garteno.jjtravel.model.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要（小写十六进制）
 */
public class SHA1 {

	public String getSHA1Str(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			return MD5.toHex(digest.digest(str.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
