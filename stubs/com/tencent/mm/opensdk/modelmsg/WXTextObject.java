// Stand-in for WeChat OpenSDK's WXTextObject: shared text.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
