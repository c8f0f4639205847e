/*
 * Encrypts and decrypts request payloads with a 3DES key that comes from a server key exchange.
 * register writes the server address into the static fields of ServerConfig, then runs
 * SecretKeyExchanger, which stores the resulting key under randomMixKey. A null context stores the
 * key in memory; otherwise it goes to SharedPreferences. encrypt and decrypt later look the key up
 * by the same name in the same kind of store, so register must succeed first, and callers must be
 * consistent about passing a null or non-null context.
 */
package com.prisalin.secure;

import android.content.Context;
import android.util.Log;

import com.prisalin.secure.transport.DesCipher;
import com.prisalin.secure.transport.PreferenceStore;

/**
 * web请求报文加密解密服务
 */
public class EncryptionFacade {

	/**
	 * @param context 当前上下文
	 * @param host 登陆服务器请求物理IP（或者域名）
	 * @param port 登陆服务器请求端口（默认https模式，端口为0即可）
	 * @param certId 证书ID
	 * @param certVersion 版本号
	 * @param publicKey 证书公钥
	 * @param randomMixKey 保存密钥所用的键
	 * @return 成功返回0，失败返回-1
	 */
	public static int register(Context context, String host, int port, String certId, String certVersion,
			String publicKey, String randomMixKey) {
		// This runs against the previous baseUrl, before configure overwrites it. On a match, the
		// key cached under the earlier cacheKey is copied to the new name. On first use baseUrl is
		// empty, so no non-empty host matches.
		if (ServerConfig.baseUrl.contains(host)) {
			// 同一服务器时沿用已缓存的密钥
			ServerConfig.values.put(randomMixKey, ServerConfig.values.get(ServerConfig.cacheKey));
		}
		configure(host, port, randomMixKey);
		try {
			// Any network, JSON or crypto failure in the exchange becomes -1, and a key copied by
			// the step above stays in place.
			SecretKeyExchanger.exchangeKey(context, certId, publicKey, certVersion, randomMixKey);
			return 0;
		} catch (Exception ex) {
			Log.d("NativeEncryption", ex.toString());
			return -1;
		}
	}

	/**
	 * @param context
	 *            如果是null，使用内存的key进行加密
	 */
	public static String encrypt(Context context, String src, String fingerId) {
		try {
			String desKey;
			// A null context selects the in-memory map, otherwise the private preferences file. An
			// absent key yields null, which makes the cipher call throw, so the method returns
			// null.
			if (context == null) {
				desKey = ServerConfig.values.get(fingerId);
			} else {
				desKey = PreferenceStore.getString(context, fingerId);
			}
			return DesCipher.encrypt(desKey, src);
		} catch (Exception ex) {
			Log.d("NativeEncryption", ex.toString());
		}
		return null;
	}

	static void configure(String host, int port, String randomMixKey) {
		ServerConfig.host = host;
		ServerConfig.port = port;
		ServerConfig.cacheKey = randomMixKey;
		ServerConfig.baseUrl = port == 0 ? "https://" + host + "/appserver/interface.do" : "http://" + host + ":"
				+ port + "/appserver/interface.do";
	}

	/**
	 * @param context
	 *            如果是null，使用内存的key进行解密
	 */
	public static String decrypt(Context context, String src, String fingerId) {
		try {
			String desKey;
			if (context == null) {
				desKey = ServerConfig.values.get(fingerId);
			} else {
				desKey = PreferenceStore.getString(context, fingerId);
			}
			// This expects Base64 text produced with the same key name and store, and returns null
			// on any key, decoding or padding failure.
			return DesCipher.decrypt(desKey, src);
		} catch (Exception ex) {
			Log.d("NativeEncryption", ex.toString());
		}
		return null;
	}

}
