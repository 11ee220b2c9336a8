/*
 * Maps a publishing category, given by its display name, to what a publish screen needs for it: a
 * server path, a header image, the name of its type field, the second-level menu names and ids,
 * and which optional form rows to show. Every method compares className, in a fixed order, against
 * string resources read through the stored activity, and the first match decides the result. A
 * name that matches nothing falls back to an empty string, 0 or null. The methods read no state
 * beyond the two constructor arguments, so they can be called in any order and more than once.
 */
package com.pritetix.wenke.rrbtext.newall_fabu;

import android.view.View;
import android.widget.LinearLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;

/**
 *         发布页面图片的跳转
 */
public class NewFBType {
    private static final String TAG = "NewFBType";
    private ErJiFenLei bean;
    private String className;
    private BaseActivity activity;
    /**
     * className must not be null, because every method calls equals on it. It is compared with
     * getString results for the current configuration, so it must match the resource text of the
     * active locale.
     */
    public NewFBType(String className, BaseActivity activity){
        this.className=className;
        this.activity=activity;
    }
    //返回  实现跳转的URL---------------------------------------------------------------------------------------------------------------------
    public String goURL(){

        // Returns a relative server path. The path segment does not always repeat the category
        // code: className_sfpc gives /fbInterface/sfcfb and className_fwcz gives
        // /fbInterface/cfzsfb, so each entry must be read, not derived. A name that matches
        // nothing gives an empty string.
        if (className.equals(activity.getResources().getString(R.string.className_hjbh))) {return "/fbInterface/hjbhfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_yljk))){return "/fbInterface/yljkfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jylx))){return "/fbInterface/jylxfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cybf))){return "/fbInterface/cybffb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jypx))){return "/fbInterface/jypxfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_whly))){return "/fbInterface/whlyfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxml))){return "/fbInterface/xxmlfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cwzw))){return "/fbInterface/cwzwfb" ;}

        else if(className.equals(activity.getResources().getString(R.string.className_cysj))){return "/fbInterface/cysjfb" ;}

        else if(className.equals(activity.getResources().getString(R.string.className_xrzw))){return "/fbInterface/xrzwfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_sfpc))){return "/fbInterface/sfcfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jzzp))){return "/fbInterface/qzzpfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpmm))){return "/fbInterface/cpmmfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_tckd))){return "/fbInterface/tckdfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_fwcz))){return "/fbInterface/cfzsfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpcz))){return "/fbInterface/cpczfb" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxyl))){return "/fbInterface/xxylfb" ;}





        else {return "";}
    }
    //返回 实现跳转的图片--------------------------------------------------------------------------------------------------------------------
    public int goImg(){

        // Returns the mipmap id for the matched category, checking names in the same order as
        // goURL. An unknown name gives 0, which Android never uses as a valid resource id, so it
        // cannot be confused with a real image.
        if (className.equals(activity.getResources().getString(R.string.className_hjbh))) {return R.mipmap.newhj ;}
        else if(className.equals(activity.getResources().getString(R.string.className_yljk))){return R.mipmap.newyl ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jylx))){return R.mipmap.newjy ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cybf))){return R.mipmap.newcy ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jypx))){return R.mipmap.newjypx ;}
        else if(className.equals(activity.getResources().getString(R.string.className_whly))){return R.mipmap.newwhly ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxml))){return R.mipmap.newxxml ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cwzw))){return R.mipmap.newcwzw ;}

        else if(className.equals(activity.getResources().getString(R.string.className_cysj))){return R.mipmap.newcysj ;}

        else if(className.equals(activity.getResources().getString(R.string.className_xrzw))){return R.mipmap.newxrzw ;}
        else if(className.equals(activity.getResources().getString(R.string.className_sfpc))){return R.mipmap.newsfpc ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jzzp))){return R.mipmap.newzdjz ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpmm))){return R.mipmap.newcpmm ;}
        else if(className.equals(activity.getResources().getString(R.string.className_tckd))){return R.mipmap.newtckd ;}
        else if(className.equals(activity.getResources().getString(R.string.className_fwcz))){return R.mipmap.newfwcz ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpcz))){return R.mipmap.newcpcz ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxyl))){return R.mipmap.newxxyl ;}


        else {return 0;}
    }
    //返回 分类字段名----------------------------------------------------------------------------------------------------------------------
    public String go2JFL02(){
        // Gives the field name for the category's second-level type, e.g. className_whly maps to
        // carType and className_jzzp to secondType. An empty string means the name matched none of
        // the seventeen cases.
        if (className.equals(activity.getResources().getString(R.string.className_hjbh))) {return "envirproType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_yljk))){return "hcType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jylx))){return "tfType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cybf))){return "bpType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jypx))){return "eduType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_whly))){return "carType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxml))){return "snType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cwzw))){return "ppType" ;}

        else if(className.equals(activity.getResources().getString(R.string.className_cysj))){return "cdType" ;}

        else if(className.equals(activity.getResources().getString(R.string.className_xrzw))){return "fdType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_sfpc))){return "mafType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jzzp))){return "secondType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpmm))){return "pdType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_tckd))){return "exType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_fwcz))){return "rchType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpcz))){return "rhType" ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxyl))){return "raeType" ;}


        else {return "";}
    }
    // 分类二的菜单名称
    public String[] go2PopWindowName() {
        // Stays null when no branch matches. Only thirteen categories have a menu here:
        // className_jylx, className_whly, className_xxml and className_cwzw fall through to null
        // just like an unknown name, so callers must check for null before using the array.
        String[] PopWindowName = null;

        // The TypeDbid prefixes do not follow the branch order: cpmm picks B7, tckd B6, fwcz B2
        // and cpcz B4.
        if (className.equals(activity.getResources().getString(R.string.className_hjbh))) {PopWindowName = TypeDbid.A2_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_yljk))){PopWindowName = TypeDbid.A3_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cybf))){PopWindowName = TypeDbid.A4_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jypx))){PopWindowName = TypeDbid.A5_ONE_name ;}

        else if(className.equals(activity.getResources().getString(R.string.className_cysj))){PopWindowName = TypeDbid.A10_ONE_name ;}

        else if(className.equals(activity.getResources().getString(R.string.className_xrzw))){PopWindowName = TypeDbid.B1_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_sfpc))){PopWindowName = TypeDbid.B3_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jzzp))){PopWindowName = TypeDbid.B5_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpmm))){PopWindowName = TypeDbid.B7_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_tckd))){PopWindowName = TypeDbid.B6_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_fwcz))){PopWindowName = TypeDbid.B2_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpcz))){PopWindowName = TypeDbid.B4_ONE_name ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxyl))){PopWindowName = TypeDbid.B8_ONE_name ;}
        // Returns the TypeDbid array reference itself, so writing into the result changes that
        // shared array for every later caller.
        return PopWindowName;
    }

    // 分类二的菜单 dbid
    public String[] go2PopWindowDbid() {
        // Makes the same category-to-prefix choice as go2PopWindowName, so for a given className
        // both methods return arrays with the same prefix (className_sfpc gives B3_ONE_name and
        // B3_ONE_dbid). Both return null for the same four categories.
        String[] PopWindowDbid = null;
        if (className.equals(activity.getResources().getString(R.string.className_hjbh))) {PopWindowDbid = TypeDbid.A2_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_yljk))){PopWindowDbid= TypeDbid.A3_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cybf))){PopWindowDbid = TypeDbid.A4_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jypx))){PopWindowDbid = TypeDbid.A5_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cysj))){PopWindowDbid = TypeDbid.A10_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xrzw))){PopWindowDbid = TypeDbid.B1_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_sfpc))){PopWindowDbid = TypeDbid.B3_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_jzzp))){PopWindowDbid = TypeDbid.B5_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpmm))){PopWindowDbid = TypeDbid.B7_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_tckd))){PopWindowDbid = TypeDbid.B6_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_fwcz))){PopWindowDbid = TypeDbid.B2_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_cpcz))){PopWindowDbid = TypeDbid.B4_ONE_dbid ;}
        else if(className.equals(activity.getResources().getString(R.string.className_xxyl))){PopWindowDbid = TypeDbid.B8_ONE_dbid ;}
        return PopWindowDbid;
    }
    // 判断部分LinearLayout是否应该显示
    public void fabuLinearLayout(LinearLayout ll_jiage,LinearLayout ll_jiage0,LinearLayout fabu_work,LinearLayout fabu_work0,LinearLayout fabu_lx,LinearLayout  fabu_lx0,LinearLayout  fabu_yq,LinearLayout fabu_yq0,LinearLayout cfd,LinearLayout cfd0,LinearLayout mdd,LinearLayout mdd0,LinearLayout cfrq,LinearLayout cfrq0,LinearLayout cws,LinearLayout cws0,LinearLayout ll_shixian,LinearLayout ll_shixian0){
       // The eighteen rows form nine pairs, and each row is always set together with its 0
       // partner. Only the price pair is ever hidden here. Every other pair is only made VISIBLE,
       // so a row that is not switched on keeps the visibility it had before the call.
       if (className.equals(activity.getResources().getString(R.string.className_hjbh)) ||
                className.equals(activity.getResources().getString(R.string.className_jylx))) {
           // For className_hjbh and className_jylx the price pair is hidden and no other row is
           // touched, because every other check sits in the else branch.
           ll_jiage.setVisibility(View.GONE);
           ll_jiage0.setVisibility(View.GONE);
       }else {
           // Every other name, including unknown ones, shows the price pair.
           ll_jiage.setVisibility(View.VISIBLE);
           ll_jiage0.setVisibility(View.VISIBLE);

           // The checks below test distinct names, so a category matches at most one block; e.g.
           // className_cysj shows only the price and work pairs.
           if (className.equals(activity.getResources().getString(R.string.className_cpcz)) ||
                   className.equals(activity.getResources().getString(R.string.className_cysj)) ||
                   className.equals(activity.getResources().getString(R.string.className_fwcz))) {
               fabu_work.setVisibility(View.VISIBLE);
               fabu_work0.setVisibility(View.VISIBLE);
           }
           // className_cybf shows the work, lx and yq pairs along with the price pair.
           if (className.equals(activity.getResources().getString(R.string.className_cybf))) {
               fabu_work.setVisibility(View.VISIBLE);
               fabu_work0.setVisibility(View.VISIBLE);
               fabu_lx.setVisibility(View.VISIBLE);
               fabu_lx0.setVisibility(View.VISIBLE);
               fabu_yq.setVisibility(View.VISIBLE);
               fabu_yq0.setVisibility(View.VISIBLE);
           }

           // className_sfpc shows cfd, mdd, cfrq and cws. className_tckd below shares cfd and mdd
           // but shows shixian instead of cfrq and cws.
           if (className.equals(activity.getResources().getString(R.string.className_sfpc))) {
               cfd.setVisibility(View.VISIBLE);
               cfd0.setVisibility(View.VISIBLE);
               mdd.setVisibility(View.VISIBLE);
               mdd0.setVisibility(View.VISIBLE);
               cfrq.setVisibility(View.VISIBLE);
               cfrq0.setVisibility(View.VISIBLE);
               cws.setVisibility(View.VISIBLE);
               cws0.setVisibility(View.VISIBLE);
           }

           // For className_tckd the visible rows end up as price, cfd, mdd and shixian.
           if (className.equals(activity.getResources().getString(R.string.className_tckd))) {
               cfd.setVisibility(View.VISIBLE);
               cfd0.setVisibility(View.VISIBLE);
               mdd.setVisibility(View.VISIBLE);
               mdd0.setVisibility(View.VISIBLE);
               ll_shixian.setVisibility(View.VISIBLE);
               ll_shixian0.setVisibility(View.VISIBLE);
           }

       }
    }

}
