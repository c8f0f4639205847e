/*
 * Turns a parameter map into a form-encoded body with an MD5 signature. sign joins the map into
 * key=value pairs, splits them back and URL-decodes each value. It then concatenates the non-blank
 * keys and values in sorted key order without separators, and appends the uppercase hex MD5 of
 * that string as a sign parameter. The body keeps the map's iteration order, while the signature
 * uses sorted order.
 */
package com.prisalin.secure.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestSigner {

	/**
	 * Falls back to an empty string if the charset name is not supported.
	 */
	private static String stackTraceOf(Throwable throwable, String charset) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		throwable.printStackTrace(new PrintStream(stream));
		String s = "";
		try {
			s = stream.toString(charset);
		} catch (IOException e) {
		}
		return s;
	}

	public static String sign(Map<String, Object> map) {
		String query = buildQuery(map);
		// A raw & inside a value would split it into separate pairs here, so such values must
		// arrive URL-encoded; any = after the first one stays in the value.
		Map params = parseQuery(query);
		String[] keys = (String[])params.keySet().toArray(new String[0]);
		Arrays.sort(keys);
		StringBuilder builder = new StringBuilder();
		String value = "";
		for (String key : keys) {

			try {
				// Decoding undoes the encoding applied to data, so the signature covers the Base64
				// text itself.
				value = URLDecoder.decode((String)params.get(key),"utf-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			// A pair with a blank key or value is left out of the signature but stays in the body.
			if (!allNotBlank(new String[] { key, value }))
				continue;
			builder.append(key).append(value);
		}

		// For example, {b=2, a=1} signs the string a1b2, and the result is the body in map order
		// followed by &sign= and 32 uppercase hex digits.
		return query + "&" + "sign" + "=" + toHex(md5(builder.toString()));
	}

	private static String toHex(byte[] bytes) {

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			// Masking with 0xFF stops sign extension, and a single digit gets a leading zero, so
			// byte 0x0A gives 0A and every byte adds exactly two characters.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1)
				builder.append("0");
			builder.append(hex.toUpperCase());

		}

		return builder.toString();
	}

	/**
	 * Pieces without = are skipped, and a later duplicate key overwrites an earlier one.
	 */
	public static Map<String, String> parseQuery(String query) {
		HashMap result = new HashMap();
		String[] pairs = query.split("&");
		if ((pairs != null) && (pairs.length > 0)) {
			String[] items = pairs;
			int count = items.length;

			for (int j = 0; j < count; ++j) {
				String[] keyValue;
				String pair = items[j];
				keyValue = pair.split("=", 2);
				if ((keyValue == null) || (2 != keyValue.length))
					continue;
				result.put(keyValue[0], keyValue[1]);

			}

		}

		return result;
	}

	/**
	 * Returns false for null or no arguments; otherwise it is true only when every value is
	 * non-null and not all whitespace.
	 */
	public static boolean allNotBlank(String... values)
	{
		boolean flag = false;

		if ((values != null) && (values.length != 0))
		{
			flag = true;

			for (String value : values)
				flag &= (!isBlank(value));
		}

		return flag;
	}

	/**
	 * Returns null for a null or empty map. String concatenation turns a null value into the text
	 * null.
	 */
	public static String buildQuery(Map<String, Object> map) {
		String query;
		if ((map == null) || (map.isEmpty()))
			return null;
		query = "";
		for (String key : map.keySet()) {

			query = query + key + "=" + map.get(key) + "&";
		}
		// This removes only the & that follows the last pair.
		if ((1 < query.length()) && ("&".equals(query.substring(query.length() - 1)))) {
			query = query.substring(0, query.length() - 1);

		}

		return query;
	}

	static boolean isBlank(String s) {
		return (s == null) || ("".equals(s.trim()));
	}

	/**
	 * Hashes the UTF-8 bytes; if the algorithm or the charset is missing, that becomes an
	 * unchecked exception.
	 */
	private static byte[] md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return digest.digest(s.getBytes("utf-8"));
		} catch (GeneralSecurityException ex) {
			String trace = stackTraceOf(ex, "utf-8");
			throw new RuntimeException(trace);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
