/*
 * Shows two grids of ten tiles each and picks which click handlers to attach from the "qgtc" extra
 * that started the screen. onCreate reads that extra and binds the views. initData then sets the
 * heading and installs either the 全国 or the 同城 listeners before it builds the label and icon
 * arrays. initList zips each array pair into Home10 items, and initAdaper wraps each list in a
 * MyAdaper that fills the same grid item layout. Under 同城 the launched screen is always handed a
 * "qgtc" extra of 同城, while under 全国 no extra is passed.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity00_sos.SOSActivity;
import com.pritetix.wenke.rrbtext.activity10_10.OriginalityActivity;
import com.pritetix.wenke.rrbtext.activity10_1new.CiShanGongYiActivity;
import com.pritetix.wenke.rrbtext.activity10_2.Environment_Activity;
import com.pritetix.wenke.rrbtext.activity10_3.MedicalActivity;
import com.pritetix.wenke.rrbtext.activity10_4.SYB_Activity;
import com.pritetix.wenke.rrbtext.activity10_5.EducationActivity;
import com.pritetix.wenke.rrbtext.activity10_6.CultureActivity;
import com.pritetix.wenke.rrbtext.activity10_7.StarStarActivity;
import com.pritetix.wenke.rrbtext.activity10_8.PetActivity;
import com.pritetix.wenke.rrbtext.activity10_9.TravelActivity;
import com.pritetix.wenke.rrbtext.activity9_1.FindingActivity;
import com.pritetix.wenke.rrbtext.activity9_2.CarActivity;
import com.pritetix.wenke.rrbtext.activity9_3.MarryActivity;
import com.pritetix.wenke.rrbtext.activity9_4.GrogshopActivity;
import com.pritetix.wenke.rrbtext.activity9_5.JobActivity;
import com.pritetix.wenke.rrbtext.activity9_6.ExpressActivity;
import com.pritetix.wenke.rrbtext.activity9_7.ProductActivity;
import com.pritetix.wenke.rrbtext.activity9_8.RecreationActivity;
import com.pritetix.wenke.rrbtext.activity9_9.DaiBanActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Home10;

import java.util.ArrayList;

/**
 * 全部分类
 */

public class AllClassActivity extends BaseActivity {
    private static final String TAG = "AllClassActivity";

    /**
     * Heading whose text initData sets to show which mode (全国 or 同城) the grids are running in.
     */
    private TextView qbfl;

