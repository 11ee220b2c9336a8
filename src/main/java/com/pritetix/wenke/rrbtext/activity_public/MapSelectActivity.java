/*
 * Lets the user pick a location on an AMap map and hands it back to the screen that opened it. The
 * map starts on the lat/lng passed in. A map tap, or a chosen row in the search tip list, moves
 * the single marker and starts an async reverse geocode; onRegeocodeSearched then fills the
 * address fields and the address label. Typing asks for input tips limited to currentCity.
 * Choosing a city in ShowOnlyCityActivity sets currentCity and, through handler message 1,
 * forward-geocodes a fixed place name there; onGeocodeSearched then recenters the map and fills
 * the same fields.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.ShowOnlyCityActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位
 */
public class MapSelectActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, TextWatcher, Inputtips.InputtipsListener{

    /**
     * Picks a point on the map and returns it to the caller. province, city, county, street,
     * streetNum, addressDetail, AOI, lat and lng are inherited fields; each pick overwrites them
     * and the back and submit buttons copy them into the result intent.
     */
    private MapView mapView;
    /**
     * Taken from mapView in onCreate; every pick clears it before adding a marker, so at most one
     * marker shows.
     */
    private AMap aMap;
    /**
     * Reassigned on each pick; the earlier marker has already been removed by aMap.clear().
     */
    Marker marker;
    /**
     * One instance serves both reverse and forward queries; their results come back to this
     * activity's onRegeocodeSearched and onGeocodeSearched.
     */
    GeocodeSearch  geocoderSearch;
    private TextView tv_address,tv_submit;
    /**
     * The launching intent, reused as the result intent, so any extras the caller sent go back
     * with it alongside the overwritten address fields.
     */
    private Intent intent;
    private RelativeLayout rl_fanhui;
    //搜索框
    private AutoCompleteTextView input_edittext;
    private ListView lv_inputlist;
    private MyAdaper<Tip> adaper;
    /**
     * Backing list of adaper; onGetInputtips refills it in place, and item clicks read from it by
     * position.
     */
    List<Tip> dataList =new ArrayList<Tip>();
    private TextView tv_quyu;
    private LinearLayout ll_cityselect;
    /**
     * City that limits input tips and the forward geocode; it changes only in onActivityResult.
     */
    private String currentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapselect);
        intent=getIntent();
        addressDetail=intent.getStringExtra("addressDetail");
        // When the caller sends no coordinates, the start point is lat 35, lng 116.
        lat=intent.getDoubleExtra("lat",35);
        lng=intent.getDoubleExtra("lng",116);
        // Takes city as the base class holds it after super.onCreate; nothing here reads city from
        // the intent.
        currentCity=city;
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.mv_map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Centers on the start point at zoom 15 with no tilt or rotation.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat,lng), 15, 0, 0)));
        //在地图上添加marker
        marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat,lng))
                .title("北京")
                .snippet("DefaultMarker"));

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);


        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Removes the previous marker so only the new pick is marked.
                aMap.clear();

                // Coordinates change at once, so if the reverse geocode fails, the returned
                // lat/lng are the tapped point while the address fields keep their old values.
                lat = latLng.latitude;
                lng = latLng.longitude;

                //在地图上添加marker
                marker = aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("北京")
                        .snippet("DefaultMarker"));

                //逆地理编码
                LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
                // Async; the answer arrives in onRegeocodeSearched.
                geocoderSearch.getFromLocationAsyn(query);
            }
        });


        //获取布局文件引用
        rl_fanhui = (RelativeLayout) findViewById(R.id.rl_fanhui);
        tv_address=(TextView) findViewById(R.id.tv_address);
        tv_submit=(TextView) findViewById(R.id.tv_submit);
        // With no addressDetail from the caller, the label is built from the address parts with
        // nulls as "", e.g. province "A", city null, county "B", street null gives "AB".
        if(addressDetail==null || "".equals(addressDetail)){
            addressDetail=((province!=null?province:"")+(city!=null?city:"")+(county!=null?county:"")+(street!=null?street:""));
        }
        tv_address.setText(addressDetail);
        // Back returns the same result as submit: code 1 with the current fields.
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("province",province);
                intent.putExtra("city",city);
                intent.putExtra("county",county);
                intent.putExtra("street",street);
                intent.putExtra("streetNum",streetNum);
                intent.putExtra("addressDetail",addressDetail);
                intent.putExtra("AOI",AOI);
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                // The caller must check for result code 1; onActivityResult here uses the same
                // code for the city picker.
                setResult(1,intent);
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("province",province);
                intent.putExtra("city",city);
                intent.putExtra("county",county);
                intent.putExtra("street",street);
                intent.putExtra("streetNum",streetNum);
                intent.putExtra("addressDetail",addressDetail);
                intent.putExtra("AOI",AOI);
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                setResult(1,intent);
                finish();
            }
        });

        input_edittext=(AutoCompleteTextView) findViewById(R.id.input_edittext);
        lv_inputlist=(ListView) findViewById(R.id.lv_inputlist);
        input_edittext.addTextChangedListener(this);
        // Each row shows the tip's name and district.
        adaper=new MyAdaper<Tip>(dataList,R.layout.item_layout_inputtips) {
            @Override
            public void bindView(ViewHolder holder, Tip obj, int position) {
                holder.setText(R.id.poi_field_id,obj.getName());
                holder.setText(R.id.poi_value_id,obj.getDistrict());
            }
        };
        lv_inputlist.setAdapter(adaper);
        // Hidden until onGetInputtips delivers a non-empty list.
        lv_inputlist.setVisibility(View.GONE);

        /**
         * 选择搜素出来的item
         */
        lv_inputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                lv_inputlist.setVisibility(View.GONE);
                // A tip with no point only hides the list; the map and fields stay as they were.
                if(dataList.get(position).getPoint() != null ){
                    aMap.clear();
                    lat = dataList.get(position).getPoint().getLatitude();
                    lng = dataList.get(position).getPoint().getLongitude();

                    LatLng latLng=new LatLng(lat, lng);
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)));
                    //在地图上添加marker
                    marker = aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(dataList.get(position).getName())
                            .snippet(dataList.get(position).getDistrict()));

                    //逆地理编码
                    RegeocodeQuery query = new RegeocodeQuery(dataList.get(position).getPoint(), 200,GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);
                }

            }
        });


        //选择城市点击地址
        tv_quyu=(TextView) findViewById(R.id.tv_quyu);
        tv_quyu.setText(currentCity);
        ll_cityselect=(LinearLayout) findViewById(R.id.ll_cityselect);
        ll_cityselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MapSelectActivity.this, ShowOnlyCityActivity.class);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent,1);
            }
        });

    }
    /**
     * Only checks coarse location permission for the named package and reports the outcome in a
     * toast; it requests nothing.
     */
    public void getPersimison(){
        boolean checkPermission=(PackageManager.PERMISSION_GRANTED==(getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,"com.pritetix.wenke.rrbtext") ));
        if(checkPermission){
            Toast.makeText(this,"权限已经获取",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,"没有这个权限",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭地图选择
     * @param view
     */
    @Override
    public void closeClick(View view){
        // Cancels without writing any address fields into the intent.
        setResult(RESULT_CANCELED,intent);
        finish();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Sets result code 1 with the current fields, like the buttons, but without AOI.
        intent.putExtra("province",province);
        intent.putExtra("city",city);
        intent.putExtra("county",county);
        intent.putExtra("street",street);
        intent.putExtra("streetNum",streetNum);
        intent.putExtra("addressDetail",addressDetail);

        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        setResult(1,intent);
        this.finish();
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // State changes only for code 1000 with a non-null address and formatted address;
        // otherwise the fields and label keep their previous values.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress addre=result.getRegeocodeAddress();
                Log.d("@@@@@",result.getRegeocodeAddress().getFormatAddress()+ "附近");

                addressDetail=addre.getFormatAddress();
                tv_address.setText(addre.getFormatAddress());
                province=addre.getProvince();
                city=addre.getCity();
                // An empty city is replaced by the province, so city is never left as "" after a
                // successful lookup.
                if(city.length()==0){
                    city=province;
                }
                county=addre.getDistrict();
                street=addre.getStreetNumber().getStreet();
                streetNum=addre.getStreetNumber().getNumber();
                // Uses the first AOI name, or "" when the list is empty.
                AOI=(addre.getAois().size()>0)?addre.getAois().get(0).getAoiName():"";
                Log.d("地址信息", province + ":" + city + ":" + county + ":" + street + ":" + streetNum +":" + addressDetail + ":" + AOI);

            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 1000) {
            // Only the first match in the list is used.
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList().size() > 0) {

                GeocodeAddress addre=geocodeResult.getGeocodeAddressList().get(0);
                addressDetail=addre.getFormatAddress();
                tv_address.setText(addre.getFormatAddress());
                province=addre.getProvince();
                city=addre.getCity();
                if(city.length()==0){
                    city=province;
                }
                county=addre.getDistrict();

                // The street fields are cleared so no street from an earlier pick stays with the
                // new address.
                street="";
                streetNum="";
                AOI=addre.getBuilding();
                Log.d("地址信息", province + ":" + city + ":" + county + ":" + street + ":" + streetNum +":" + addressDetail + ":" + AOI);

                LatLonPoint latLonPoint=addre.getLatLonPoint();
                lat = latLonPoint.getLatitude();
                lng = latLonPoint.getLongitude();
                LatLng latLng=new LatLng(lat,lng);
                //清除地图
                aMap.clear();
                // Recenters at zoom 15 on the matched point and marks it, titled with currentCity.
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)));
                //在地图上添加marker
                marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat,lng))
                        .title(currentCity)
                        .snippet(currentCity));

            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Any other code is shown as a toast and the current tips stay in place.
        if (rCode == 1000) {// 正确返回
            Log.d("####","收到搜索结果");
            for(int i=0;i<tipList.size();i++){
                Log.d("@@@@",tipList.get(i).toString());
            }
            // Refilled in place so the adapter keeps its list; an empty answer clears the rows but
            // does not hide the list.
            dataList.clear();
            dataList.addAll(tipList);
            adaper.notifyDataSetChanged();
            if(dataList.size()>0){
                lv_inputlist.setVisibility(View.VISIBLE);
            }

        } else {
        Toast.makeText(this,String.valueOf(rCode),Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        /**
         * 搜索框提示
         */
        if(charSequence != null && charSequence.toString().length()!= 0){
            // Trimmed text is sent; the emptiness check runs on the untrimmed text.
            String newText = charSequence.toString().trim();
            InputtipsQuery inputquery = new InputtipsQuery(newText, currentCity);
            Log.d("####","进行搜索=="+newText);
            // Restricts tips to currentCity.
            inputquery.setCityLimit(true);
            // Each text change makes a new request; every answer goes to onGetInputtips.
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }else{
            lv_inputlist.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * 模拟点击事件
     */
    android.os.Handler handler=new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    GeocodeQuery query = new GeocodeQuery("市政府", currentCity);
                    geocoderSearch.getFromLocationNameAsyn(query);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a city-picker result with code 1 is handled; the city name comes in the "address"
        // extra.
        if(requestCode==1 && resultCode==1){
            //选择城市显示搜索
            currentCity=data.getStringExtra("address");
            tv_quyu.setText(currentCity);
            // Starts the lookup through the handler rather than calling the geocoder directly.
            handler.sendEmptyMessage(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
