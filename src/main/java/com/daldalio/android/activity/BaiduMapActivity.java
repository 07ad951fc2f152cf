/*
 * Shows a class address on a Baidu map. The address and an optional city come from the intent, the
 * address text is shown, and GeoCoder is asked to geocode it; the listener callback then drops a
 * marker and centres the map at zoom 15. The geocoder is created in initViews and used in
 * initListener and loadData, so both rely on initViews having run first. The geocoder and the map
 * view are released in onDestroy.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.daldalio.android.R;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;

/**
 * 上课地址的地图: extra "end" 为地址 (可能是 CharSequence), "cityName" 为所在城市 (可无)。
 * 地址经百度地理编码得到坐标后在地图上标出并居中。
 */
public class BaiduMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private TextView back, header_tv, txt_address;
    private MapView map;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private String address, cityName;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_baidu_map;
    }

    @Override
    protected void initVariable() {
        // The extra is read as a CharSequence so that a styled text extra is accepted too. A
        // missing extra becomes "", so setText and the geocode request never receive null.
        CharSequence end = getIntent().getCharSequenceExtra("end");
        address = end == null ? "" : end.toString();
        cityName = getIntent().getStringExtra("cityName");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (TextView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        txt_address = (TextView) findViewById(R.id.address);
        map = (MapView) findViewById(R.id.map);
        baiduMap = map.getMap();
        geoCoder = GeoCoder.newInstance();
    }

    @Override
    protected void initListener() {
        geoCoder.setOnGetGeoCodeResultListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(BaiduMapActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        header_tv.setText("上课地址");
        txt_address.setText(address);
    }

    @Override
    protected void loadData() {
        // A missing city is sent as an empty string, so the search is driven by the address alone.
        geoCoder.geocode(new GeoCodeOption().city(cityName != null ? cityName : "").address(address));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result and any error code, including no match, end with the same toast and leave
        // the map untouched.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showToast(this, "抱歉，未能找到结果");
            return;
        }
        // Clearing first means a repeated result still leaves exactly one marker on the map.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));
        // The zoom is applied as its own status update before the centre update, so the marker
        // ends up centred at zoom 15.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    /**
     * Required by the listener interface; this screen only issues forward geocoding requests, so
     * nothing arrives here.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    @Override
    protected void onDestroy() {
        // The geocoder is destroyed first, then the map view, and only then the base class.
        geoCoder.destroy();
        map.onDestroy();
        super.onDestroy();
    }
}
