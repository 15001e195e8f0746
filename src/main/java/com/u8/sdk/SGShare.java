package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.sg.calnovan.SGShareImage;

public class SGShare implements IShare {

	public SGShare(Activity context) {

	}

	@Override
	public void share(ShareParams params) {
		String imageUrl = params.getImgUrl();
		Log.d("U8SDK_SG", "share0: " + imageUrl);

		// 只有本地文件才取路径，否则传 null
		String imagePath = null;
		if (imageUrl != null && imageUrl.startsWith("file://")) {
			imagePath = imageUrl.substring("file://".length());
		}

		SGShareImage image = SGShareImage.createShareImage(U8SDK.getInstance().getContext(), imagePath, true, 30 * 1024L);

		if (image.qualified()) {
			Log.d("U8SDK_SG", "share0: qualified");

			// 具体的分享参数在这里
			SGImpl.getInstance().share(image.getData(), image.getWidth(), image.getHeight(), params.getTitle(), params.getContent(), imageUrl);
		} else {
			Log.d("U8SDK_SG", "share0: not qualified");

			// 内容不合格，回调结果码 24
			U8SDK.getInstance().onResult(24, imageUrl);
		}
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Every method name reports as supported, with no lookup.
		return true;
	}

}
