/*
 * Adds nothing to BaseWXEntryActivity, so all its behavior is inherited unchanged.
 */
package com.tencent.tmgp.yzlm.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
	// 微信客户端回调示例

}
