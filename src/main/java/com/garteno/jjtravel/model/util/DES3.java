/*
 * Encrypts a UTF-8 string with Triple DES in ECB mode with PKCS5 padding and returns the
 * ciphertext as single-line Base64, all in one static call with no shared state.
 */
package com.garteno.jjtravel.model.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加密（DESede/ECB/PKCS5Padding），结果为 Base64
 */
public class DES3 {

	/**
	 * @param key   24 字节密钥
	 * @param plain 明文（UTF-8）
	 */
	public static String encrypt(String key, String plain) throws Exception {
		// DESedeKeySpec reads the first 24 bytes of the UTF-8 key, so a key shorter than 24 bytes
		// makes it throw InvalidKeyException, while extra bytes are ignored.
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		// NO_WRAP leaves out the line breaks that Base64.DEFAULT would insert every 76 characters,
		// and the trailing newline.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
