/*
 * Callback that receives the recognized text when recognition succeeds.
 */
package com.minovel.speech;

public interface RecognizerResultListener {
	
	void onSuccess(String result);
}
