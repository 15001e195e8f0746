/*
 * Shows a web page full screen with back, forward, refresh and close buttons, a progress bar and a
 * title bar. createIntent puts the URL, an optional title and the caller's current orientation
 * into the Intent, and keeps the callback in a static map under a new id. onCreate reads these
 * back, locks the orientation and loads the page. onDestroy takes the callback out by that id and
 * calls onClose once the activity is really finishing. The WebView clients keep the progress bar,
 * title and arrow icons in step as pages load.
 */
package com.garrera.sgandroidutil.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrera.sgandroidutil.IAUCallBack;
import com.garrera.sgandroidutil.R;

import java.util.HashMap;
import java.util.Map;

public class SGWebViewActivity extends Activity implements View.OnClickListener {
    private static final String CALLBACK_ID = "CALLBACK_ID";
    // 回调不能放进 Intent：按编号保存，页面关闭时取出调用
    private static final Map<Integer, IAUCallBack> callBacks = new HashMap<>();
    /**
     * Ids start at 1, so an Intent without CALLBACK_ID reads the default 0 in onDestroy and finds
     * no callback.
     */
    private static int nextCallBackId = 1;

    private WebView web;
    private ImageView ivBack;
    private ImageView ivForward;
    private TextView tvWebTitle;
    private ProgressBar progressBar;
    /**
     * True when the caller gave a non-empty title; page titles then never replace it.
     */
    private boolean fixedTitle;

    public static Intent createIntent(Context context, String url, IAUCallBack callBack) {
        return createIntent(context, url, null, callBack);
    }

    public static Intent createIntent(Context context, String url, String title, IAUCallBack callBack) {
        Intent intent = new Intent(context, SGWebViewActivity.class);
        intent.putExtra("ORIENTATION", context.getResources().getConfiguration().orientation);
        intent.putExtra("URL", url);
        if (title != null) {
            intent.putExtra("WEBTITLE", title);
        }
        if (callBack != null) {
            synchronized (callBacks) {
                // Taking the id and storing the callback happen under one lock, so intents built
                // on different threads never share an id.
                int id = nextCallBackId++;
                callBacks.put(id, callBack);
                intent.putExtra(CALLBACK_ID, id);
            }
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("ORIENTATION")) {
            // Landscape maps to sensor landscape, and any other value maps to sensor portrait
            // (portrait, or ORIENTATION_UNDEFINED). The page can flip 180 degrees but not turn
            // into the other orientation.
            setRequestedOrientation(intent.getIntExtra("ORIENTATION", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_sgwebview);
        web = (WebView) findViewById(R.id.web);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivForward = (ImageView) findViewById(R.id.iv_forward);
        tvWebTitle = (TextView) findViewById(R.id.tv_webtitle);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ivBack.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        findViewById(R.id.iv_refresh).setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);

        String title = intent.getStringExtra("WEBTITLE");
        // A null or empty title leaves fixedTitle false, so onReceivedTitle fills the bar with
        // each page's own title.
        fixedTitle = !TextUtils.isEmpty(title);
        tvWebTitle.setText(title);

        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The icons are refreshed only when a page finishes. Each arrow shows its selected
                // image only while the history allows that move.
                updateNavigation();
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again on the next report below 100, such as when
                // another page starts loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!fixedTitle) {
                    tvWebTitle.setText(title);
                }
            }
        });
        web.loadUrl(intent.getStringExtra("URL"));
    }

    private void updateNavigation() {
        ivBack.setImageResource(web.canGoBack() ? R.mipmap.back_sel : R.mipmap.back_nor);
        ivForward.setImageResource(web.canGoForward() ? R.mipmap.forward_sel : R.mipmap.forward_nor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (web.canGoBack()) {
                web.goBack();
            }
        } else if (id == R.id.iv_forward) {
            if (web.canGoForward()) {
                web.goForward();
            }
        } else if (id == R.id.iv_refresh) {
            web.reload();
        } else if (id == R.id.iv_finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a real finish takes out and fires the callback. A destroy that is not finishing
        // leaves the entry in the map under the id its Intent still carries.
        if (isFinishing()) {
            IAUCallBack callBack;
            synchronized (callBacks) {
                // The callback is removed under the lock but called outside it, so onClose never
                // runs while holding the map's lock.
                callBack = callBacks.remove(getIntent().getIntExtra(CALLBACK_ID, 0));
            }
            if (callBack != null) {
                callBack.onClose();
            }
        }
        // The WebView is destroyed on every destroy, finishing or not.
        web.destroy();
        super.onDestroy();
    }
}
