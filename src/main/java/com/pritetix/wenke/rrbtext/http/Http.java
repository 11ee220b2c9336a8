package com.pritetix.wenke.rrbtext.http;

import com.pritetix.wenke.rrbtext.utils.Constants;

/**
 * 新闻服务 (微信精选文章) 的地址和 key: GET URL?key=&pno=&ps= 答
 * {reason:"success", result:{list:[{title, source, firstImg}]}}.
 * 地址是设置 rrb.news (系统属性), 没有时为本机服务器 (Constants.URL) 上的 /weixin/query;
 * key 是设置 rrb.newsKey。
 */
public class Http {
    public static String URL = System.getProperty("rrb.news", Constants.URL + "/weixin/query");
    public static String KEY = System.getProperty("rrb.newsKey", "rrb_news_key");
}
