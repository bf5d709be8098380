/* Replacement of the FN SDK core (stubs/): written for this project from its callers. */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The FN SDK's events and logs, written as log lines (tag "fnsdk"), its order ids and the pay
 * notify to the game server.
 */
public class SsjjFNLogManager {
	/** The platform id and tag as configured, before the adapter's init rewrites them */
	public static String fnPlatId = "";
	public static String fnPlatTag = "";

	private static SsjjFNLogManager instance;
	private static int orderSeq = 0;

	public interface PayNotifyUrlListener {
		void onSucceed();

		void onFailed(int httpCode, String httpMsg);
	}

	public static synchronized SsjjFNLogManager getInstance() {
		if (instance == null) {
			instance = new SsjjFNLogManager();
		}
		return instance;
	}

	private void log(String event, String... values) {
		Log.i("fnsdk", "log " + event + ": " + TextUtils.join(", ", values));
	}

	public void logAppOpen(Context context) {
		log("app_open", fnPlatId, fnPlatTag);
	}

	public void logBeforeLogin() {
		log("before_login");
	}

	public void logLoginFinish(String uid) {
		log("login_finish", uid);
	}

	public void logSelectServer(String roleLevel, String uid, String roleName, String serverId) {
		log("select_server", roleLevel, uid, roleName, serverId);
	}

	public void logCreateRole(String roleName, String uid, String serverId) {
		log("create_role", roleName, uid, serverId);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		log("enter_game", roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String uid, String serverId) {
		log("role_level", roleLevel, uid, serverId);
	}

	public void sendEvent(Context context, String platId, String eventName, String eventValue) {
		log("event " + eventName, platId, eventValue);
	}

	/**
	 * A new order id, "orderId_gameId", returned at once; the listener hears that the order is made
	 * later, on the UI thread.
	 */
	public String getOrderId(SsjjFNProduct product, String extraInfo, final SsjjFNOrderListener listener) {
		final String id;
		synchronized (SsjjFNLogManager.class) {
			id = System.currentTimeMillis() + String.format("%03d", orderSeq++ % 1000) + "_" + FNConfig.fn_gameId;
		}
		log("order", id, product.price, extraInfo);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("orderId", id);
				listener.onCompleted(values);
			}
		});
		return id;
	}

	/**
	 * POSTs the parameters as a form to url from a background thread, up to retryCount tries,
	 * retryPeriod ms apart, until the server answers HTTP 200. The listener hears the last answer
	 * on the UI thread.
	 */
	public static void invokePayNotifyUrl(Context context, final int retryCount, final int retryPeriod, final String url,
			final SsjjFNParameters parameters, final PayNotifyUrlListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String msg = "";
				for (int i = 0; i < retryCount && code != 200; i++) {
					try {
						if (i > 0) {
							Thread.sleep(retryPeriod);
						}
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(parameters.encodeUrl().getBytes("UTF-8"));
						out.close();
						code = conn.getResponseCode();
						msg = conn.getResponseMessage();
						conn.disconnect();
					} catch (Exception e) {
						code = -1;
						msg = e.toString();
					}
					Log.i("fnsdk", "pay notify " + url + " try " + (i + 1) + ": " + code + " " + msg);
				}
				final int httpCode = code;
				final String httpMsg = msg;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (httpCode == 200) {
							listener.onSucceed();
						} else {
							listener.onFailed(httpCode, httpMsg);
						}
					}
				});
			}
		}).start();
	}
}
