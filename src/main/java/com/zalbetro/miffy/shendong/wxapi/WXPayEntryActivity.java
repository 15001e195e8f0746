/*
 * Receives WeChat SDK callbacks for payment, turns a pay response into a result text and a Bundle,
 * and forwards that Bundle to the handler obtained from SGApp. Unlike the auth entry, it fetches
 * that handler before passing the intent to the SDK, checks it for null at each use, and at the
 * end of onCreate sends it an empty message 95. onResp ignores every response type except pay. For
 * a pay response it posts message 66 to messageHandler, which shows the text and calls
 * sendResultAndFinish to send message 102 and finish.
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Handled on the main thread; after showing the text it forwards the result and
            // finishes at once.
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

        Log.d("WXPayEntryActivity","++++ WXPayEntryActivity onCreate() ++++ ");

        app = SGApp.getInstance();
        // The handler is read before handleIntent and may be null; every later use checks for
        // that.
        handler = app.getHandler();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Any onResp reached here only posts to messageHandler, so the views set below exist
        // before the text is shown.
        wxApi.handleIntent(getIntent(), this);

        infoText = findViewById(R.id.tv_info);
        infoText.setText("Hello");

        okButton = findViewById(R.id.btn_ok);

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        resultLayout = findViewById(R.id.resultLayoutMain);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) resultLayout.getLayoutParams();

        // Same centering as the auth entry: on a 1080x1920 screen the panel is 810x640, with
        // margins increased by 135 left and 640 top.
        lp.height = outSize.y * 1 / 3;
        lp.width = outSize.x * 3 / 4;

        lp.topMargin = lp.topMargin + (outSize.y - lp.height) / 2;
        lp.leftMargin = lp.leftMargin + (outSize.x - lp.width) / 2;

        resultLayout.setLayoutParams(lp);
        resultLayout.setVisibility(View.INVISIBLE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResultAndFinish();
            }
        });

        Log.d("WXPayEntryActivity","++++ myHandler = " + handler);
        // Message 95 carries no payload and is sent only when a handler is present.
        if (handler != null) { // send a dummy message to the handler
            Message msg = new Message();
            msg.what = 95;
            handler.sendMessage(msg);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity; with a null handler it does nothing at all.
        if (handler != null) {
            Message msg = new Message();
            msg.what = 100;
            handler.sendMessage(msg);
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity","+++  onResp,err = " + resp.errCode);
        // Responses of other types build no bundle and post no message, so the activity stays
        // until the OK button is pressed.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result;
            // Codes other than the four listed get the generic unknown-payment-error text.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "支付成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "用户已取消";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "认证失败";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    result = "支付失败,通讯错误";
                    break;
                default:
                    result = "支付未知错误";
                    break;
            }

            resultBundle = new Bundle();
            resp.toBundle(resultBundle);

            String errStr = resp.errStr;
            // The local text fills the errstr key only when the SDK supplied none.
            if (errStr==null || errStr.length()==0) {
                resultBundle.putString("_wxapi_baseresp_errstr", result);
            }

            // show result message in UI thread
            Message msg = new Message();
            // Deferring through messageHandler keeps the text update and the finish on its thread.
            msg.what = 66;
            msg.obj = result;
            messageHandler.sendMessage(msg);
        }
    }

    private void sendResultAndFinish() {

        // send the result bundle to the app's handler, only if handler != null
        if (handler != null) {
            Message msg = new Message();
            msg.what = 102;
            msg.obj = resultBundle;
            handler.sendMessage(msg);
        }

        // close this activity
        finish();

    }

}
