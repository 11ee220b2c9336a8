// Stand-in for the WeChat SDK: not the real SDK. WeChat's answer; errCode 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
