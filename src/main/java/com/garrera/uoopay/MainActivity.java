/*
 * An Android activity that is the single entry point for WeChat pay, WeChat login, WeChat share
 * and Alipay, with the flow chosen in onCreate from the "from" intent extra. Network calls run on
 * plain background threads and post Messages with integer codes to SGHandler, whose handleMessage
 * runs the next step on the main thread. For example, the pay button leads to requestPrepayOrder,
 * then message 88 or 89, then payByAlipay or requestPaySign, then 105 and sendPayRequest. Fields
 * such as prepayId, nonceStr, timeStamp, paySign and paramMap carry data between those steps, so
 * they must run in that order. Every flow ends by broadcasting a Bundle with action
 * WXConstants.ACTION_NAME and finishing.
 */
package com.garrera.uoopay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.garrera.uoopay.adapter.PayAdapter;
import com.garrera.uoopay.utils.LocaleUtils;
import com.garrera.uoopay.wxapi.MD5;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the click listener for goPayButton and PayAdapter's item listener, which together
 * choose and start a payment method.
 */
public class MainActivity extends Activity implements View.OnClickListener, PayAdapter.OnClickItemListener{

	private LinearLayout mainLinear;
	private ProgressBar progressBar;
	private RelativeLayout orderCasherLayout, payBaseLayout, payBaseLayout2, payLayout;
	private Button goPayButton, priceButton;
	private ImageView exitImage;
	private TextView productNameView;

	private RecyclerView payRecycler;
	private PayAdapter payAdapter;

	/**
	 * Holds 88 for Alipay or 89 for WeChat. These are the same codes requestPrepayOrder uses as
	 * Message.what, so the chosen method decides which handler case runs.
	 */
	private int selectedPayType;
	/**
	 * Compared against extensionType in onCreate to decide which pay rows the adapter shows.
	 */
	public final int ALIPAYANDWECHAT = 1;
	public final int WECHAT = 2;
	public final int ALIPAY = 3;
	/**
	 * Request bodies taken unchanged from the "Alipayjson" and "Wechatjson" intent extras and
	 * posted by requestPrepayOrder.
	 */
	private String alipayJson, wechatJson;

	/**
	 * Mode flags set in onCreate from the "from" extra. They decide which flow runs and which keys
	 * go into the result broadcast.
	 */
	private boolean isInternTest = false;
	private boolean isSelfTest = false;
	private boolean needPaySign = false;
	private boolean isWxLogin = false;
	private boolean isWxShare = false;
	private String orderId;
	private String payPid; // product id
	private String payName; // display in pay app
	private int payPrice; // unit is Fen
	private int payNum; // unnecessary muti-number
	/**
	 * Filled either from the server's JSON reply or by parsePrepayXml. onDestroy also checks it to
	 * learn whether a WeChat order was ever started.
	 */
	private String prepayId;
	private int shareErrCode;
	private String shareErrMsg;

	private String accessCode = "";
	private String accessToken = "";
	private String openId = "";
	private String unionId = "";

	private int loginErrCode;
	private String loginErrMsg;
	/**
	 * Sent as "wxType" only in sendAlipayResult; no shown code changes it.
	 */
	private int wxTypeCode = 6;

	private String shareTitle;
	private String shareContent;
	private int shareBitmapWidth;
	private int shareBitmapHeight;
	private String shareText;
	/**
	 * Passed unchanged as req.scene for every share request; it comes from the "share_type" extra
	 * and defaults to 0.
	 */
	private int shareScene = 0;
	private Bitmap shareBitmap;
	private byte[] shareBitmapBytes;

	/**
	 * Caches the first captureScreen result; later calls return this same bitmap.
	 */
	private Bitmap screenBitmap;

	/**
	 * After onCreate this holds the full signing URL that requestPaySign posts to, not just a host
	 * name.
	 */
	private String serverHost;

	/**
	 * Parallel lists: index i in each describes the same row. The adapter is given these very list
	 * objects, so onCreate clears and refills them and then calls notifyDataSetChanged instead of
	 * replacing them.
	 */
	private List<Integer> payIconList = new ArrayList<>();	//  pay icons
	private List<String> payNameList = new ArrayList<>();	//  pay icon names

	/**
	 * Signing inputs shared across steps. requestPaySign or sendPayRequest sets nonceStr,
	 * timeStamp and paySign, and the PayReq must carry exactly the values that were signed.
	 */
	private String appId;
	private String partnerId;
	private String apiKey;
	private String nonceStr;
	private String timeStamp;
	private String paySign;
	private String cookie;

	/**
	 * Set to true only by message 110. Once it is set, every notify method replaces its error code
	 * with -404.
	 */
	private boolean wxNotInstalled = false;
	/**
	 * Created lazily by sendPayRequest, wxLogin or wxShare; WXPrepareOrder always creates a new
	 * one. onDestroy unregisters it.
	 */
	private IWXAPI wxApi = null;
	private SGHandler handler;
	private SGApp sgApp;
	/**
	 * Shared by requestPaySign, WXPrepareOrder and getAccessToken, each of which clears it first.
	 * Their worker threads read it after the caller returns, so its contents must stay unchanged
	 * until the request has been posted.
	 */
	Map<String, String> paramMap = new HashMap<String, String>();
	String charset = "UTF-8";

	private int extensionType = ALIPAYANDWECHAT; //1 toAll 2 only wechat 3 only alipay
	/**
	 * The sign string from the last Alipay prepay reply. A later reply with code 1104 reuses it,
	 * and a non-null value tells onDestroy that a payment was started.
	 */
	private String alipayOrderInfo;

	/**
	 * An empty hook, called after every finish().
	 */
	public void doExit(){}

