/*
 * Connects the core SDK's adapter contract to the WGPlatform login service and the Unipay payment
 * plugin. init sets up WGPlatform with a MsdkCallback observer. login either resumes a local
 * session or shows a QQ/Weixin chooser, and the observer's results fill mUser and reach the static
 * user listener. pay keeps the purchase in mLastLostOrder and launches Unipay. On a successful
 * result the order is saved to a list kept in both app data and SD card storage, reported to the
 * notify URL, and deleted once accepted. Outside trusteeship mode, stored orders are resent after
 * each login, after a failed report and on a pay click.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.qqgamemi.QmiSdkApi;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the host activity; the static _activity and mUserListener are shared with
 * the callbacks and timers below.
 */
public class FNAdapterYYB extends SsjjFNAdapter {
	/**
	 * Created in onStart from _activity; pay calls it without a null check, so onStart has to run
	 * before any purchase.
	 */
	private UnipayPlugAPI unipayAPI = null;

	/**
	 * Copies the platform-specific ids into the shared FNConfig; init may later rewrite the
	 * platform id and tag from the tag's prefix.
	 */
	FNAdapterYYB() {
		super();
		FNConfig.fn_gameId = FNConfigYYB.fn_gameId;
		FNConfig.fn_platformId = FNConfigYYB.fn_platformId;
		FNConfig.fn_platformTag = FNConfigYYB.fn_platformTag;
	}

	@Override
	public boolean isSurportFunc(String func) {
		// Only logout is reported as supported; every other function name returns false.
		return isIn(func, SsjjFNTag.FUNC_logout);
	}

	/**
	 * Set by init, login and pay, and read by every callback, dialog, toast and lost-order storage
	 * call, so it holds the activity seen most recently.
	 */
	public static Activity _activity;
	/**
	 * Static, so it is shared with code outside this instance; most call sites check it for null,
	 * but the login timeouts and the chooser's back key call it directly.
	 */
	public static SsjjFNUserListener mUserListener;
	private SsjjFNPayListener mPayListener;
	/**
	 * pay and invokePayNotifyUrl treat any loginType other than LOGINTYPE_QQ as Weixin.
	 */
	private int LOGINTYPE_QQ = 1;
	private int LOGINTYPE_WX = 2;
	/**
	 * Null until the first successful login, then replaced on each one; pay refuses to run while
	 * it is null or holds neither a QQ nor a WX access token.
	 */
	private FNYybUser mUser;
	/**
	 * Last product passed to pay; invokePayNotifyUrl takes the uid from it, or sends an empty uid
	 * when no purchase has been made yet.
	 */
	private SsjjFNProduct mSsjjFNProduct;
	protected String mUid;

