package com.pritetix.wenke.rrbtext.myexchange;

import com.pritetix.wenke.rrbtext.activity.Welcome03Activity;

/**
 * 兑换规则网页(webUrl)
 */
public class Exchange_GZActivity extends Welcome03Activity {
}
