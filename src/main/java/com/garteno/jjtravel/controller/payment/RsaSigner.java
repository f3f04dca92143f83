/*
 * Signs a string with SHA1withRSA: the Base64 private key is decoded by Base64Codec into PKCS#8
 * form, the content's UTF-8 bytes are signed, and the signature comes back as Base64.
 */
package com.garteno.jjtravel.controller.payment;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    private static final String ALGORITHM_NAME = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET_NAME = "UTF-8";

	public static String sign(String content, String privateKey) {
		String signature = null;
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_NAME);
			PrivateKey priKey = keyFactory.generatePrivate(keySpec);
			Signature signet = Signature.getInstance(SIGNATURE_ALGORITHM);
			signet.initSign(priKey);
			signet.update(content.getBytes(CHARSET_NAME));
			byte[] signed = signet.sign();
			signature = Base64Codec.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signature;
	}
}
