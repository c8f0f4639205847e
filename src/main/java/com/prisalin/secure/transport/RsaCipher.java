/*
 * RSA operations with PKCS#1 v1.5 padding, using a Base64 X.509 public key. encrypt turns the
 * client key half into Base64 ciphertext for the exchange request, and decrypt applies the same
 * public key in decrypt mode to recover serverPart from the reply.
 */
package com.prisalin.secure.transport;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaCipher {

	/**
	 * 加密
	 */
	public static String encrypt(String publicKey, String src) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKeyOf(publicKey));
		// Plaintext bytes use the platform default charset. PKCS#1 padding limits input to the
		// modulus size minus 11 bytes, for example 117 bytes for a 1024-bit key, which the
		// 12-digit client half fits well within.
		return new String(Base64.encode(cipher.doFinal(src.getBytes()), Base64.DEFAULT));
	}

	/**
	 * 由Base64编码的公钥串生成公钥
	 */
	public static PublicKey publicKeyOf(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// The string must be Base64 of an X.509 SubjectPublicKeyInfo structure; malformed key data
		// makes generatePublic throw InvalidKeySpecException.
		byte[] keyBytes = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(x509KeySpec);
	}
	/**
	 * 解密
	 */
	public static String decrypt(String publicKey, String src) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKeyOf(publicKey));
		// The recovered bytes become text in the platform default charset, the same charset
		// encrypt uses for its input.
		return new String(cipher.doFinal( Base64.decode(src.getBytes(), Base64.DEFAULT)));
	}

}
