/*
 * Performs one form-encoded POST over HTTPS for HttpRequester.postHttps. It follows the same steps
 * as the plain HTTP task but with 5-second connect and read limits. It reports through
 * HttpRequester.response in the same way: re-serialised JSON for status 200, the status message
 * for any other status, and null on any exception.
 */
package com.prisalin.secure.transport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class HttpsPostTask implements Runnable {
	final String url, body;
	final HttpRequester owner;

	HttpsPostTask(HttpRequester owner, String u, String b) {
		this.owner = owner;
		url = u;
		body = b;
	}

	public void run() {
		HttpsURLConnection connection = null;
		try {
			URL rulUrl = new URL(url);

			// The cast needs an https URL; any other scheme throws ClassCastException, and the
			// catch turns that into a null response.
			connection = (HttpsURLConnection) rulUrl.openConnection();
			connection.setConnectTimeout(5000);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setReadTimeout(5 * 1000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			connection.connect();// 获得连接
			OutputStream out = connection.getOutputStream(); // 获得输出流
			// 将请求的Parameter写入流中
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					out));
			// The body goes out unchanged in the default charset, and the output is closed before
			// the status is read so the request is complete.
			writer.write(body);
			writer.flush();
			out.close();
			writer.close();
			int cd = connection.getResponseCode();
			String msg = connection.getResponseMessage();
			BufferedReader reader = null;
			// 状态码为200时读取响应内容，否则取响应消息
			if (200 == connection.getResponseCode()) {
				reader = new BufferedReader(new InputStreamReader(
						(InputStream) connection.getInputStream()));
			}
			if (null != reader) {
				StringBuffer buffer = new StringBuffer();
				String strbuffer = null;
				while ((strbuffer = reader.readLine()) != null) {
					buffer.append(strbuffer);
				}
				reader.close();
				// A 200 body that is not a JSON object throws here, which also ends in a null
				// response.
				JSONObject requestJSONObject = new JSONObject(buffer.toString());
				HttpRequester.response = requestJSONObject.toString();
			}else{
				HttpRequester.response = connection.getResponseMessage();
			}
		} catch (Exception e) {
			HttpRequester.response = null;
			e.printStackTrace();
		}finally{
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
