/*
 * Completes both pull gestures of a PullToRefreshLayout after a fixed three-second delay and
 * always reports SUCCEED. No data is fetched, so it only simulates a refresh or a load.
 */
package com.pritetix.wenke.rrbtext.mylistview;

import android.os.Handler;
import android.os.Message;

public class MyListener implements PullToRefreshLayout.OnRefreshListener{
	//下拉刷新时候触发的执行的方法
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
    	//用Handler发送延时消息来执行延时任务，
    	//需要重写handleMessage()
           new Handler(){
             	 @Override
        	     public void handleMessage(Message msg) {
            	 // The no-argument Handler uses the looper of the thread that called onRefresh, so
            	 // this runs on that thread; refreshFinish ends the refreshing state.
            	 pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
             	 } 
             }.sendEmptyMessageDelayed(0,3000);//延时三秒
    }

    //上拉加载更多
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		 // Same delay and SUCCEED result as refresh, but ends the load-more state.
		 new Handler(){
	            @Override
	            public void handleMessage(Message msg) {
	            	pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	            }
	        }.sendEmptyMessageDelayed(0, 3000);
		
	}
 
}
