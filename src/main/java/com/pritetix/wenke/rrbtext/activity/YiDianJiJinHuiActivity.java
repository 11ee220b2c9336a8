/*
 * Shows a fixed list of three sample charity video entries, built from the parallel name and
 * message arrays. On a background thread it reads the duration of a test video from the server and
 * shows it in tv_video_len. Tapping an entry's like count shows a toast with its position. Tapping
 * an entry only logs it.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.JiJinVideo;
import com.pritetix.wenke.rrbtext.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class YiDianJiJinHuiActivity extends BaseActivity implements AdapterView.OnItemClickListener {
     private ArrayList<JiJinVideo> list;
     private ListView listView;
    private MyAdaper<JiJinVideo> adaper;
    private ImageView img_videoframe;
    private TextView tv_video_len;
    /**
     * Indexed in parallel with message by initDate, so message needs at least as many entries as
     * name.
     */
    private String[] name={"广东省大印慈善基金","2016爱心改变命运","济宁高新区举行慈善助学捐赠活动"};
    private String[] message={"120万","300万","60万"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidianjijin);
        listView=(ListView)findViewById(R.id.listView);
        // initDate must run first, because initAdaper passes list to the adapter's constructor.
        initDate();
        initAdaper();
        listView.setAdapter(adaper);
        listView.setOnItemClickListener(this);
        img_videoframe=(ImageView)findViewById(R.id.img_item_videoframe);
        // Looked up before the thread starts, so the UI runnable finds the field already set.
        tv_video_len=(TextView)findViewById(R.id.tv_video_len);
        // The video is read over the network, so off the main thread; one that can't be reached
        // leaves the length empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr=new MediaMetadataRetriever();
                HashMap<String,String> headers=new HashMap<String,String>();
                String uri=Constants.URL + "/test/test.mp4";
                try {
                    mmr.setDataSource(uri,headers);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                // The duration comes back as text in milliseconds, or null when the file has no
                // such entry.
                final String time=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Views may only be touched on the main thread, so the text is set there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_video_len.setText(time);
                    }
                });
            }
        }).start();
    }
    private void initAdaper() {
        adaper=new MyAdaper<JiJinVideo>(list,R.layout.item_yidianaixin) {
            @Override
            public void bindView(ViewHolder holder, JiJinVideo obj, final int position) {
                holder.setText(R.id.tv_show_num,obj.getShowNum());
                holder.setText(R.id.tv_video_title,obj.getTitle());
                holder.setText(R.id.tv_zan_num,obj.getZanNum()+"");
                // A new listener is set on each bind; position is final so the toast reports the
                // row that was bound.
                holder.setOnClickListener(R.id.tv_zan_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(YiDianJiJinHuiActivity.this,"您点击了"+ position +"的赞",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    private void initDate() {
        list=new ArrayList<JiJinVideo>();
        for(int i=0;i<name.length;i++){
            JiJinVideo jjv=new JiJinVideo();
            jjv.setTitle(name[i]);
            jjv.setShowNum(message[i]);
            jjv.setUrl(Constants.URL + "/test/video.mp4");
            // Like counts go 0, 1000, 2000 for the three entries.
            jjv.setZanNum(i*1000);
            list.add(jjv);
        }
    }
    @Override
    public void doClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only logs the position; nothing opens.
        Log.d("YiDianJiJinHuiActivity","点击了"+i);
    }
}
