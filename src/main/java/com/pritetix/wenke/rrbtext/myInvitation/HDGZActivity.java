package com.pritetix.wenke.rrbtext.myInvitation;

import com.pritetix.wenke.rrbtext.activity.Welcome03Activity;

/**
 * 邀请活动规则网页(webUrl)
 */
public class HDGZActivity extends Welcome03Activity {
}
