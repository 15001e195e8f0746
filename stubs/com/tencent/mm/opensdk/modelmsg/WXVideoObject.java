// Stand-in for WeChat OpenSDK's WXVideoObject: a shared video link.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoLowBandUrl;
}
