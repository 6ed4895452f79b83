package com.galvotra.daiwa.zxing.decode;

import com.google.zxing.Result;

/**
 * Reports the outcome of decoding an image. Only success carries a ZXing Result.
 */
public interface DecodeImgCallback {
	/**
	 * 解码图片失败回调函数接口
	 */
	void onImageDecodeFailed();
	
	/**
	 * 解码图片成功回调函数接口
	 * @param result 解码结果
	 */
	void onImageDecodeSuccess(Result result);
}
