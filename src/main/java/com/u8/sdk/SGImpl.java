/*
 * Adapts SGSDK account, widget, payment and share calls to the U8SDK extension interface through a
 * state machine kept in state and pendingState. Entry points such as login, recover, signUp or
 * myKid go through startOperation, which rejects the call unless initialization has finished, the
 * login requirement matches and state is STATE_IDLE. It then either dispatches the operation at
 * once or first runs remoteInit and parks the operation in pendingState. Every SDK result reaches
 * the listener from registerListener, which switches on the result code and the current state and
 * routes it to finishOperation (reported to U8SDK.onResult) or notifyCallback (reported to the
 * caller's MethodCallback). pay, logout and share set state directly, and initSDK must run first
 * because it creates sdk and starts the local init that sets initialized.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sg.calnovan.SGJsonUtil;
import com.sg.calnovan.SGMiscUtil;
import com.sg.calnovan.SGUtil;
import com.garrera.sdk.SGConst;
import com.garrera.sdk.SGListener;
import com.garrera.sdk.SGListenerResult;
import com.garrera.sdk.SGPayRequest;
import com.garrera.sdk.SGPayResponse;
import com.garrera.sdk.SGSDK;
import com.u8.sdk.impl.SimpleDefaultExt;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 游戏登录SDK
 *
 */
public class SGImpl extends SimpleDefaultExt {
	/**
	 * Lazily created by getInstance and then reused for every call.
	 */
	private static SGImpl instance;

	private SGSDK sdk;
	private Activity activity;
	private String gameKey;
	private String appSecret;
	private String appPrivate;
	/**
	 * Filled from the login message when code 4 is committed; getLoginResult reads it only while
	 * loggedIn is true.
	 */
	private Map<String, String> loginResultMap;
	private boolean loggedIn;
	/**
	 * Set by recover and read by dispatchState when STATE_LOGIN_BY_TOKEN is dispatched.
	 */
	private String loginToken;

	// 操作状态机
	private int state; // 当前状态
	private int pendingState; // 在等待一个操作，结束时继续的状态
	private IExt.MethodCallback callback; // 当前操作的回调
	private String callbackParam; // 当前操作的回调参数
	/**
	 * Extra arguments of the current operation; only STATE_CHANGE_LANGUAGE reads them, using index
	 * 0, and notifyCallback clears them.
	 */
	private String[] callbackArgs;
	private int pendingCode; // 等待的操作的返回值
	private String pendingMessage; // 等待的操作的返回值
	private int pendingErrorCode; // 等待的操作的返回值
	private int pendingWidgetState; // 等待的挂件相关操作的返回值
	private SGListenerResult pendingResult; // 等待的挂件相关操作的返回值
	/**
	 * Job id of the share in progress; while it is non-null a new share is refused, and it becomes
	 * the message of result 23 or 24.
	 */
	private String pendingShareJob;

	/**
	 * Registered with U8SDK in initSdk; only back presses are handled, and activity results are
	 * ignored.
	 */
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter() {
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

		}

