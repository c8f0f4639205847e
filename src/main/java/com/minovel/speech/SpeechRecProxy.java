/*
 * Wraps an Android SpeechRecognizer behind start, startContinue and close. Both start methods
 * ignore a null listener. When no recognizer is held, they log and show a toast; otherwise they
 * apply parameters through setParam. close cancels and then destroys any recognizer that is held.
 */
package com.minovel.speech;

import android.content.Context;
import android.speech.SpeechRecognizer;

import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.UIUtils;

/**
 * 语言识别代理类
 */
public class SpeechRecProxy {

	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private SpeechRecognizer mIat;
	private boolean defineUI;
	private boolean isContinue;

	public SpeechRecProxy(Context context, boolean defineUI) {
		this.mContext = context;
		this.defineUI = defineUI;
		init();
	}

	private void init() {
		if (defineUI) {
		}
	}

	public void start(final RecognizerResultListener listenser) {

		if (listenser == null) {
			return;
		}
		// start acts only when the proxy was built with defineUI true; otherwise it returns
		// without touching the recognizer.
		if (defineUI) {
			if (mIat == null) {

				LogUtils.i(TAG,
						"创建对象失败，请确认 libmsc.so 放置正确，"
								+ "且有调用 createUtility 进行初始化");
				UIUtils.showToastSafe("语音识别暂时无法使用，请稍后再试！");
				return;
			} else {
				setParam();
			}
			if (mContext == null) {
				return;
			}
			if (isContinue) {
			}
		}
	}

	public void startContinue(final RecognizerResult2Listener listener) {

		if (listener == null) {
			return;
		}
		if (mIat == null) {

			LogUtils.i(TAG, "创建对象失败，请确认 libmsc.so 放置正确，"
					+ "且有调用 createUtility 进行初始化");
			UIUtils.showToastSafe("语音识别暂时无法使用，请稍后再试！");
			return;
		} else {
			setParam();
		}
	}

	public void close() {
		if (mIat != null) {
			// Any running session is cancelled before destroy releases the recognizer.
			mIat.cancel();
			mIat.destroy();
		}
	}

	private void setParam() {
	}

}
