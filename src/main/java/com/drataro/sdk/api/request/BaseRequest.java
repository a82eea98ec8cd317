package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.db.PMSDB;

/**
 * What every request uses: the context, an APIManager to send with and the SDK store.
 */
public class BaseRequest implements IPMSConsts {
	protected final Context mContext;
	protected final APIManager apiManager;
	protected final PMSDB mDB;

	public BaseRequest(final Context context) {
		mContext = context;
		// Each request object gets its own APIManager, while mDB is the one store shared by the
		// whole application.
		apiManager = new APIManager(context);
		mDB = PMSDB.getInstance(context);
	}
}
