/*
 * Declares no members of its own, so all its behavior is inherited from BaseForwardActivity.
 */
package com.tencent.tmgp.mgd.push;

import com.tencent.msdk.push.BaseForwardActivity;

public class ForwardActivity extends BaseForwardActivity {

}
