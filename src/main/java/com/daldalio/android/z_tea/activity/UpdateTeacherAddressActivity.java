/*
 * Lets a teacher enter an address, confirms it by geocoding it on a Baidu map, and saves it with
 * its coordinates and, for type "1", a chosen maximum distance. Every text edit clears lastAddress
 * and starts a forward geocode in the app's current city. Only a successful result whose address
 * equals the current trimmed text marks the map, stores the coordinates and sets lastAddress
 * again. The Save button calls addAddress only while lastAddress is set; on success it posts
 * TeacherAddressAddedEventBus and closes the screen. The map and geocoder are created only once
 * all five requested permissions are granted, either at once in initViews or later in
 * onRequestPermissionsResult.
 */
package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.TeacherAddressAddedEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the geocoder's listener in initMap, so lookup results come back to
 * onGetGeoCodeResult and onGetReverseGeoCodeResult on this same instance.
 */
public class UpdateTeacherAddressActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {

    /**
     * Created only in initMap, so it stays null while the permissions are not granted.
     */
    private GeoCoder mGeoCoder;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * carrying this same value.
     */
    private static final int BAIDU_CODE_ADDR = 8912;

    private BaiduMap mBaidumap = null;

    private ImageView comeback;

    private EditText update_address;

    private LinearLayout select_distance;

    /**
     * Maximum distance chosen in the dialog: the text before the first "k" of the picked entry,
     * for example "3" for "3km". It stays null until the dialog is confirmed with an entry
     * selected.
     */
    private String nearBy = null;

    /**
     * Trimmed address text that the latest matching geocode result confirmed. Null or empty means
     * Save is refused.
     */
    private String lastAddress = null;

    /**
     * Latitude and longitude of the last accepted geocode result. They are sent as strings by the
     * Save handler.
     */
    private double addresslat;
    private double addresslnt;


    private TextView header_save, header_tv, km;

    /**
     * Address type from the intent. "1" shows the distance selector and makes a distance mandatory
     * when adding a new address.
     */
    private String type;

    private String address;
    /**
     * A non-null value means an existing address is being updated; null means a new one is being
     * added.
     */
    private String addressId = null;
    private String distance = null;

    private String token;

    private MapView map;

    /**
     * Called only after the permission check passes, either from initViews or from
     * onRequestPermissionsResult.
     */
    private void initMap() {

        mBaidumap = map.getMap();
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tea_update_address;
    }