	@Override
	public void init(final Activity activity, final SsjjFNInitListener initListener) {
		// initListener.onSucceed is called from inside this UI-thread runnable, after the SDK
		// setup; when the activity is finished instead, no listener callback happens at all.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_activity = activity;
				SsjjFNLogManager.getInstance().logAppOpen(activity);
				// fnsdk用渠道号
				if (FNConfig.fn_platformTag.startsWith("yyb_")) {
					FNConfig.fn_platformId = "154";
					FNConfig.fn_platformTag = "yyb";
				} else if (FNConfig.fn_platformTag.startsWith("yyb2_")) {
					FNConfig.fn_platformId = "166";
					FNConfig.fn_platformTag = "yyb2";
				} else if (FNConfig.fn_platformTag.startsWith("yyb3_")) {
					FNConfig.fn_platformId = "202";
					FNConfig.fn_platformTag = "yyb3";
				} 
				// Computed after the remap, so the file name depends on the final platform id: md5
				// of gameId + platformId + "lost", with ".0" appended. Each game/platform pair
				// therefore has its own lost-order file, and lost-order storage calls need init to
				// have set it.
				fnYybFile = SsjjFNUtility.md5(FNConfig.fn_gameId + FNConfig.fn_platformId + "lost") + ".0";

				// When WGPlatform reports that a different activity is running, this one is closed
				// and none of the setup below runs.
				if (WGPlatform.IsDifferentActivity(activity)) {
					activity.finish();
				} else {
					MsdkBaseInfo baseInfo = new MsdkBaseInfo();
					baseInfo.qqAppId = FNConfigYYB.qqAppId;
					baseInfo.qqAppKey = FNConfigYYB.qqAppKey;
					baseInfo.wxAppId = FNConfigYYB.wxAppId;
					baseInfo.wxAppKey = FNConfigYYB.wxAppKey;
					baseInfo.offerId = FNConfigYYB.offerId;
					WGPlatform.Initialized(activity, baseInfo);
					WGPlatform.WGSetPermission(16777215);
					// The observer gets every later login and share result; handleCallback then
					// passes the launch intent so a result it carries is delivered to that
					// observer.
					WGPlatform.WGSetObserver(new MsdkCallback());
					WGPlatform.handleCallback(activity.getIntent());
					QmiSdkApi.showQMi(activity, "Android");
					// 设置MTA是否开启debug模式
					StatConfig.setDebugEnable(FNConfigYYB.isMTADebug);
					// statReportTest
					StatService.trackCustomEvent(activity, "onCreate", "");
					MidService.enableDebug(FNConfigYYB.isMidDebug);
					// The mid arrives asynchronously and is kept only if MidService accepts it;
					// until then MID stays "", and logins sent before it arrives put "" in their
					// ext JSON.
					MidService.requestMid(activity, new MidCallback() {
						@Override
						public void onSuccess(final Object mid) {
							String midStr = (String) mid;
							if (MidService.isMidValid(midStr)) {
								MID = midStr;
							} else {
								Log.i("fnsdk", "fnsdk: mid is not valid");
							}
						}

						@Override
						public void onFail(final int errCode, final String err) {
							Log.i("fnsdk", "fnsdk: get mid failed, error code:" + errCode + " ,msg:" + err);
						}
					});

					// Called right after the mid request is sent, without waiting for its result.
					initListener.onSucceed();
				}
			}
		});
	}

	@Override
	public void login(final Activity activity) {
		// isAuthority is reset so an older login timeout cannot count as authorised. After an
		// invalid-token result the chooser is shown; otherwise a local login is tried behind a
		// spinner that doLoginNotify closes when the result arrives.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_activity = activity;
				isAuthority = false;
				SsjjFNLogManager.getInstance().logBeforeLogin();
				if (isAccessTokenInvalid) {
					nextToLogin(activity);
				} else {
					startWaiting(activity);
					WGPlatform.WGLoginWithLocalInfo();
				}
			}
		});
	}

	@Override
	public void showUserCenter(Activity activity) {

	}

	@Override
	public void logout(Activity activity) {
		// The game's listener is told of the logout at once, without waiting for any WGPlatform
		// callback.
		WGPlatform.WGLogout();
		if (mUserListener != null) {
			mUserListener.onLogout();
		}
	}

	@Override
	public void showGameCenter(Activity activity) {

	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
		mUserListener = listener;
	}

	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null or empty price ends the call with no listener callback at all.
				if (productInfo.price == null || "".equals(productInfo.price)) {
					return;
				}
				
				_activity = activity;
				mPayListener= listener;
				mSsjjFNProduct= productInfo;
				
				// Either non-empty token counts as logged in; a user with empty QQ and WX tokens
				// gets onFailed and Unipay is never started.
				if (mUser == null || (("".equals(mUser.qqAccessToken) || mUser.qqAccessToken == null) && (""
						.equals(mUser.wxAccessToken) || mUser.wxAccessToken == null))) {
					listener.onFailed("用户未登录");
					return;
				}

				// Example: callbackInfo "abc", serverId "3", uid "u9" gives "c__abcs__3u__u9",
				// sent as the "callback" field of the order's extra JSON.
				final String callbackInfo = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
				JSONObject json = new JSONObject();
				try {
					json.put("callback", callbackInfo);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String extraInfo = json.toString();
				final long start = System.currentTimeMillis();
				// getOrderId's return value is used right away below; the listener only sends
				// timing and failure events. Everywhere here the part of the id before the first
				// "_" is used as the short order id.
				mFNSDKOrderId = SsjjFNLogManager.getInstance().getOrderId(productInfo, extraInfo, new SsjjFNOrderListener() {
					@Override
					public void onException(SsjjFNException e) {
						// 下单失败
						Log.d("mFNSDKOrderId", e.getMessage());
						sendEvent("order_fail", mFNSDKOrderId.split("_")[0] + "@" + productInfo.price + "@" + callbackInfo + "##" + e.getMessage());
						listener.onFailed("下单失败！\n" + e.getMessage());
					}

					@Override
					public void onCompleted(Bundle values) {
						sendEvent("order_succ", mFNSDKOrderId.split("_")[0] + "->" + (System.currentTimeMillis() - start));
					}
				});

				long curTime = System.currentTimeMillis();
				// Resends stored orders at most once a minute of pay clicks; because
				// lastClickPayTime starts at 0, the first pay always resends.
				if (curTime - lastClickPayTime > 60 * 1000) {
					retrySubmitLostOrders();
					lastClickPayTime = System.currentTimeMillis();
				}
				unipayAPI.setEnv(FNConfigYYB.env);
				unipayAPI.setOfferId(FNConfigYYB.offerId);
				unipayAPI.setLogEnable(FNConfigYYB.logEnable);

				/**
				 * 必填
				 */
				String openId = mUser.openId;// 用户在应用宝平台的openId，必须是登入后MSDK给予的openid
				String openKey = "";// openkey，必须是登入后MSDK给予的openkey
				// QQ sessions pay with the QQ pay token as openKey; any other login type uses the
				// WX access token.
				if (mUser.loginType == LOGINTYPE_QQ) {
					openKey = mUser.qqPayToken;// QQ登录为pay_token
				} else {
					openKey = mUser.wxAccessToken;// WX登录（云验证）为access_token
				}

				String sessionId = "";
				if (mUser.loginType == LOGINTYPE_QQ) {
					sessionId = "openid";// QQ登录
				} else {
					sessionId = "hy_gameid";// WX登录（云验证）
				}

				String sessionType = "";
				if (mUser.loginType == LOGINTYPE_QQ) {
					sessionType = "kp_actoken";
				} else {
					sessionType = "wc_actoken";// WX登录（云验证）
				}
				String zoneId = "1";// 应用宝平台分区ID
				String pfKey = mUser.pfKey;// pfKey，必须是登入后MSDK给予的pfkey
				String pf = mUser.pf;// 平台来源，必须是登入后MSDK给予的pf

				/**
				 * 可选
				 */
				String acctType = "common";// 分区内账号类型
				// The price is taken as whole yuan and sent in jiao, e.g. "6" becomes "60";
				// Integer.valueOf throws NumberFormatException for a value such as "6.5".
				String saveValue = (Integer.valueOf(productInfo.price) * 10) + ""; // 设置平台币数量,单位角

				// The coin icon is looked up by name in the host package, and its id is sent as
				// request.resId.
				int resId = activity.getResources().getIdentifier("fn_pay_yuanbao", "drawable", activity.getPackageName());
				Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.toByteArray();

				// 统计价格
				sendEvent("pay_click", mFNSDKOrderId.split("_")[0] + "@" + productInfo.price + "@" + callbackInfo);

				// 判断是否有未放入数据中心的未完成充值
				if (mLastLostOrder != null && !FNConfigYYB.isTrusteeship) {
					sendEvent("pay_no_cb", mLastLostOrder.orderId + "@" + mLastLostOrder.money + "@"
							+ mLastLostOrder.callbackInfo);
				}

				// time is the key that delLostOrder and the retry counter match on. callbackInfo
				// joins the full FN order id, "SSJJ" and the game's callbackInfo, e.g. "123_x" +
				// "SSJJ" + "abc".
				LostOrder order = new LostOrder();
				order.roleId = productInfo.roleId;
				order.money = productInfo.price;
				order.orderId = mFNSDKOrderId.split("_")[0];
				order.serverId = productInfo.serverId;
				order.callbackInfo = mFNSDKOrderId + "SSJJ" + mSsjjFNProduct.callbackInfo;
				order.time = System.currentTimeMillis();
				mLastLostOrder = order;

				UnipayGameRequest request = new UnipayGameRequest();
				request.offerId = FNConfigYYB.offerId;
				request.openId = openId;
				request.openKey = openKey;
				request.sessionId = sessionId;
				request.sessionType = sessionType;
				request.zoneId = zoneId;
				request.pf = pf;
				request.pfKey = pfKey;
				request.acctType = acctType;
				request.resId = resId;
				request.isCanChange = FNConfigYYB.isCanChange;
				request.saveValue = saveValue;

				LogUtil.i("userId, sessionId, sessionType, zoneId, pf, acctType====" + openId + ","
						+ sessionId + "," + sessionType + "," + zoneId + "," + pf + "," + acctType);

				// In trusteeship mode the result only produces statistics; otherwise
				// fnUnipayCallBack reports to the game and sends the order to the notify URL.
				if (FNConfigYYB.isTrusteeship) {
					// 注册托管模式监听
					unipayAPI.LaunchPay(request, unipayStubTrusteeshipCallBack);
				} else {
					// 注册无论拉起支付应用是否成功都会返回的回调
					unipayAPI.LaunchPay(request, unipayStubFakeCallBack);
				}
			}
		});
	}

	private void doPay() {

	}

	private void testShowLoadingDialog() {
		// Shows a cancelable spinner; cancelling it only shows a toast, and nothing dismisses it
		// from code.
		ProgressDialog.show(_activity, "充值", "正在处理订单，请稍后...", true, true,
				new android.content.DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Toast.makeText(_activity, "正在处理订单，请稍后...", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void testDelLostOrder() {
		// Logs the stored orders, deletes those whose time equals the fixed timestamp below, then
		// logs the list again.
		ArrayList<LostOrder> listOrders = getLostOrders();
		LogUtil.i("testDelLostOrder before: ");
		for (LostOrder o : listOrders) {
			LogUtil.i("" + o);
		}

		LostOrder order = new LostOrder();
		order.time = 1433919458013l;
		delLostOrder(order);

		listOrders = getLostOrders();
		LogUtil.i("testDelLostOrder after: ");
		for (LostOrder o : listOrders) {
			LogUtil.i("" + o);
		}
	}

	/**
	 * Appends two sample orders to the stored list and saves it; their times differ by 1000 ms, so
	 * delLostOrder can tell them apart.
	 */
	private void testGenLostOrder() {
		ArrayList<LostOrder> listOrders = getLostOrders();

		LostOrder order = new LostOrder();
		order.roleId = "role123";
		order.money = "10";
		order.orderId = "TEST_ORDER0001";
		order.serverId = "1";
		order.callbackInfo = order.orderId + "SSJJaaa";
		order.time = System.currentTimeMillis() - 1000l;
		listOrders.add(order);

		LostOrder order1 = new LostOrder();
		order1.roleId = "role456";
		order1.money = "20";
		order1.orderId = "TEST_ORDER0002";
		order1.serverId = "2";
		order1.callbackInfo = order1.orderId + "SSJJbbb";
		order1.time = System.currentTimeMillis();
		listOrders.add(order1);

		saveLostOrder(listOrders);

		Toast.makeText(_activity, "生成模拟测试订单", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 统计事件
	 * 
	 * @param eventName
	 *            事件名
	 * @param eventValue
	 *            事件值
	 */
	private void sendEvent(final String eventName, final String eventValue) {
		// Events are logged locally and then sent under the raw platform id
		// SsjjFNLogManager.fnPlatId, not the remapped FNConfig id.
		LogUtil.i("send " + eventName + " -> " + eventValue);
		SsjjFNLogManager.getInstance().sendEvent(_activity, SsjjFNLogManager.fnPlatId, eventName, eventValue);
	}

	/**
	 * 直接回的支付结果
	 */
	IUnipayServiceCallBackPro.Stub unipayStubFakeCallBack = new IUnipayServiceCallBackPro.Stub() {
		@Override
		public void UnipayCallBack(final UnipayResponse response) throws RemoteException {
			Log.i("fnsdk", "UnipayCallBack " + "\n\nresultCode = " + response.resultCode + "\npayChannel = "
					+ response.payChannel + "\npayState = " + response.payState + "\nproviderState = "
					+ response.provideState + "\nsaveType = " + response.extendInfo);
			// The Thread object is used only as a Runnable: runOnUiThread calls its run method,
			// and no new thread is started.
			_activity.runOnUiThread(new Thread() {

				@Override
				public void run() {
					fnUnipayCallBack(response.resultCode, response.payChannel, response.payState, response.realSaveNum, response.resultMsg, response.extendInfo);
				}

			});
		}

		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("fnsdk", "UnipayNeedLogin Fake");
			// The pending order is read for the event at once; clearing it and telling the game to
			// log out happen later on the UI thread.
			LostOrder lastOrder = mLastLostOrder;
			sendEvent("pay_back_not_succ", "need_login#"
					+ (lastOrder == null ? "" : (lastOrder.orderId + "@" + lastOrder.money + "#" + lastOrder.callbackInfo)));
			_activity.runOnUiThread(new Thread() {
				@Override
				public void run() {
					mLastLostOrder = null;
					if (mUserListener != null) {
						mUserListener.onLogout();
					}
				}
			});
		}
	};

	/**
	 * 托管模式回调结果
	 */
	IUnipayServiceCallBackPro.Stub unipayStubTrusteeshipCallBack = new IUnipayServiceCallBackPro.Stub() {
		@Override
		public void UnipayCallBack(final UnipayResponse response) throws RemoteException {
			Log.i("fnsdk", "Trusteeship UnipayCallBack " + "\n\nresultCode = " + response.resultCode + "\npayChannel = "
					+ response.payChannel + "\npayState = " + response.payState + "\nproviderState = "
					+ response.provideState + "\nsaveType = " + response.extendInfo);
			LostOrder lastOrder = mLastLostOrder;
			mLastLostOrder = null;
			sendEvent("pay_back_succ2", lastOrder == null ? "" : (lastOrder.orderId + "@" + lastOrder.money + "#" + lastOrder.callbackInfo));
		}

		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("fnsdk", "Trusteeship UnipayNeedLogin");
			LostOrder lastOrder = mLastLostOrder;
			sendEvent("pay_back_not_succ2", "need_login#"
					+ (lastOrder == null ? "" : (lastOrder.orderId + "@" + lastOrder.money + "#" + lastOrder.callbackInfo)));
			mLastLostOrder = null;
		}
	};

	/**
	 * 充值回调
	 * 
	 * @param resultCode
	 * @param payChannel
	 * @param payState
	 * @param saveNum
	 * @param resultMsg
	 * @param saveType
	 */
	public void fnUnipayCallBack(int resultCode, int payChannel, int payState, int saveNum, String resultMsg, String saveType) {
		Log.i("fnsdk", "fnsdk: UnipayCallBack, resultCode = " + resultCode + ", payState = " + payState);
		LostOrder lastOrder = mLastLostOrder;
		mLastLostOrder = null;

		// 先统计
		if (resultCode == PAYRESULT_SUCC && payState == PAYSTATE_PAYSUCC) {
			if (lastOrder != null) {
				// saveNum is in jiao and integer division turns it back into yuan: 60 gives "6",
				// 65 also gives "6". The stored price is replaced by this value before the order
				// is sent.
				String money = (saveNum / 10) + ""; // 由角换算回元
				if (!money.equalsIgnoreCase(lastOrder.money)) {
					sendEvent("pay_back_money_not_same", lastOrder.orderId + "@" + lastOrder.money + "->" + money + "");
				}
				lastOrder.money = money;
			}
		} else {
			sendEvent(
					"pay_back_not_succ",
					resultCode + "_" + payState + "#"
							+ (lastOrder == null ? "null" : (lastOrder.orderId + "@" + lastOrder.money)));
		}

		// Only resultCode PAYRESULT_SUCC reads payState. Among the other codes,
		// PAYRESULT_PARAMERROR and any unknown code fall to the final branch and report resultMsg.
		if (resultCode == PAYRESULT_SUCC) {
            switch (payState) {
            case PAYSTATE_PAYSUCC:
                doPaySucceed(lastOrder);
                break;
            case PAYSTATE_PAYERROR:
            	if (mPayListener != null) {
        			mPayListener.onFailed(resultMsg);
        		}
                break;
            case PAYSTATE_PAYCANCEL:
            	if (mPayListener != null) {
        			mPayListener.onCancel();
        		}
                break;
            // An unknown pay state is reported to the game as a failure carrying resultMsg.
            case PAYSTATE_PAYUNKOWN:
            	if (mPayListener != null) {
        			mPayListener.onFailed(resultMsg);
        		}
            default:
                break;
            }
        } else if (resultCode == PAYRESULT_SERVICE_BIND_FAIL) {
        	if (mPayListener != null) {
    			mPayListener.onFailed("初始化绑定service不成功");
    		}
        } else if (resultCode == PAYRESULT_ERROR) {
        	if (mPayListener != null) {
    			mPayListener.onFailed(resultMsg);
    		}
        } else if (resultCode == PAYRESULT_CANCEL) {
        	if (mPayListener != null) {
    			mPayListener.onCancel();
    		}
        } else {
        	if (mPayListener != null) {
    			mPayListener.onFailed(resultMsg);
    		}
        }
	}
	
	/**
	 * An order that is null or has a blank id is reported as a success at once and never sent to
	 * the server. Otherwise the order is stored first, then sent. mPayListener is nulled after its
	 * first call, so the spinner cancel, the 3 s timer and the notify result give the game at most
	 * one report between them.
	 */
	private void doPaySucceed(final LostOrder order) {
		if (order == null) {
			sendEvent("pay_back_succ", "lost order null");
			if (mPayListener != null) {
    			mPayListener.onSucceed();
    			mPayListener = null;
    		}
			return;
		}

		if (order.orderId == null || order.orderId.trim().length() == 0) {
			sendEvent("pay_back_succ", "lost order empty");
			if (mPayListener != null) {
    			mPayListener.onSucceed();
    			mPayListener = null;
    		}
			return;
		}

		sendEvent("pay_back_succ", order.orderId + "@" + order.money);
		ArrayList<LostOrder> lostOrders = getLostOrders();
		// tryCnt counts this attempt, and the order is put at the front of the stored list. If the
		// app stops before the server answers, the stored copy is what later retries send.
		order.tryCnt++;
		lostOrders.add(0, order);
		saveLostOrder(lostOrders);
		final long start = System.currentTimeMillis();
		String waitingMsg = "正在处理订单 " + order.orderId + "\n请稍候...";
		final ProgressDialog dialog = ProgressDialog.show(_activity, "充值", waitingMsg, true, true, new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				sendEvent("pay_back_succ_cancel_loading", order.orderId + ">" + (System.currentTimeMillis() - start));
				String waitingMsg = "后台处理订单 " + order.orderId;
				if (mPayListener != null) {
	    			mPayListener.onSucceed();
	    			mPayListener = null;
	    			Toast.makeText(_activity, waitingMsg, Toast.LENGTH_SHORT).show();
	    		}
			}
		});

		// new Handler() uses the current thread's looper; this is the UI thread, because
		// fnUnipayCallBack is posted there. After 3000 ms a spinner still showing is closed and
		// the game is told the order continues in the background.
		new Handler().postDelayed(new Thread() {
			@Override
			public void run() {
				_activity.runOnUiThread(new Thread() {
					@Override
					public void run() {
						try {
							if (dialog.isShowing()) {
								dialog.dismiss();
								
								String waitingMsg = "后台处理订单 " + order.orderId;
								if (mPayListener != null) {
					    			mPayListener.onSucceed();
					    			mPayListener = null;
					    			Toast.makeText(_activity, waitingMsg, Toast.LENGTH_SHORT).show();
					    		}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 3000);
		
		// Two tries, 5000 ms apart. Success deletes the stored order. Failure leaves it stored for
		// later retries and starts one retry pass right away. The game gets the server's answer
		// only if the spinner was still showing; otherwise the 3 s timer or a cancel has already
		// reported success.
		invokePayNotifyUrl(order, 2, 5000, new SsjjFNLogManager.PayNotifyUrlListener() {
			@Override
			public void onSucceed() {
				sendEvent("pay_back_succ_do_succ", order.orderId + ">" + (System.currentTimeMillis() - start));
				delLostOrder(order);
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();

						if (mPayListener != null) {
							mPayListener.onSucceed();
							mPayListener = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String waitingMsg = "订单处理成功";
    			Toast.makeText(_activity, waitingMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(int httpCode, String httpMsg) {
				sendEvent("pay_back_succ_do_fail", order.orderId + "#" + httpCode + "#" + httpMsg + ">"
						+ (System.currentTimeMillis() - start));
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();

						if (mPayListener != null) {
							mPayListener.onFailed(httpMsg + " (" + httpCode + ")");
							mPayListener = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String waitingMsg = "订单号 " + order.orderId + "：" + httpMsg + " (" + httpCode + ")";
				Toast.makeText(_activity, waitingMsg, Toast.LENGTH_LONG).show();
				retrySubmitLostOrders();
			}
		});
	}

	/**
	 * 补单
	 */
	private void retrySubmitLostOrders() {
		// Each call starts a new, separate pass over a fresh snapshot of the stored orders;
		// trusteeship mode never stores orders, so it skips this.
		if (!FNConfigYYB.isTrusteeship) {// 托管模式不需要补单
			new RetrySubmitLostOrders().start();
		}
	}

	/**
	 * Sends the snapshot one order at a time: the next order is sent only after the previous one's
	 * success or failure callback, so one pass has one request in flight.
	 */
	private class RetrySubmitLostOrders {

		int size = 0;
		int cnt = 0;
		/**
		 * Field initialisers run before the constructor body, so size is the length of the list
		 * loaded here.
		 */
		ArrayList<LostOrder> lostOrders = getLostOrders();

		RetrySubmitLostOrders() {
			size = lostOrders.size();
		}

		private void start() {
			if (cnt < size) {
				final LostOrder order = lostOrders.get(cnt);
				LogUtil.i("retry: " + order);
				// Up to six tries, 20000 ms apart, for each order in the pass.
				invokePayNotifyUrl(order, 6, 20000, new SsjjFNLogManager.PayNotifyUrlListener() {
					@Override
					public void onSucceed() {
						sendEvent("pay_resend_succ", order.orderId + "");
						delLostOrder(order);
						cnt++;
						start();
					}

					@Override
					public void onFailed(int httpCode, String httpMsg) {
						// The snapshot's tryCnt is compared, but the increment goes to the freshly
						// loaded stored copy with the same time. Example: a stored order with
						// tryCnt 15 that fails again is deleted instead of counted.
						if (order.tryCnt < 15) {
							sendEvent("pay_resend_fail", order.orderId + "#" + httpCode + "#" + httpMsg + "#" + order.tryCnt);
							ArrayList<LostOrder> orders = getLostOrders();
							for (LostOrder o : orders) {
								if (o.time == order.time) {
									o.tryCnt++;
								}
							}
							saveLostOrder(orders);
						} else {
							sendEvent("pay_resend_fail_del", order.orderId + "#" + httpCode + "#" + httpMsg + "#" + order.tryCnt);
							delLostOrder(order);
						}
						cnt++;
						start();
					}
				});
			}
		}
	}

	/**
	 * 获取手机(sd卡)中保存的数据
	 */
	private synchronized ArrayList<LostOrder> getLostOrders() {
		// 从data里面获取数据
		ArrayList<LostOrder> listOrders = FNYybUtils.loadFromData(_activity, fnYybFile);

		// 无数据从sd里面获取数据
		if (listOrders.size() <= 0) {
			// The SD card copy is read only when app data yields no orders at all.
			listOrders = FNYybUtils.loadFromSDcard(_activity, fnYybFile);
		}
		// 保证数据一致
		saveLostOrder(listOrders);
		// The returned list was just written back to both places; callers change it and pass it to
		// saveLostOrder again.
		return listOrders;
	}

	/**
	 * The purchase waiting for a Unipay result: set in pay and cleared by each callback path,
	 * which send it or report it.
	 */
	private LostOrder mLastLostOrder = null;

	/**
	 * 同时保存数据
	 */
	private synchronized void saveLostOrder(ArrayList<LostOrder> listOrders) {
		// Both copies are overwritten with the whole list, so the list passed in replaces what was
		// stored.
		FNYybUtils.saveToData(_activity, listOrders, fnYybFile); // 存data
		FNYybUtils.saveToSDcard(_activity, listOrders, fnYybFile); // 存sd卡
	}

	/**
	 * 删除全部数据
	 */
	@SuppressWarnings("unused")
	private synchronized void delLostOrderAll() {
		// Writes an empty list to both locations.
		ArrayList<LostOrder> listOrders = new ArrayList<LostOrder>();
		// 同时保存
		saveLostOrder(listOrders);
	}

	/**
	 * 删除指定订单
	 */
	private synchronized void delLostOrder(LostOrder order) {
		// Orders are matched on time, the creation timestamp set in pay, not on orderId. If
		// loading or saving throws, the exception is printed and storage is left as it was.
		try {
			ArrayList<LostOrder> list = getLostOrders();
			for (int i = 0; i < list.size(); i++) {
				LostOrder lostOrder = list.get(i);
				if (lostOrder.time == order.time) {
					list.remove(i);
				}
			}
			saveLostOrder(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知服务端处理订单
	 */
	private void invokePayNotifyUrl(LostOrder order, int retryCount, int retryPeriod,
			SsjjFNLogManager.PayNotifyUrlListener listener) {
		// User fields are sent only when someone is logged in, and order fields only when order is
		// non-null. For QQ, openkey here is the access token and the pay token goes separately in
		// pay_token, while pay sends the pay token as openKey.
		SsjjFNParameters parameters = new SsjjFNParameters();
		if (mUser != null) {
			parameters.add("openid", mUser.openId);
			parameters.add("openkey", mUser.loginType == LOGINTYPE_QQ ? mUser.qqAccessToken : mUser.wxAccessToken);
			parameters.add("session_id", mUser.loginType == LOGINTYPE_QQ ? "openid" : "hy_gameid");
			parameters.add("session_type", mUser.loginType == LOGINTYPE_QQ ? "kp_actoken" : "wc_actoken");
			parameters.add("pay_token", mUser.loginType == LOGINTYPE_QQ ? mUser.qqPayToken : "");
			parameters.add("pf", mUser.pf);
			parameters.add("pfkey", mUser.pfKey);
		}
		if (order != null) {
			parameters.add("zoneid", "1");
			parameters.add("rmbCount", order.money);
			parameters.add("callback_info", order.callbackInfo);
			parameters.add("orderId", order.orderId);
			parameters.add("serverId", order.serverId);
			parameters.add("roleId", order.roleId);
		}
		parameters.add("uid", mSsjjFNProduct == null ? "" : mSsjjFNProduct.uid);
		// fnpid is the remapped platform id and fnpidraw the raw one, so the server receives both.
		parameters.add("version", "2");
		parameters.add("fnpid", FNConfig.fn_platformId);
		parameters.add("fnpidraw", SsjjFNLogManager.fnPlatId);
		String notifyUrl = FNConfigYYB.notifyUrl;
		// Retries and their spacing are handled by SsjjFNLogManager; listener receives either
		// onSucceed or onFailed with the HTTP code and message.
		SsjjFNLogManager.invokePayNotifyUrl(_activity, retryCount, retryPeriod, notifyUrl, parameters, listener);
	}
	
	//PAYRESULT 意为:支付结果
	private final int PAYRESULT_SERVICE_BIND_FAIL = -2;// 初始化绑定service失败
	/**
	 * Compared with UnipayResponse.resultCode in fnUnipayCallBack.
	 */
	private final int PAYRESULT_ERROR = -1;// 支付异常
	private final int PAYRESULT_SUCC = 0;// 支付成功
	private final int PAYRESULT_CANCEL = 2;// 用户取消
	private final int PAYRESULT_PARAMERROR = 3;// 支付暂时不可用(请求参数有误)
	//payStateApp
	private final int PAYSTATE_PAYUNKOWN = -1;//未知支付状态
	/**
	 * Compared with UnipayResponse.payState, but only when resultCode is PAYRESULT_SUCC.
	 */
	private final int PAYSTATE_PAYSUCC = 0;// 支付成功
	private final int PAYSTATE_PAYCANCEL = 1;// 支付取消
	private final int PAYSTATE_PAYERROR = 2;// 支付出错

	/**
	 * 请求数据模块
	 */
	private int authorityTime = 25000;// 授权验证时间
	/**
	 * Stays "" until the async mid request succeeds with a valid value.
	 */
	private String MID = "";// 获取mid
	/**
	 * The spinner shown during local auto-login; it is closed by doLoginNotify through
	 * stopWaiting.
	 */
	private ProgressDialog mAutoLoginDialog;

	/**
	 * 充值模块
	 */
	private long lastClickPayTime = 0l;
	/**
	 * Null until init derives it; lost-order storage uses it as the file name in both locations.
	 */
	private String fnYybFile = null;
	/**
	 * Full id from the latest getOrderId call; the part before the first "_" is used as the short
	 * order id.
	 */
	private String mFNSDKOrderId;

	/**
	 * 登陆模块
	 */
	Timer checkLoginTimerQQ = null;
	/**
	 * Each timer is cancelled when a result for its platform arrives; a null field tells a late
	 * timeout task to do nothing.
	 */
	private Timer checkLoginTimerWX = null;
	private LinearLayout qqLogin;
	private LinearLayout wxLogin;
	/**
	 * volatile because the timer tasks may read it from another thread; set true only by a
	 * successful login result.
	 */
	private volatile boolean isAuthority;
	/**
	 * Once a failure sets it, login goes straight to the chooser until a successful login clears
	 * it.
	 */
	private boolean isAccessTokenInvalid = false;
	private Dialog mLoginDialog;

	public static boolean isNumeric(String str) {
		// "[0-9]*" also matches the empty string, so "" returns true; a null str throws
		// NullPointerException in matcher.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * SDK内容
	 */
	@Override
	public void onResume() {
		WGPlatform.onResume();
	}

	@Override
	public void onStop() {
		WGPlatform.onStop();
	}

	@Override
	public void onStart() {
		// Builds a new UnipayPlugAPI on each start, replacing the previous one; it uses _activity,
		// which stays null until init, login or pay has run.
		unipayAPI = new UnipayPlugAPI(_activity);
	}

	@Override
	public void onDestroy() {
		QmiSdkApi.hideQMi(_activity);// 关闭QQ游戏悬浮窗
		WGPlatform.onDestory(_activity);
	}

	@Override
	public void onPause() {
		WGPlatform.onPause();
	}

	@Override
	public void onRestart() {
		WGPlatform.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both branches hand the intent to WGPlatform the same way; only the log line differs.
		if (WGPlatform.wakeUpFromHall(intent)) {
			Logger.d("LoginPlatform is Hall");
			Logger.d(intent);
			WGPlatform.handleCallback(intent);
		} else {
			Logger.d("LoginPlatform is not Hall");
			Logger.d(intent);
			WGPlatform.handleCallback(intent);
		}
	}

	/**
	 * Closes the chooser, starts QQ login, and arms a 25000 ms timeout that reports failure unless
	 * a successful QQ result has set isAuthority first.
	 */
	private void qqLogin() {
		Log.d("TEST", "QQ LOGIN");
		if (mLoginDialog != null) {
			mLoginDialog.cancel();
			mLoginDialog = null;
		}
		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		isAuthority = false;
		// Called here on the UI thread from a click, so runOnUiThread runs the cancel at once and
		// the old timer is cleared before the new one is assigned.
		cancelLoginTimerQQ();
		checkLoginTimerQQ = new Timer();
		checkLoginTimerQQ.schedule(new TimerTask() {
			@Override
			public void run() {
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The timer thread cannot touch UI, so the check is posted to the UI
						// thread; a null field means a QQ result already cancelled this timeout.
						if (checkLoginTimerQQ != null) {
							cancelLoginTimerQQ();
							if (!isAuthority) {
								Log.d("TEST", "isAuthority = " + isAuthority);
								mUserListener.onLoginFailed("授权时间超过限定，请重新授权");
							}
						}
					}
				});
			}
		}, authorityTime);
	}

	private void cancelLoginTimerQQ() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (checkLoginTimerQQ != null) {
					checkLoginTimerQQ.cancel();
					checkLoginTimerQQ = null;
				}
			}
		});
	}

	/**
	 * Same flow as qqLogin for Weixin, using its own timer so the two timeouts do not cancel each
	 * other.
	 */
	private void weixinLogin() {
		Log.d("TEST", "WeiXin LOGIN");
		if (mLoginDialog != null) {
			mLoginDialog.cancel();
		}
		mLoginDialog = null;
		WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		isAuthority = false;
		cancelLoginTimerWX();
		checkLoginTimerWX = new Timer();
		checkLoginTimerWX.schedule(new TimerTask() {
			@Override
			public void run() {
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (checkLoginTimerWX != null) {
							cancelLoginTimerWX();
							if (!isAuthority) {
								mUserListener.onLoginFailed("授权时间超过限定，请重新授权");
							}
						}
					}
				});
			}
		}, authorityTime);
	}

	/**
	 * Cancels directly, unlike cancelLoginTimerQQ, so callers should already be on the UI thread.
	 */
	private void cancelLoginTimerWX() {
		if (checkLoginTimerWX != null) {
			checkLoginTimerWX.cancel();
			checkLoginTimerWX = null;
		}
	}

	/**
	 * Receives WGPlatform results. Login results are posted to the UI thread; share results go to
	 * FNSpecialAdapterYYB.fnListener; the other notifications are ignored.
	 */
	class MsdkCallback implements WGPlatformObserver {

		@Override
		public void OnLoginNotify(final LoginRet ret) {
			_activity.runOnUiThread(new Thread() {
				@Override
				public void run() {
					doLoginNotify(ret);
				}
			});
		}

		/**
		 * The spinner is closed first and the timeout for the reporting platform is cancelled.
		 * Flag 0 means success; other flags show the chooser, refresh the WX token, or fail and
		 * may mark the token invalid. A result from any other platform only closes the spinner.
		 */
		private void doLoginNotify(LoginRet ret) {
			// 关闭自动登录的waiting动画（已经获取了返回数据）
			stopWaiting();

			// 监听的回调处理
			if (ret.platform == EPlatform.ePlatform_QQ.val()) {
				cancelLoginTimerQQ();
				switch (ret.flag) {
				case 0:
					isAuthority = true;
					isAccessTokenInvalid = false;
					Log.d("TEST", "isAuthority1 = " + isAuthority);
					String openId = ret.open_id;
					String pf = ret.pf;
					String pfKey = ret.pf_key;
					String qqAccessToken = "";
					String qqPayToken = "";
					String wxAccessToken = "";
					String wxRefreshToken = "";
					// Token types 1 and 2 fill the QQ access and pay tokens; other types are
					// ignored, and the WX fields stay "".
					for (TokenRet tr : ret.token) {
						switch (tr.type) {
						case 1:// QQ access token
							qqAccessToken = tr.value;
							break;
						case 2:// QQ pay token
							qqPayToken = tr.value;
							break;
						}
					}
					mUser = new FNYybUser();
					mUser.loginType = LOGINTYPE_QQ;
					mUser.openId = openId;
					mUser.pf = pf;
					mUser.pfKey = pfKey;
					mUser.qqAccessToken = qqAccessToken;
					mUser.qqPayToken = qqPayToken;
					mUser.wxAccessToken = wxAccessToken;
					mUser.wxRefreshToken = wxRefreshToken;

					JSONObject json = new JSONObject();
					try {
						json.put("loginType", "" + LOGINTYPE_QQ);
						json.put("openId", openId);
						json.put("pf", pf);
						json.put("pfKey", pfKey);
						json.put("qqAccessToken", qqAccessToken);
						json.put("qqPayToken", qqPayToken);
						json.put("wxAccessToken", wxAccessToken);
						json.put("wxRefreshToken", wxRefreshToken);
						json.put("mid", MID);
						json.put("fnpid", FNConfig.fn_platformId);
						json.put("fngid", FNConfig.fn_gameId);
						// The raw id and tag are added only when init remapped the platform id
						// away from the raw one.
						if (!FNConfig.fn_platformId.equals(SsjjFNLogManager.fnPlatId)) {
							json.put("fnpidraw", SsjjFNLogManager.fnPlatId);
							json.put("fntagraw", SsjjFNLogManager.fnPlatTag);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					SsjjFNUser user = new SsjjFNUser();
					user.uid = openId;
					user.name = "";
					user.ext = json.toString();

					mUid = openId;
					// Stored orders are resent now that a session exists, before the game's
					// listener hears of the login.
					retrySubmitLostOrders();
					if (mUserListener != null) {
						mUserListener.onLoginSucceed(user);
					}
					break;
				// This flag needs the chooser so the user can pick a login.
				case -2:
					nextToLogin(_activity);
					break;
				// Flags 1004 and 1005 both show and report that QQ is missing or too old.
				case 1004:
					if (mUserListener != null) {
						Toast.makeText(_activity, "qq没有安装或者版本太低", Toast.LENGTH_SHORT).show();
						mUserListener.onLoginFailed("qq没有安装或者版本太低");
					}
					break;
				case 1005:
					if (mUserListener != null) {
						Toast.makeText(_activity, "qq没有安装或者版本太低", Toast.LENGTH_SHORT).show();
						mUserListener.onLoginFailed("qq没有安装或者版本太低");
					}
					break;
				case 1001:
					if (mUserListener != null) {
						mUserListener.onLoginCancel();
					}
					break;
				case 1002:
					if (mUserListener != null) {
						mUserListener.onLoginFailed("登陆失败");
					}
					break;
				case 1003:
					if (mUserListener != null) {
						mUserListener.onLoginFailed("网络失败");
					}
					break;
				// Refreshes the WX token, reports failure and marks the token invalid, so the next
				// login shows the chooser.
				case 1000:
					WGPlatform.WGRefreshWXToken();
					if (mUserListener != null) {
						mUserListener.onLoginFailed("NoAcessToken");
					}
					isAccessTokenInvalid = true;
					break;
				case 1007:
					WGPlatform.WGRefreshWXToken();
					nextToLogin(_activity);
					break;
				default:
					if (mUserListener != null) {
						mUserListener.onLoginFailed("");
					}
					isAccessTokenInvalid = true;
					break;
				}
			} else if (ret.platform == EPlatform.ePlatform_Weixin.val()) {
				cancelLoginTimerWX();
				switch (ret.flag) {
				case 0:
					isAuthority = true;
					isAccessTokenInvalid = false;
					String openId = ret.open_id;
					String pf = ret.pf;
					String pfKey = ret.pf_key;
					String qqAccessToken = "";
					String qqPayToken = "";
					String wxAccessToken = "";
					String wxRefreshToken = "";
					// Token types 3 and 5 fill the WX access and refresh tokens; the QQ fields
					// stay "".
					for (TokenRet tr : ret.token) {
						switch (tr.type) {
						case 3:// WX access token
							wxAccessToken = tr.value;
							break;
						case 5:// WX refresh token
							wxRefreshToken = tr.value;
							break;
						default:
							break;
						}
					}
					mUser = new FNYybUser();
					mUser.loginType = LOGINTYPE_WX;
					mUser.openId = openId;
					mUser.pf = pf;
					mUser.pfKey = pfKey;
					mUser.qqAccessToken = qqAccessToken;
					mUser.qqPayToken = qqPayToken;
					mUser.wxAccessToken = wxAccessToken;
					mUser.wxRefreshToken = wxRefreshToken;
					
					JSONObject json = new JSONObject();
					try {
						json.put("loginType", "" + LOGINTYPE_WX);
						json.put("openId", openId);
						json.put("pf", pf);
						json.put("pfKey", pfKey);
						json.put("qqAccessToken", qqAccessToken);
						json.put("qqPayToken", qqPayToken);
						json.put("wxAccessToken", wxAccessToken);
						json.put("wxRefreshToken", wxRefreshToken);
						json.put("mid", MID);
						json.put("fnpid", FNConfig.fn_platformId);
						json.put("fngid", FNConfig.fn_gameId);
						if (!FNConfig.fn_platformId.equals(SsjjFNLogManager.fnPlatId)) {
							json.put("fnpidraw", SsjjFNLogManager.fnPlatId);
							json.put("fntagraw", SsjjFNLogManager.fnPlatTag);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					SsjjFNUser user = new SsjjFNUser();
					user.uid = openId;
					user.name = "";
					user.ext = json.toString();

					mUid = openId;
					retrySubmitLostOrders();
					if (mUserListener != null) {
						mUserListener.onLoginSucceed(user);
					}
					break;
				case 2000:
				case 2001:
					if (mUserListener != null) {
						Toast.makeText(_activity, "微信没有安装或者版本太低", Toast.LENGTH_SHORT).show();
						mUserListener.onLoginFailed("微信没有安装或者版本太低");
					}
					break;

				case 2002:
					if (mUserListener != null) {
						mUserListener.onLoginCancel();
					}
					break;
				// Reported as a cancel to the game and also triggers a WX token refresh.
				case 2003:
					if (mUserListener != null) {
						mUserListener.onLoginCancel();
					}
					WGPlatform.WGRefreshWXToken();
					break;
				case 2004:
					if (mUserListener != null) {
						mUserListener.onLoginFailed("");
					}
					break;
				case -1:
					if (mUserListener != null) {
						mUserListener.onLoginFailed("网络失败");
					}
					break;
				case 2006:
					isAccessTokenInvalid = true;
					if (mUserListener != null) {
						mUserListener.onLoginFailed("accessToken刷新失败");
					}
					break;
				case 2008:
					if (mUserListener != null) {
						mUserListener.onLoginFailed("");
					}
					isAccessTokenInvalid = true;
					break;
				// Only refreshes the token; the game gets no callback for this flag, nor for 2005.
				case 2007:
					WGPlatform.WGRefreshWXToken();
					break;
				case 2005:
					break;
				case -2:
					nextToLogin(_activity);
					break;
				default:
					if (mUserListener != null) {
						mUserListener.onLoginFailed("");
					}
					isAccessTokenInvalid = true;
					break;
				}
			}
		}

		@Override
		public void OnShareNotify(ShareRet ret) {
			Logger.d("called");
			// 16601: 分享成功, 16602: 分享失败
			switch (ret.flag) {
			case 0:
				FNSpecialAdapterYYB.fnListener.onCallback(16601, "分享成功", null);
				break;
			case 1001:
			case 1003:
				Logger.d(ret.desc);
				FNSpecialAdapterYYB.fnListener.onCallback(16602, ret.desc, null);
				break;
			case 2000:
			case 2001:
			case 2002:
				Logger.d(ret.desc);
				FNSpecialAdapterYYB.fnListener.onCallback(16602, ret.desc, null);
				break;
			default:
				FNSpecialAdapterYYB.fnListener.onCallback(16602, ret.desc, null);
				break;
			}
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {

		}

		@Override
		public void OnRelationNotify(RelationRet relationRet) {

		}

		@Override
		public void OnLocationNotify(RelationRet relationRet) {

		}

		@Override
		public void OnFeedbackNotify(int platform, String platformInfo) {

		}

		@Override
		public void OnLocationGotNotify(LocationRet locationRet) {

		}

		@Override
		public String OnCrashExtMessageNotify() {
			Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
			Date nowTime = new Date();
			SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			return "Upload extra crashing message on " + time.format(nowTime);
		}

	}

	/**
	 * The layout and view ids are looked up by name in the host package. Back reports
	 * onLoginCancel once, on its key up, but returns false, so the cancelable dialog still closes.
	 */
	private void nextToLogin(final Activity activity) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int loginViewId = activity.getResources().getIdentifier("fn_login_select", "layout", activity.getPackageName());
		View loginView = inflater.inflate(loginViewId, null);
		// Kept in mLoginDialog so qqLogin and weixinLogin can close it when a button is tapped;
		// each call builds a new dialog and replaces the stored one.
		Dialog loginDialog = SsjjFNUtility.getDialog(activity);
		loginDialog.setCancelable(true);
		loginDialog.setContentView(loginView);
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (event.getAction() == KeyEvent.ACTION_UP) {
						mUserListener.onLoginCancel();
					}
					break;
				}
				return false;
			}
		});
		loginDialog.show();
		mLoginDialog = loginDialog;

		// Each button starts its platform's login, which cancels this chooser and arms that
		// platform's timeout.
		qqLogin = (LinearLayout) loginView.findViewById(activity.getResources().getIdentifier("fn_qq_login", "id", activity.getPackageName()));
		qqLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				qqLogin();
			}
		});

		wxLogin = (LinearLayout) loginView.findViewById(activity.getResources().getIdentifier("fn_weixin_login", "id", activity.getPackageName()));
		wxLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				weixinLogin();
			}
		});
	}

	/**
	 * 自动登录 （小圈）
	 */
	private void startWaiting(Activity activity) {
		// A previous spinner is closed first, so only one auto-login spinner is open at a time.
		stopWaiting();

		mAutoLoginDialog = new ProgressDialog(activity);
		mAutoLoginDialog.setMessage("自动登录中...");
		mAutoLoginDialog.show();
		mAutoLoginDialog.setCancelable(false);
	}

	/**
	 * 取消自动登录 （小圈）
	 */
	private void stopWaiting() {
		// The field is cleared only when the spinner is showing; calling it with none open does
		// nothing.
		if (mAutoLoginDialog != null && mAutoLoginDialog.isShowing()) {
			mAutoLoginDialog.dismiss();
			mAutoLoginDialog = null;
		}
	}

	@Override
	public void logLoginFinish(String uid) {
		// The uid stored here replaces the openId from login and is sent with the later
		// select-server, create-role and level logs.
		mUid = uid;
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	@Override
	public void logSelectServer(String roleLevel, String roleName, String strServerId) {
		SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, roleName, strServerId);
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String strServerId, String strServerName) {
		// roleId and strServerName are not forwarded; only roleName, the stored uid and the server
		// id are logged.
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, strServerId);
	}

	@Override
	public void logRoleLevel(String roleLevel, String strServerId) {
		SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, strServerId);
	}

	@Override
	public void exit(SsjjFNExitListener exitListener) {
		// Completes exit at once, with no confirmation dialog.
		if (exitListener != null) {
			exitListener.onCompleted();
		}
	}
}