	/**
	 * Calls PayTask.payV2 on a new thread and posts the returned result map as message 1, so
	 * SGHandler reads it on the main thread.
	 */
	private void payByAlipay(final String payInfo){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// With an empty payInfo nothing is posted, so no result broadcast follows from
				// this call.
				if(payInfo.equals(""));
				else {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(MainActivity.this);
					// 调用支付接口，获取支付结果
					Map<String, String> result = alipay.payV2(payInfo, true);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		};
		//支付宝
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Any row whose displayed name is not the WeChat label selects Alipay (88), so the result
	 * depends on the adapter's row text matching R.string.wechat_name.
	 */
	@Override
	public void OnItemClick(int position, String name) {
		if (name.equals(getResources().getString(R.string.wechat_name))){
			selectedPayType = 89;
		}else{
			selectedPayType = 88;
		}
	}

	/**
	 * Alipay posts alipayJson straight away. Any other selection goes through WeChat, but only
	 * when the WeChat app is detected; otherwise only a toast is shown and the activity stays
	 * open.
	 */
	@Override
	public void onClick(View view){
		if (selectedPayType == 88){
			requestPrepayOrder(alipayJson, 88);
		}else if(isWeChatAppInstalled(this)){
			requestPrepayOrder(wechatJson, 89);
		}else{
			Toast.makeText(this, getString(R.string.String_074), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * An empty body does nothing. The reply's JSON "Code" is copied into arg1. Alipay replies
	 * carry "Sign" in obj, while WeChat replies store "prepay_id" in the prepayId field. A JSON
	 * error is only logged, so no message is posted and the screen stays open.
	 */
	private void requestPrepayOrder(final String requestBody, final int messageId) {
		if (!requestBody.equals("")){
			new Thread() {
				public void run() {
					//post请求
					Log.i("ContentValues", "run: " + requestBody);
					// The caller's cookie is sent along with the body; the reply is handled
					// entirely on this worker thread.
					String httpPoststr = SGameHttpUtils.getInstance().httpPost("https://www.pay-server.example:12000/wechat-prepare-order", requestBody, cookie);

					// An empty reply ends the flow with notifyWxResult(null), which broadcasts a
					// failure and finishes the activity.
					if(httpPoststr == null || "".equals(httpPoststr) || httpPoststr.length() <= 0){  //如果返回的是空,跳出来
						notifyWxResult(null);
					}else {
						try {
							//解析json
							JSONObject payJson = new JSONObject(httpPoststr);
							int payCode = payJson.getInt("Code");

							// Code 1104 is forwarded with no payload. The handler then falls back
							// to values kept from an earlier reply (alipayOrderInfo or prepayId).
							if (payCode == 1104){
								Message payMsg = new Message();
								payMsg.what = messageId;
								payMsg.arg1 = payCode;
								handler.sendMessage(payMsg);
							}else{
								if (messageId == 88){
									String postJson = payJson.getString("Sign");
									Message payMsg = new Message();
									payMsg.what = messageId;
									payMsg.arg1 = payCode;
									payMsg.obj = postJson;
									handler.sendMessage(payMsg);
								}
								else{
									// prepayId is written before the message is sent, so it is
									// already set when handler case 89 runs requestPaySign.
									prepayId = payJson.getString("prepay_id");  // payid
									Message payMsg = new Message();
									payMsg.arg1 = payCode;
									payMsg.what = messageId;
									handler.sendMessage(payMsg);
								}

							}

						} catch (Exception e) {
							Log.e("JSON exception", e.getMessage());
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Reports an Alipay outcome with the status code and result text. Because alipayOrderInfo is
	 * non-null by then, onDestroy sends no second broadcast.
	 */
	private void sendAlipayResult(String result, String payCode){
		Intent broadIntent = new Intent();
		broadIntent.setAction(WXConstants.ACTION_NAME);
		Bundle bundle = new Bundle();
		bundle.putInt("wxType", wxTypeCode);
		bundle.putString("alipay_code", payCode);
		bundle.putString("alipay_result", result);
		broadIntent.putExtras(bundle);
		sendBroadcast(broadIntent);
		finish();
		doExit();
	};

	/**
	 * err_code starts at -100. With extras it reads WeChat's response keys; without extras it
	 * becomes -500 unless isInternTest keeps -100. wxNotInstalled overrides both. For example,
	 * null extras outside intern test with WeChat present gives wxcode -500 and an empty wxresult.
	 */
	private void notifyWxResult(Bundle extras) {
		Intent broadIntent = new Intent();
		broadIntent.setAction(WXConstants.ACTION_NAME);
		String err_msg = "";
		int err_code = -100;

		// still need for test
		if (extras != null) {
			err_code = extras.getInt("_wxapi_baseresp_errcode", -100);
			err_msg = extras.getString("_wxapi_baseresp_errstr", "");
		}
		else{
			if(isInternTest)
			{
				err_msg = "";
			}else{
				err_code = -500;
				err_msg = "";
			}
		}

		if (wxNotInstalled)
		{
			err_code = -404;
			err_msg = "请安装微信";
		}

		Bundle bundle = new Bundle();
		// wxType is always COMMAND_PAY_BY_WX here, even when this method reports an Alipay
		// failure, the exit icon or the back key.
		bundle.putInt("wxType", ConstantsAPI.COMMAND_PAY_BY_WX);  // for dev test
		bundle.putInt("wxcode", err_code);
		bundle.putString("wxresult", err_msg);
		// Order details are echoed back only in intern test mode.
		if (isInternTest) {
			bundle.putString("pid", payPid);
			bundle.putString("pname", payName);
			bundle.putString("order", orderId);
		}
		broadIntent.putExtras(bundle);
		Log.e("SGWeChatPlugin", "notifyResult err_code=" + err_code + ", err_msg=" + err_msg);
		sendBroadcast(broadIntent);
		this.finish();
		doExit();
	}

	private void notifyLoginResult() {
		Intent broadIntent = new Intent();
		broadIntent.setAction(WXConstants.ACTION_NAME);

		Bundle bundle = new Bundle();

		// An empty openId forces -201. wxNotInstalled is checked second, so its -404 takes
		// precedence. Otherwise the code from handleAuthResponse is kept.
		if(openId.length() == 0) {
			loginErrCode = -201;
			loginErrMsg = "信息取得错误";
		}
		if(wxNotInstalled) {
			loginErrCode = -404;
			loginErrMsg = "请安装微信";
		}

		bundle.putInt("wxType", ConstantsAPI.COMMAND_SENDAUTH);  // for dev test
		bundle.putInt("wxcode", loginErrCode);
		bundle.putString("wxresult", loginErrMsg);
		bundle.putString("wxopenid", openId);
		bundle.putString("wxtoken", accessToken);
		bundle.putString("wxunionid", unionId);

		broadIntent.putExtras(bundle);
		Log.e("SGWeChatPlugin", "notifyResult err_code=" + loginErrCode + ", err_msg=" + loginErrMsg);
		sendBroadcast(broadIntent);
		this.finish();
		doExit();
	}
	private void notifyShareResult() {
		Intent broadIntent = new Intent();
		broadIntent.setAction(WXConstants.ACTION_NAME);

		Bundle bundle = new Bundle();

		if(wxNotInstalled) {
			shareErrCode = -404;
			shareErrMsg = "请安装微信";
		}

		bundle.putInt("wxType", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);  // for dev test
		bundle.putInt("wxcode", shareErrCode);
		bundle.putString("wxresult", shareErrMsg);

		broadIntent.putExtras(bundle);
		Log.e("SGWeChatPlugin", "notifyResult err_code=" + shareErrCode + ", err_msg=" + shareErrMsg);
		sendBroadcast(broadIntent);
		this.finish();
		doExit();
	}

	/**
	 * Reads the auth code from WeChat's response extras. An empty code is reported at once; a
	 * non-empty code is exchanged via getAccessToken, which ends in parseAccessToken and then
	 * notifyLoginResult.
	 */
	private void handleAuthResponse(Bundle extras) {
		if (extras != null) {
			loginErrCode = extras.getInt("_wxapi_baseresp_errcode", -200);
			loginErrMsg = extras.getString("_wxapi_baseresp_errstr", "");
			accessCode = extras.getString("_wx_access_code", "");
		}
		else{
			loginErrCode = -200;
			loginErrMsg = "";
		}

		if(accessCode.length() == 0)
		{
			notifyLoginResult();
		}
		else{
			getAccessToken(accessCode);
		}
	}

	/**
	 * The error code defaults to -500 when extras lack it or are null, and the result is always
	 * broadcast straight away.
	 */
	private void handleShareResponse(Bundle extras) {

		if (extras != null) {
			shareErrCode = extras.getInt("_wxapi_baseresp_errcode", -500);
			shareErrMsg = extras.getString("_wxapi_baseresp_errstr", "");
		}
		else{
			shareErrCode = -500;
			shareErrMsg = "其他参数错误";
		}
		notifyShareResult();
	}

	/**
	 * Centers mainLinear at two thirds of the screen in both directions. For example, on 1920x1080
	 * it becomes 1280x720, with 320 added to the left and right margins and 180 to the top and
	 * bottom. Margins are added with +=, so a second call would add to them again.
	 */
	private void layoutMainLinear(){
		mainLinear = findViewById(R.id.mainLinear);
		FrameLayout.LayoutParams rllp = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);

		rllp.height = screenSize.y*2/3;
		rllp.width = screenSize.x*2/3;
		rllp.topMargin+=(screenSize.y-rllp.height)/2;
		rllp.leftMargin+=(screenSize.x-rllp.width)/2;
		rllp.bottomMargin+=(screenSize.y-rllp.height)/2;
		rllp.rightMargin+=(screenSize.x-rllp.width)/2;
		mainLinear.setLayoutParams(rllp);
	}

	/**
	 * Parses the mode, applies the orientation and layout, creates the handler, then starts
	 * exactly one flow: the test order, login, share or the regular pay list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PayDebug", "++++ onCreate() main  = ++");
		Intent intent = getIntent();
		String from = intent.getStringExtra("from");
		if(isSelfTest)
		{
			from = "selfTest";
			selfTestHandler = new Handler();
		}

		// A missing "from" extra calls only doExit, which has an empty body, and skips
		// setContentView and every flow.
		if(from == null) {
			doExit();
		}
		else {
			// inner test
			if (from.equals("InternTest"))
			{
				isInternTest = true;
			}
			else if (from.equals("wxlogin"))
			{
				isWxLogin= true;
			}
			else if (from.equals("wxshare"))
			{
				isWxShare= true;
			}

			setContentView(R.layout.activity_pay);

			// Defaults to landscape; any value other than landscape or portrait leaves the
			// requested orientation unchanged.
			int orientation = intent.getIntExtra("orientation",Configuration.ORIENTATION_LANDSCAPE);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏显示
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏显示
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			progressBar = findViewById(R.id.progressBar);
			orderCasherLayout = findViewById(R.id.sg_order_casher_layout);
			payBaseLayout = findViewById(R.id.sg_pay_base_layout);
			payBaseLayout2 = findViewById(R.id.sg_pay_base_layout2);
			payLayout = findViewById(R.id.rel_layout_pay);
			mainLinear = findViewById(R.id.mainLinear);

			// The casher and base layouts start visible and the pay list starts hidden; the
			// regular pay branch below swaps them.
			orderCasherLayout.setVisibility(View.VISIBLE);
			payBaseLayout.setVisibility(View.VISIBLE);
			payBaseLayout2.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			priceButton = findViewById(R.id.btn_price);
			exitImage = findViewById(R.id.image_exit);
			// The exit icon reports a failure-style result (-500, or -100 in intern test) before
			// finishing.
			exitImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyWxResult(null);
					MainActivity.this.finish();
				}
			});
			productNameView = findViewById(R.id.tv_product_name);
			goPayButton = findViewById(R.id.btn_goto_pay);
			goPayButton.setOnClickListener(this);
			payRecycler = findViewById(R.id.recy_pay);
			payRecycler.setLayoutManager(new LinearLayoutManager(this));
			// The adapter receives the live lists while they are still empty; they are filled only
			// in the regular pay branch.
			payAdapter = new PayAdapter(MainActivity.this, payIconList, payNameList);
			payRecycler.setAdapter(payAdapter);
			payAdapter.setOnClickItemListener(MainActivity.this);
			payAdapter.notifyDataSetChanged();

			// Portrait pay only shows the exit icon. Landscape share or login sizes mainLinear,
			// and landscape pay sizes payLayout. Portrait share or login, and any other
			// orientation value, use the smaller layout.
			if (orientation == Configuration.ORIENTATION_PORTRAIT && !isWxShare && !isWxLogin)
			{
				exitImage.setVisibility(View.VISIBLE);
			}
			else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if(isWxShare  || isWxLogin)
				{
					layoutMainLinear();
				}
				else {
					exitImage.setVisibility(View.VISIBLE);
					layoutPayLayout();
				}
			}
			else {
				layoutMainLinearSmall();
			}
			sgApp = SGApp.getInstance();
			// The handler must exist before any flow below posts to it. It is also passed to
			// SGApp.setHandler.
			handler = new SGHandler();
			sgApp.setHandler(handler);
			appId = "YOUR_WECHAT_APP_ID";
			partnerId = "YOUR_WECHAT_PARTNER_ID";
			// Test modes build the order locally and then start WXPrepareOrder through message
			// 101.
			if (isInternTest || isSelfTest) {   // create order only for self test
				if (isSelfTest) {
					if(isWxLogin) {
						wxLogin();
						return;
					}
					else if (isWxShare){
						// The 2000 ms delay lets the window draw before captureScreen reads its
						// drawing cache.
						selfTestHandler.postDelayed(new Runnable(){
							@Override
							public void run() {
								// Sets both bitmap dimensions to -1.
								shareBitmapWidth = (shareBitmapHeight = -1);
								shareTitle = "测试分享图片";
								shareContent = "没啥内容";
								Bitmap screenBitmap = captureScreen();          		// 取得bitmap
								shareBitmapBytes = Util.bmpToByteArray(screenBitmap, true);
								wxShare(201);
							}
						}, 2000);
						return;
					}
					else {
						// Produces "wx_" followed by the first 7 UUID characters, because 3 + 7 =
						// 10 after truncation.
						orderId = "wx_" + UUID.randomUUID().toString();
						if (orderId.length() > 10)
							orderId = orderId.substring(0, 10);
						payName = getString(R.string.pay_by_alipay);            // defaulted for test
						payPrice = 10;
						payNum = 1;
					}
				} else {
					orderId = intent.getStringExtra("order");
					payPid = intent.getStringExtra("pid");
					payName = intent.getStringExtra("pname");
					// A missing "pprice" defaults to 10 fen and a missing "pnum" to 1.
					payPrice = intent.getIntExtra("pprice", 10);
					payNum = intent.getIntExtra("pnum", 1);
				}
				apiKey = "";
				Message message = new Message();
				message.what = 101;
				// Message 101 makes the handler call WXPrepareOrder on the main thread.
				handler.sendMessage(message);
			} else if (isWxLogin) {
				wxLogin();
			} else if (isWxShare) {
				shareText = intent.getStringExtra("share_text");
				shareBitmapBytes = intent.getByteArrayExtra("share_bitmap");
				shareBitmapWidth = intent.getIntExtra("bmp_width",-1);
				shareBitmapHeight = intent.getIntExtra("bmp_height",-1);
				shareTitle = intent.getStringExtra("share_title");
				shareContent = intent.getStringExtra("share_content");

				shareScene = intent.getIntExtra("share_type",0);
				if(shareBitmapBytes == null) {
					Log.d("PayDebug", "++++++++++++ bitmap is null !!!!!!!!!!!!!!!!!!!!!!");
				}
				// 200: text, 201: image
				int shareType = 201;
				// Text takes priority over an image. When neither is present the type stays 201,
				// and wxShare then reports a failed share through handleShareResponse(null).
				if (shareText != null) {
					shareType = 200;
				} else if (shareBitmapBytes != null) {
					shareType = 201;
				}

				wxShare(shareType);
			} else {
				// Regular pay flow: read the order display data, build the signing URL and fill
				// the payment list.
				cookie = intent.getStringExtra("cookie");
				serverHost =  intent.getStringExtra("server");
				String productName = intent.getStringExtra("product_name");
				// The price is in fen and is shown divided by 100; for example, 600 is displayed
				// as "￥6.0".
				float productPrice = intent.getFloatExtra("price", 0);
				extensionType = intent.getIntExtra("extensionIAP", ALIPAYANDWECHAT);
				alipayJson = intent.getStringExtra("Alipayjson");
				wechatJson = intent.getStringExtra("Wechatjson");

				priceButton.setText("￥" + productPrice/100);
				productNameView.setText(productName);

				if (serverHost == null || serverHost.isEmpty()) {
					serverHost = "https://www.pay-server.example/wechat/sign/sign.php?id=game_wechat";
				} else {
					// The regex matches "://" plus the host up to the first ':' or '/'. Only that
					// host is replaced by the given serverHost, so the path and query stay the
					// same.
					serverHost = "https://www.pay-server.example/wechat/sign/sign.php?id=game_wechat".replaceFirst("://[^:/]+", "://" + serverHost);
				}

				orderCasherLayout.setVisibility(View.GONE);
				payBaseLayout.setVisibility(View.GONE);
				payBaseLayout2.setVisibility(View.GONE);
				payLayout.setVisibility(View.VISIBLE);

				// Alipay is always added first, so the default selection 88 matches row 0 when
				// both methods are listed.
				payIconList.clear();
				payNameList.clear();
				if (extensionType == WECHAT) {
					selectedPayType = 89;
					payIconList.add(R.drawable.wechat);
					payNameList.add(getString(R.string.wechat_name));
					payAdapter.notifyDataSetChanged();
				} else if (extensionType == ALIPAY) {
					selectedPayType = 88;
					payIconList.add(R.drawable.alipay);
					payNameList.add(getString(R.string.alipay_name));
					payAdapter.notifyDataSetChanged();
				} else {
					selectedPayType = 88;
					payIconList.add(R.drawable.alipay);
					payIconList.add(R.drawable.wechat);
					payNameList.add(getString(R.string.alipay_name));
					payNameList.add(getString(R.string.wechat_name));
					payAdapter.notifyDataSetChanged();
				}
			}
		}
	}


	/**
	 * Uses the same two-thirds centering as layoutMainLinear, but for payLayout, whose parent uses
	 * LinearLayout params.
	 */
	private void layoutPayLayout(){
		LinearLayout.LayoutParams rllp = (LinearLayout.LayoutParams) payLayout.getLayoutParams();
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);

		rllp.height = screenSize.y*2/3;
		rllp.width = screenSize.x*2/3;
		rllp.topMargin+=(screenSize.y-rllp.height)/2;
		rllp.leftMargin+=(screenSize.x-rllp.width)/2;
		rllp.bottomMargin+=(screenSize.y-rllp.height)/2;
		rllp.rightMargin+=(screenSize.x-rllp.width)/2;
		payLayout.setLayoutParams(rllp);
	}

	private void layoutMainLinearSmall(){
		mainLinear = findViewById(R.id.mainLinear);
		FrameLayout.LayoutParams rllp = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);

		// Height is one third rather than two thirds. For example, 1080x1920 portrait gives
		// 720x640, with 640 added to the top and bottom margins and 180 to the sides.
		rllp.height = screenSize.y*1/3;
		rllp.width = screenSize.x*2/3;
		rllp.topMargin+=(screenSize.y-rllp.height)/2;
		rllp.leftMargin+=(screenSize.x-rllp.width)/2;
		rllp.bottomMargin+=(screenSize.y-rllp.height)/2;
		rllp.rightMargin+=(screenSize.x-rllp.width)/2;
		mainLinear.setLayoutParams(rllp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Only the superclass handles this; sizes computed in onCreate are not recomputed on
		// rotation.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
		}


	}

	@Override
	protected void onStop() {
		Log.i("PayDebug+++++++++++", "onStop()");
		super.onStop();
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale from LocaleUtils, so every getString call in this
		// activity resolves against that locale.
		super.attachBaseContext(LocaleUtils.setLanguageOnAttachBaseContext(newBase, LocaleUtils.getUserSetLocale(newBase)));
	}

	@Override
	protected void onDestroy() {
		Log.d("PayDebug", "++++ onDestroy() main  = ++");
		// Broadcasts a result only for pay flows where no order was started, meaning neither
		// alipayOrderInfo nor prepayId was ever set.
		if(!isWxShare&&!isWxLogin&&alipayOrderInfo==null&&prepayId==null){
			notifyWxResult(null);
		}

		if(wxApi != null){
			wxApi.unregisterApp();
		}
		super.onDestroy();
	}

	/* 按下返回键,返回主窗口*/
	@Override
	public void onBackPressed() {
		// The superclass is not called; notifyWxResult finishes the activity itself.
		notifyWxResult(null);
		doExit();
	}

	private String currentTimestamp() {
		String SysTime = "";
		// Integer division truncates to whole Unix seconds; for example, 12345 ms gives "12".
		long seconds = System.currentTimeMillis() / 1000;//转换秒
		SysTime = Long.toString(seconds);

		return SysTime;
	}

	/**
	 * Uses what=90, which falls to the default branch of SGHandler's switch. This also carries
	 * progress texts such as the order-placing notice.
	 */
	private void sendErrorMessage(String message) {
		Message msg = new Message();
		msg.what = 90;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Message 110 sets wxNotInstalled, so every failure sent this way is reported as -404 by the
	 * notify method that matches err_code.
	 */
	private void sendErrorCode(int err_code) {
		Message msg = new Message();
		msg.what = 110;
		msg.arg1 = err_code;
		handler.sendMessage(msg);
	}

	private void parsePrepayXml(String xml){

		// An empty reply returns silently, so no broadcast follows.
		if (! (xml.length() > 0))
		{
			return;
		}

		String return_code = "";
		String return_msg = "";
		String result_code = "";
		String prepay_id = "";
		String err_code_des = "";

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references are not expanded while parsing the reply.
		factory.setExpandEntityReferences(false);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringBufferInputStream stream = new StringBufferInputStream(xml);
			Document doc = builder.parse(stream);
			Element root = doc.getDocumentElement();
			NodeList nodelist_root = root.getChildNodes();
			int root_size = nodelist_root.getLength();
			for(int i=0; i<root_size; i++) {
				Node node_child = nodelist_root.item(i);
				// Only direct child elements of the root are read; whitespace text nodes are
				// skipped, and getTextContent joins the text of any nested elements.
				if (node_child.getNodeType() == Node.ELEMENT_NODE)
				{
					String nodeName = node_child.getNodeName();
					String nodeValue = node_child.getTextContent();
					if(nodeName.equals("return_code")) {
						return_code = nodeValue;
					} else if(nodeName.equals("return_msg")) {
						return_msg = nodeValue;
					} else if(nodeName.equals("result_code")) {
						result_code = nodeValue;
					} else if(nodeName.equals("prepay_id")) {
						prepay_id = nodeValue;
					} else if(nodeName.equals("err_code_des")) {
						err_code_des = nodeValue;
					}
				}
			}
		} catch (Exception e) {
		}

		// Both codes must equal "SUCCESS". A parse failure leaves them empty and so takes the
		// error branch.
		if(return_code.equals("SUCCESS") && result_code.equals("SUCCESS")) {
			prepayId = prepay_id;
			// needPaySign chooses a server-made signature (requestPaySign) or a locally made one
			// in sendPayRequest's test branch.
			if(needPaySign) {
				requestPaySign();
			} else {
				sendPayRequest();
			}
		} else {
			String error_desc = "";
			// A transport-level failure reports return_msg; a business failure reports
			// err_code_des.
			if(!return_code.equals("SUCCESS")) {
				error_desc = "微信返回错误: \n" + return_msg;
			} else {
				error_desc = "微信返回错误: \n" + err_code_des;
			}
			sendErrorMessage(error_desc);
		}

	}

	/**
	 * Builds the six client-side pay parameters and posts them to serverHost. The uppercased reply
	 * becomes paySign, and message 105 then sends the PayReq using the same nonceStr and timeStamp
	 * that were signed.
	 */
	private void requestPaySign() {
		paramMap.clear();

		// 32 hex characters: a UUID with its four dashes removed.
		nonceStr = UUID.randomUUID().toString().replace("-", "");
		paramMap.put("appid", appId);
		paramMap.put("partnerid", partnerId);
		paramMap.put("prepayid", prepayId);
		paramMap.put("noncestr", nonceStr);
		timeStamp = currentTimestamp();
		paramMap.put("timestamp", timeStamp);
		paramMap.put("package", "Sign=WXPay");

		new Thread() {
			public void run() {
				String httpPoststr = SGameHttpUtils.getInstance().httpPost(serverHost, paramMap);
				// An empty reply ends the flow with a failure broadcast.
				if(httpPoststr == null || httpPoststr.length() <=0) {
					notifyWxResult(null);
				} else {
					try {
						// Uppercasing changes only letters; for example, "ab12" becomes "AB12".
						paySign = httpPoststr.toUpperCase();

						if (paySign.length() == 0)
							;   //check pay sign is exist
						else {
							Message payMsg = new Message();
							payMsg.what = 105;
							handler.sendMessage(payMsg);
						}
					} catch (Exception e) {
						Log.e("JSON exception", e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	public static boolean isWeChatAppInstalled(Context context) {
		// The SDK check runs first; the package scan is only a fallback when it reports false.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		boolean wxAppInstalledFlag = msgApi.isWXAppInstalled();
		if (wxAppInstalledFlag){
			return true;
		}else {
			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> pinfoList = packageManager.getInstalledPackages(0);
			if (pinfoList != null){
				for (int i=0; i<pinfoList.size(); i++){
					String packageName = pinfoList.get(i).packageName;
					// The package name is compared without regard to case.
					if (packageName.equalsIgnoreCase("com.tencent.mm"))
					{
						return true;
					}
				}
			}
		}
		return wxAppInstalledFlag;
	}

	private void sendPayRequest() {
		// An existing wxApi from an earlier step is reused.
		if (wxApi == null)
			wxApi = WXAPIFactory.createWXAPI(this, appId, false);
		if (wxApi == null) {
			sendErrorMessage("微信接口生成失败!!!!!");
			sendErrorCode(ConstantsAPI.COMMAND_PAY_BY_WX);
			return;
		}
		// A failed registration goes through message 110 and is therefore reported as -404.
		if (!wxApi.registerApp(appId)) {
			sendErrorMessage("APPID无效，请安装微信");
			sendErrorCode(ConstantsAPI.COMMAND_PAY_BY_WX);
		} else {
			sendErrorMessage("正在下订单..");
			// Test modes sign locally and overwrite nonceStr, timeStamp and paySign; other modes
			// use the values requestPaySign prepared.
			if(isInternTest || isSelfTest)
			{
				nonceStr = UUID.randomUUID().toString().replace("-", "");
				// A local map that hides the shared paramMap field, so the pending request state
				// is left alone.
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("appid", appId);
				paramMap.put("partnerid", partnerId);
				paramMap.put("prepayid", prepayId);
				paramMap.put("noncestr", nonceStr);
				timeStamp = currentTimestamp();
				paramMap.put("timestamp", timeStamp);
				paramMap.put("package", "Sign=WXPay");

				apiKey = "";
				paySign = makeMD5Sign(paramMap, "UTF-8", apiKey);
			}

			PayReq req = new PayReq();
			req.appId	= appId;
			req.partnerId	= partnerId;
			req.prepayId	= prepayId;
			req.nonceStr	= nonceStr;
			req.timeStamp	= timeStamp;
			// Must equal the "package" value that was signed.
			req.packageValue = "Sign=WXPay";
			req.sign = paySign;

			// true only means the request was handed to WeChat; this method reports no payment
			// result itself.
			boolean payRet = wxApi.sendReq(req);
			if(payRet)
			{
				sendErrorMessage("正常调起支付");
			}
			else {
				sendErrorMessage("启动失败,\n请检查微信是否安装！");
				sendErrorCode(ConstantsAPI.COMMAND_PAY_BY_WX);
			}
		}
	}


	public void WXPrepareOrder() {
		// Always creates a new wxApi, replacing any earlier one.
		wxApi = WXAPIFactory.createWXAPI(this, appId,false);

		if (!wxApi.registerApp(appId)) {
			sendErrorMessage("APPID无效，请安装微信");
			sendErrorCode(ConstantsAPI.COMMAND_PAY_BY_WX);
		} else {
			sendErrorMessage("正在下订单..");

			// The product name's UTF-8 bytes are read as ISO8859-1, one character per byte, so
			// signing with ISO8859-1 reproduces the original UTF-8 bytes. For example, a
			// one-character Chinese name becomes a three-character string.
			try {
				//中文是可能乱码，需要用ISO8859-1转换
				String body = new String(this.payName.getBytes("UTF-8"),"ISO8859-1");
				paramMap.clear();
				paramMap.put("appid", appId);
				paramMap.put("attach", "PayTest");
				paramMap.put("body", body);
				paramMap.put("mch_id", partnerId);
				String nonce_str = UUID.randomUUID().toString().replace("-", "");
				paramMap.put("nonce_str", nonce_str);
				paramMap.put("notify_url", "http://www.pay-server.example:8080/user/getToken");
				paramMap.put("out_trade_no", orderId);
				paramMap.put("spbill_create_ip", "127.0.0.1");
				paramMap.put("total_fee", Integer.toString(payPrice));
				paramMap.put("trade_type", "APP");
				// The signature is computed before "sign" is added, so it is not part of its own
				// input.
				String sign = makeMD5Sign(paramMap, "ISO8859-1", apiKey);
				paramMap.put("sign", sign);


				new Thread() {
					public void run() {
						String result = SGameHttpUtils.getInstance().httpPostXML("", paramMap, charset);
						// An empty reply ends the flow with a failure broadcast; any other reply
						// goes to parsePrepayXml through message 99.
						if(result == null || result.length() <=0) {
							notifyWxResult(null);
						} else {
							Message payMsg = new Message();
							payMsg.what = 99;
							payMsg.obj = result;
							handler.sendMessage(payMsg);
						}
					}
				}.start();
			}catch(Exception e){
				Log.e("PAY_GET", "异常：" + e.getMessage());
				sendErrorMessage("异常：" + e.getMessage());
			}
		}
	}

	/**
	 * Sorts the entries by key, joins them as key=value&, appends key=apikey, then uppercases the
	 * MD5.getMessageDigest result over those bytes in charset. For example, {b=2, a=1} with apikey
	 * k gives "a=1&b=2&key=k". Empty values still appear as "name=". Any exception, such as an
	 * unknown charset, becomes a RuntimeException.
	 */
	public static String makeMD5Sign(Map<String, String> map, String charset, String apikey) {
		StringBuilder sb = new StringBuilder();
		//把集合中的内容写入字符串中
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());

		// 对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				// String.compareTo compares UTF-16 code units, which matches ASCII order for ASCII
				// keys.
				return (o1.getKey()).toString().compareTo(o2.getKey());
			}
		});
		try {
			for (int i=0; i < infoIds.size(); i++) {
				Map.Entry<String, String> item = infoIds.get(i);
				String key = item.getKey();
				String val = item.getValue();
				sb.append(key + "=");
				sb.append(val);
				sb.append("&");
			}

			String requestString = sb.toString();
			requestString += "key=" + apikey;
			String sign = MD5.getMessageDigest(requestString.getBytes(charset)).toUpperCase();
			return sign;
		} catch (Exception e) {
			throw new RuntimeException("string error!!");
		}
	}

	/**
	 * Sends a SendAuth request. Failures to create or register the API go through message 110, so
	 * the login result is reported as -404.
	 */
	public void wxLogin() {

		if (wxApi == null)
			wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		if (wxApi == null) {
			sendErrorMessage("微信接口生成失败!");
			sendErrorCode(ConstantsAPI.COMMAND_SENDAUTH);
		} else if (!wxApi.registerApp(appId)) {
			sendErrorMessage("APPID无效，请安装微信");
			sendErrorCode(ConstantsAPI.COMMAND_SENDAUTH);
		} else {
			// The reply comes back as a command-type bundle that handler case 102 passes to
			// handleAuthResponse.
			final SendAuth.Req req = new SendAuth.Req();   //发送请求
			req.scope = "snsapi_userinfo";				   //填写固定值:snsapi_userinfo
			req.state = "wechat_sdk_demo_test";
			wxApi.sendReq(req);  //给微信推送
		}
	}

	/**
	 * Types: 200 sends shareText, 201 sends the image from shareBitmapBytes, and 202 sends a fixed
	 * video object. Any other type sends nothing and broadcasts nothing.
	 */
	public void wxShare(int type) {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, appId);
		}
		if (wxApi == null) {
			sendErrorMessage("微信接口生成失败!");
			sendErrorCode(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
		} else if (!wxApi.registerApp(appId)) {
			sendErrorMessage("APPID无效，请安装微信");
			sendErrorCode(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
		} else {
			final WXMediaMessage msg;

			if(type == 200){
				WXTextObject textObj = new WXTextObject();
				textObj.text = shareText;
				msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				// 发送文本类型的消息时，title字段不起作用
				msg.description = shareText;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
				req.message = msg;
				req.scene = shareScene;
				wxApi.sendReq(req);
			}else if(type == 201){

				// Missing image bytes are reported as a failed share with code -500.
				if(shareBitmapBytes==null || shareBitmapBytes.length ==0){
					handleShareResponse(null);
				}else {
					shareBitmap = BitmapFactory.decodeByteArray(shareBitmapBytes, 0, shareBitmapBytes.length);
					//初始化 WXImageObject 和 WXMediaMessage 对象
					WXImageObject imgObj = new WXImageObject(shareBitmap);
					//设置缩略图
					msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					Log.d("PayDebug", "++++ wxShare() :bitmaplen = "+shareBitmapBytes.length+"   ++++");
					/**
					 * 微信支持分享的图片大小要小于32768 个字节
					 */
					if (shareBitmapBytes.length < 32768) {
						// Images under 32768 bytes are used directly as the thumbnail; for
						// example, 20000 bytes pass.
						msg.thumbData = shareBitmapBytes;/**微信图片的缩略图  */
					} else {
						// Larger images are scaled to 320x200 and compressed with a limit of 32
						// for the thumbnail; for example, 50000 bytes take this path.
						shareBitmapWidth = 320;
						shareBitmapHeight = 200;
						//微信图片缩略图
						Bitmap mBitmap = Bitmap.createScaledBitmap(shareBitmap, shareBitmapWidth, shareBitmapHeight, true);

						Log.d("PayDebug", "++++ wxShare() :bitmaplen = "+shareBitmapBytes.length+"   ++++");
						shareBitmap.recycle();
						msg.thumbData= Util.bmpToByteArray2(mBitmap, 32, true);/**微信图片的缩略图,要小于 32 kb */
					}
					msg.title = shareTitle;
					msg.description = shareContent;
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
					req.message = msg;
					req.scene = shareScene;
					wxApi.sendReq(req);
				}
			}else if(type == 202){
				WXVideoObject videoObj = new WXVideoObject();
				videoObj.videoLowBandUrl = "http://www.qq.com" ;

				msg = new WXMediaMessage(videoObj);
				msg.title = "Video Title";
				msg.description = "Video Description";

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("video"); // transaction字段用于唯一标识一个请求
				req.message = msg;
				req.scene = shareScene;
				wxApi.sendReq(req);
			}
		}

	}

	private String buildTransaction(final String type) {
		// Joins the type and the current millis; for example, "img" at 1234 ms gives "img1234",
		// and a null type gives just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Posts the auth code on a thread and hands the reply to parseAccessToken through message 107.
	 * An empty reply posts nothing, so no login broadcast follows.
	 */
	public void getAccessToken(String accessCode) {
		if (accessCode.length() == 0) {
			;
		} else {
			try {
				paramMap.clear();
				paramMap.put("code", accessCode);

				new Thread() {
					public void run() {
						String result = SGameHttpUtils.getInstance().httpPostSSL("https://www.pay-server.example/wechat/oauth/get_token.php?id=game_wechat", paramMap );
						if(result.length() > 0)
						{
							Message payMsg = new Message();
							payMsg.what = 107;
							payMsg.obj = result;
							handler.sendMessage(payMsg);
						}
					}
				}.start();

			} catch (Exception e) {
				Log.e("PAY_GET", "异常：" + e.getMessage());
				sendErrorMessage("异常：" + e.getMessage());
			}
		}
	}

	/**
	 * Reads the four keys in order. A missing key throws, and fields set before it keep their new
	 * values; for example, a missing "unionid" still leaves openId set. notifyLoginResult always
	 * runs, reporting -201 if no openid was obtained.
	 */
	public void parseAccessToken(String jsonStr){
		if (jsonStr.length() > 0)
		{
			JSONObject jsonParse = null;
			try {
				jsonParse = new JSONObject(jsonStr);
				if (jsonParse != null) {
					accessToken = jsonParse.getString("access_token");
					jsonParse.getString("expires_in");
					openId = jsonParse.getString("openid");
					unionId = jsonParse.getString("unionid");
				}
			} catch (JSONException e) {
				Log.e("JSON exception", e.getMessage());
				e.printStackTrace();
			}
		}
		notifyLoginResult();
	}

	//创建Handler
	@SuppressLint("HandlerLeak")
	public final class SGHandler extends Handler {
		/**
		 * SGHandler is an inner class whose no-argument Handler constructor binds it to the thread
		 * that created it, the main thread in onCreate. All UI work and flow steps triggered by
		 * worker threads run here in message order.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				//是否退出
				case 100:
					// Message 100 finishes without a broadcast of its own; onDestroy still decides
					// whether to send one.
					MainActivity.this.finish();
					break;

				//是否支付宝支付
				case 88:
					// Code 1104 reuses the sign string kept from an earlier reply; any other code
					// stores the new one first.
					if (msg.arg1 == 1104)
					{
						payByAlipay(alipayOrderInfo);
					}else{
						alipayOrderInfo = (String)msg.obj;
						payByAlipay((String)msg.obj);

					}
					break;
				//是否微信支付
				case 89:
					// Both branches call requestPaySign. With 1104 it signs the prepayId kept from
					// an earlier reply.
					if (msg.arg1 == 1104)
					{
						requestPaySign();
					}else {
						requestPaySign();
					}
					break;

				case 1:
					// Any status other than the success value ends in notifyWxResult(null), which
					// reports code -500 under the WeChat pay type.
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					Log.d("PayDebug", "++++ resultStatus:" + resultStatus);

					//判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						//该笔交易是否真实支付成功，需要依赖服务端的异步通知。
						sendAlipayResult(resultInfo, resultStatus);
					} else {
						//该笔交易是否真实支付成功，需要依赖服务端的异步通知。
						notifyWxResult(null);
					}
					break;
				case 101:
					WXPrepareOrder();
					break;
				case 99:
					// Resets the progress bar, then parses the order reply.
					progressBar.setProgress(0);
					parsePrepayXml((String) msg.obj);
					break;
				case 105:
					sendPayRequest();
					break;
				case 95:
					// Message 95 hides mainLinear, except in self test or share mode.
					if(!isSelfTest && !isWxShare)
					{
						mainLinear.setVisibility(View.INVISIBLE);
					}
					break;
				case 102:
					Bundle extras = (Bundle) msg.obj;
					// A missing command type counts as pay; unknown command types are ignored and
					// broadcast nothing.
					int cmd = extras.getInt("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
					if (cmd == ConstantsAPI.COMMAND_PAY_BY_WX) {
						notifyWxResult(extras);
					} else if(cmd == ConstantsAPI.COMMAND_SENDAUTH) {
						handleAuthResponse(extras);
					} else if(cmd == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
						handleShareResponse(extras);
					}
					break;
				case 110:
					int code = msg.arg1;
					// Sets the flag before notifying so that the notify method reports -404.
					wxNotInstalled = true;

					if(code == ConstantsAPI.COMMAND_PAY_BY_WX){
						notifyWxResult(null);
					}else if(code == ConstantsAPI.COMMAND_SENDAUTH) {
						notifyLoginResult();
					} else if(code == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
						notifyShareResult();
					}
					break;
				case 107:
					parseAccessToken((String) msg.obj);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Created only when isSelfTest is set; it delays the self-test share.
	 */
	private Handler selfTestHandler;

	/**
	 * 利用当前屏幕生成Bitmap
	 */
	private Bitmap captureScreen() {
		// The first call copies the decor view's drawing cache, skipping the status bar, whose
		// height is taken from the visible frame's top. For example, on 1080x1920 with a top of 72
		// the result is 1080x1848. Later calls return the cached bitmap.
		if (screenBitmap == null) {


			View cv = this.getWindow().getDecorView(); // decor view就是整个window界面
			cv.setDrawingCacheEnabled(true);
			cv.buildDrawingCache();

			Rect rect = new Rect();
			// 取得窗口属性
			cv.getWindowVisibleDisplayFrame(rect);
			// 取得状态栏高度
			int statusBarHeight = rect.top;
			// 取得屏幕显示高度
			WindowManager windowManager = getWindowManager();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			// 去掉状态栏
			Bitmap b = Bitmap.createBitmap(cv.getDrawingCache(), 0, statusBarHeight, screenWidth,
				screenHeight - statusBarHeight);
			// The cache is released once the region has been copied into b.
			cv.destroyDrawingCache();
			cv.setDrawingCacheEnabled(false);
			screenBitmap = b;
		}

		return screenBitmap;
	}
}
