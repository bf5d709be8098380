package com.sy4399.cnzs;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application object named in the manifest. getContext() gives the running instance to code
 * that has no Context of its own.
 */
public class YXCSDroid extends Application {
	private static YXCSDroid mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static YXCSDroid getContext() {
		return mInstance;
	}

	/** The application's meta-data string of that name, or "" when it has none. */
	public String getMetaDataValue(String name) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(name) != null) {
				return metaData.get(name).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