    @Override
    protected void initVariable() {
        // Reads the edit-mode extras. Any extra that is missing stays null, and null address or
        // distance leaves the matching view unchanged in setViewData.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            address = getIntent().getStringExtra("address");
            addressId = getIntent().getStringExtra("addressId");
            distance = getIntent().getStringExtra("distance");
        }
        // The stored "token" preference wins; the token of the current user info is only the
        // default used when no preference exists.
        token = PreferenceUtils.getPrefString(this, "token", MyApp.getInstance().getUserInfo().getToken());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        update_address = (EditText) findViewById(R.id.update_address);
        select_distance = (LinearLayout) findViewById(R.id.select_distance);
        comeback = (ImageView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        header_save = (TextView) findViewById(R.id.header_save);
        km = (TextView) findViewById(R.id.km);
        map = (MapView) findViewById(R.id.map);
        // All five permissions must already be granted to build the map now. If any one is
        // missing, all five are requested together, and the map waits for the result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            initMap();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    BAIDU_CODE_ADDR);
        }
    }

    @Override
    protected void initListener() {
        comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivityManager.getAppManager().finishActivity(UpdateTeacherAddressActivity.this);

            }
        });
        update_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed: it hides the keyboard and returns true.
                // Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        update_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Any edit invalidates the previous confirmation, so Save refuses until a geocode
                // result for the new text arrives.
                lastAddress = null;
                // Empty text triggers no lookup, so lastAddress stays null.
                if (cs.length() > 0) {
                    String city = MyApp.getInstance().getCityName();
                    // An exception from the lookup is swallowed, for example when mGeoCoder is
                    // null because permissions were refused. The field keeps working, and
                    // lastAddress simply stays null.
                    try {
                        mGeoCoder.geocode(new GeoCodeOption().city(city).address(cs.toString().trim()));
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        header_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first gate is lastAddress. Editing the field after a confirmed lookup blocks
                // Save until a new result matches the new text.
                if (lastAddress != null && !lastAddress.equals("")){
                    // Edit mode sends the existing addressId with whatever nearBy holds, including
                    // null. The distance check below applies only when adding.
                    if (addressId != null) {
                        addAddress(token, type,
                                nearBy, addressId,
                                update_address.getText().toString().trim(), "", addresslat + "",
                                addresslnt + "");
                    } else {
                        // A new address of type "1" needs a distance first, so a toast asks for
                        // one and nothing is sent.
                        if (nearBy == null && type.equals("1")) {
                            Toast.makeText(UpdateTeacherAddressActivity.this,
                                    "请选择上门授课的最远距离", Toast.LENGTH_SHORT)
                                    .show();


                        } else {
                            // Adding sends an empty addressId. The coordinates are doubles turned
                            // into strings by concatenation, for example 39.9 becomes "39.9".
                            addAddress(token, type,
                                    nearBy, "",
                                    update_address.getText().toString().trim(), "", addresslat + "",
                                    addresslnt + "");
                        }
                    }
                }else {
                    Toast.makeText(UpdateTeacherAddressActivity.this,
                            "您输入的地址不正确，请重新输入", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        select_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five options shown by openDialog. It reads exactly indexes 0 to 4, so this
                // list must keep at least five entries.
                List<String> list = new ArrayList<String>();
                list.add("3km");
                list.add("5km");
                list.add("8km");
                list.add("10km");
                list.add("全市");
                openDialog(list);
            }
        });
    }

    /**
     * Builds a bottom sheet with five selectable entries. Tapping an entry highlights it and
     * copies its text into info; confirming turns info into nearBy and shows it in km.
     */
    private void openDialog(final List<String> list) {

        final Dialog mDialog = new Dialog(UpdateTeacherAddressActivity.this, R.style.my_dialog);

        LinearLayout root = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.tea_dialog_teacher_info, null);

        TextView cancel = (TextView) root.findViewById(R.id.cancel);
        final TextView info = (TextView) root.findViewById(R.id.info);
        TextView comfirm = (TextView) root.findViewById(R.id.comfirm);
        final TextView text1 = (TextView) root.findViewById(R.id.text1);
        final TextView text2 = (TextView) root.findViewById(R.id.text2);
        final TextView text3 = (TextView) root.findViewById(R.id.text3);
        final TextView text4 = (TextView) root.findViewById(R.id.text4);
        final TextView text5 = (TextView) root.findViewById(R.id.text5);
        // The layout holds eight entry views; only the first five are used here and the other
        // three are hidden.
        TextView text6 = (TextView) root.findViewById(R.id.text6);
        TextView text7 = (TextView) root.findViewById(R.id.text7);
        TextView text8 = (TextView) root.findViewById(R.id.text8);

        text1.setText(list.get(0));
        text2.setText(list.get(1));
        text3.setText(list.get(2));
        text4.setText(list.get(3));
        text5.setText(list.get(4));
        text6.setVisibility(View.GONE);
        text7.setVisibility(View.GONE);
        text8.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a selection info stays empty, and nearBy keeps its previous value.
                if (!info.getText().toString().equals("")) {
                    // Splitting at "k" keeps the number: "8km" gives "8". "全市" contains no "k", so
                    // the whole text becomes nearBy.
                    nearBy = info.getText().toString().split("k")[0];
                }
                if (nearBy != null) {
                    // Numeric choices get "km" appended again for display, so "8" shows as "8km".
                    // The whole-city choice is shown as it is.
                    if (!nearBy.equals("全市")) {
                        km.setText(nearBy + "km");
                    } else {
                        km.setText(nearBy);
                    }
                }
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

            }
        });
        // Each entry handler colours its own view with the highlight colour, copies its list item
        // into info, and resets the other four to the default grey. This way only one entry looks
        // selected.
        text1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text1.setTextColor(Color.rgb(255, 143, 23));
                info.setText(list.get(0));
                text2.setTextColor(Color.rgb(119, 119, 119));
                text3.setTextColor(Color.rgb(119, 119, 119));
                text4.setTextColor(Color.rgb(119, 119, 119));
                text5.setTextColor(Color.rgb(119, 119, 119));
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text2.setTextColor(Color.rgb(255, 143, 23));
                info.setText(list.get(1));
                text1.setTextColor(Color.rgb(119, 119, 119));
                text3.setTextColor(Color.rgb(119, 119, 119));
                text4.setTextColor(Color.rgb(119, 119, 119));
                text5.setTextColor(Color.rgb(119, 119, 119));


            }
        });
        text3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text3.setTextColor(Color.rgb(255, 143, 23));
                info.setText(list.get(2));
                text2.setTextColor(Color.rgb(119, 119, 119));
                text1.setTextColor(Color.rgb(119, 119, 119));
                text4.setTextColor(Color.rgb(119, 119, 119));
                text5.setTextColor(Color.rgb(119, 119, 119));
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text4.setTextColor(Color.rgb(255, 143, 23));
                info.setText(list.get(3));
                text2.setTextColor(Color.rgb(119, 119, 119));
                text3.setTextColor(Color.rgb(119, 119, 119));
                text1.setTextColor(Color.rgb(119, 119, 119));
                text5.setTextColor(Color.rgb(119, 119, 119));
            }
        });
        text5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text5.setTextColor(Color.rgb(255, 143, 23));
                info.setText(list.get(4));
                text2.setTextColor(Color.rgb(119, 119, 119));
                text3.setTextColor(Color.rgb(119, 119, 119));
                text4.setTextColor(Color.rgb(119, 119, 119));
                text1.setTextColor(Color.rgb(119, 119, 119));
            }
        });

        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        // The dialog is pinned to the bottom edge at full screen width, with the lp.x and lp.y
        // offsets below set to 0.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popupAnimation); // 添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        Log.e("xyz_address", lp.y + " 导航栏的高度 ");
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // Measuring with (0, 0) is an unspecified measure spec, so getMeasuredHeight below is the
        // content's natural height.
        root.measure(0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The bottom margin equals the navigation bar height, so the entries sit above that bar
        // inside the taller window.
        layoutParams.setMargins(0, 0, 0, getDaoHangHeight(this));
        root.setLayoutParams(layoutParams);

        // The window height is content height plus bar height. For example, 600 px of content with
        // a 126 px bar gives a 726 px window.
        lp.height = root.getMeasuredHeight() + getDaoHangHeight(this);
        lp.alpha = 1.0f; // 透明度


        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Returns the navigation bar height in pixels. It returns 0 when the platform defines no
     * "config_showNavigationBar" boolean resource. When that resource exists, it returns the
     * "navigation_bar_height" dimension, whatever the boolean's value is.
     */
    public int getDaoHangHeight(Context context) {
        int resourceId = 0;
        int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0) {
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else
            return 0;
    }

    /**
     * Posts the address through XHttpsClient with the fixed keys "addr" and "nearbyKm". The final
     * parameters are captured by the callback, which uses type when posting the event.
     */
    private void addAddress(final String token, final String type, final String nearBy,
                            final String addressId, final String address, final String cityId,
                            final String lat, final String lnt) {
        XHttpsClient.getInstance(this).doPost(
                HttpAction.addressupdate(type, addressId, token, "addr",
                        address, "nearbyKm", nearBy, lat, lnt),
                new MyRequestCallBack(this, RequestType.ADDRESS_UPDATE) {

                    @Override
                    public void OnDataSuccess(Object jsonStr) {
                        // On success, the event carries the address type so subscribers elsewhere
                        // can refresh, and this screen then closes through the activity manager.
                        super.OnDataSuccess(jsonStr);
                        Toast.makeText(UpdateTeacherAddressActivity.this,
                                UpdateTeacherAddressActivity.this.getString(R.string.make_scuess),
                                Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new TeacherAddressAddedEventBus(type));
                        MyActivityManager.getAppManager().finishActivity(UpdateTeacherAddressActivity.this);
                    }

                    @Override
                    public void OnDataFail(String string) {
                        // Failure is left to the base callback; the screen stays open and the
                        // user's input is kept.
                        super.OnDataFail(string);
                    }
                });
    }

    @Override
    protected void setViewData() {
        // The header title and Save button are shown here. The distance selector is then shown or
        // hidden according to type.
        header_save.setVisibility(View.VISIBLE);
        header_tv.setVisibility(View.VISIBLE);
        header_tv.setText("地址管理");
        select_distance.setVisibility(View.VISIBLE);
        if (type.equals("1")) {
            select_distance.setVisibility(View.VISIBLE);
        } else {
            select_distance.setVisibility(View.GONE);
        }

        // Setting prefilled text fires any registered TextWatcher. That starts a geocode, which
        // can confirm lastAddress without the user editing.
        if (address != null) {
            update_address.setText(address);
        }
        if (distance != null) {
            km.setText(distance);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A failed or empty lookup shows a toast and leaves the coordinates and lastAddress as
        // they were. lastAddress is already null from the edit that started the lookup.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showToast(this, "抱歉，未能找到结果");
            return;
        }
        // A result for text the field no longer holds is a stale lookup: its place is not the
        // typed address, so it is dropped.
        if (!update_address.getText().toString().trim().equals(geoCodeResult.getAddress())) {
            return;
        }
        // Clearing first leaves only one marker on the map, at the newly accepted location.
        mBaidumap.clear();
        mBaidumap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation())
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_geo)));
        mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
        // The zoom is set after centring. The later newLatLng update centres the map again at this
        // zoom level.
        mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        // These coordinates are what Save sends. They always come from the most recent successful
        // geocode result for the text the field holds.
        addresslat = geoCodeResult.getLocation().latitude;
        addresslnt = geoCodeResult.getLocation().longitude;
        Log.e("xyz_lat", addresslat + "  " +addresslnt );
        // lastAddress is the only signal the save button checks. It is set here, and only after a
        // successful result for it, to the trimmed text the field holds at that moment.
        lastAddress = update_address.getText().toString().trim();

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geoCodeResult
                .getLocation());
        mBaidumap.setMapStatus(u);

    }

    /**
     * Required by OnGetGeoCoderResultListener.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Handles reverse geocode results by marking and centring the location and showing its
        // address in a toast. It never touches lastAddress or the coordinates, so it has no effect
        // on what Save sends.
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        mBaidumap.clear();
        mBaidumap.addOverlay(new MarkerOptions().position(reverseGeoCodeResult
                .getLocation()).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));

        mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult
                .getLocation()));
        Toast.makeText(this, reverseGeoCodeResult.getAddress(), Toast.LENGTH_LONG).show();
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(reverseGeoCodeResult.getLocation());
        mBaidumap.setMapStatus(u);

    }

    /**
     * The null checks cover both references being absent; mGeoCoder stays null when the
     * permissions were refused and initMap never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map != null){
            map.onDestroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_CODE_ADDR:
                // grantResults follows the order of the requested array, and it can be empty if
                // the request was interrupted. The length check keeps the indexes 0 to 4 in range,
                // and the map is built only when all five are granted.
                if (grantResults.length >= 5 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED
                        && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                } else {
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
