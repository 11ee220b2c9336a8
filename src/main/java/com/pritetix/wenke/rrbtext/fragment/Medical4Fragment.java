/*
 * Shows a fixed menu list. indata builds one Setting for each string in text, and inadaper wraps
 * that list in a MyAdaper that fills the leading image, the label and the trailing image of each
 * item_setting row. onCreateView has to call indata before inadaper, because the adapter is built
 * from mlist.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Setting;

import java.util.ArrayList;
import java.util.List;

public class Medical4Fragment extends Fragment {


    private android.widget.ListView mlistview;
    private int[] img = {
    		
    };
    private int[] imgin = {
    		
    };
    /**
     * The number of rows equals this array's length, so adding a string here adds a row.
     */
    private String[] text = {															//定义两个文本
    		"附近的医院","附近的药店"
    };
    private java.util.List<Setting> mlist;												//集合的泛型也是自定义对象
    private MyAdaper<Setting> mMyAdaper;												//definite adaper
    public Medical4Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medical4, container, false);
        mlistview = (ListView) view.findViewById(R.id.medical_lv);
        
        indata();
        // The adapter exists only after this call, so setAdapter has to come after it.
        inadaper();
        mlistview.setAdapter(mMyAdaper);
        
        return view;
    }

    private void inadaper() {
    	mMyAdaper = new MyAdaper<Setting>(mlist, R.layout.item_setting) {
			
			@Override
			public void bindView(ViewHolder holder, Setting obj, int position) {
				// The image values are resource ids taken from the Setting, so they are set as
				// resources and not loaded from a URL.
				holder.setImageResource(R.id.settingimg, obj.getImg());
		        holder.setText(R.id.settingtext, obj.getText());

		        holder.setImageResource(R.id.settingimgin, obj.getImgin());
				
			}
		};
	}

	private void indata() {																//初始化列表数据
		mlist = new ArrayList<>();
		for (int i = 0; i < text.length; i++) {
			// Every row gets R.mipmap.fengche as its leading image and R.mipmap.in as its trailing
			// image; only the text changes between rows.
			mlist.add(new Setting(R.mipmap.fengche,text[i],R.mipmap.in));
		}
		
	}

}
