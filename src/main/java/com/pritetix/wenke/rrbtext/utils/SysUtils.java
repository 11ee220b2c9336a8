/*
 * Static helpers for screen measurement and for turning a category title into an Activity class.
 * Dp2Px and getScreenWidth read display metrics from the Context or Activity they are given.
 * getClass and getClassONE check the same nineteen title strings but return different class sets:
 * getClass returns the classes whose names end in 2 (plus SOS2Activity), and getClassONE returns
 * the unsuffixed ones (plus SOSActivity). Neither lookup keeps state, so they can be called in any
 * order. Both return null for a null or unmatched title.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.pritetix.wenke.rrbtext.activity00_sos.SOS2Activity;
import com.pritetix.wenke.rrbtext.activity00_sos.SOSActivity;
import com.pritetix.wenke.rrbtext.activity10_10.OriginalityActivity;
import com.pritetix.wenke.rrbtext.activity10_10.OriginalityActivity2;
import com.pritetix.wenke.rrbtext.activity10_1new.CiShanGongYiActivity;
import com.pritetix.wenke.rrbtext.activity10_1new.CiShanGongYiActivity2;
import com.pritetix.wenke.rrbtext.activity10_2.Environment_Activity;
import com.pritetix.wenke.rrbtext.activity10_2.Environment_Activity2;
import com.pritetix.wenke.rrbtext.activity10_3.MedicalActivity;
import com.pritetix.wenke.rrbtext.activity10_3.MedicalActivity2;
import com.pritetix.wenke.rrbtext.activity10_4.SYB_Activity;
import com.pritetix.wenke.rrbtext.activity10_4.SYB_Activity2;
import com.pritetix.wenke.rrbtext.activity10_5.EducationActivity;
import com.pritetix.wenke.rrbtext.activity10_5.EducationActivity2;
import com.pritetix.wenke.rrbtext.activity10_6.CultureActivity;
import com.pritetix.wenke.rrbtext.activity10_6.CultureActivity2;
import com.pritetix.wenke.rrbtext.activity10_7.StarStarActivity;
import com.pritetix.wenke.rrbtext.activity10_7.StarStarActivity2;
import com.pritetix.wenke.rrbtext.activity10_8.PetActivity;
import com.pritetix.wenke.rrbtext.activity10_8.PetActivity2;
import com.pritetix.wenke.rrbtext.activity10_9.TravelActivity;
import com.pritetix.wenke.rrbtext.activity10_9.TravelActivity2;
import com.pritetix.wenke.rrbtext.activity9_1.FindingActivity;
import com.pritetix.wenke.rrbtext.activity9_1.FindingActivity2;
import com.pritetix.wenke.rrbtext.activity9_2.CarActivity;
import com.pritetix.wenke.rrbtext.activity9_2.CarActivity2;
import com.pritetix.wenke.rrbtext.activity9_3.MarryActivity;
import com.pritetix.wenke.rrbtext.activity9_3.MarryActivity2;
import com.pritetix.wenke.rrbtext.activity9_4.GrogshopActivity;
import com.pritetix.wenke.rrbtext.activity9_4.GrogshopActivity2;
import com.pritetix.wenke.rrbtext.activity9_5.JobActivity;
import com.pritetix.wenke.rrbtext.activity9_5.JobActivity2;
import com.pritetix.wenke.rrbtext.activity9_6.ExpressActivity;
import com.pritetix.wenke.rrbtext.activity9_6.ExpressActivity2;
import com.pritetix.wenke.rrbtext.activity9_7.ProductActivity;
import com.pritetix.wenke.rrbtext.activity9_7.ProductActivity2;
import com.pritetix.wenke.rrbtext.activity9_8.RecreationActivity;
import com.pritetix.wenke.rrbtext.activity9_8.RecreationActivity2;

public class SysUtils {

    /**
     * Converts density-independent pixels to whole pixels using the display density. Adding 0.5
     * before the int cast rounds positive results to the nearest pixel: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, so 28. For negative dp the cast truncates toward zero, so this
     * half-up rounding does not work the same way.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the width in pixels of the Activity's default display through the deprecated
     * Display.getWidth, whose warning the annotation suppresses. The value follows the display's
     * current rotation.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity activity){
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Looks up the Activity class for the second-stage screen of a category. Matching is exact:
     * compareTo(...) == 0 holds only when both strings have identical characters. A title with
     * extra spaces or different wording falls through every branch and gets null, so callers must
     * check the result for null before using it.
     */
    @SuppressWarnings("unchecked")
    public static Class getClass (String title) {
        Class c = null;
        // Logs every incoming title, including null, before the check, so unmatched lookups still
        // leave a trace in the debug log.
        Log.d("ContentValues", "tmp: " + title);
        // A null title skips all comparisons, which would otherwise throw NullPointerException on
        // title.compareTo.
        if(title != null) {
            if(title.compareTo("环境保护") == 0) {
                c = Environment_Activity2.class;
            } else if(title.compareTo("医疗健康") == 0) {
                c = MedicalActivity2.class;
            } else if(title.compareTo("创业帮扶") == 0) {
                c = SYB_Activity2.class;
            } else if(title.compareTo("教育培训") == 0) {
                c = EducationActivity2.class;
            } else if(title.compareTo("文化礼仪") == 0) {
                c = CultureActivity2.class;
            } else if(title.compareTo("星相命理") == 0) {
                c = StarStarActivity2.class;
            } else if(title.compareTo("宠物植物") == 0) {
                c = PetActivity2.class;
            } else if(title.compareTo("交友旅行") == 0) {
                c = TravelActivity2.class;
            } else if(title.compareTo("创意设计") == 0) {
                c = OriginalityActivity2.class;
            } else if(title.compareTo("寻人找物") == 0) {
                c = FindingActivity2.class;
            } else if(title.compareTo("房屋出租") == 0) {
                c = CarActivity2.class;
            } else if(title.compareTo("顺风拼车") == 0) {
                c = MarryActivity2.class;
            } else if(title.compareTo("产品出租") == 0) {
                c = GrogshopActivity2.class;
            } else if(title.compareTo("钟点兼职") == 0) {
                c = JobActivity2.class;
            } else if(title.compareTo("同城快递") == 0) {
                c = ExpressActivity2.class;
            } else if(title.compareTo("产品买卖") == 0) {
                c = ProductActivity2.class;
            } else if(title.compareTo("休闲娱乐") == 0) {
                c = RecreationActivity2.class;
            } else if(title.compareTo("慈善公益") == 0) {
                c = CiShanGongYiActivity2.class;
            } else if(title.compareTo("紧急发布") == 0) {
                // The last title maps to SOS2Activity, the one class in this method not named by
                // the Activity2 pattern.
                c = SOS2Activity.class;
            }
        }
        return c;
    }

    /**
     * Mirror of getClass for the first-stage screens, with the same titles, the same exact
     * matching and the same null result for null or unknown input. It differs in returning the
     * unsuffixed Activity classes and in not logging. A title added to one method needs a matching
     * branch in the other, or the two lookups will disagree.
     */
    @SuppressWarnings("unchecked")
    public static Class getClassONE (String title) {
        Class c = null;
        if(title != null) {
            if(title.compareTo("环境保护") == 0) {
                c = Environment_Activity.class;
            } else if(title.compareTo("医疗健康") == 0) {
                c = MedicalActivity.class;
            } else if(title.compareTo("创业帮扶") == 0) {
                c = SYB_Activity.class;
            } else if(title.compareTo("教育培训") == 0) {
                c = EducationActivity.class;
            } else if(title.compareTo("文化礼仪") == 0) {
                c = CultureActivity.class;
            } else if(title.compareTo("星相命理") == 0) {
                c = StarStarActivity.class;
            } else if(title.compareTo("宠物植物") == 0) {
                c = PetActivity.class;
            } else if(title.compareTo("交友旅行") == 0) {
                c = TravelActivity.class;
            } else if(title.compareTo("创意设计") == 0) {
                c = OriginalityActivity.class;
            } else if(title.compareTo("寻人找物") == 0) {
                c = FindingActivity.class;
            } else if(title.compareTo("房屋出租") == 0) {
                c = CarActivity.class;
            } else if(title.compareTo("顺风拼车") == 0) {
                c = MarryActivity.class;
            } else if(title.compareTo("产品出租") == 0) {
                c = GrogshopActivity.class;
            } else if(title.compareTo("钟点兼职") == 0) {
                c = JobActivity.class;
            } else if(title.compareTo("同城快递") == 0) {
                c = ExpressActivity.class;
            } else if(title.compareTo("产品买卖") == 0) {
                c = ProductActivity.class;
            } else if(title.compareTo("休闲娱乐") == 0) {
                c = RecreationActivity.class;
            } else if(title.compareTo("慈善公益") == 0) {
                c = CiShanGongYiActivity.class;
            } else if(title.compareTo("紧急发布") == 0) {
                c = SOSActivity.class;
            }
        }
        // Null here means no category matched; unlike getClass, nothing is logged on this path.
        return c;
    }
}
