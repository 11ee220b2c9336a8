/*
 * Shows a fixed grid of fifteen help categories, each an icon and a name. onCreate inflates the
 * layout, builds the Category list from the two parallel arrays, and wraps it in a MyAdaper whose
 * bindView fills each cell's image and text before the adapter is set on the grid.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity {
    private GridView mGridView;
    private List<Category> mList;
    private MyAdaper<Category> myAdaper;
    /**
     * Parallel to imgName: entry i of both arrays makes category i, so both must keep at least
     * fifteen entries. Every entry here uses the same icon.
     */
    private int[] img = {R.mipmap.category_grideview,R.mipmap.category_grideview,R.mipmap.category_grideview,R.mipmap.category_grideview,
            R.mipmap.category_grideview,R.mipmap.category_grideview,R.mipmap.category_grideview,R.mipmap.category_grideview,
            R.mipmap.category_grideview,R.mipmap.category_grideview,R.mipmap.category_grideview,R.mipmap.category_grideview,
            R.mipmap.category_grideview,R.mipmap.category_grideview,R.mipmap.category_grideview};

    private String[] imgName = {"同城代办","寻人启事","失物招领","宠物养护",
            "求职招聘","车房租售","医疗求助","交友旅行",
            "工艺发布","创业帮扶","产品买卖","创意设计",
            "产品滞销","终极悬赏","其他求助"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Paired with removeActivity in onDestroy.
        app.addActivity(this);
        mGridView = (GridView) findViewById(R.id.category_GridView);

        inData();
        inAdapter();
        mGridView.setAdapter(myAdaper);
    }
    private void inData() {
        mList = new ArrayList<Category>();
    // The bound 15 is fixed rather than taken from the arrays, so a name added without raising it
    // is left out of the grid.
    for (int i = 0; i < 15; i++) {
        mList.add(new Category(img[i],imgName[i]));
    }
}
    
    private void inAdapter() {
        myAdaper = new MyAdaper<Category>(mList, R.layout.item_category_gridview) {
            @Override
            public void bindView(ViewHolder holder, Category obj, int position) {
                holder.setImageResource(R.id.home_GridView_img, obj.getImg());
                holder.setText(R.id.home_GridView_imgName, obj.getImgName());
            }
        };
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }
}
