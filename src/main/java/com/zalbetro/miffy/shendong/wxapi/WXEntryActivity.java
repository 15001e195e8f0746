/*
 * Receives WeChat SDK callbacks, turns the response into a result text and a Bundle, and forwards
 * that Bundle to the handler obtained from SGApp. onCreate passes the launching intent to the SDK,
 * sizes the result panel and hides it; onNewIntent passes later intents the same way. onResp
 * builds resultBundle and posts message 66 to messageHandler. That handler shows the text and
 * calls sendResultAndFinish, which sends message 102 with the bundle and finishes. A back press
 * only sends message 100.
 */
package com.zalbetro.miffy.shendong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrera.uoopay.MainActivity;
import com.garrera.uoopay.R;
import com.garrera.uoopay.SGApp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Created on the main thread, so message 66 is handled there; after showing the text it
     * forwards the result and finishes at once, without waiting for the OK button.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 66) {
                infoText.setText((String) msg.obj);
                sendResultAndFinish();
            }
        }
    };

    private TextView infoText;
    private Button okButton;
    private Bundle resultBundle;
    private LinearLayout resultLayout;
    private SGApp app;
    private MainActivity.SGHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // Records this package name in a static field of SGApp, where it is visible app-wide.
        SGApp.CHANNEL_PACKAGE =  getPackageName();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Any onResp reached from here only posts a message, which is handled after onCreate
        // returns, so infoText and handler are assigned by then.
        wxApi.handleIntent(getIntent(), this);

        infoText = findViewById(R.id.tv_info);
        infoText.setText("Hello");

        this.okButton = findViewById(R.id.btn_ok);

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        resultLayout = findViewById(R.id.resultLayoutMain);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) resultLayout.getLayoutParams();

        // The panel is centered: on a 1080x1920 screen it is 810 wide and 640 tall, and the top
        // and left margins grow by (1920-640)/2=640 and (1080-810)/2=135.
        lp.height = outSize.y * 1 / 3;
        lp.width = outSize.x * 3 / 4;

        lp.topMargin = lp.topMargin + (outSize.y - lp.height) / 2;
        lp.leftMargin = lp.leftMargin + (outSize.x - lp.width) / 2;

        resultLayout.setLayoutParams(lp);
        // Kept laid out but invisible; only infoText is updated later.
        resultLayout.setVisibility(View.INVISIBLE);

        app = SGApp.getInstance();
        handler = app.getHandler();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResultAndFinish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this activity; it only sends
        // message 100.
        Message msg = new Message();
        msg.what = 100;
        handler.sendMessage(msg);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity","onResp,err = " + resp.errCode);
        String result;
        // Any errCode other than the four listed gets the generic unknown-error text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户已取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "认证失败";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = "失败,通讯错误";
                break;
            default:
                result = "未知错误";
                break;
        }

        resultBundle = new Bundle();
        // The whole response is serialized into a fresh bundle; the local text fills the errstr
        // key only when the SDK's errStr is null or empty.
        resp.toBundle(resultBundle);

        String errStr = resp.errStr;
        if (errStr==null || errStr.length()==0) {
            resultBundle.putString("_wxapi_baseresp_errstr", result);
        }

        // Only a successful auth response adds its authorization code under "_wx_access_code";
        // other types and failures carry just the base fields.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) { // 授权登陆
            SendAuth.Resp wxResp = (SendAuth.Resp) resp;
            resultBundle.putString("_wx_access_code", wxResp.code);
        }

        // show result message in UI thread
        Message msg = new Message();
        // Posting instead of updating the view directly defers the text change and the finish to
        // messageHandler's thread.
        msg.what = 66;
        msg.obj = result;
        messageHandler.sendMessage(msg);
    }

    private void sendResultAndFinish() {

        // send the result bundle to the app's handler
        Message msg = new Message();
        // If the OK button is pressed before any onResp, resultBundle is still null and message
        // 102 carries null.
        msg.what = 102;
        msg.obj = resultBundle;
        handler.sendMessage(msg);

        // close this activity
        finish();

    }

}
