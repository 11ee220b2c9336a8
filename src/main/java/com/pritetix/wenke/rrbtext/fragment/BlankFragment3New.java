/*
 * Builds a screen of two icon grids, one of ten entries and one of eight, from parallel label and
 * image arrays, and turns each tap into a move to another activity. onCreateView inflates the
 * layout and calls initData, initList, initAdaper and initOclick in that order. The arrays must
 * exist before the lists are built from them, and the adapters wrap those lists. The activity
 * field is assigned only in onActivityCreated, and every click listener reads it when a tap
 * happens rather than at setup. Each tap first checks activity.app.getUser_2(); a null result
 * sends the user to LoginActivity instead of the target screen.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.pritetix.wenke.rrbtext.activity.ShiMingRenZhengJiGouActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Home10;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBu23Activity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewFabuCS1Activity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewFabuCS2Activity;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;

public class BlankFragment3New extends Fragment {
    private GridView mGridView;
    private GridView mGridView2;
    private MyAdaper<Home10> adaper;
    private ArrayList<Home10> list;
    /**
     * Image resource ids paired by index with name. initList reads name[i] for every i below
     * img.length, so name must be at least as long as img.
     */
    private int[] img;
    private String[] name;
    private MyAdaper<Home10> adaper2;
    private ArrayList<Home10> list2;
    /**
     * Second-grid counterpart of img, paired by index with name2 under the same length rule.
     */
    private int[] img2;
    private String[] name2;
    private TextView tv_emergency;
    private static final String TAG = "BlankFragment3New";
    /**
     * Holds the most recently built verification dialog; each tap that needs one builds a new
     * dialog from a fresh builder.
     */
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    /**
     * Host activity cast to BaseActivity in onActivityCreated and null until then; its app field
     * supplies the logged-in check used by every tap handler.
     */
    private BaseActivity activity;
    ConfirmDialog confirmDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank_fragment3, container, false);
        // The ids GridView and GridView2 must exist in fragment_blank_fragment3, otherwise these
        // lookups return null and setAdapter below throws.
        mGridView = (GridView) view.findViewById(R.id.GridView);
        mGridView2 = (GridView) view.findViewById(R.id.GridView2);
        tv_emergency = (TextView) view.findViewById(R.id.tv_emergency);
        // Order matters here: initList reads the arrays that initData creates, and initAdaper
        // wraps the lists that initList creates, so swapping any two leaves a null to dereference.
        initData();
        initList();
        initAdaper();
        mGridView.setAdapter(adaper);
        mGridView2.setAdapter(adaper2);
        // The listeners are attached now, but they read the activity field only when a cell is
        // tapped, so they rely on onActivityCreated having assigned it by then.
        initOclick();

        return view;
    }

    /**
     * Creates one adapter per grid over the same item layout; each bindView writes a Home10's
     * image resource and label into the cell's image and text views.
     */
    private void initAdaper() {
        adaper = new MyAdaper<Home10>(list, R.layout.item_home_gridview) {
            @Override
            public void bindView(ViewHolder holder, Home10 obj, int position) {
                holder.setImageResource(R.id.home_GridView_img, obj.getImg());
                holder.setText(R.id.home_GridView_imgName, obj.getImgName());
            }
        };
        // Binds cells exactly as the first adapter does but is backed by list2, so the two grids
        // look alike and differ only in content.
        adaper2 = new MyAdaper<Home10>(list2, R.layout.item_home_gridview) {

            @Override
            public void bindView(ViewHolder holder, Home10 obj, int position) {
                holder.setImageResource(R.id.home_GridView_img, obj.getImg());
                holder.setText(R.id.home_GridView_imgName, obj.getImgName());
            }
        };


    }

    /**
     * Zips each image array with its name array into Home10 items. The loop follows the order
     * written in initData, so grid position equals array index; for example, position 3 of the
     * first grid shows img[3] with name[3].
     */
    private void initList() {
        list = new ArrayList<Home10>();
        for (int i = 0; i < img.length; i++) {
            list.add(new Home10(img[i], name[i]));
        }

        list2 = new ArrayList<Home10>();
        for (int i = 0; i < img2.length; i++) {
            list2.add(new Home10(img2[i], name2[i]));
        }

    }

    /**
     * Caches the host as BaseActivity and wires the emergency text: with no user from
     * app.getUser_2() it opens LoginActivity, otherwise EmergencyActivity. The cast throws
     * ClassCastException if the host activity does not extend BaseActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        tv_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.app.getUser_2() == null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, EmergencyActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Defines both grids' contents as parallel arrays: ten labels with ten images for the first
     * grid, and eight with eight for the second. The switches in initOclick key on these
     * positions, so moving an entry here changes which screen its cell opens unless the matching
     * case moves too.
     */
    private void initData() {
        name = new String[]{"慈善公益", "环境保护", "医疗健康", "交友旅行", "创业帮扶", "教育培训", "文化礼仪", "星相命理", "宠物植物", "创意设计"};
        img = new int[]{
                R.mipmap.newcs, R.mipmap.newhj, R.mipmap.newyl, R.mipmap.newjy, R.mipmap.newcy,
                R.mipmap.newjypx, R.mipmap.newwhly, R.mipmap.newxxml, R.mipmap.newcwzw, R.mipmap.newcysj
        };
        name2 = new String[]{"寻人找物", "顺风拼车", "钟点兼职", "产品买卖", "同城快递", "房屋出租", "产品出租", "休闲娱乐"};
        img2 = new int[]{
                R.mipmap.newxrzw, R.mipmap.newsfpc, R.mipmap.newzdjz, R.mipmap.newcpmm, R.mipmap.newtckd,
                R.mipmap.newfwcz, R.mipmap.newcpcz, R.mipmap.newxxyl
        };
    }

    /**
     * Routes taps by position. In the first grid, position 0 branches on the user's flags, while
     * positions 1 to 9 open NewAllFaBuActivity (1, 2, 4, 5, 9) or NewAllFaBu23Activity (3, 6, 7,
     * 8) with a className extra read from string resources. A position without a case does
     * nothing.
     */
    private void initOclick() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assigned only in the cases that pass an extra; the login branch and position 0
                // build their intents inline.
                Intent intent;
                switch (position) {
                    case 0:
                        // For a logged-in user, position 0 has three outcomes. If getIsOrg()
                        // equals 1 it opens NewFabuCS2Activity; otherwise, if getIsReal() equals
                        // 1, it opens NewFabuCS1Activity; otherwise it shows a verification
                        // chooser. The org check runs first, so a user with both flags at 1 goes
                        // to NewFabuCS2Activity.
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            if (activity.app.getUser_2().getIsOrg()==1) {
                                startActivity(new Intent(getActivity(), NewFabuCS2Activity.class));
                            }else {
                                if (activity.app.getUser_2().getIsReal()==1){
                                    startActivity(new Intent(getActivity(), NewFabuCS1Activity.class));
                                }else {
                                    // The dialog lists these two labels in this order, and the
                                    // index the user picks arrives below as which.
                                    String[] verifyTypes = {"个人认证", "机构认证"};
                                    alert = null;
                                    // A new builder is made on each tap with the host activity as
                                    // context, so every tap shows a freshly created dialog.
                                    builder = new AlertDialog.Builder(activity);
                                    alert = builder.setIcon(R.mipmap.ic_launcher).setTitle("未实名认证").setItems(verifyTypes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the chosen index in verifyTypes: 0 opens
                                            // ShiMingRenZhengActivity and 1 opens
                                            // ShiMingRenZhengJiGouActivity, and any other value
                                            // does nothing.
                                            switch (which) {
                                                case 0:
                                                    Intent intent = new Intent(activity, ShiMingRenZhengActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                case 1:
                                                    Intent intent2 = new Intent(activity, ShiMingRenZhengJiGouActivity.class);
                                                    startActivity(intent2);
                                                    break;

                                            }
                                        }
                                    }).create();
                                    // The dialog appears only once show() is called; picking an
                                    // item from a setItems list closes it and then runs the
                                    // handler above.
                                    alert.show();


                                }
                            }
                        }
                        break;
                    case 1:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            // The className extra tells the shared target activity which category
                            // applies. Its value comes from a string resource rather than from the
                            // label in initData, so changing a grid label does not change the
                            // value sent.
                            intent.putExtra("className", getResources().getString(R.string.className_hjbh));
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_yljk));
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            // Positions 3, 6, 7 and 8 go to NewAllFaBu23Activity instead of
                            // NewAllFaBuActivity, with the extra passed the same way.
                            intent = new Intent(getActivity(), NewAllFaBu23Activity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_jylx));
                            startActivity(intent);
                        }
                        break;
                    case 4:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_cybf));
                            startActivity(intent);
                        }
                        break;
                    case 5:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_jypx));
                            startActivity(intent);
                        }
                        break;
                    case 6:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBu23Activity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_whly));
                            startActivity(intent);
                        }
                        break;
                    case 7:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBu23Activity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_xxml));
                            startActivity(intent);
                        }
                        break;
                    case 8:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBu23Activity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_cwzw));
                            startActivity(intent);
                        }
                        break;
                    case 9:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_cysj));
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        // Every one of the second grid's eight positions follows one pattern: a login check first,
        // then NewAllFaBuActivity with the className resource for that position.
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_xrzw));
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_sfpc));
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_jzzp));
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_cpmm));
                            startActivity(intent);
                        }
                        break;
                    case 4:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_tckd));
                            startActivity(intent);
                        }
                        break;
                    case 5:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_fwcz));
                            startActivity(intent);
                        }
                        break;
                    case 6:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_cpcz));
                            startActivity(intent);
                        }
                        break;
                    case 7:
                        if (activity.app.getUser_2() == null) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            intent = new Intent(getActivity(), NewAllFaBuActivity.class);
                            intent.putExtra("className", getResources().getString(R.string.className_xxyl));
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

    }
}
