/*
 * Process-wide static state written by EncryptionFacade.configure and the key exchange; values
 * maps key names to in-memory 3DES keys.
 */
package com.prisalin.secure;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器端配置
 */
public class ServerConfig {
	// 服务器地址
	public static String host;
	public static int port;
	public static String cacheKey;
	// 请求基础地址
	public static String baseUrl = "";

	public static String randomKey;
	// 内存中的密钥缓存
	public static Map<String, String> values = new HashMap<String, String>();
}
