/*
 * Hands the photo step to the system camera app instead of drawing its own preview. It builds a
 * timestamped file path under Agent_photo on external storage and asks the camera app to write the
 * image there. On a successful result it posts the path on EventBus as a "photoPath" KeyValue and
 * closes. The path is saved and restored with the instance state, because the page can be
 * recreated while the camera app is in front.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * 电子签收拍照页面
 */
public class PhotographForSignActivity extends Activity {
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photograph_for_sign);
		// The system camera opens straight away on first creation; this page only waits for its result.
		if (savedInstanceState == null) {
			launchCamera();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 调用照相机
	private void launchCamera() {
		// With no app able to take the picture, the page closes at once; the storage failures
		// below only show a toast and leave the page open.
		if (isCameraAvailable()) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				try {
					File dirFile = new File(Environment.getExternalStorageDirectory() + "/Agent_photo/");// 获取根目录
					if (!dirFile.exists()) {
						dirFile.mkdir();
					}
					String photoName = System.currentTimeMillis() + ".jpg";
					photoPath = Environment.getExternalStorageDirectory() + "/Agent_photo/" + photoName;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(new File(photoPath));
					intent.putExtra(Media.ORIENTATION, 0);
					// EXTRA_OUTPUT makes the camera app write the full image to photoPath, so the
					// result Intent's data is never read.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// Request code 9 is the one onActivityResult checks.
					startActivityForResult(intent, 9);
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToast("没有找到储存目录");
				}

			} else {
				ToastUtils.showToast("没有储存卡");
			}
		} else {
			ToastUtils.showToast("没有可用的照相机");
			finish();
		}
	}

	// 调用照相机返回图片文件
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			ToastUtils.showToast("拍照完成");
			if (!TextUtils.isEmpty(photoPath)) {
				new File(photoPath).exists();
			}
			// 发送EventBus消息
			KeyValue<String> keyValues = new KeyValue<String>("photoPath", photoPath);
			EventBus.getDefault().post(keyValues);
		}
		// The page closes on any result, including a cancel; only RESULT_OK posts the path.
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {// 保存
		super.onSaveInstanceState(outState);
		// Stored so a recreated page still knows which file the camera app was told to write.
		outState.putString("filePaths", photoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {// 恢复
		super.onRestoreInstanceState(savedInstanceState);
		// A path already in the field is kept; otherwise the one saved under "filePaths" is taken.
		if (TextUtils.isEmpty(photoPath)) {
			photoPath = savedInstanceState.getString("filePaths");
		}
	}

	// 判断相机是否可用
	private boolean isCameraAvailable() {
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one installed activity can handle the capture Intent that
		// launchCamera starts.
		return list.size() > 0;
	}
}
