/*
 * Looks up keys in the pms.properties asset, reloading the file into the shared mProperty on every
 * getString call.
 */
package com.drataro.sdk.common.util;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProPertiesFileUtil implements IPMSConsts {

	private static Properties mProperty;
	private final static String FILE_NAME = "pms.properties";

	public static String getString(Context context, String key) {

		propertiesFileOpen(context);

		String value = mProperty.getProperty(key);

		if (StringUtil.isEmpty(value)) {
			value = "";
		}

		return value;
	}

	private static void propertiesFileOpen(Context context) {
		try {
			// Replaced before opening, so a failed open leaves an empty table instead of values
			// from an earlier load.
			mProperty = new Properties();
			InputStream fIn = context.getAssets().open(FILE_NAME);
			mProperty.load(fIn);
			fIn.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
