/*
 * Runs each POST on a new thread and blocks until that thread ends, then returns the static
 * response field the task wrote. Both methods lock HttpRequester.class, so only one request at a
 * time writes and reads response.
 */
package com.prisalin.secure.transport;

public class HttpRequester {
	static String response;

	/**
	 * 提供同步阻塞请求
	 */
	public static synchronized String post(String url, String body) throws InterruptedException {
		Runnable runnable = new HttpPostTask(url, body);
		Thread thread = new Thread(runnable);
		thread.start();
		thread.join();
		return response;
	}
	public String postHttps(String url, String body) throws InterruptedException {
		synchronized (HttpRequester.class) {
			Runnable runnable = new HttpsPostTask(HttpRequester.this, url, body);
			Thread thread = new Thread(runnable);
			thread.start();
			thread.join();
			return response;
		}
	}

}
