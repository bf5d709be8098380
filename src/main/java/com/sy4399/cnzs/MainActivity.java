/*
 * Bridges a Unity game to a platform SDK wrapper (SsjjFNSDK and SsjjFNSpecial), the iFlytek speech
 * recognizer, and Android media and clipboard services. Unity calls the public methods by name.
 * Most of them hop onto the UI thread with runOnUiThread and forward to an SDK singleton, and
 * results return through UnityPlayer.UnitySendMessage to "Main Camera" or through
 * AndroidCallbackUnity. The flags mNeedCallLogin and mNeedCallSwitchUser carry a pending login or
 * account switch across the asynchronous SDK init, and mUid, set by the login callbacks, is reused
 * by pay. Network checks and init failure post codes to mHandler, which turns them into dialogs.
 * For voice, startTalk configures and starts recognition, partial text accumulates in mVoiceMes,
 * pcm2amr encodes the PCM file at pcmpath, and play feeds a path to the single MediaPlayer.
 */
package com.sy4399.cnzs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.MomoFriendListListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.MomoGetUserInfoListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.MomoShareListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.MomoUserInfo;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.QihooRegRealNameListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.UCShowVipPageListener;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.sy4399.speech.util.JsonParser;
import com.sy4399.utils.NetWorkUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import static com.unity3d.player.UnityPlayer.currentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
	/**
	 * Log tag for most Log calls; the voice methods log under "SendMessageJava" instead.
	 */
	private static String TAG = "Unity";
	/**
	 * Name of the private SharedPreferences file from which setParam reads the language, endpoint
	 * and punctuation settings.
	 */
	public static final String PREFER_NAME = "com.iflytek.setting";
	/**
	 * Single Toast created in InitSpeech and reused by showTip, which only swaps its text before
	 * showing it.
	 */
	private Toast mToast;
	
	/**
	 * Assigned in InitSpeech. CheckNetState, CheckNetStateOther and the SDK init failure callback
	 * post to it, so InitSpeech must have run before any of those paths fires.
	 */
	Handler mHandler;
	/**
	 * Each of the four "what" codes below selects one branch in mHandler's handleMessage.
	 */
	final int EVENT_PLAY_OVER = 0x100;    		//mThread playend
	final int EVENT_CHECK_EXCEPTION = 0x101;
	final int EVENT_SDK_INIT_EXCEPTION = 0x102;
	final int EVENT_SDK_INIT_EXCEPTION_OTHER = 0x103;
	/**
	 * Result of the most recent CheckNetState or CheckNetStateOther call.
	 */
	private boolean mNetworkState;
	Thread mThread = null;
	
	/**
	 * Field delimiter built from character code 1, a control character. It separates entries in
	 * the login debug text and in the support list sent to Unity.
	 */
	private static final String Separator = Character.toString((char)1);	
	/**
	 * Uid from the latest login, switch-user or verifyLogin0 result; pay copies it into the
	 * product, so it is null until one of those has run.
	 */
	private String mUid;
	/**
	 * Gates toast(): it starts true, so debug toasts show until setDebug receives anything other
	 * than "true".
	 */
	private Boolean mIsDebug = true;
	
	/**
	 * Recognized text for the current voice session; startTalk clears it and onResult appends each
	 * partial result.
	 */
	private String mVoiceMes = ""; 
	byte[] data = null;
	/**
	 * Filled in InitSpeech with the external storage directory plus "UnityVoice/wavaudio.pcm";
	 * pcm2amr always reads this path.
	 */
	String pcmpath = "";
	
	private SpeechRecognizer mIat;
	private SharedPreferences mSharedPreferences;
	/**
	 * The one player reused by playMusic; initMediaplayer creates it and onDestroy releases it.
	 */
	private MediaPlayer mMediaPlayer;

	/**
	 * After momoGetFriendList succeeds, holds the userId of the last friend in the returned list.
	 */
	private String momoOtherUid;
	
	/**
	 * onCreate clears mNeedCallLogin so the startup init does not log in on success. It calls
	 * InitSDK before InitSpeech. Because onCreate runs on the UI thread, the runOnUiThread inside
	 * InitSDK executes immediately rather than being queued. PushService is started last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		mNeedCallLogin = false;
		InitSDK();
		
		InitSpeech();
		
		Intent intent = new Intent(this, PushService.class); //Starting the Background Service.
		startService(intent);
		
	}
	  
	// 初始化IMEI+系统等用户信息
	private void InitUserInfo(){
		// Builds a comma-joined string of device id, OS release, device name, screen size,
		// operator name and network type, and sends it to Unity's InitUserInfo; for example a 1080
		// by 1920 display gives the field "1080*1920". String.valueOf turns a null device id into
		// "null". It runs on each login success.
		TelephonyManager telManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String Imei = telManager.getDeviceId();
		String OS = Build.VERSION.RELEASE;
		String Model = Build.DEVICE;
		
		Display display = this.getWindowManager().getDefaultDisplay();
		int iDisplayW = display.getWidth();
		int iDisplayH = display.getHeight();
		String ResStr = new StringBuilder(Integer.toString(iDisplayW)).append("*").append(Integer.toString(iDisplayH)).toString();
		
		//获取运营商信息  
		String operators = NetWorkUtil.getProvidersName(YXCSDroid.getContext());
		//获取 联网类型
		String NetworkType = NetWorkUtil.netWorkTypeStr(YXCSDroid.getContext());
		
		String spliChar = ",";
		String msg = new StringBuilder(String.valueOf(Imei)).append(spliChar).append(OS).append(spliChar).append(Model).append(spliChar).append(ResStr).append(spliChar).append(operators).append(spliChar).append(NetworkType).toString();
		
		Log.i(TAG, "InitUserInfo 联网方式 "+NetworkType);
		Log.i(TAG, "InitUserInfo 初始化用户信息 "+msg);
		UnityPlayer.UnitySendMessage("Main Camera", "InitUserInfo", msg);
		
	}
	
	//判断联网情况
	public void CheckNetState() {
		// Unity receives InitLoginLoading in both branches. When offline, the method also posts
		// EVENT_CHECK_EXCEPTION so that mHandler shows TipsNetworkError, but the loading message
		// is sent anyway.
		Log.i(TAG, "CheckNetState start 1");
		mNetworkState = NetWorkUtil.isNetworkAvailable(YXCSDroid.getContext());
		Log.i(TAG, "CheckNetState start 2");
		if (!mNetworkState) {
			Log.e(TAG, "CheckNetState disconnect, throw message!");
			Message msg = Message.obtain(mHandler);
			msg.what = EVENT_CHECK_EXCEPTION;
			mHandler.sendMessage(msg);
			UnityPlayer.UnitySendMessage("Main Camera", "InitLoginLoading", "");
		}
		else
		{
			UnityPlayer.UnitySendMessage("Main Camera", "InitLoginLoading", "");
		}
	}
	
	//得到检查联网时联网失败的提示框
	private void TipsNetworkError()
	{
		// The retry button only dismisses the dialog and starts no new check; the exit button
		// kills the current process.
		Builder builder = new Builder(this);
		builder.setMessage("检测版本信息失败，请确保您的网络通畅，并重试！");
		builder.setTitle("提示");
		builder.setNegativeButton("重试", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("退出", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		builder.create().show();
	}
	
	//判断联网情况
	public void CheckNetStateOther() {
		// Unlike CheckNetState, this sends nothing to Unity. When offline it posts
		// EVENT_SDK_INIT_EXCEPTION_OTHER, which mHandler turns into TipsNetworkErrorOther.
		Log.i(TAG, "CheckNetStateOther start 1");
		mNetworkState = NetWorkUtil.isNetworkAvailable(YXCSDroid.getContext());
		Log.i(TAG, "CheckNetStateOther start 2");
		if (!mNetworkState) {
			Log.e(TAG, "CheckNetStateOther disconnect, throw message!");
			Message msg = Message.obtain(mHandler);
			msg.what = EVENT_SDK_INIT_EXCEPTION_OTHER;
			mHandler.sendMessage(msg);
		}
	}
	
	//得到检查联网时联网失败的提示框
	public void TipsNetworkErrorOther()
	{
		// Retry dismisses the dialog and reruns CheckNetStateOther, so while offline the dialog
		// reopens each time until the network returns or the user exits. It does not repeat the
		// login call.
		Builder builder = new Builder(this);
		builder.setMessage("平台登陆失败，请确保您的网络通畅，并重试！");
		builder.setTitle("提示");
		builder.setNegativeButton("重试", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CheckNetStateOther();
			}
		});
		builder.setPositiveButton("退出", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		builder.create().show();
	}
	
	/**
	 * Matching is case-insensitive; any other text turns debug toasts off, and a null argument
	 * throws on equalsIgnoreCase.
	 */
	public void setDebug(String isDebug)
	{
		if(isDebug.equalsIgnoreCase("true"))
			mIsDebug = true;
		else
			mIsDebug = false;
	}
	
	//初始化SDK失败提示框
	private void SdkInitError()
	{
		// Retry calls InitSDK again. onFailed leaves mNeedCallLogin and mNeedCallSwitchUser set,
		// so a later successful init still performs the pending login or switch.
		Builder builder = new Builder(this);
		builder.setMessage("SDK初始化失败，尝试重新初始化");
		builder.setTitle("提示");
		builder.setNegativeButton("重试", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				InitSDK();
			}
		});
		builder.setPositiveButton("退出", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		builder.create().show();
	}
	
	/** 设置unity回调方法 */
	public void setAndroidCallbackUnityObjectName(String gameObjectName) {
		// Hands the Unity object name to AndroidCallbackUnity, the channel later used for the
		// pay-success, no-new-version and support-list callbacks.
		AndroidCallbackUnity.getInstance().Init(gameObjectName);
	}
	
	//SDK相关信息
	private String mPlatForm = "";
	/**
	 * Sends "platformId,platformTag" to Unity's SetPlatformInfo. When the tag equals the literal
	 * tested below, the EXTEND manifest metadata picks between the lowercase alternate tag and the
	 * original. equals is called on the metadata value, so that value must be present for such
	 * builds.
	 */
	public void SetPlatformInfo(){
		String fnplatFormId = FNConfig.fn_platformId; 
		String fnplatFormTag = FNConfig.fn_platformTag;
		
		if(fnplatFormTag.equals("4399"))
		{
			String strmetaDataExtend = YXCSDroid.getContext().getMetaDataValue("com.lanvelor.fnsdk.EXTEND");
			if(strmetaDataExtend.equals("4399Hezi"))
				fnplatFormTag = "4399hezi";
			else
				fnplatFormTag = "4399";
		}
		
		mPlatForm = fnplatFormTag;
		String spliChar = ",";
		String msg = new StringBuilder(String.valueOf(fnplatFormId)).append(spliChar).append(fnplatFormTag).toString();
		UnityPlayer.UnitySendMessage("Main Camera", "SetPlatformInfo", msg);
	}
	
	/**
	 * Pending-login request; the init success callback consumes it and clears it.
	 */
	private Boolean mNeedCallLogin = false;
	/**
	 * Sets the pending-login flag first so that the login happens only after init succeeds.
	 */
	public void InitSDKAndLogin()
	{
		mNeedCallLogin = true;
		InitSDK();
	}
	
	/**
	 * Pending account-switch request, consumed the same way as mNeedCallLogin.
	 */
	private Boolean mNeedCallSwitchUser = false;
	public void InitSDKAndSwitchUser()
	{
		mNeedCallSwitchUser = true;
		InitSDK();
	}
	
	/**
	 * On success it registers the user listener, starts the update check, reports the platform,
	 * then runs any pending login or switch. On failure it posts EVENT_SDK_INIT_EXCEPTION so
	 * mHandler shows SdkInitError.
	 */
	public void InitSDK()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().init(currentActivity, new SsjjFNInitListener() {
					public void onSucceed() {
						// The user listener must be registered before login() below, or that
						// login's result callbacks would have no receiver.
						setUserListener();
						checkUpdate();
						SetPlatformInfo();
						
						Log.i(TAG,"初始化成功");
						
						if(mNeedCallLogin)
						{
							// The flag is cleared before calling login so a later re-init does not
							// log in again unless asked.
							mNeedCallLogin = false;
							login();
						}
						
						if(mNeedCallSwitchUser)
						{
							mNeedCallSwitchUser = false;
							// Unlike switchUser(), which falls back to logout, this path falls
							// back to a fresh login when switching is unsupported.
							boolean sup = isSurportFunc(SsjjFNTag.FUNC_switchUser);
							if (sup) {
								Log.i(TAG,"支持切换账号");
								switchUser();
							}
							else
							{
								Log.i(TAG,"不支持切换账号");
								login();
							}
						}
					}
					
				
					public void onFailed(String errorMsg) {
						Log.i(TAG,"初始化失败");
						Message msg = Message.obtain(mHandler);
						msg.what = EVENT_SDK_INIT_EXCEPTION;
						mHandler.sendMessage(msg);
					}
				});
			}
		});
	}
	
	
	/** 设置登录监听 */
	public void setUserListener() {
		// Registers on the UI thread the callbacks that report login, switch and logout outcomes
		// to Unity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
					/** 登录成功 */
					public void onLoginSucceed(SsjjFNUser result) {
						
						// Unity gets name?fnpid?uid?ext, where fnpid is the integer read from the
						// ext JSON. For example, name "a", uid "9" and ext {"fnpid":12} give
						// a?12?9?{"fnpid":12}. If ext is not JSON or lacks fnpid, the
						// JSONException skips SDKLoginComplete and only a stack trace is printed.
						Log.i(TAG,"登录成功 onLoginSucceed");
						InitUserInfo();    //初始化 IMEI+系统等用户信息
						
						String msg = "";    	
						msg = msg + "name = " + result.name;    //获取的用户昵称。
						msg = msg + Separator + "uid = " + result.uid;  //获取的用户uid。
						msg = msg + Separator + "ext = " + result.ext;  //获取的其他扩展数据。
						msg = msg + "\n\n " + "正在进行登录验证..."; 
						
						//获取用户的uid
						mUid = result.uid;
						setMsgText(msg);
						
						try 
						{
							//获取用户名、用户平台、扩展字段、uid
							JSONObject json = new JSONObject(result.ext);
							int fnpid = json.getInt("fnpid");
							String strpid = Integer.toString(fnpid);
							String split = "?";
							msg = new StringBuilder(String.valueOf(result.name)).append(split).append(strpid).append(split).append(result.uid).append(split).append(result.ext).toString(); 
							Log.i(TAG,"登录成功 UnitySendMessage");
							UnityPlayer.UnitySendMessage("Main Camera", "SDKLoginComplete", msg);
							
							Log.i(TAG,"登录成功"+msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.i(TAG,msg);
					}
             
					/** 登录失败 */
					public void onLoginFailed(String errorMsg) {
						
						// For platform tags starting with the tested prefix, Unity receives an
						// empty SDKLoginComplete plus a debug toast; every other platform gets the
						// error text through LoginError.
						if(mPlatForm.startsWith("yyb"))
						{
							toast("登陆失败 " + errorMsg);
							UnityPlayer.UnitySendMessage("Main Camera", "SDKLoginComplete", "");	
						}
						else
						{
							UnityPlayer.UnitySendMessage("Main Camera", FnSdkUnityFunction.LoginError, errorMsg);
						}
						
						
						setMsgText("登录失败");
						Log.i(TAG,"登录失败" + errorMsg);
					}
                 
					// For the tested prefix a cancel immediately calls login again, reopening the
					// login screen; for other platforms Unity gets LoginError with empty text.
					public void onLoginCancel() {
						setMsgText("登录取消");
						if(mPlatForm.startsWith("yyb"))
						{
							login();
						}
						else
						{
							UnityPlayer.UnitySendMessage("Main Camera", FnSdkUnityFunction.LoginError, "");
						}
						
						toast("登录取消");
						Log.i(TAG,"登录取消");
					}
					
					/** 切换账号 */
					public void onSwitchUser(SsjjFNUser result) {
						// Same parsing and "?" format as onLoginSucceed, but the result goes to
						// SDKSwitchComplete. InitUserInfo is not called, and the debug text joins
						// its fields with '@'.
						Log.i(TAG,"切换账号成功");
						String msg = "";
						msg = msg + "name = " + result.name;    //获取的用户昵称。
						msg = msg + "@uid = " + result.uid;  //获取的用户uid。
						msg = msg + "@ext = " + result.ext;  //获取的其他扩展数据。
						msg = msg + "\n\n " + "正在进行登录验证..."; 
						mUid = result.uid;
						setMsgText(msg);
						log(msg);
						
						try 
						{
							//获取用户名、用户平台、扩展字段、uid
							JSONObject json = new JSONObject(result.ext);
							int fnpid = json.getInt("fnpid");
							String strpid = Integer.toString(fnpid);
							String split = "?";
							msg = new StringBuilder(String.valueOf(result.name)).append(split).append(strpid).append(split).append(result.uid).append(split).append(result.ext).toString(); 
							Log.i(TAG,"切换账号成功 UnitySendMessage");
							UnityPlayer.UnitySendMessage("Main Camera", "SDKSwitchComplete", msg);
							Log.i(TAG,"切换账号成功" + msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					/** 注销 */
					public void onLogout() {
						// Unity is told through SDKLoginOutComplete with an empty payload.
						Log.i(TAG,"注销成功 UnitySendMessage");
						UnityPlayer.UnitySendMessage("Main Camera", "SDKLoginOutComplete", "");
						Log.i(TAG,"注销成功");
						setMsgText("注销成功");
						toast("注销成功");
					}
					
					// Only logged; Unity receives no message for a failed logout.
					public void onLogoutException(String errorMsg) {
						log("注销异常");
					}
				});	
			}
		});
	}
	
	
	/** 执行登录的方法 */
	public void login() {
		// CheckNetStateOther only posts a dialog when offline and does not block; the SDK login
		// call below is made either way.
		Log.i(TAG,"调用登录接口");
		CheckNetStateOther();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG,"调用登录接口 runOnUiThread");
				SsjjFNSDK.getInstance().login(currentActivity);
			}
		});
	}
	
	
	/** 购买 */
	public void pay(final String productName,final String productDesc,final String price,final String productCount,final int rate,final String productId,final String coinName, final String serverId,final String roleName,final String roleId,final String level,final String callbackInfo) {
		// The product carries mUid from the latest login, so pay must follow a login. On success,
		// callbackInfo is passed back unchanged to Unity through AndroidCallbackUnity. Failure and
		// cancel only produce toasts, which are visible only in debug mode, and Unity gets no
		// message.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final SsjjFNProduct info = new SsjjFNProduct();
				
				info.uid = mUid; //登录接口中获取的uid。
				info.productName = productName; //道具的名称。
				info.productDesc = productDesc; //道具的描述。
				info.price = price; //购买道具的总价。
				info.productCount = productCount;
				info.rate = rate;
				info.productId = productId; //道具的id。
				info.coinName = coinName; //游戏币的名称。
				info.callbackInfo = callbackInfo; //游戏支付后的回调信息，透传
				info.serverId = serverId;
				info.roleName = roleName;
				info.roleId = roleId;
				info.level = level;

				SsjjFNSDK.getInstance().pay(currentActivity, info, new SsjjFNPayListener() {
					public void onSucceed() {
						
						AndroidCallbackUnity.getInstance().Callback(FnSdkUnityFunction.FnSdkPaySuccess, info.callbackInfo);
						toast("订单成功");
					}
					
					public void onFailed(String errorMsg) {	
						toast("订单失败 " + errorMsg);	
					}
				
					public void onCancel() {
						toast("订单取消 ");	
					}
				});
			}
		});
	}
	
	/**
	 * showUserCenter, showBBS, showGameCenter, the float bar methods and logout each forward
	 * straight to the SDK on the UI thread, with no support check.
	 */
	public void showUserCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().showUserCenter(currentActivity);
			}
		});
	}
	
	public void showBBS() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().showBBS(currentActivity);
			}
		});
	}
	
	public void showGameCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().showGameCenter(currentActivity);
			}
		});
	}
	
	public void showFloatBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().showFloatBar(currentActivity);
			}
		});
	}
	
	public void hideFloatBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().hideFloatBar(currentActivity);
			}
		});
	}
	
	public void logout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().logout(currentActivity);
			}
		});
	}
	
	/**
	 * When switching is unsupported it logs out instead; the SDK's logout then reaches onLogout,
	 * which sends SDKLoginOutComplete to Unity.
	 */
	public void switchUser() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG,"switchUser 切换账号");
				boolean sup = isSurportFunc(SsjjFNTag.FUNC_switchUser);
				if (sup) {
					Log.i(TAG,"支持切换账号");
					SsjjFNSDK.getInstance().switchUser(currentActivity);
				}
				else
				{
					Log.i(TAG,"不支持切换账号");
					SsjjFNSDK.getInstance().logout(currentActivity);
				}
			}
		});
	}
	
	/**
	 * Waits for the SDK's exit callback to finish releasing its resources, then finishes the
	 * activity and kills the process.
	 */
	public void releaseSDKAndExitApp() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
					public void onCompleted() {
						log("SDK释放完资源，游戏可以退出");
						
						
						MainActivity.this.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});	
			}
		});
	}
	
	/**
	 * Uses the platform's own exit dialog when supported, otherwise a local confirm dialog. Both
	 * exit routes go through releaseSDKAndExitApp, and cancel does nothing.
	 */
	public void showExitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
					SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
						public void onExit() {
							releaseSDKAndExitApp();
						}
						
						public void onCancel() {
							
						}
					});
				}
				else {
					Builder builder = new Builder(currentActivity);
					builder.setMessage("确定退出吗？");
					builder.setPositiveButton("退出", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							releaseSDKAndExitApp();
						}
					});
					builder.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
	}
	
	/**
	 * Called on every successful init; results arrive in mSsjjFNUpdateListener.
	 */
	public void checkUpdate() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().checkAndUpdateVersion(currentActivity, mSsjjFNUpdateListener);
			}
		});
	}
	
	/**
	 * Most outcomes only log and show a debug toast. Only onNotNewVersion notifies Unity, and only
	 * cancelling a forced update exits the app.
	 */
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {
		public void onNotSDCard() {
			String msg = "未发现SD卡";
			log(msg);
			toast(msg);
		}
		                                        
		public void onNotNewVersion() {
			String msg = "未发现新版本";
			
			AndroidCallbackUnity.getInstance().Callback(FnSdkUnityFunction.FnSdkNotNewVersion, msg);
			
			log(msg);
			toast(msg);
		}
		                                  
		public void onNormalUpdateLoading() {
			String msg = "普通更新加载中...";
			log(msg);
			toast(msg);
		}
		                                          
		public void onNetWorkError() {
			String msg = "检查更新网络错误";
			log(msg);
			toast(msg);
		}
		                                           
		public void onForceUpdateLoading() {
			String msg = "强制更新加载中...";
			log(msg);
			toast(msg);
		}
		                                          
		public void onException(String errorMsg) {
			String msg = "更新异常";
			log(msg);
			toast(msg);
		}

		public void onCheckVersionFailure() {
			String msg = "检测版本失败";
			log(msg);
			toast(msg);
		}  
		                          
		public void onCancelNormalUpdate() {
			String msg = "用户取消普通更新";
			log(msg);
			toast(msg);
		}
		                                  
		public void onCancelForceUpdate() {
			String msg = "用户取消强制更新";
			// releaseSDKAndExitApp only posts work to the UI thread, so the log and toast below
			// still run before the exit completes.
			releaseSDKAndExitApp();
			log(msg);
			toast(msg);
		}
	};
	
	
	
	/**
	 * Each lifecycle hook here calls super first and then forwards the same event to the SDK
	 * singleton.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SsjjFNSDK.getInstance().onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onStart() {
		super.onStart();		
		SsjjFNSDK.getInstance().onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SsjjFNSDK.getInstance().onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SsjjFNSDK.getInstance().onStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		SsjjFNSDK.getInstance().onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SsjjFNSDK.getInstance().onPause();
	}
	
	/**
	 * The log* methods forward game analytics events (login finished, server chosen, role created,
	 * game entered, level changed) to the SDK on the UI thread, passing the arguments through
	 * unchanged.
	 */
	public void logLoginFinish(final String uid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().logLoginFinish(uid);
			}
		});
	}
	
	public void logSelectServer(final String roleLevel, final String userName, final String serverId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
			}
		});
	}
	
	public void logCreateRole(final String roleId, final String roleName, final String serverId, final String serverName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
			}
		});
	}
	
	public void logEnterGame(final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
			}
		});
	}
	
	public void logRoleLevel(final String roleLevel, final String serverId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
			}
		});
	}
	
	
	/** 360实名特殊接口 */
	public void qihooRegRealName() {
		// The special-API methods below each check isSurportApi first; on platforms without the
		// API they do nothing and invoke no callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName)) {
					SsjjFNSpecial.getInstance().qihooRegRealName(currentActivity, new QihooRegRealNameListener() {
						
						public void onCompleted(String isRegister) {
						}
					});
				}
			} 
		});
	}
	
	/** 360查询防沉迷规则特殊接口 */
	public void qihooQueryAntiAddiction() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction)) {
					SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(currentActivity, new QihooQueryAntiAddictionListener() {
						
						public void onCompleted(String antiAddiction) {
							if ("0".equals(antiAddiction)) {
								
							}
							else if ("1".equals(antiAddiction)) {
								
							}
							else if ("2".equals(antiAddiction)) {
								
							}
						}
					});
				}
			} 
		});
	}
	
	/** UC显示会员页接口 */
	public void ucShowVipPage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage)) {
					SsjjFNSpecial.getInstance().ucShowVipPage(currentActivity, new UCShowVipPageListener() {
						
						public void onExitPage() {
							
						}
						
						public void onFailed() {
							
						}
					});
				}
			} 
		});
	}
	
	
	/** 获取陌陌好友列表 */
	public void momoGetFriendList() {
		// Shows a non-cancelable progress dialog, then lists friend names one per line in a new
		// dialog. momoOtherUid ends as the last friend's id; an empty list leaves it unchanged.
		// Both outcomes dismiss the progress dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList)) {
					final ProgressDialog dialog = ProgressDialog.show(currentActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
					int requestType = 0;
					SsjjFNSpecial.getInstance().momoGetFriendList(requestType, new MomoFriendListListener() {
						public void onFriendListSuccess(ArrayList<MomoUserInfo> friendList) {
							StringBuffer sb = new StringBuffer();
							for (MomoUserInfo info : friendList) {
								sb.append(info.name).append("\n");
								momoOtherUid = info.userId;
							}
							new AlertDialog.Builder(currentActivity).setTitle("朋友资料").setMessage(sb.toString()).show();
							dialog.dismiss();
						}
						
						public void onFriendListFailed() {
							dialog.dismiss();
						}
					});
				}
			} 
		});
	}
	
	/** 获取个人资料 */
	public void momoGetUserInfo() {
		// Shows the current user's info via its toString in a dialog; failure shows a toast.
		// Either way the progress dialog is dismissed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					final ProgressDialog dialog = ProgressDialog.show(currentActivity, "信息", "正在获取信息，请稍后...", true, false);
					SsjjFNSpecial.getInstance().momoGetUserInfo(new MomoGetUserInfoListener() {
						public void onGetInfoSuccess(MomoUserInfo userInfo) {
							new AlertDialog.Builder(currentActivity).setTitle("个人资料").setMessage(userInfo.toString()).show();
							dialog.dismiss();
						}
						
						public void onGetInfoFailed() {
							Toast.makeText(currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			} 
		});
	}
	
	/** 获取其他陌陌用户信息 */
	public void momoGetUserInfo(final String otherUserId) {
		// A null id shows a prompt to load the friend list first and makes no request.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					if(otherUserId == null) {
						Toast.makeText(currentActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();
					} 
					else {
						final ProgressDialog dialog = ProgressDialog.show(currentActivity, "信息", "正在获取信息，请稍后...", true, false);
						SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new MomoGetUserInfoListener() {
							public void onGetInfoSuccess(MomoUserInfo userInfo) {
								new AlertDialog.Builder(currentActivity).setTitle("他人资料").setMessage(userInfo.toString()).show();
								dialog.dismiss();
							}

							public void onGetInfoFailed() {
								Toast.makeText(currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				}
			} 
		});
	}
	
	/** 使用对应的Intent分享图片 */
	public void momoGetShareWithUiItent() {
		// Sends fixed scene id, text, image path and callbackInfo values. The progress dialog
		// cannot be cancelled by the user, so each of the three listener outcomes dismisses it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent)) {
					final ProgressDialog dialog = ProgressDialog.show(currentActivity,"分享", "正在分享，请稍后...", true, false);
					int sceneId = 2;
					String text = "分享内容";
					String imagePath = "/mnt/sdcard/test.png";
					String callbackInfo = "U678";
					SsjjFNSpecial.getInstance().momoGetShareWithUiItent(currentActivity, sceneId, text, imagePath, callbackInfo, new MomoShareListener() {
						public void onShareSuccess() {
							Toast.makeText(currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						public void onShareFailed() {
							Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						public void onShareCancel() {
							Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			} 
		});
	}
	
	/** 分享到留言板 */
	public void momoShareToFeed() {
		// Same pattern as the image share, but with a null file and the feed variant of the call.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed)) {
					final ProgressDialog dialog = ProgressDialog.show(currentActivity,"分享到留言板", "正在分享，请稍后...", true, false);
					String msg = "分享内容";
					File filePath = null;
					String callbackInfo = "U678";
					SsjjFNSpecial.getInstance().momoShareToFeed(currentActivity, msg, filePath, callbackInfo, new MomoShareListener() {
						public void onShareSuccess() {
							Toast.makeText(currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						public void onShareFailed() {
							Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						public void onShareCancel() {
							Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			} 
		});
	}
	
	/** 分享给好友 */
	public void momoShareToFriend() {
		// Same pattern, with an empty friend id passed as is.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend)) {
					final ProgressDialog dialog = ProgressDialog.show(currentActivity,"分享到好友", "正在分享，请稍后...", true, false);
					String friendUserId = "";
					String text = "分享内容";
					String callbackInfo = "U678";
					SsjjFNSpecial.getInstance().momoShareToFriend(currentActivity, friendUserId, text, callbackInfo, new MomoShareListener() {
						public void onShareSuccess() {
							Toast.makeText(currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						public void onShareFailed() {
							Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						public void onShareCancel() {
							Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			} 
		});
	}
	/** 在游戏界面中显示用户中心按钮 */
	public void momoShowUserCenterLogo() {
		// Passes the fixed orientation value to the SDK as given.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo)) {
					int orientation = 2;
					SsjjFNSpecial.getInstance().momoShowUserCenterLogo(currentActivity, orientation);
				}
			} 
		});
	}
	
	/** 取消游戏界面中显示用户中心按钮 */
	public void momoHideUserCenterLogo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo)) {
					SsjjFNSpecial.getInstance().momoHideUserCenterLogo(currentActivity);
				}
			}
		});
	}
	
	/** 显示用户中心 */
	public void momoShowUserCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter)) {
					SsjjFNSpecial.getInstance().momoShowUserCenter(currentActivity);
				}
			} 
		});
	}
	
	/** 意见反馈 */
	public void momoFeedback() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback)) {
					SsjjFNSpecial.getInstance().momoFeedback(currentActivity);
				}
			} 
		});
	}
	

	/** 判断功能是否支持 */
	private boolean isSurportFunc(String funcString) {
		// Thin wrapper so callers inside the UI runnables can query the SDK's support for a
		// function tag.
		return SsjjFNSDK.getInstance().isSurportFunc(funcString);
	}
	
	/**
	 * Builds tag␁flag pairs joined by Separator with no trailing separator. The loop covers every
	 * entry but the last, which is appended without one, so two tags would give "a␁true␁b␁false".
	 * With the eight tags here Unity receives sixteen fields.
	 */
	public void initSupportFuncCallBackUnity()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String array[] = {SsjjFNTag.FUNC_hideFloatBar,
						SsjjFNTag.FUNC_logout,
						SsjjFNTag.FUNC_showBBS,
						SsjjFNTag.FUNC_showFloatBar,
						SsjjFNTag.FUNC_showGameCenter,
						SsjjFNTag.FUNC_showPlatformExitDialog,
						SsjjFNTag.FUNC_showUserCenter,
						SsjjFNTag.FUNC_switchUser};
				String msg = "";
				for (int i = 0; i < array.length - 1; i++) {
					boolean result = SsjjFNSDK.getInstance().isSurportFunc(array[i]);
					if (result) {
						msg += array[i] + Separator + "true" + Separator;
					}
					else {
						msg += array[i] + Separator + "false" + Separator;
					}
				}
				
				boolean result = SsjjFNSDK.getInstance().isSurportFunc(array[array.length - 1]);
				if (result) {
					msg += array[array.length - 1] + Separator + "true";
				}
				else {
					msg += array[array.length - 1] + Separator + "false";
				}
				
				AndroidCallbackUnity.getInstance().Callback(FnSdkUnityFunction.FnSdkInitSupprotFunction, msg);
				
				log(msg);
			}
		});
	}
	/**
	 * Repeats the prefix after every newline so each line of a multi-line message is tagged; a
	 * null message is logged as "null".
	 */
	private void log(String log) {
		try {
			String output = "";
			
			if (log == null) {
				output = "null";
			}
			else {
				output = log.replace("\n", "\nfnsdk: [demo]: ");
			}
			
			Log.i(TAG, "fnsdk: [demo]: " + output);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows only when mIsDebug is set. The Thread object serves only as a Runnable: runOnUiThread
	 * calls its run on the UI thread, so SDK callbacks from any thread can use it.
	 */
	private void toast(final String msg) {
		runOnUiThread(new Thread() {
			
			
			public void run() {
				if (mIsDebug) {
					Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void setMsgText(final String msg) {
		runOnUiThread(new Thread() {
			public void run() {
			}
		});
	}
	
	private String getCurMsg() {
		return "";
	}

	/**
	 * Runs verifyLogin0 from the UI thread, where an AsyncTask is expected to be created and
	 * executed.
	 */
	private void testVerifyLogin(final SsjjFNUser user) {
		runOnUiThread(new Thread() {
			public void run() {
				verifyLogin0(user);
			}
		});		
	}
	
	/**
	 * Sends name, uid and ext as URL-encoded query parameters over HTTP GET in the background. A
	 * status other than 200, or any exception, yields an empty string, which ends as the failure
	 * text.
	 */
	private void verifyLogin0(final SsjjFNUser user) {
		new AsyncTask<String, String, String>() {
			
			protected String doInBackground(String ... params) {
				String url = "https://login.example/sdk/api/login.php";
				
				url += "?";
				url += "name=" + URLEncoder.encode(user.name);
				url += "&uid=" + URLEncoder.encode(user.uid);
				url += "&ext=" + URLEncoder.encode(user.ext);
				
				
				log("ext = " + user.ext);
				log(url);
				
				String ret = "";
				
				try {
					HttpGet httpGet = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient(); 
					HttpResponse httpResponse = httpclient.execute(httpGet); 
					int stat = httpResponse.getStatusLine().getStatusCode();
					
					if(stat == 200) { 
					  ret = EntityUtils.toString(httpResponse.getEntity()); 
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return ret;
			}
			
			protected void onPostExecute(String result) {
				
				log("" + result);
				
				boolean isLoginOk = false;
				String msg = "";
				// A blank or null response skips parsing, so isLoginOk stays false.
				if (result != null && result.trim().length() > 0) {
				
					try {
						JSONObject json = new JSONObject(result);
						
						int code = json.getInt("code");
						
						// On code 1, "content" is itself a JSON string that is parsed again; its
						// uid replaces mUid. Any other code puts the code and the server's msg
						// into the failure text.
						if (code == 1) {
							JSONObject content = new JSONObject(json.getString("content"));
							String uid = content.getString("uid");
							mUid = uid;
							String name = content.getString("name");
							
							msg = "\nname = " + name; //获取的用户昵称。
							msg += "\nuid = " + uid; //获取的用户uid。
							
							isLoginOk = true;
						} else {
							msg = "code = " + code + "\n" + json.getString("msg");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				String text;
				if (isLoginOk) {
					text = getCurMsg() + "\n\n登录验证成功！\n" + msg ;
				} 
				else {
					text = getCurMsg() + "\n\n登录验证失败！\n" + msg;
				}
				
				setMsgText(text);
				log(msg);
			}
			
		}.execute();
	}
	
	/**
	 * Everything is in one try, so an exception at any step logs only and leaves the later fields,
	 * including mHandler, pcmpath and the player, unset. The utility is created with the app id
	 * before the recognizer is built.
	 */
	private void InitSpeech()
	{
		try{
			// 初始化讯飞语音引擎
			SpeechUtility.createUtility(YXCSDroid.getContext(), "appid="+getString(R.string.app_id));
			mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
			mSharedPreferences = getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
			mToast = Toast.makeText(this,"", Toast.LENGTH_SHORT);	
			
			// Created on the UI thread, so the handler uses that thread's Looper and the dialogs
			// it shows run there.
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == EVENT_PLAY_OVER) {
						mThread = null;
					}
					else if(msg.what == EVENT_CHECK_EXCEPTION)  //第一次联网时，网络异常或中断提示
					{
						TipsNetworkError();
					}
					else if(msg.what == EVENT_SDK_INIT_EXCEPTION)   //SDK初始化失败提示
					{
						SdkInitError();
					}
					else if(msg.what == EVENT_SDK_INIT_EXCEPTION_OTHER)
					{
						TipsNetworkErrorOther();
					}
				}
			};

			pcmpath=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UnityVoice/wavaudio.pcm";

			initMediaplayer();
			
		}
		catch (Exception e) {
			Log.e(TAG, "init speech ERROR");
		}
		Log.i(TAG, "init speech end");
	}
		//释放资源
		@Override
		protected void onDestroy() {
			// The SDK is told first. The recognizer is cancelled before it is destroyed, and the
			// player is released and nulled.
			super.onDestroy();
			SsjjFNSDK.getInstance().onDestroy();
			mIat.cancel();
			mIat.destroy();
			if(mMediaPlayer != null){
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
		
		/**
		 * Any existing player is reset and released before a new one is made, so at most one
		 * player is held.
		 */
		private void initMediaplayer(){
			if(mMediaPlayer != null){
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			mMediaPlayer = new MediaPlayer();
			
		}

		private InitListener mInitListener = new InitListener() {

			@Override
			public void onInit(int code) {
				// Non-success codes are shown as a tip that includes the numeric code.
				Log.d(TAG, "SpeechRecognizer init() code = " + code);
				if (code != ErrorCode.SUCCESS) {
					showTip("初始化失败,错误码："+code);
				}

			}
		};

		/**
		 * Unlike toast(), this always shows, whether or not debug mode is on.
		 */
		private void showTip(final String str) {
			runOnUiThread(new Runnable() {
				public void run() {
					mToast.setText(str);
					mToast.show();
				}
			});
		}		
		
		/**
		 * 参数设置
		 */
		public void setParam(){
			// A language preference of "en_us" selects English with no accent. Any other value,
			// "mandarin" by default, selects Chinese and is passed as the accent. The 8000 Hz rate
			// matches the narrowband AMR encoding done later in pcm2amr.
			String lag = mSharedPreferences.getString("iat_language_preference","mandarin");
			if (lag.equals("en_us")) {
				// 设置语言
				mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
			} else {
				// 设置语言
				mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
				// 设置语言区域
				mIat.setParameter(SpeechConstant.ACCENT, lag);
			}
			// 设置录音超时时间
			mIat.setParameter("speech_timeout", "5000");
			
			//采样率设置
			mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
			
			// 语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

			// 语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

			// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
			mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

			// 设置音频保存路径
			mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/UnityVoice/wavaudio.pcm");
			
			
		}
		
		/**
		 * Clears the previous text and reapplies the parameters on every call, so preference
		 * changes take effect at the next session. The tip reflects startListening's return code.
		 */
		public void startTalk() {
			Log.i("SendMessageJava", "SendMessageJava startTalk");
			mVoiceMes = "";
			setParam();
			int ret = mIat.startListening(recognizerListener);
			if (ret != ErrorCode.SUCCESS) {
				showTip("听写失败,请重试");
			} else {
				showTip("录音成功");
			}
		}
		
		/**
		 * Stops recording only when a session is active; the final results then arrive through
		 * onResult.
		 */
		public void stopTalk() {
			Log.i("SendMessageJava", "SendMessageJava stopTalk");
			if(mIat.isListening()){
				mIat.stopListening();
			}
		}
		
		/**
		 * The argument is the output directory. The input is always pcmpath, and IOExceptions are
		 * only logged.
		 */
		public void convert(String path){
			try {
				Log.i("SendMessageJava", "SendMessageJava convert");
				pcm2amr(path);
			} catch (IOException e) {
				Log.e("error", "SendMessageJava Failed to convert amr File:"+e.getMessage());
			}
		}
		
		/**
		 * Delegates to playMusic, which reuses the single player.
		 */
		public void play(String path){
			Log.i("SendMessageJava", "SendMessageJava play");
			playMusic(path);
		}
		
		

		/**
		 * Writes path + "/wavaudio.amr". createNewFile returns false when the file exists, but
		 * FileOutputStream truncates it anyway. A missing PCM file throws before any stream is
		 * opened. A 5-second recording gives 80000 input bytes.
		 */
		public void pcm2amr(String path) throws IOException {
			InputStream inStream = new FileInputStream(pcmpath);
			AmrInputStream aStream = new AmrInputStream(inStream);
			try {
				File file = new File(path + "/wavaudio.amr");
				file.createNewFile();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] x = new byte[1024];
					int len;
					// AMR 文件头 "#!AMR\n"
					out.write(0x23);
					out.write(0x21);
					out.write(0x41);
					out.write(0x4D);
					out.write(0x52);
					out.write(0x0A);
					// Encoded frames are copied after the header; the loop ends when read returns -1. read
					// returns 0 while the encoder starts, so 0 does not end it.
					// At 8000 Hz, 16-bit mono, one second of input is 16000 bytes.
					while ((len = aStream.read(x)) != -1) {
						out.write(x, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				// closing the encoder stream closes the PCM input too
				aStream.close();
			}

		}
		
		/**
		 * Every recognizer error shows the same no-speech tip, whatever its code.
		 */
		private RecognizerListener recognizerListener = new RecognizerListener() {
			@Override
			public void onBeginOfSpeech() {
				// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
				showTip("开始说话");
			}

			@Override
			public void onError(SpeechError error) {
				showTip("您好像没有说话哦.");
			}

			@Override
			public void onEndOfSpeech() {
				// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
				Log.i("SendMessageJava", "SendMessageJava onEndOfSpeech");
			}

			// Partial results are appended in order; only the final one sends the whole
			// accumulated text to Unity's Message. Null results are skipped.
			@Override
			public void onResult(RecognizerResult results, boolean isLast) {

				if (null != results) {
					mVoiceMes += JsonParser.parseIatResult(results.getResultString());
					if(isLast){
						Log.i("SendMessageJava", "SendMessageJava last onResult" + mVoiceMes);
						UnityPlayer.UnitySendMessage("Main Camera", "Message", mVoiceMes);	
					}
											
				}
			}

			// Each volume level is sent to Unity's SetVolume as a decimal string.
			@Override
			public void onVolumeChanged(int volume) {
				UnityPlayer.UnitySendMessage("Main Camera", "SetVolume", ""+volume);	
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

			}
		};
		
		/**
		 * reset lets the same player take a new source after an earlier play. prepare is
		 * synchronous, so the caller waits until the file is ready. Only IOException is caught;
		 * other exceptions propagate to the caller.
		 */
		private void playMusic(String Url) {

			try {
				//初始化播放器  
				mMediaPlayer.reset();
				//音频文件位置
				mMediaPlayer.setDataSource(Url);  
				mMediaPlayer.prepare();
				mMediaPlayer.start();  
				mMediaPlayer.setLooping(false);  //不循环播放

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		//复制邀请码
		
		public void copyToClipboard(final String text)  
		{  
			// Below API 11 it uses the text-only ClipboardManager; otherwise it sets a labelled
			// plain-text ClipData. Any exception is printed and the copy is skipped.
			runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					try {
						if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
						{
							ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
							cbm.setText(text);
						} else
						{
							android.content.ClipboardManager cbm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
							ClipData cd = ClipData.newPlainText("invitation code", text); 
							cbm.setPrimaryClip(cd); 
						}
				    } catch (Exception e) {  
				        e.printStackTrace();  
				    }  
				}
			});
		}  
}
