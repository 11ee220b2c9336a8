/*
 * Builds a screen with two icon grids and an emergency text button and routes taps to other
 * activities. onCreateView fills parallel name and image arrays, turns them into two Home10 lists,
 * wraps each list in a MyAdaper that binds image and label into item_home_gridview, attaches both
 * adapters and installs the grid click listeners. onActivityCreated then stores the host as
 * BaseActivity and wires the emergency button. The emergency button and the first grid item read
 * the host's user object to choose between opening a page, sending the user to login, or showing a
 * ConfirmDialog kept in a shared field.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.EmergencyActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.ShiMingRenZhengActivity;
import com.pritetix.wenke.rrbtext.activity_classes.Class01Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class02Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class03Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class04Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class05Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class06Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class07Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class08Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class09Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class10Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class11Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class12Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class13Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class14Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class15Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class16Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class17Activity;
import com.pritetix.wenke.rrbtext.activity_classes.Class18Activity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Home10;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;

public class BlankFragment3 extends Fragment {
    private static final String TAG = "BlankFragment3";
    /**
     * adaper shows list in the first grid (ten items) and adaper2 shows list2 in the second (eight
     * items); both use the same item layout and binding.
     */
    private MyAdaper<Home10> adaper;
    private MyAdaper<Home10> adaper2;
    private ArrayList<Home10> list;
    private ArrayList<Home10> list2;
    /**
     * img with name and img2 with name2 are parallel arrays: index i of each image array pairs
     * with index i of its name array, so each pair must keep the same length and order.
     */
    private int img[];
    private int img2[];
    private String name[];
    private String name2[];
    private GridView mGridView;
    private GridView mGridView2;
    private TextView tv_emergency;
    /**
     * Set only in onActivityCreated; the click handlers read it when tapped, by which time it has
     * been assigned.
     */
    private com.pritetix.wenke.rrbtext.activity.BaseActivity activity;
    /**
     * Shared by both dialog flows: each create() overwrites it, and the dialog buttons dismiss
     * whatever dialog the field holds when they are pressed.
     */
    ConfirmDialog confirmDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank_fragment3, container, false);
        mGridView = (GridView) view.findViewById(R.id.GridView);
        mGridView2 = (GridView) view.findViewById(R.id.GridView2);
        tv_emergency = (TextView) view.findViewById(R.id.tv_emergency);

        //第一步，初始化生活服务的数据源
        initData();
        initList();
        //第二步，初始化适配器
        initAdaper();

        //第六步:把数据源跟GridView结合
        mGridView.setAdapter(adaper);
        mGridView2.setAdapter(adaper2);

        //第八步：初始化点击
        initOclick();

        //返回新建的view
        return view;
    }

    //第二步，初始化适配器
    private void initAdaper() {
        // bindView receives a Home10 and a ViewHolder and copies the image id and name into the
        // two views of item_home_gridview.
        adaper = new MyAdaper<Home10>(list, R.layout.item_home_gridview) {
            @Override
            public void bindView(ViewHolder holder, Home10 obj, int position) {
                holder.setImageResource(R.id.home_GridView_img, obj.getImg());
                holder.setText(R.id.home_GridView_imgName, obj.getImgName());
            }
        };
        //第二步，初始化适配器
        adaper2 = new MyAdaper<Home10>(list2, R.layout.item_home_gridview) {
            @Override
            public void bindView(ViewHolder holder, Home10 obj, int position) {
                holder.setImageResource(R.id.home_GridView_img, obj.getImg());
                holder.setText(R.id.home_GridView_imgName, obj.getImgName());
            }
        };
    }
    //第三步,初始化数据源
    private void initList() {
        //创建arrayList,把分装好的对象都初始化到字段
        list = new ArrayList<>();
        // Loops to the image array's length and indexes the name array with the same i, so a
        // shorter name array throws ArrayIndexOutOfBoundsException and extra names are ignored.
        for (int i = 0; i < img.length; i++) {
            list.add(new Home10(img[i], name[i]));
        }
        list2 = new ArrayList<>();
        for (int i = 0; i < img2.length; i++) {
            list2.add(new Home10(img2[i], name2[i]));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //碎片所在的Activity
        activity = (BaseActivity) getActivity();
        //温暖救助点击事件
        tv_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (activity.app.getUser_2()==null){
                    ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(activity);
                    //设置消息
                    customBuilder.setMessage("您还未登录，不能发布")
                            //设置ok状态
                            .setOkBtn("去 登 录")
                            //positive事件
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //启动登录页面
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    // Starts login before dismissing; dismiss acts on the
                                    // confirmDialog field, which create() below has already set by
                                    // the time this button can be pressed.
                                    startActivity(intent);
                                    //对话框消失
                                    confirmDialog.dismiss();
                                }
                                //NeGative监听事件
                            }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //对话框消失
                            confirmDialog.dismiss();
                        }
                    });
                    //创建确认对话框
                    confirmDialog=customBuilder.create();
                    //显示对话框
                    confirmDialog.show();
                }else {
                    //启动温暖寻求页面
                    Intent intent = new Intent(activity, EmergencyActivity.class);
                    startActivity(intent);
                }


            }
        });
    }
    //第一步,初始生活服务的数据源
    private void initData() {
        //图片名字
        name = new String[]{"慈善公益", "环境保护", "医疗健康", "交友旅行", "创业帮扶", "教育培训",
                "文化礼仪", "星相命理", "宠物植物", "创意设计"};
        //创建对应的图片源
        img = new int[]{R.mipmap.newcs, R.mipmap.newhj, R.mipmap.newyl, R.mipmap.newjy, R.mipmap.newcy,
                R.mipmap.newjypx, R.mipmap.newwhly, R.mipmap.newxxml, R.mipmap.newcwzw, R.mipmap.newcysj};
        // Second pair, eight entries each, lined up the same way; index 0 pairs "寻人找物" with
        // R.mipmap.newxrzw.
        name2 = new String[]{"寻人找物", "顺风拼车", "钟点兼职", "产品买卖", "同城快递",
                "房屋出租", "产品出租", "休闲娱乐"};
        //创建对应的图片源
        img2 = new int[]{R.mipmap.newxrzw, R.mipmap.newsfpc, R.mipmap.newzdjz, R.mipmap.newcpmm,
                R.mipmap.newtckd, R.mipmap.newfwcz, R.mipmap.newcpcz, R.mipmap.newxxyl};
    }

    //第八步,初始化点击
    private void initOclick() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions do not map to activities in numeric order: position 3, "交友旅行", opens
                // Class08Activity, positions 4 to 7 open Class04 to Class07, position 8 opens
                // Class09 and position 9 opens Class18. Reordering the arrays in initData without
                // editing these cases sends icons to the wrong page.
                switch (position) {
                    case 0:
                        // Only position 0 checks the user here, and it goes straight to
                        // LoginActivity without a dialog; every other position in both grids opens
                        // its page with no user check.
                        if(activity.app.getUser_2()==null){
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        // With a user present, getIsReal() equal to 1 opens Class01Activity; any
                        // other value shows a dialog offering ShiMingRenZhengActivity instead.
                        if(activity.app.getUser_2().getIsReal()==1){
                            startActivity(new Intent(getActivity(), Class01Activity.class));
                        }else{
                            //自定义布局对话框
                            ConfirmDialog.Builder customBuilder = new ConfirmDialog.Builder(activity);
                            //设置消息
                            customBuilder.setMessage("发布慈善公益类，需要实名认证")
                                    //设置ok状态
                                    .setOkBtn("去 实 名")
                                    //positive事件
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //启动实名验证页面
                                            Intent intent = new Intent(activity, ShiMingRenZhengActivity.class);
                                            startActivity(intent);
                                            //对话框消失
                                            confirmDialog.dismiss();
                                        }
                                        //NeGative监听事件
                                    }).setNegativeListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //对话框消失
                                            confirmDialog.dismiss();
                                        }
                                    });
                            //创建并获取对话框
                            confirmDialog = customBuilder.create();
                            //显示对话框
                            confirmDialog.show();
                        }
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), Class02Activity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), Class03Activity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), Class08Activity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), Class04Activity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), Class05Activity.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), Class06Activity.class));
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), Class07Activity.class));
                        break;
                    case 8:
                        Intent intent = new Intent(getActivity(), Class09Activity.class);
                        startActivity(intent);
                        break;
                    case 9:
                        startActivity(new Intent(getActivity(), Class18Activity.class));
                        break;
                    // Any position without a case does nothing.
                    default:
                        break;
                }
            }
        });

        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The second grid also maps out of numeric order: position 2, "钟点兼职", opens
                // Class14Activity and position 5, "房屋出租", opens Class12Activity, so these cases
                // must follow the order of name2 and img2.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), Class10Activity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), Class11Activity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), Class14Activity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), Class16Activity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), Class15Activity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), Class12Activity.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), Class13Activity.class));
                        break;

                    case 7:
                        startActivity(new Intent(getActivity(), Class17Activity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
