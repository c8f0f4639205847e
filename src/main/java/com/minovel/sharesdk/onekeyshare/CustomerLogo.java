package com.minovel.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义图标用于显示。
 */
public class CustomerLogo {
	/** 文本标签 */
	public String label;
	/** 点击事件监听器 */
	public View.OnClickListener listener;
	/** 图标 */
	public Bitmap logo;
}