		@Override
		public void onBackPressed() {
			// The SDK gets the back press first; only when it returns false does the adapter's
			// default handling run.
			if (sdk.onBackPressed()) {
				logVisual("[Action] BackPressed is handled by SDK...");
			} else {
				super.onBackPressed();
			}
		}
	};

	/**
	 * Private so that only getInstance creates the object; every operation starts from STATE_IDLE
	 * with initialized, sdkReady and loggedIn all false.
	 */
	private SGImpl() {
		state = 0;
		pendingState = 0;
		initialized = false;
		sdkReady = false;
		loggedIn = false;

		exportMethods("getSDKProperties", "setSDKProperties",
				"getLoginResult", "getHttpCookie",
				"#showWidget", "#signUp", "#forgotPassword", "#changePassword",
				"#openMyKidAfterUnlock", "#openMyKidWhenNoKid",
				"@parentalLock", "@myKid", "@selectKid", "@myAccount",
				"changeLanguage", "*startGameRaw", "*stopGameRaw",
				"@verifySession", "@news",
				"");
		commitExports();
	}

	public void submitGameData(UserExtraData data){

	}

	public void switchAccount(){

	}
	
	/**
	 * Only level 7 is delegated to the base class check; every other level answers false whatever
	 * the method name.
	 */
	@Override
	public boolean isSupportMethod(int level, String method) {
		if (level == 7) {
			return super.isSupportMethod(method);
		}
		return false;
	}

	private SGPayRequest buildPayRequest(String orderID, String productID,
			String productName, String productDesc, int price, String notifyUrl) {
		SGPayRequest request = new SGPayRequest();
		request.OrderID = orderID;
		request.ProductID = productID;
		request.ProductName = productName;
		// The price is converted by SGUtil.getPriceFenInt before it is stored in the request.
		request.Price = SGUtil.getInstance().getPriceFenInt(price);
		request.PaymentChannel = "WeChat";
		request.trade_type = "APP";
		request.ProductDesc = "";
		request.spbill_create_ip = "127.0.0.1";
		request.payChannel = "WeChat";
		request.U8NotifyUrl = notifyUrl;
		// Ten characters of a random UUID with its dashes removed; a UUID starting 3f2a9c1e-7b…
		// gives 3f2a9c1e7b.
		request.nonce_str = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		return request;
	}

	// 日志中不输出会话凭据的明文
	private static String maskSecret(String value) {
		// Any non-null value, whatever its length, becomes "***"; null stays null, so the log line
		// reads "null".
		return value == null ? null : "***";
	}

	/**
	 * Builds the comma-separated key=value message for result code 4. The token must remain the
	 * last field, because finishOperation takes everything after ",token=" as the token.
	 */
	private String describeSession() {
		String sessionID = sdk.getSessionID();
		String openid = sdk.getOpenID();
		String token = sdk.getToken();
		String phone = sdk.getPhone();

		logVisual("[Action] OpenId: " + openid);
		logVisual("[Action] SessionId: " + maskSecret(sessionID));
		logVisual("[Action] Token: " + maskSecret(token));

		return "appId=" + gameKey + ",session=" + sessionID
				+ ",uid=" + openid + ",phone=" + phone + ",token=" + token;
	}

	/**
	 * Code 0 gives the result's Value, or "{}" when it is null; code 1 gives the message in
	 * parentheses, such as "(Not init yet.)"; any other code, for example 2, gives "<cancelled>".
	 */
	private String formatResult(int code, SGListenerResult result) {
		String msg = "<cancelled>";
		if (code == 0) {
			msg = result.Value == null ? "{}" : result.Value;

		} else if (code == 1) {
			msg = "(" + result.Message + ")";
		}
		return msg;
	}

	/**
	 * While remoteInit runs, state is STATE_INIT_REMOTE and the requested operation waits in
	 * pendingState.
	 */
	private static final int STATE_IDLE = 0; // 没有任何操作，可以执行新操作
	private static final int STATE_INIT_LOCAL = 1; // 本地初始化，用于启动时自动init
	private static final int STATE_INIT_REMOTE = 2; // 远程初始化，这是一个内部状态
	private static final int STATE_LOGIN = 3; // 正在执行登录操作，主动登录
	private static final int STATE_LOGIN_BY_TOKEN = 6; // 正在执行静默登录
	private static final int STATE_SIGN_UP = 101;
	private static final int STATE_FORGOT_PASSWORD = 102;
	private static final int STATE_CHANGE_PASSWORD = 103;
	private static final int STATE_PARENTAL_LOCK = 104;
	private static final int STATE_MY_KID = 105;
	private static final int STATE_SELECT_KID = 106;
	private static final int STATE_MY_ACCOUNT = 107;
	private static final int STATE_CHANGE_LANGUAGE = 108;
	private static final int STATE_VERIFY_SESSION = 109;
	private static final int STATE_GET_NEWS = 110;

	private static final int STATE_PAY = 5;
	private static final int STATE_LOGOUT = 4;
	private static final int STATE_SHARE = 7;

	// 开始操作前对登录状态的要求
	private static final int REQUIRE_ANY = 45;
	/**
	 * startOperation only tests stateMask for equality with REQUIRE_LOGGED_IN and
	 * REQUIRE_LOGGED_OUT, so REQUIRE_ANY skips both login checks.
	 */
	private static final int REQUIRE_LOGGED_OUT = 73;
	private static final int REQUIRE_LOGGED_IN = 76;

	/**
	 * Called from the listener when state is STATE_INIT_REMOTE and remote init fails; it brings
	 * back the parked operation so that its failure is reported and state ends at STATE_IDLE.
	 */
	private void rollbackState() {
		int oldState = state;
		state = pendingState;
		pendingState = STATE_IDLE;

		switch (state) {
		case STATE_LOGIN_BY_TOKEN:
		case STATE_LOGIN:
			// State is a login state here, so code 5 is only stashed; the -1 call right after
			// commits it as onResult(5, "Error code: N") rather than waiting for
			// SGSDK_LOGIN_SEQUENCE_ENDED.
			finishOperation(5, null, SGConst.SGSDK_ERR_UNINITIALIZED);
			if (oldState == STATE_INIT_REMOTE) { // 之前处于远程初始化状态，提交暂存的登录结果
				finishOperation(-1, null, 0);
			}
			break;
		case STATE_SIGN_UP:
		case STATE_FORGOT_PASSWORD:
		case STATE_CHANGE_PASSWORD:
		case STATE_PARENTAL_LOCK:
		case STATE_MY_KID:
		case STATE_SELECT_KID:
		case STATE_MY_ACCOUNT:
		case STATE_CHANGE_LANGUAGE:
		case STATE_VERIFY_SESSION:
		case STATE_GET_NEWS:
			notifyCallback(1, new SGListenerResult(SGConst.SGSDK_ERR_UNINITIALIZED, "Not init yet."));
			break;
		}

		state = STATE_IDLE;
	}

	/**
	 * Delivers a widget operation's result to its callback. During sign-up, any code other than -1
	 * is stored instead, and -1 delivers the stored pair. For example, SGSDK_SIGNUP_OK stores 0,
	 * then SGSDK_LOGIN_SEQUENCE_ENDED sends -1 and the callback gets 0 with the result's Value. If
	 * no success arrives, the default set by dispatchState, code 1, is delivered.
	 */
	private void notifyCallback(int code, SGListenerResult result) {
		// 注册操作的结果先暂存，等收到255后再回调
		if (state == STATE_SIGN_UP && code != -1) {
			this.pendingWidgetState = code;
			this.pendingResult = result;
			return;
		}
		if (code == -1) {
			code = pendingWidgetState;
			result = this.pendingResult;
		}

		String msg = formatResult(code, result);
		// Only the widget states reach the callback; in any other state the call has no effect
		// beyond the sign-up stash.
		switch (state) {
		case STATE_SIGN_UP:
		case STATE_FORGOT_PASSWORD:
		case STATE_CHANGE_PASSWORD:
		case STATE_PARENTAL_LOCK:
		case STATE_MY_KID:
		case STATE_SELECT_KID:
		case STATE_MY_ACCOUNT:
		case STATE_CHANGE_LANGUAGE:
		case STATE_VERIFY_SESSION:
		case STATE_GET_NEWS:
			state = STATE_IDLE;
			sdk.closeWebView(); // 关闭WebView

			if (callback != null) {
				callback.callback(callbackParam, code, msg);
			}

			// Clearing the callback fields stops a later result from reaching the caller of a
			// finished operation.
			callback = null;
			callbackParam = null;
			callbackArgs = null;
			break;
		}
	}

	/**
	 * Reports an init, login, logout, pay or share result to U8SDK. In a login state, codes 4, 5,
	 * 36 and 6 are stashed, and -1 commits the stash. dispatchState seeds the stash, so a login
	 * that ends with no result gives onResult(36, ""); the message stays empty because only null
	 * is replaced.
	 */
	private void finishOperation(int code, String message, int errorCode) {
		if ((state == STATE_LOGIN || state == STATE_LOGIN_BY_TOKEN)
				&& (code == 4
				|| code == 5
				|| code == 36
				|| code == 6)) {
			// 登录中的结果先暂存，等收到255后再提交
			pendingCode = code;
			pendingMessage = message;
			this.pendingErrorCode = errorCode;
			return;
		}
		if (code == -1) {
			code = pendingCode;
			message = pendingMessage;
			errorCode = this.pendingErrorCode;
		}
		// The operation is over, so a new one can start once this returns.
		state = STATE_IDLE;

		if (message == null) {
			// A null message becomes the error code as text; errorCode 203 gives "Error code:
			// 203".
			message = "Error code: " + errorCode;
		}
		// onResult runs before the flags below change, so a handler that reacts to it still sees
		// the old initialized and loggedIn values.
		U8SDK.getInstance().onResult(code, message);

		switch (code) {
		case 1:
			initialized = true;
			break;
		case 2:
			initialized = false;
			break;
		case 4:
			// During login, a code 4 is stashed first, so this runs when 255 commits it. The
			// message must contain ",token=", which describeSession always writes. For example,
			// "appId=k,session=s,uid=o,phone=p,token=t" gives the login extension
			// "appId=k,session=s,uid=o,phone=p" and token "t". The 7 skipped characters are
			// ",token=".
			loginResultMap = SGMiscUtil.convertQueryToMap(message, ",");
			int tokenIdx = message.indexOf(",token=");
			String loginExtension = message.substring(0, tokenIdx);
			String token = message.substring(tokenIdx + 7);

			U8SDK.getInstance().onLoginResult(loginExtension, token);
			loggedIn = true;
			break;
		// Code 8 comes from SGSDK_LOGOUT_OK and clears loggedIn, so login and the
		// REQUIRE_LOGGED_OUT operations are allowed again.
		case 8:
			U8SDK.getInstance().onLogout();
			loggedIn = false;
			break;
		}

		// Runs for every finished operation, including init, pay and share.
		sdk.closeWebView(); // 关闭WebView
	}

	private void logVisual(String msg) {
		SGUtil.getInstance().logVisual("SGImpl: " + msg + "\n");
	}

	/**
	 * initialized changes only in initSdk and when codes 1 or 2 are committed; sdkReady becomes
	 * true after a remote SGSDK_INIT_OK and false when setHost reports a new server.
	 */
	private boolean initialized;
	private boolean sdkReady;

	public static SGImpl getInstance() {
		if (instance == null) {
			instance = new SGImpl();
		}
		return instance;
	}

	/**
	 * These values feed remoteInit and the session signature, so loadParams must run before any
	 * operation.
	 */
	private void loadParams(SDKParams sdkParams) {

		gameKey = sdkParams.getString("SG_GameKey");
		appSecret = sdkParams.getString("SG_AppSecret");
		appPrivate = sdkParams.getString("SG_AppPrivate");
	}

	/**
	 * Sets state and starts the matching SDK call. States without a case here (idle, init, pay,
	 * logout, share) restore the previous state and call nothing.
	 */
	private void dispatchState(int newState) {
		int oldState = state;
		state = newState;

		switch (state) {
		case STATE_VERIFY_SESSION:
			String sessionID = sdk.getSessionID();
			String openid = sdk.getOpenID();
			// The sign is md5(md5(gameKey + sessionID + openid) + appPrivate).
			String sign = SGMiscUtil.md5(gameKey + sessionID + openid);
			sign = SGMiscUtil.md5(sign + appPrivate);
			sdk.verifySession(gameKey, sessionID, openid, sign);
			break;
		case STATE_FORGOT_PASSWORD:
			sdk.forgetPassword();
			break;
		case STATE_CHANGE_PASSWORD:
			sdk.changePassword();
			break;
		case STATE_PARENTAL_LOCK:
			sdk.parentalLock();
			break;
		case STATE_MY_KID:
			sdk.myKid();
			break;
		case STATE_SELECT_KID:
			sdk.selectKid();
			break;
		case STATE_MY_ACCOUNT:
			sdk.myAccount();
			break;
		case STATE_SIGN_UP:
			// Default sign-up outcome, code 1 with a 309 result, delivered if the sequence ends
			// without SGSDK_SIGNUP_OK.
			pendingWidgetState = 1;
			pendingResult = new SGListenerResult(309, "");
			sdk.signUp();
			break;
		case STATE_LOGIN:
			// Default login outcome, code 36 with error 203, committed if
			// SGSDK_LOGIN_SEQUENCE_ENDED arrives with nothing stashed.
			pendingCode = 36;
			pendingMessage = "";
			pendingErrorCode = 203;
			sdk.login();
			break;
		case STATE_LOGIN_BY_TOKEN:
			// A token login with no result defaults to code 5, which is a failure, unlike the 36
			// used for a normal login.
			pendingCode = 5;
			pendingMessage = "";
			pendingErrorCode = 203;
			sdk.loginByToken(loginToken);
			break;
		case STATE_CHANGE_LANGUAGE:
			sdk.changeLanguage(callbackArgs[0]); // 这种是用zh-cn表示语言符号
			break;
		case STATE_GET_NEWS:
			sdk.news();
			break;
		default:
			state = oldState;
			break;
		}
	}

	/**
	 * Called after a remote SGSDK_INIT_OK. Both fields are cleared first, so if dispatchState has
	 * no case for the parked state it falls back to STATE_IDLE.
	 */
	private void resumePending() {
		int oldState = pendingState;
		state = STATE_IDLE;
		pendingState = STATE_IDLE;

		dispatchState(oldState);
	}

	/**
	 * The listener is set before localInit so that the init result reaches it; STATE_INIT_LOCAL
	 * makes SGSDK_INIT_OK commit code 1, which sets initialized.
	 */
	private void initSdk() {
		U8SDK.getInstance().setActivityCallback(activityCallback);
		activity = U8SDK.getInstance().getContext();
		sdk = SGSDK.getInstance();
		initialized = false;

		registerListener();

		state = STATE_INIT_LOCAL;
		sdk.localInit(activity);
	}

	/**
	 * Rejects the call with (1, "state error") when init is not done, the login requirement fails
	 * or another operation is running; for example, myKid while logged out. login and recover pass
	 * a null callback, so their rejection is silent.
	 */
	private void startOperation(int opState, int stateMask,
			IExt.MethodCallback callback, String callbackParam, String... args) {

		if (!initialized || stateMask == REQUIRE_LOGGED_IN && !loggedIn
				|| stateMask == REQUIRE_LOGGED_OUT && loggedIn
				|| state != STATE_IDLE) {
			if (callback != null) {
				callback.callback(callbackParam, 1, "state error");
			}
			return;
		}

		// Server settings are pushed on every operation; setHost returning true forces a new
		// remoteInit before the operation runs.
		String webSite = SGUtil.getInstance().getServerParamString(
				"PAR_CORPSITE");
		sdk.setWebSite(webSite);

		String server = SGUtil.getInstance().getServerParamString(
				"PAR_SGSERVER");
		boolean useNewServer = sdk.setHost(server);
		if (useNewServer) { // 如果换了服务器，则需要重新远程初始化
			sdkReady = false;
		}

		this.callback = callback;
		this.callbackParam = callbackParam;
		callbackArgs = args;
		// When ready, the operation runs at once; otherwise it waits in pendingState until
		// SGSDK_INIT_OK calls resumePending or a failure calls rollbackState.
		if (sdkReady) {
			state = opState;
			dispatchState(state);
		} else {
			state = STATE_INIT_REMOTE;
			pendingState = opState;
			sdk.remoteInit(gameKey, appSecret);
		}
	}

	private void registerListener() {

		logVisual("[Action] Set SDK Listener begin...");

		sdk.setListener(new SGListener() {
			@Override
			public void onCallBack(SGListenerResult result) {
				logVisual(result.toString());
				if (result.Data != null) {
					logVisual(" -- Result Data: " + result.Data.toString());
				}

				// 按SDK返回码和当前状态分发结果
				switch (result.Code) {
				// Maps the same SDK code to different results by state: login 5, logout 9, pay 11,
				// and code 1 to the widget callbacks.
				case SGConst.SGSDK_ERR_UNINITIALIZED:
					switch (state) {
					case STATE_INIT_REMOTE:
						rollbackState();
						break;
					case STATE_LOGIN:
					case STATE_LOGIN_BY_TOKEN:
						finishOperation(5, null, result.Code);
						break;
					case STATE_LOGOUT:
						finishOperation(9, null, result.Code);
						break;
					case STATE_PAY:
						finishOperation(11, null, result.Code);
						break;
					case STATE_SIGN_UP:
					case STATE_FORGOT_PASSWORD:
					case STATE_CHANGE_PASSWORD:
					case STATE_PARENTAL_LOCK:
					case STATE_MY_KID:
					case STATE_SELECT_KID:
					case STATE_MY_ACCOUNT:
					case STATE_CHANGE_LANGUAGE:
					case STATE_VERIFY_SESSION:
					case STATE_GET_NEWS:
						notifyCallback(1, result);
						break;
					}
					break;
				// Only the remote init, login, logout and pay states react to this code.
				case SGConst.SGSDK_ERR_ACCOUNT_UNKNOWN:
					switch (state) {
					case STATE_INIT_REMOTE:
						rollbackState();
						break;
					case STATE_LOGIN:
					case STATE_LOGIN_BY_TOKEN:
						finishOperation(5, null, result.Code);
						break;
					case STATE_LOGOUT:
						finishOperation(9, null, result.Code);
						break;
					case STATE_PAY:
						finishOperation(11, null, result.Code);
						break;
					}
					break;
				// Login states do not react to this code; only remote init, logout and pay do.
				case SGConst.SGSDK_ERR_NOT_LOGINED:
					switch (state) {
					case STATE_INIT_REMOTE:
						rollbackState();
						break;
					case STATE_LOGOUT:
						finishOperation(9, null, result.Code);
						break;
					case STATE_PAY:
						finishOperation(11, null, result.Code);
						break;
					}
					break;
				// Here a database error also ends local init, with code 2, which clears
				// initialized.
				case SGConst.SGSDK_ERR_DATABASE:
					switch (state) {
					case STATE_INIT_LOCAL:
						finishOperation(2, null, result.Code);
						break;
					case STATE_INIT_REMOTE:
						rollbackState();
						break;
					case STATE_LOGIN:
					case STATE_LOGIN_BY_TOKEN:
						finishOperation(5, null, result.Code);
						break;
					case STATE_LOGOUT:
						finishOperation(9, null, result.Code);
						break;
					case STATE_PAY:
						finishOperation(11, null, result.Code);
						break;
					}
					break;
				// A closed page or cancel reports pay as 33 rather than 11. Sign-up, password and
				// kid selection get 2, formatted "<cancelled>", while parental lock, my kid, my
				// account and news get 0, formatted as the Value or "{}".
				case SGConst.SGSDK_ERR_WEBPAGE_CLOSED:
				case SGConst.SGSDK_WeChat_User_Cancel:
				case SGConst.SGSDK_ERR_WEBACTIVITY_START:
				case SGConst.SGSDK_ERR_WEBVIEW_CREATE:
					switch (state) {
					case STATE_INIT_REMOTE:
						rollbackState();
						break;
					case STATE_LOGIN:
					case STATE_LOGIN_BY_TOKEN:
						finishOperation(5, null, result.Code);
						break;
					case STATE_LOGOUT:
						finishOperation(9, null, result.Code);
						break;
					case STATE_PAY:
						finishOperation(33, null, result.Code);
						break;
					case STATE_SIGN_UP:
					case STATE_FORGOT_PASSWORD:
					case STATE_CHANGE_PASSWORD:
					case STATE_SELECT_KID:
						notifyCallback(2, result);
						break;
					case STATE_PARENTAL_LOCK:
					case STATE_MY_KID:
					case STATE_MY_ACCOUNT:
					case STATE_GET_NEWS:
						notifyCallback(0, result);
						break;
					}
					break;
				case SGConst.SGSDK_INIT_OK:
					logVisual("[Action] Init OK --> do something.");
					// Local init commits code 1; remote init marks the SDK ready and runs the
					// parked operation.
					if (state == STATE_INIT_LOCAL) {
						finishOperation(1,
								"init success", result.Code);
					} else if (state == STATE_INIT_REMOTE) {
						sdkReady = true;
						resumePending();
					}
					break;
				case SGConst.SGSDK_INIT_POST_BAD:
				case SGConst.SGSDK_INIT_GAME_UNKNOWN:
				case SGConst.SGSDK_INIT_SECRET_BAD:
				case SGConst.SGSDK_INIT_CHANNEL_BAD:
				case SGConst.SGSDK_INIT_VERSION_OBSOLETE:
				case SGConst.SGSDK_ERR_INIT:
					logVisual("[Action] Init Failed --> do something.");
					if (state == STATE_INIT_LOCAL) {
						finishOperation(2, null, result.Code);
					} else if (state == STATE_INIT_REMOTE) {
						rollbackState();
					}
					break;
				case SGConst.SGSDK_LOGIN_OK:
					logVisual("[Action] Login OK --> do something.");
					// Only a normal login commits here, and the code 4 is stashed until the login
					// sequence ends.
					if (state == STATE_LOGIN) {
						finishOperation(4,
								describeSession(), result.Code);
					}
					break;
				case SGConst.SGSDK_LOGIN_WECHAT_BAD:
					logVisual("[Action] Login wechat Failed --> do something.");
					if (state == STATE_LOGIN) {
						finishOperation(5, null, result.Code);
					}
					break;
				// 分享
				case SGConst.SGSDK_SHARE_WECHAT_OK:
					// A share reports 23 on success and 24 on failure or cancel, with the job id
					// as message; clearing pendingShareJob lets the next share start.
					if (state == STATE_SHARE) {
						finishOperation(23, pendingShareJob,
								result.Code);
						pendingShareJob = null;
					}
					break;
				case SGConst.SGSDK_SHARE_WECHAT_BAD:
				case SGConst.SGSDK_SHARE_WECHAT_CANCEL:
					if (state == STATE_SHARE) {
						finishOperation(24,
								pendingShareJob, result.Code);
						pendingShareJob = null;
					}
					break;
				case SGConst.SGSDK_LOGIN_SEQUENCE_ENDED:
					// The end of a login or sign-up sequence commits whatever result, or seeded
					// default, is stashed.
					if (state == STATE_LOGIN || state == STATE_LOGIN_BY_TOKEN) {
						finishOperation(-1, null, 0);
					} else if (state == STATE_SIGN_UP) {
						notifyCallback(-1, null);
					}
					break;
				case SGConst.SGSDK_SIGNUP_OK:
					logVisual("[Action] SignUp OK --> do something.");
					// A sign-up completed inside the login flow counts as a login and commits code
					// 4 with the session details.
					if (state == STATE_LOGIN) {
						finishOperation(4,
								describeSession(), result.Code);
					} else if (state == STATE_SIGN_UP) {
						notifyCallback(0, result);
					}
					break;
				case SGConst.SGSDK_CHGPASSWD_OK:
					if (state == STATE_CHANGE_PASSWORD) {
						notifyCallback(0, result);
					}
					break;
				case SGConst.SGSDK_RSTPASSWD_OK:
					if (state == STATE_FORGOT_PASSWORD) {
						notifyCallback(0, result);
					}
					break;
				case SGConst.SGSDK_MYKID_OK:
					if (state == STATE_MY_KID) {
						notifyCallback(0, result);
					}
					break;
				case SGConst.SGSDK_VERIFYSESSION_OK:
					if (state == STATE_VERIFY_SESSION) {
						notifyCallback(0, result);
					}
					break;
				case SGConst.SGSDK_VERIFYSESSION_ERROR:
				case SGConst.SGSDK_VERIFYSESSION_POST_BAD:
				case SGConst.SGSDK_VERIFYSESSION_GAME_UNKNOWN:
				case SGConst.SGSDK_VERIFYSESSION_SIGN_BAD:
					if (state == STATE_VERIFY_SESSION) {
						notifyCallback(1, result);
					}
					break;
				case SGConst.SGSDK_LOGINTOKEN_OK:
					logVisual("[Action] Login OK --> do something.");
					logVisual("[Action] OpenId: " + sdk.getOpenID());
					logVisual("[Action] SessionId: " + maskSecret(sdk.getSessionID()));
					logVisual("[Action] Token: " + maskSecret(sdk.getToken()));
					// A token login that succeeds commits code 4 with the same session message as
					// a normal login.
					if (state == STATE_LOGIN_BY_TOKEN) {
						finishOperation(4,
								describeSession(), result.Code);
					}
					break;
				case SGConst.SGSDK_LOGINTOKEN_TOKEN_UNKNOWN:
				case SGConst.SGSDK_LOGINTOKEN_TOKEN_BAD:
					logVisual("[Action] LoginByToken Failed --> do something.");
					if (state == STATE_LOGIN_BY_TOKEN) {
						finishOperation(5, null, result.Code);
					}
					break;
				case SGConst.SGSDK_PAY_OK:
				case SGConst.SGSDK_PAY_NOTIFY_WAITING:
					logVisual("SGPayResponse: " + result.Code);
					if (state == STATE_PAY) {
						// %f prints the price with six decimals, so a Price of 6.0 appears as
						// price=6.000000.
						SGPayResponse response = (SGPayResponse) result.Data;
						// 注意价格采用了元
						finishOperation(
								10,
								String.format(
										"orderID=%s&productID=%s&productName=%s&price=%f",
										response.OrderID, response.ProductID,
										response.ProductName, response.Price),
								result.Code);
					}
					break;
				case SGConst.SGSDK_PAY_ERROR:
				case SGConst.SGSDK_PAY_DATA_BAD:
				case SGConst.SGSDK_PAY_ORDER_DUPLICATED: {
					// rawJson is logged only when Data is a pay response; otherwise the numeric
					// code is logged.
					SGPayResponse response = result.Data instanceof SGPayResponse
							? (SGPayResponse) result.Data : null;
					logVisual("SGPayResponse: "
							+ (response != null ? response.rawJson : String.valueOf(result.Code)));
					if (state == STATE_PAY) {
						finishOperation(11, null, result.Code);
					}
				}
					break;
				case SGConst.SGSDK_PAY_U8SEND_ERROR:
				case SGConst.SGSDK_PAY_U8RECV_ERROR:
				case SGConst.SGSDK_PAY_U8CALLBACK_FAILED:
					logVisual("SGPayResponse: " + result.Code);
					// These errors still report code 10 to U8SDK, the same code as a payment that
					// succeeded, with "Error code: N" as message.
					if (state == STATE_PAY) {
						finishOperation(10, null, result.Code);
					}
					break;
				case SGConst.SGSDK_PAY_WECHAT_OK: {
					logVisual("WeChatPayResponse: " + result.Code);
					if (state == STATE_PAY) {
						SGPayResponse response = (SGPayResponse) result.Data;
					}
				}
					break;
				case SGConst.SGSDK_PAY_WECHAT_ORDER_ERROR:
				case SGConst.SGSDK_PAY_WECHAT_ORDER_FAILED:
				case SGConst.SGSDK_PAY_WECHAT_POSTRSP_EMPTY:
				case SGConst.SGSDK_PAY_WECHAT_FAILED:
				case SGConst.SGSDK_PAY_WECHAT_SIGN_BAD:
					logVisual("WeChatPayResponse: " + result.Code);
					if (state == STATE_PAY) {
						finishOperation(11, null, result.Code);
					}
					break;
				case SGConst.SGSDK_PAY_WECHAT_INSTALLING:
					logVisual("WeChatPayResponse: " + result.Code);
					// The installing state is reported as code 99 with "Error code: N".
					if (state == STATE_PAY) {
						finishOperation(99, null,
								result.Code);
					}
					break;
				case SGConst.SGSDK_SELKID_OK:
					if (state == STATE_SELECT_KID) {
						notifyCallback(0, result);
					}
					break;
				case SGConst.SGSDK_SELKID_INDEX_BAD:
					if (state == STATE_SELECT_KID) {
						notifyCallback(1, result);
					}
					break;
				case SGConst.SGSDK_LOGOUT_OK:
					switch (state) {
					case STATE_LOGOUT:
						// Code 8 triggers U8SDK.onLogout and clears loggedIn inside
						// finishOperation.
						finishOperation(8, "logouted", result.Code);
						break;
					}
					break;
				case SGConst.SGSDK_CHANGE_LANGUAGE_OK:
					if (state == STATE_CHANGE_LANGUAGE) {
						notifyCallback(0, result);
					}
					break;
				case SGConst.SGSDK_ERR_ANDROID_METADATA: // 收到远程请求的错误
				case SGConst.SGSDK_ERR_ANDROID_WEBAPI_CALL:
				case SGConst.SGSDK_ERR_ANDROID_WEBAPI_RSP:
					logVisual("WebAPI error: " + result.Code);
					// Same mapping as an uninitialized SDK, except that change language and verify
					// session do not react.
					switch (state) {
					case STATE_INIT_LOCAL:
						finishOperation(2, null, result.Code);
						break;
					case STATE_INIT_REMOTE:
						rollbackState();
						break;
					case STATE_LOGIN:
					case STATE_LOGIN_BY_TOKEN:
						finishOperation(5, null, result.Code);
						break;
					case STATE_LOGOUT:
						finishOperation(9, null, result.Code);
						break;
					case STATE_PAY:
						finishOperation(11, null, result.Code);
						break;
					case STATE_SIGN_UP:
					case STATE_FORGOT_PASSWORD:
					case STATE_CHANGE_PASSWORD:
					case STATE_PARENTAL_LOCK:
					case STATE_MY_KID:
					case STATE_SELECT_KID:
					case STATE_MY_ACCOUNT:
					case STATE_GET_NEWS:
						notifyCallback(1, result);
						break;
					}
					break;
				default:
					logVisual("[Action] other code:" + result.Code);
					break;
				}
			}
		});
	}

	@Override
	public void initSDK(SDKParams sdkParams) {
		// Params are loaded before initSdk because remoteInit and the session signature later need
		// gameKey, appSecret and appPrivate.
		loadParams(sdkParams);
		initSdk();
	}

	@Override
	public void login() {
		// loggedIn is cleared first so that the REQUIRE_LOGGED_OUT check passes; the result
		// arrives through U8SDK.onResult.
		loggedIn = false;
		startOperation(STATE_LOGIN, REQUIRE_LOGGED_OUT, null, null);
	}

	@Override
	public void recover(String token) {
		loggedIn = false;
		// The token is passed to loginByToken when STATE_LOGIN_BY_TOKEN is dispatched.
		loginToken = token;
		startOperation(STATE_LOGIN_BY_TOKEN, REQUIRE_LOGGED_OUT, null, null);
	}

	/**
	 * Uses the same comma-split helper that fills loginResultMap.
	 */
	public Map<String, String> loginResultToMap(String result) {
		return SGMiscUtil.convertQueryToMap(result, ",");
	}

	public void exit() {
		// logout sends nothing when not logged in, and the activity is finished right away without
		// waiting for SGSDK_LOGOUT_OK.
		logout();
		U8SDK.getInstance().getContext().finish();
	}

	@Override
	public void pay(PayParams payParams) {
		Log.i("paylog----------------", payParams.toString());
		SGPayRequest request = buildPayRequest(payParams.getOrderID(),
				payParams.getProductId(), payParams.getProductName(),
				payParams.getProductDesc(), payParams.getPrice(),
				payParams.getPayNotifyUrl());

		state = STATE_PAY;
		sdk.setPayType(payParams.getExtensionIAP());
		sdk.pay(request);
	}

	@Override
	public void logout() {
		// When not logged in, nothing is sent and no result is reported.
		if (loggedIn) {
			state = STATE_LOGOUT;
			sdk.logout();
		}
	}

	@Override
	public void share(byte[] data, int width, int height, String title,
			String content, String jobId) {
		// A second share is rejected at once with code 24 and its own jobId, while the first keeps
		// running.
		if (pendingShareJob != null) { // 暂时不支持多个分享任务
			Log.d("U8SDK_SG", "share1: previous job not finished - "
					+ pendingShareJob);
			U8SDK.getInstance().onResult(24, jobId);
		} else {
			state = STATE_SHARE;
			pendingShareJob = jobId;
			Log.d("U8SDK_SG", "share1: invoking SGSDK.showShare");
			sdk.showShare(data, width, height, title, content);
		}
	}

	// 以下为扩展API
	public boolean showAccountCenter() {
		// Returns true without calling the SDK.
		return true;
	}

	public String getHttpCookie() {
		return sdk.getCookie();
	}

	// 主入口挂件扩展
	@Override
	public void showWidget(String... args) {
		// "true" or "1" turns it on and "false" or "0" turns it off, case-insensitively for the
		// words; any other value or argument count is ignored.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("true") || args[0].equals("1")) {
				sdk.autoShowWidget(true);
			} else if (args[0].equalsIgnoreCase("false") || args[0].equals("0")) {
				sdk.autoShowWidget(false);
			}
			return;
		}
	}

	@Override
	public void openMyKidAfterUnlock(String... args) {
		// Parsed the same way as showWidget.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("true") || args[0].equals("1")) {
				sdk.openMyKidAfterUnlock(true);
			} else if (args[0].equalsIgnoreCase("false") || args[0].equals("0")) {
				sdk.openMyKidAfterUnlock(false);
			}
			return;
		}
	}

	@Override
	public void openMyKidWhenNoKid(String... args) {
		// Parsed the same way as showWidget.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("true") || args[0].equals("1")) {
				sdk.openMyKidWhenNoKid(true);
			} else if (args[0].equalsIgnoreCase("false") || args[0].equals("0")) {
				sdk.openMyKidWhenNoKid(false);
			}
			return;
		}
	}

	// 一组在登录前进行的操作
	public void signUp(IExt.MethodCallback callback, String param) {
		// Sign-up requires being logged out; its result is held until SGSDK_LOGIN_SEQUENCE_ENDED
		// arrives.
		startOperation(STATE_SIGN_UP, REQUIRE_LOGGED_OUT, callback, param);
	}

	public void forgotPassword(IExt.MethodCallback callback, String param) {
		startOperation(STATE_FORGOT_PASSWORD, REQUIRE_LOGGED_OUT, callback, param);
	}

	public void changePassword(IExt.MethodCallback callback, String param) {
		startOperation(STATE_CHANGE_PASSWORD, REQUIRE_LOGGED_OUT, callback, param);
	}

	/**
	 * This and the following account widgets require being logged in.
	 */
	public void parentalLock(IExt.MethodCallback callback, String param) {
		startOperation(STATE_PARENTAL_LOCK, REQUIRE_LOGGED_IN, callback, param);
	}

	public void myKid(IExt.MethodCallback callback, String param) {
		startOperation(STATE_MY_KID, REQUIRE_LOGGED_IN, callback, param);
	}

	public void selectKid(IExt.MethodCallback callback, String param) {
		startOperation(STATE_SELECT_KID, REQUIRE_LOGGED_IN, callback, param);
	}

	public void myAccount(IExt.MethodCallback callback, String param) {
		startOperation(STATE_MY_ACCOUNT, REQUIRE_LOGGED_IN, callback, param);
	}

	public void news(IExt.MethodCallback callback, String param) {
		startOperation(STATE_GET_NEWS, REQUIRE_LOGGED_IN, callback, param);
	}

	public void changeLanguage(IExt.MethodCallback callback, String param,
			String... args) {
		// Only en, zh-cn, zh-tw and zh-hk are accepted; the arguments are kept in callbackArgs for
		// dispatchState.
		if (args.length >= 1
				&& (args[0].equals("en") || args[0].equals("zh-cn")
						|| args[0].equals("zh-tw") || args[0].equals("zh-hk"))) {
			startOperation(STATE_CHANGE_LANGUAGE, REQUIRE_ANY,
					callback, param, args);
		} else {
			callback.callback(param, 1, "bad args");
		}
	}

	/**
	 * The session is signed in dispatchState from gameKey, the session id, the open id and
	 * appPrivate.
	 */
	public void verifySession(IExt.MethodCallback callback, String param) {
		startOperation(STATE_VERIFY_SESSION, REQUIRE_LOGGED_IN, callback, param);
	}

	public String startGameRaw() {
		// The && skips the SDK call when not logged in; "1" means the SDK returned true.
		return loggedIn && sdk.gameStartRaw() ? "1" : "0";
	}

	public String stopGameRaw() {
		return loggedIn && sdk.gameStopRaw() ? "1" : "0";
	}

	/**
	 * Reads the current account and kid details from the SDK into a JSON string, with KidIndex
	 * stored as a number.
	 */
	public String getSDKProperties() {
		JSONObject obj = SGJsonUtil.createJSONObject();
		SGJsonUtil.putJSONObjectString(obj, "Version", sdk.getVersion());
		SGJsonUtil.putJSONObjectString(obj, "PaymentChannel", sdk.getChannelID());
		SGJsonUtil.putJSONObjectString(obj, "Email", sdk.getEmail());
		SGJsonUtil.putJSONObjectString(obj, "Tel", sdk.getPhone());
		SGJsonUtil.putJSONObjectString(obj, "Area", sdk.getArea());
		SGJsonUtil.putJSONObjectInt(obj, "KidIndex", sdk.getKidIndex());
		SGJsonUtil.putJSONObjectString(obj, "KidName", sdk.getKidName());
		SGJsonUtil.putJSONObjectString(obj, "KidFace", sdk.getKidFace());

		return SGJsonUtil.stringifyJSONObject(obj);
	}

	// 设置SDK参数
	public void setSDKProperties(String... keys) {
		if (keys.length == 1) {
			JSONObject obj = SGJsonUtil.createJSONObject(keys[0]);
		}
	}

	// 获取登录成功后的一些信息
	public String getLoginResult() {
		// Logged in gives LoggedIn 1 plus every pair parsed from the login message; otherwise only
		// LoggedIn 0.
		JSONObject obj = SGJsonUtil.createJSONObject();
		if (loggedIn) {
			SGJsonUtil.putJSONObjectInt(obj, "LoggedIn", 1);
			Iterator<Entry<String, String>> iter = loginResultMap.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Entry<String, String> en = iter.next();
				SGJsonUtil.putJSONObjectString(obj, en.getKey(), en.getValue());
			}
		} else {
			SGJsonUtil.putJSONObjectInt(obj, "LoggedIn", 0);
		}

		return SGJsonUtil.stringifyJSONObject(obj);
	}

}
