// Stand-in for WeChat OpenSDK's WXAPIFactory and its IWXAPI. WeChat counts as installed when the
// package manager knows com.tencent.mm (on this machine it does not, unless a test installs it):
// without it registerApp and sendReq fail and a request goes nowhere. handleIntent reads the answer
// that WeChat puts into the extras of the intent it starts the app's callback activity with, and
// hands it to the handler's onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here; the OpenSDK uses it to verify WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    /** An answer of a command type that has no class of its own here. */
    private static final class Resp extends BaseResp {
        private final int type;

        Resp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId != null && !appId.isEmpty()) {
                this.appId = appId;
            }
            registered = this.appId != null && !this.appId.isEmpty() && isWXAppInstalled();
            return registered;
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !registered || !isWXAppInstalled()) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(WECHAT_PACKAGE, WECHAT_PACKAGE + ".plugin.base.stub.WXEntryActivity");
            // Only these three extras go out; the OpenSDK also writes the request's own fields.
            intent.putExtra("_wxapi_command_type", req.getType());
            intent.putExtra("_wxapi_basereq_transaction", req.transaction);
            intent.putExtra("_mmessage_appPackage", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (handler == null || extras == null || !extras.containsKey("_wxapi_command_type")) {
                return false;
            }
            int type = extras.getInt("_wxapi_command_type");
            // Every type but SendAuth becomes a bare Resp for onResp; the OpenSDK builds typed
            // answers such as PayResp and sends WeChat's requests to onReq.
            BaseResp resp = type == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp() : new Resp(type);
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
