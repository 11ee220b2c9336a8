/*
 * Opens the category list activity for one category, with a freshly stored post in it, and waits
 * until the first row of the list shows that post's title.
 */
package com.pritetix.wenke.rrbtext.newallactivity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;

/** The "all classes" prototype lists the posts of the category it is opened for (AllClassFL). */
public class AllClassTest extends CategoryTest {

    @Test
    public void theCategoryListShowsItsPosts() {
        JSONObject post = post(user("13913000100", "123456"), "教育培训", 1, "济宁市", "k1");
        // Dated a minute ahead of now so that this post is the newest in the category, which is
        // why the wait looks at row 0.
        post.put("createDate", System.currentTimeMillis() + 60000); // the newest
        AllClass1Activity a = start(AllClass1Activity.class, new Intent(app, AllClass1Activity.class)
                .putExtra("zj", "0").putExtra("allClass", "教育培训"));
        ListView lv = a.findViewById(R.id.rewardLoadListView);
        waitFor("the post", () -> rows(lv) > 0 && shows(row(lv, 0), post.getString("title")));
    }
}
