/*
 * Declares two checks that tell whether a view can currently be pulled down or pulled up.
 */
package com.pritetix.wenke.rrbtext.mylistview;

public interface Pullable {
	//判断是否可以下拉刷新
    boolean canPullDown();
  //判断是否可以上拉加载更多
	boolean canPullUp();
}
