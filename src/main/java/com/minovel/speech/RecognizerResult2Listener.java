/*
 * Callback for a recognition outcome: failure, or success with result text.
 */
package com.minovel.speech;

public interface RecognizerResult2Listener {

	void onFail();
	void onSuccess(String result);
}
