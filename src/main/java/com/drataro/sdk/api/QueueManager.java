/*
 * Keeps one process-wide Volley request queue with no response cache, six worker threads and a
 * socket factory from SelfSignedSocketFactory, and starts it as soon as it is built.
 */
package com.drataro.sdk.api;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.drataro.sdk.push.mqtt.SelfSignedSocketFactory;

public class QueueManager {
	private RequestQueue requestQueue = null;
	private final int THREAD_POOL_COUNT = 6;

	private static class QueueManagerHolder {
		/**
		 * The JVM loads this holder only when getInstance first reads INSTANCE, so creation is
		 * lazy and thread-safe without locking.
		 */
		private static final QueueManager INSTANCE = new QueueManager();
	}

	public static QueueManager getInstance() {
		return QueueManagerHolder.INSTANCE;
	}

	private QueueManager() {
		if (requestQueue == null) {
			BasicNetwork network = new BasicNetwork(new HurlStack(null, SelfSignedSocketFactory.ApiSSLSocketFactory("TLS")));
			requestQueue = new RequestQueue(new NoCache(), network, THREAD_POOL_COUNT);
			requestQueue.start();
		}
	}

	public void addRequestQueue(StringRequest request) {
		if (requestQueue != null)
			requestQueue.add(request);
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	@Deprecated
	public void stop() {
		if (requestQueue != null) {
			requestQueue.stop();
			// After this, addRequestQueue silently drops requests, and the singleton never
			// rebuilds the queue.
			requestQueue = null;
		}
	}
}
