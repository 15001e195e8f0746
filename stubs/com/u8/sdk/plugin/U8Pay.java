// Stand-in for the U8 framework's payment-plugin holder: it builds the configured pay plugin and
// forwards payments to it. Delivery and purchase types exist only for an IPayExt plugin. With no
// pay plugin a payment fails at once (result code 11).
package com.u8.sdk.plugin;

import com.u8.sdk.IPay;
import com.u8.sdk.IPayExt;
import com.u8.sdk.PayParams;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.U8SDK;

public class U8Pay {
    private static U8Pay instance;

    private IPay payPlugin;

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    public void init() {
        payPlugin = PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE, IPay.class);
    }

    public boolean isSupport(String method) {
        return payPlugin != null && payPlugin.isSupportMethod(method);
    }

    public void pay(PayParams params) {
        if (payPlugin == null) {
            U8SDK.getInstance().onResult(11, "no pay plugin");
            return;
        }
        payPlugin.pay(params);
    }

    public void deliverProduct(String productCode) {
        if (payPlugin instanceof IPayExt) {
            ((IPayExt) payPlugin).deliverProduct(productCode);
        }
    }

    /** The plugin's purchase type for that product; 0 when the plugin has none. */
    public int purchaseType(String productID) {
        if (payPlugin instanceof IPayExt) {
            return ((IPayExt) payPlugin).purchaseType(productID);
        }
        return 0;
    }
}
