// Stand-in for WeChat OpenSDK's BaseReq: a request that the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
