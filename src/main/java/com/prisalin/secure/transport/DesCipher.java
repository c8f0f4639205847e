/*
 * Encrypts and decrypts strings with triple DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both methods derive the key the same way from the bytes of the key
 * string, so text encrypted with one key string decrypts only with that same string.
 */
package com.prisalin.secure.transport;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher {
	/**
	 * 3DES（DESede）加密
	 * 
	 * @param key
	 *            加密密钥
	 * @param src
	 *            要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String encrypt(String key, String src) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// DESedeKeySpec uses the first 24 bytes of the key string, taken in the platform default
		// charset, and throws InvalidKeyException if there are fewer. Extra bytes are ignored, so
		// a 30-character ASCII key behaves exactly like its first 24 characters.
		DESedeKeySpec KeySpec = new DESedeKeySpec(key.getBytes());
		SecretKey securekey = SecretKeyFactory.getInstance("DESede").generateSecret(KeySpec);
		// 加密
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, securekey);

		// 加密成byte[]
		byte[] originalByte = cipher.doFinal(src.getBytes("utf-8"));
		// Base64转码成String
		String encodedStr = new String(Base64.encode(originalByte, Base64.DEFAULT));
		Log.d("3DES", "开始");
		Log.d("3DES", encodedStr);
		Log.d("3DES", "结束");
		return encodedStr;
	}

	/**
	 * 3DES（DESede）解密
	 * 
	 * @param key
	 *            解密密钥
	 * @param src
	 *            要解密的字符串
	 * @return 解密后的字符串
	 */
	public static String decrypt(String key, String src) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		DESedeKeySpec KeySpec = new DESedeKeySpec(key.getBytes());
		SecretKey securekey = SecretKeyFactory.getInstance("DESede").generateSecret(KeySpec);
		// 解密为byte[]
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, securekey);
		// Base64解码Str，解密
		byte[] decodedSrc = cipher.doFinal(Base64.decode(src.getBytes(), Base64.DEFAULT));
		// 解密成String
		return new String(decodedSrc, "utf-8");
	}
}
