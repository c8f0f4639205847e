/*
 * Performs one form-encoded POST over plain HTTP and leaves the outcome in the static
 * HttpRequester.response, which the caller reads after join. For status 200 it stores the body,
 * parsed as JSON and re-serialised. Any other status stores the status message, and any exception
 * stores null.
 */
package com.prisalin.secure.transport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class HttpPostTask implements Runnable {
	final String url, body;

	/**
	 * @param url 请求地址
	 * @param body 请求body
	 */
	HttpPostTask(String url, String body) {
		this.url = url;
		this.body = body;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The connect and read waits are each capped at 15 seconds, and the calling thread
			// stays blocked in join for that long.
			connection.setConnectTimeout(15 * 1000);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setReadTimeout(15 * 1000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			connection.connect();// 获得连接
			OutputStream out = connection.getOutputStream(); // 获得输出流

			// 将请求的Parameter写入流中
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
			// The body is written unchanged in the platform default charset and must already be
			// form-encoded, like the string RequestSigner.sign returns.
			writer.write(body);
			writer.flush();
			out.close();
			writer.close();

			BufferedReader reader = null;
			// 状态码为200时读取响应内容，否则取响应消息
			if (200 == connection.getResponseCode()) {
				reader = new BufferedReader(new InputStreamReader((InputStream) connection.getInputStream()));
			}

			if (null != reader) {
				StringBuffer buffer = new StringBuffer();
				String strbuffer = null;
				// readLine drops line terminators, so a multi-line body is joined into one line
				// before parsing.
				while ((strbuffer = reader.readLine()) != null) {
					buffer.append(strbuffer);
				}
				reader.close();
				// A 200 reply that is not a JSON object throws here, so response becomes null.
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
