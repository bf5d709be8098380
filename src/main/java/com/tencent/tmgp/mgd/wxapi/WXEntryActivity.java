package com.tencent.tmgp.mgd.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

/** 微信客户端回调activity示例 */
public class WXEntryActivity extends BaseWXEntryActivity {

}
