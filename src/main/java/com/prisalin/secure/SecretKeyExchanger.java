/*
 * Runs the exchange that produces the 3DES key. It generates a 12-digit client half, RSA-encrypts
 * it with the given public key, signs the request parameters and posts them to
 * ServerConfig.baseUrl. It then reads body.serverPart from the JSON reply and RSA-decrypts it.
 * Finally it stores the client half followed by the server half under randomMixKey.
 */
package com.prisalin.secure;

import android.content.Context;

import com.prisalin.secure.transport.HttpRequester;
import com.prisalin.secure.transport.PreferenceStore;
import com.prisalin.secure.transport.RequestSigner;
import com.prisalin.secure.transport.RsaCipher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretKeyExchanger {

	/**
	 * Each digit is drawn independently from 0 to 9, so leading zeros are kept and the length is
	 * always size; size 0 gives an empty string.
	 */
	static String randomDigits(int size) {
		StringBuilder result = new StringBuilder();
		Random r = new SecureRandom();
		for (int i = 0; i < size; i++) {
			result.append(r.nextInt(10));
		}
		return result.toString();
	}

	public static void exchangeKey(Context context, String certId, String publicKey, String certVersion,
			String randomMixKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
			JSONException {
		Map<String, Object> parasMap = new HashMap<String, Object>();

		ServerConfig.randomKey = randomDigits(12);

		String data = RsaCipher.encrypt(publicKey, ServerConfig.randomKey);

		parasMap.put("action", "create.secretkey");
		parasMap.put("version", "V1.0");
		parasMap.put("sign_method", "yd_md5");
		parasMap.put("req_time", String.valueOf(System.currentTimeMillis()));
		// Base64 RSA output can contain +, / and =, so it is URL-encoded before being joined into
		// the form body; RequestSigner decodes it again before signing.
		parasMap.put("data", URLEncoder.encode(data, "UTF-8"));
		parasMap.put("appver", certVersion);
		parasMap.put("token", certId);

		// The result is the complete form body with the sign parameter appended, and it is posted
		// unchanged.
		String secretKeyReqSign = RequestSigner.sign(parasMap);

		String secretKeyRespContent = null;
		try{
			if(ServerConfig.baseUrl.contains("https://")){
				secretKeyRespContent = new HttpRequester().postHttps(ServerConfig.baseUrl, secretKeyReqSign);
			}else{
				secretKeyRespContent = HttpRequester.post(ServerConfig.baseUrl, secretKeyReqSign);
			}
		}catch(Throwable ex){
			// A throw here leaves the content null, and the parse below then fails. A non-200
			// reply gives the status message instead of JSON, which also makes the parse throw.
			ex.printStackTrace();
		}

		JSONObject resObj = new JSONObject(secretKeyRespContent);

		// The body field is itself a JSON string, so it is parsed a second time to reach
		// serverPart.
		JSONObject body = new JSONObject(resObj.getString("body"));

		String serverPart = body.getString("serverPart");
		if(null == context){
			// The key is the 12 client digits followed by the decrypted server part. DESedeKeySpec
			// later needs at least 24 bytes, so the server part must supply at least 12 more.
			ServerConfig.values.put(randomMixKey, ServerConfig.randomKey + RsaCipher.decrypt(publicKey, serverPart));
		}else{
			// 本地数据存储器
			PreferenceStore.putString(context, randomMixKey, ServerConfig.randomKey + RsaCipher.decrypt(publicKey, serverPart));
		}
	}
}
