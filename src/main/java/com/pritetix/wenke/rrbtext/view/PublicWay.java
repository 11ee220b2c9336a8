/*
 * Process-wide static state open to any caller: an integer preset to 9 and a list of activities.
 */
package com.pritetix.wenke.rrbtext.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	
	//定义一个静态变量
	public static int num=9;
	//用集合来管理全局 的activity
    public static List<Activity> activityList = new ArrayList<Activity>();
}
