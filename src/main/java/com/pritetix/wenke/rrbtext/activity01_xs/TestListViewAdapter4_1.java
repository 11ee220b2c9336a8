/*
 * Binds one home feed row for any XuanShang subtype; the JiaoDian, JiShi and TouTiao adapters only
 * fix the type. Each bind fills the poster's avatar, name, VIP icon, real-name badge and credit.
 * It then fills the post's time, category icon, title, body and address with distance, amount,
 * counts and flag icon. When there is a mainImg, its "|"-separated URLs, at most three, go to a
 * new TestGridViewAdapter on the row's grid.
 */
package com.pritetix.wenke.rrbtext.activity01_xs;

import android.view.View;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页各信息列表(悬赏、焦点、急事、头条、同城代办)的一行: 发布人、分类、标题、正文、最多三张图、
 * 位置与距离、金额、赞数与评论数; 点一行打开信息详情由列表页处理
 */
public class TestListViewAdapter4_1<T extends XuanShang> extends MyAdaper<T> {
    /**
     * The activity is passed to every image grid adapter this adapter creates.
     */
    private final BaseActivity activity;

    public TestListViewAdapter4_1(BaseActivity activity, List<T> list) {
        super(list, R.layout.item_list_grid_9_1);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, T msg, int position) {
        User user = msg.getUser();
        holder.setImageNew(R.id.touxiang, user.getUrlImg());
        holder.setText(R.id.home_help_Address, user.getNickname());
        // The VIP icon is chosen by PublicGo from the user's grade.
        holder.setImageResource(R.id.home_help_vip, PublicGo.imgVIP(user.getGrade()));
        // An isReal of 0 hides the real-name badge; any other value shows it.
        holder.setVisibility(R.id.shiming, user.getIsReal() == 0 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.credit, " | " + user.getCredit());
        holder.setText(R.id.credit2, user.getCredit2() + "单");
        holder.setText(R.id.time, PublicGo.createDate(msg.getCreateDate()));
        holder.setImageResource(R.id.imgClass, PublicGo.imgCalss(msg.getOneType()));
        holder.setText(R.id.info_tv_content, msg.getTitle());
        holder.setText(R.id.neirong, msg.getDetaile());
        String img = msg.getMainImg();
        // Visibility is set in both cases, so the image area never depends on what the view showed
        // before.
        holder.setVisibility(R.id.rl4, img == null || img.isEmpty() ? View.GONE : View.VISIBLE);
        if (img != null && !img.isEmpty()) {
            // Example: "a.jpg|b.jpg|c.jpg|d.jpg" splits into four URLs and only the first three
            // are shown. The sublist is copied into a new ArrayList before it goes to the grid
            // adapter.
            List<String> urls = Arrays.asList(img.split("\\|"));
            MyGridView grid = holder.getView(R.id.gv_images);
            grid.setAdapter(new TestGridViewAdapter(activity, new ArrayList<>(urls.subList(0, Math.min(3, urls.size())))));
        }
        // The address and the distance text from PublicGo go on two lines in one view.
        holder.setText(R.id.weizi, msg.getDetailedAddress() + "\n" + PublicGo.juLi(msg.getRange()));
        // A tmpTotal of 0 shows "免费"; otherwise the amount is followed by 元.
        holder.setText(R.id.xsje, msg.getTmpTotal() == 0 ? "免费" : msg.getTmpTotal() + "元");
        holder.setText(R.id.praise, String.valueOf(msg.getPraise()));
        holder.setText(R.id.reviewNum, String.valueOf(msg.getReviewNum()));
        // A flag of 1 shows the yes icon; any other value shows the no icon.
        holder.setImageResource(R.id.goDing_iv, msg.getFlag() == 1 ? R.mipmap.yes : R.mipmap.no);
    }
}
