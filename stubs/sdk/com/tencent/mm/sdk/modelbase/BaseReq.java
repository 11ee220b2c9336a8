// Stand-in for the WeChat SDK (WeChat's app, a payment service): not the real SDK. A request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