    private GridView mGridView;
    private GridView mGridView2;
    /**
     * Both activity and context hold this activity; the listeners use context to build intents,
     * because inside an anonymous listener "this" is the listener, not the activity.
     */
    private BaseActivity activity;
    private MyAdaper<Home10> adaper;
    private MyAdaper<Home10> adaper2;
    /**
     * Parallel to img: index i of name and index i of img together form the i-th Home10 tile of
     * the first grid, so both arrays must stay in the same order and length.
     */
    private String[] name;
    private int[] img;
    private ArrayList<Home10> list = new ArrayList<>();
    /**
     * Parallel to img2 in the same way, for the second grid.
     */
    private String[] name2;
    private int[] img2;
    private ArrayList<Home10> list2 = new ArrayList<>();
    /**
     * Shared fields overwritten on every tap in the second grid under 同城 mode; each tap builds a
     * fresh Intent and Bundle and stores them here before starting the screen.
     */
    private Intent intentQGTC;
    private Bundle bundleQGTC;
    private Context context;
    Intent intent;
    /**
     * The "" default is replaced in onCreate by getStringExtra, which returns null when the extra
     * is absent. initData calls equals on this value, so callers are expected to always pass
     * "qgtc".
     */
    String qgtc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_class);
        activity = this;
        context = this;

        // Reads the mode before any init step, because initData branches on qgtc.
        intent = getIntent();
        qgtc = intent.getStringExtra("qgtc");

        // Order matters: initView must run before initData, which writes to qbfl. initData must
        // run before initList, which reads the arrays it builds. initList must run before
        // initAdaper, whose adapters are handed the lists it creates.
        initView();
        initData();
        initList();
        initAdaper();
        // Adapters are attached only after initAdaper has created them. Listeners were already set
        // in initData, so a tile is clickable as soon as it is shown.
        mGridView.setAdapter(adaper);
        mGridView2.setAdapter(adaper2);
    }

    /**
     * Installs the 全国-mode handlers. Each grid position opens one screen with a bare intent
     * carrying no extras. Positions follow the order of the name and img arrays; for example,
     * tapping the third tile of the first grid gives position 2 and opens MedicalActivity.
     * Positions outside 0 to 9 fall through the switch and do nothing.
     */
    private void initOclick_QG() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, CiShanGongYiActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, Environment_Activity.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, MedicalActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, TravelActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(context, SYB_Activity.class));
                        break;
                    case 5:
                        startActivity(new Intent(context, EducationActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(context, CultureActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(context, StarStarActivity.class));
                        break;
                    case 8:
                        startActivity(new Intent(context, PetActivity.class));
                        break;
                    case 9:
                        startActivity(new Intent(context, OriginalityActivity.class));
                        break;
                }
            }
        });
        // Second grid: position i opens the screen at case i, matching the tile order of name2 and
        // img2.
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, FindingActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, MarryActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, JobActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, ProductActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(context, DaiBanActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(context, ExpressActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(context, CarActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(context, GrogshopActivity.class));
                        break;
                    case 8:
                        startActivity(new Intent(context, RecreationActivity.class));
                        break;
                    case 9:
                        startActivity(new Intent(context, SOSActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Installs the 同城-mode handlers. For each position the target screen is the same as in
     * initOclick_QG, but every intent carries a Bundle with "qgtc" set to 同城, the same key this
     * screen reads in onCreate. Calling this and initOclick_QG on the same grids would leave only
     * the listeners set last, since setOnItemClickListener replaces the previous one.
     */
    private void initOclick_TC() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The first grid builds a local Intent and Bundle per case, each with its
                        // own name, because all cases share one switch scope.
                        Intent intent = new Intent(context, CiShanGongYiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("qgtc", "同城");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context, Environment_Activity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("qgtc", "同城");
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context, MedicalActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("qgtc", "同城");
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(context, TravelActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("qgtc", "同城");
                        intent3.putExtras(bundle3);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(context, SYB_Activity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("qgtc", "同城");
                        intent4.putExtras(bundle4);
                        startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(context, EducationActivity.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("qgtc", "同城");
                        intent5.putExtras(bundle5);
                        startActivity(intent5);
                        break;
                    case 6:
                        Intent intent6 = new Intent(context, CultureActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("qgtc", "同城");
                        intent6.putExtras(bundle6);
                        startActivity(intent6);
                        break;
                    case 7:
                        Intent intent7 = new Intent(context, StarStarActivity.class);
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("qgtc", "同城");
                        intent7.putExtras(bundle7);
                        startActivity(intent7);
                        break;
                    case 8:
                        Intent intent8 = new Intent(context, PetActivity.class);
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("qgtc", "同城");
                        intent8.putExtras(bundle8);
                        startActivity(intent8);
                        break;
                    case 9:
                        Intent intent9 = new Intent(context, OriginalityActivity.class);
                        Bundle bundle9 = new Bundle();
                        bundle9.putString("qgtc", "同城");
                        intent9.putExtras(bundle9);
                        startActivity(intent9);
                        break;
                }
            }
        });
        // The second grid reuses the intentQGTC and bundleQGTC fields instead of locals; it
        // produces the same result, a new Intent with qgtc=同城 for each tap.
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        intentQGTC = new Intent(context, FindingActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 1:
                        intentQGTC = new Intent(context, MarryActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 2:
                        intentQGTC = new Intent(context, JobActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 3:
                        intentQGTC = new Intent(context, ProductActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 4:
                        intentQGTC = new Intent(context, DaiBanActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 5:
                        intentQGTC = new Intent(context, ExpressActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 6:
                        intentQGTC = new Intent(context, CarActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 7:
                        intentQGTC = new Intent(context, GrogshopActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 8:
                        intentQGTC = new Intent(context, RecreationActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                    case 9:
                        intentQGTC = new Intent(context, SOSActivity.class);
                        bundleQGTC = new Bundle();
                        bundleQGTC.putString("qgtc", "同城");
                        intentQGTC.putExtras(bundleQGTC);
                        startActivity(intentQGTC);
                        break;
                }
            }
        });
    }

    /**
     * Chooses the heading and the click handlers from qgtc. Only the exact strings 全国 and 同城
     * match; any other value leaves the heading as the layout set it and installs no item click
     * listeners. The four arrays are filled afterwards in every case.
     */
    private void initData() {
        if (qgtc.equals("全国")) {
            qbfl.setText("全国服务");
            initOclick_QG();
        } else if (qgtc.equals("同城")) {
            qbfl.setText("同城服务");
            initOclick_TC();
        }

        // The index of each label here is the position the click handlers switch on, so reordering
        // labels without reordering the switch cases changes which screen a tile opens.
        name = new String[]{"慈善公益", "环境保护", "医疗健康", "交友旅行",
                "创业帮扶", "教育培训", "文化礼仪", "星相命理", "宠物植物", "创意设计"};
        // Icon resource ids in the same order as name; position i shows img[i] with name[i].
        img = new int[]{R.mipmap.newcs, R.mipmap.newhj, R.mipmap.newyl, R.mipmap.newjy,
                R.mipmap.newcy, R.mipmap.newjypx, R.mipmap.newwhly, R.mipmap.newxxml,
                R.mipmap.newcwzw, R.mipmap.newcysj};

        // Labels for the second grid, indexed the same way the second grid's click switch is.
        name2 = new String[]{"寻人找物", "顺风拼车", "钟点兼职", "产品买卖", "同城代办", "同城快递",
                "房屋出租", "产品出租", "休闲娱乐", "紧急求助"};
        // Icons for the second grid, paired by index with name2.
        img2 = new int[]{R.mipmap.newxrzw, R.mipmap.newsfpc, R.mipmap.newzdjz, R.mipmap.newcpmm, R.mipmap.newtcdb,
                R.mipmap.newtckd, R.mipmap.newfwcz, R.mipmap.newcpcz, R.mipmap.newxxyl, R.mipmap.sos78};

    }

    /**
     * Replaces both field lists with new ones built from the parallel arrays. Each loop is bounded
     * by the icon array's length, so a label array shorter than its icon array would throw
     * ArrayIndexOutOfBoundsException. Ten icons and ten labels give ten tiles per grid.
     */
    private void initList() {
        list = new ArrayList<>();
        for (int i = 0; i < img.length; i++) {
            // Each Home10 pairs one icon id with one label; the adapters read them back through
            // getImg and getImgName.
            list.add(new Home10(img[i], name[i]));
        }

        list2 = new ArrayList<>();
        for (int i = 0; i < img2.length; i++) {
            list2.add(new Home10(img2[i], name2[i]));
        }

    }

    /**
     * Looks up the heading and both grids from activity_all_class. It must run first, since
     * initData and the setAdapter calls in onCreate use these views.
     */
    private void initView() {
        qbfl = (TextView) findViewById(R.id.qbfl);
        mGridView = (GridView) findViewById(R.id.GridView);
        mGridView2 = (GridView) findViewById(R.id.GridView2);
    }

    /**
     * Creates one adapter per grid, both inflating item_home_gridview. bindView copies the Home10
     * at each position into the item's image and label views. The adapters are given the lists
     * initList built, so initList must run first, or they would be bound to the earlier empty
     * lists.
     */
    private void initAdaper() {
        adaper = new MyAdaper<Home10>(list, R.layout.item_home_gridview) {
            @Override
            public void bindView(ViewHolder holder, Home10 obj, int position) {
                holder.setImageResource(R.id.home_GridView_img, obj.getImg());
                holder.setText(R.id.home_GridView_imgName, obj.getImgName());

            }
        };
        adaper2 = new MyAdaper<Home10>(list2, R.layout.item_home_gridview) {
            @Override
            public void bindView(ViewHolder holder, Home10 obj, int position) {
                holder.setImageResource(R.id.home_GridView_img, obj.getImg());
                holder.setText(R.id.home_GridView_imgName, obj.getImgName());

            }
        };
    }
}
