/*
 * A RongIM message content whose encode always yields the same small JSON object, a single
 * "message" key holding a fixed Chinese text, as UTF-8 bytes. The annotation registers it under
 * the tag RC:InfoNtf as a persisted message, and writeToParcel writes nothing.
 */
package com.galvotra.daiwa.message.rongyun;

import android.annotation.SuppressLint;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
@SuppressLint("ParcelCreator")
public class HelloMessage extends MessageContent {

	@Override
	public byte[] encode() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("message", "以上是打招呼内容");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] data = null;
		try {
			data = jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Exceptions from both steps are only printed, so data stays null only if the UTF-8
		// conversion throws.
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

	}

}
