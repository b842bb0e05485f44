/*
 * Sets up a movie module configuration screen that shows six fragments in a pager, opens a web
 * socket from stored preferences and the passed configuration, and collects the device location.
 * onCreate first builds the views and pager, then registers a receiver for location provider
 * changes, then runs the location permission check through the permissions dispatcher. A tab click
 * on the side title view runs the fragments' setCheckMessage calls in a fixed order before acting.
 * Location results are written into the same AppPreferences the screen reads its project and
 * account values from. onDestroy undoes the receiver registration and closes the socket.
 */
package com.obreno.kgd.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.obreno.kgd.BaseFragmentActivity;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MovieConfigVo;
import com.obreno.kgd.bean.MovieMessageVo;
import com.obreno.kgd.bean.VideoAmplifierVo;
import com.obreno.kgd.bean.VideoInputVo;
import com.obreno.kgd.bean.VideoOutputVo;
import com.obreno.kgd.home.fragment.MovieAmplifierFragment;
import com.obreno.kgd.home.fragment.MovieConfigInfoFragment;
import com.obreno.kgd.home.fragment.MovieGatewayFragment;
import com.obreno.kgd.home.fragment.MovieSequencerFragment;
import com.obreno.kgd.home.fragment.MovieVideoInputFragment;
import com.obreno.kgd.home.fragment.MovieVideoOutputFragment;
import com.obreno.kgd.service.MovieWebSocketUtil;
import com.obreno.kgd.utils.LocationUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MovieConfigRequestUtil;
import com.obreno.kgd.view.CommonMovieView;
import com.obreno.kgd.view.MovieViewPager;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import permissions.dispatcher.PermissionRequest;

public class MovieConfigActivity extends BaseFragmentActivity implements MovieConfigRequestUtil.OnMovieConfigRequestCallBask {

    FragmentManager mManager = getSupportFragmentManager();

    MovieConfigRequestUtil movieConfigRequestUtil;
    MovieWebSocketUtil webSocketUtil;

    AppPreferences mPreferences;
    String mProjectId;
    String mLoginAccount;

    CommonMovieView commonMovieView;
    MovieViewPager moviePager;

    MovieConfigInfoFragment configInfoFragment;
    MovieGatewayFragment gatewayFragment;
    MovieVideoInputFragment videoInputFragment;
    MovieVideoOutputFragment videoOutputFragment;
    MovieAmplifierFragment amplifierFragment;
    MovieSequencerFragment sequencerFragment;

    MovieConfigVo movieConfigVo;

    public List<VideoInputVo> baseInputVos = new ArrayList<>();
    public List<VideoOutputVo> baseOutputVos = new ArrayList<>();
    public List<VideoAmplifierVo> baseAmplifierVo = new ArrayList<>();

    public MovieMessageVo.MovieProject movieProject = new MovieMessageVo.MovieProject();

    GpsStatusReceiver gpsStatusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_config_layout);
        // initView must run before the click callback can fire, because the adapter built there is
        // what assigns every fragment field that the callback calls into.
        initView();
        ready();
        // The dispatcher calls locationNeeds directly when both location permissions are already
        // held, and otherwise shows the rationale dialog or the system request.
        MovieConfigActivityPermissionsDispatcher.locationNeedsWithPermissionCheck(MovieConfigActivity.this);

    }

    private void initView() {
        mPreferences = new AppPreferences(this);
        // Missing keys read as empty strings, so mProjectId and mLoginAccount are never null.
        mProjectId = mPreferences.getString("project_id", "");
        mLoginAccount = mPreferences.getString("loginAccount", "");
        movieConfigRequestUtil = new MovieConfigRequestUtil(this);
        // The key must match the one used in startActivity; movieConfigVo is dereferenced on the
        // next line, so the activity depends on that extra being present.
        movieConfigVo = (MovieConfigVo) getIntent().getSerializableExtra("MovieConfigVo");
        webSocketUtil = new MovieWebSocketUtil(mLoginAccount, mPreferences.getString("nei_host_ip", ""), movieConfigVo.getSocket_port());
        movieConfigRequestUtil.setLoginRequestCallBask(this);
        commonMovieView = findViewById(R.id.common_movie_view);
        moviePager = findViewById(R.id.movie_pager);
        // The ViewPagerAdapter constructor creates the six fragments and stores them in this
        // activity's fragment fields, so those fields are set from this line on.
        moviePager.setAdapter(new ViewPagerAdapter(mManager, this));
        // With six pages, a limit of 5 reaches every other page from any position, so no fragment
        // is dropped when moving between tabs.
        moviePager.setOffscreenPageLimit(5);
        moviePager.setScrollable(false);


        /* 左侧标题栏点击回调 */
        commonMovieView.setOnSocketCallBask(new CommonMovieView.OnMovieClickListener() {
            @Override
            public void setMovieClickListener(String type) {
                // type is parsed as an int, so a non-numeric string throws NumberFormatException
                // here.
                switch (Integer.parseInt(type)) {
                    case 1:
                        // Only type 1 switches pages directly; types 2 to 6 only run the
                        // fragments' checks.
                        setTabFragment(type);
                        break;
                    case 2:
                        configInfoFragment.setCheckMessage();
                        break;
                    case 3:
                        if (!configInfoFragment.setCheckMessage()) {
                            gatewayFragment.setCheckMessage();
                        }

                        break;
                    case 4:
                        // The && chain stops at the first condition that fails, so each later
                        // check runs only when configInfoFragment.setCheckMessage() returns false
                        // and every fragment check before it returns true; cases 5 and 6 extend
                        // the same chain by one fragment each.
                        if (!configInfoFragment.setCheckMessage() && gatewayFragment.setCheckMessage()) {
                            videoInputFragment.setCheckMessage();
                        }

                        break;
                    case 5:
                        if (!configInfoFragment.setCheckMessage() && gatewayFragment.setCheckMessage() && videoInputFragment.setCheckMessage()) {
                            videoOutputFragment.setCheckMessage();
                        }

                        break;
                    case 6:
                        if (!configInfoFragment.setCheckMessage() && gatewayFragment.setCheckMessage() && videoInputFragment.setCheckMessage() && videoOutputFragment.setCheckMessage()) {
                            amplifierFragment.setCheckMessage();
                        }

                        break;
                    default:
                        break;
                }
            }
        });


    }

    public void setTabFragment(String type) {
        // Tab types are 1-based and pager indexes 0-based: type "3" gives index 2, the video input
        // fragment.
        int tabIndex = Integer.parseInt(type) - 1;
        commonMovieView.setTvType(type);
        moviePager.setCurrentItem(tabIndex, true);
    }

    /* 跳转电影模块配置活动，传递配置信息对象 */
    public static void startActivity(Activity activity, MovieConfigVo movieConfigVo) {
        Intent intent = new Intent(activity, MovieConfigActivity.class);
        // Same key that initView reads with getSerializableExtra.
        intent.putExtra("MovieConfigVo", movieConfigVo);
        activity.startActivity(intent);
    }

    public void requestProDomainPort() {
        // Uses the project id read in initView; the request util was given this activity as its
        // callback, whose success and failure methods below are empty.
        movieConfigRequestUtil.requestGetProDomainPort(mProjectId);
    }

    void locationNeeds() {
        // Only the GPS provider is checked here; if it is off, the dialog's confirm button opens
        // the system location source settings.
        if (getGPSState()) {
            getLocationInfo();
            getLocationInfo();
        } else {
            new XPopup.Builder(MovieConfigActivity.this).asConfirm("提示", "GPS未开启，请手动开启", "取消", "确定",
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            /**转到手机设置界面，用户设置GPS*/
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, null, false, R.layout.switch_project_layout).show();
        }
    }

    /**
     * 当用户拒绝请求某个权限时提示用户
     */
    void locationOnShow(final PermissionRequest request) {
        // Shown when the rationale is needed; confirming calls proceed, which sends the system
        // permission request again, while cancelling leaves the request pending with no further
        // action.
        new XPopup.Builder(MovieConfigActivity.this).asConfirm("提示", "GPS未开启，请手动开启", "取消", "确定",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        request.proceed();
                    }
                }, null, false, R.layout.switch_project_layout).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which ignores every request code other than its own.
        MovieConfigActivityPermissionsDispatcher.onRequestPermissionsResult(MovieConfigActivity.this, requestCode, grantResults);
    }

    public void getLocationInfo() {
        try {
            // The callback is attached to the shared LocationUtils instance; results arrive later
            // through onGetAddress and onGetLocation, and any exception during setup is only
            // printed.
            LocationUtils instance = LocationUtils.getInstance(this);
            instance.setAddressCallback(new LocationUtils.AddressCallback() {
                @Override
                public void onGetAddress(Address address) {
                    String countryName = address.getCountryName(); //国家名称
                    String adminArea = address.getAdminArea(); //省的名称
                    String locality = address.getLocality(); //市名
                    String subLocality = address.getSubLocality(); //区名
                    String featureName = address.getFeatureName(); //路名
                    // Province, city and district are stored under the keys AdminArea, Locality
                    // and SubLocality.
                    mPreferences.put("AdminArea", address.getAdminArea()); //省
                    mPreferences.put("Locality", address.getLocality());  //市
                    mPreferences.put("SubLocality", address.getSubLocality()); //区
                    LogUtil.error("onGetAddress=" + countryName + " " + adminArea + " " + locality + " " + subLocality + " " + featureName);
                }

                @Override
                public void onGetLocation(double latitude, double longitude) {
                    LogUtil.error("onGetLocation=" + latitude + "----" + longitude);
                    // Coordinates are stored as strings made by concatenation, so 31.5 becomes
                    // "31.5".
                    mPreferences.put("lat", latitude + "");
                    mPreferences.put("lng", longitude + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getGPSState() {
        /**
         * 获取当前GPS状态*/
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 获取到的GPS状态
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        LogUtil.error("获取ＧＰＳ当前状态=" + gps);
        return gps;
    }

    /**
     * 监听GPS广播
     */

    public void ready() {

        IntentFilter filter = new IntentFilter();

        // PROVIDERS_CHANGED_ACTION fires when any location provider is switched on or off.
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);//GPS状态变化广播

        gpsStatusReceiver = new GpsStatusReceiver();

        // Registered in onCreate through ready and unregistered in onDestroy, tying the receiver
        // to this activity's lifetime.
        registerReceiver(gpsStatusReceiver, filter);

    }

    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                // Location is requested again whenever a provider change leaves GPS or network
                // location on.
                if (gpsIsOpen()) {
                    getLocationInfo();
                    LogUtil.error("GPS打开");
                }
            }
        }
    }

    /**
     * 判断定位是否开启，GPS或者网络定位开启一个就认为是开启的
     * @return true 表示开启
     */
    public boolean gpsIsOpen() {
        LocationManager locationManager
                = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is enabled, so network location alone is enough.
        return gps || network;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy reached without ready having assigned the receiver.
        if (gpsStatusReceiver != null) {
            unregisterReceiver(gpsStatusReceiver);
        }
        webSocketUtil.close();
    }

    @Override
    public void onGetProDomainPortSuccess() {

    }

    @Override
    public void onGetProDomainPortFail() {

    }

    /**
     * Holds the six fragments in tab order; position n maps to tab type n+1 in setTabFragment.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseLazyFragment> mFragments = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            configInfoFragment = new MovieConfigInfoFragment(activity, movieConfigVo);
            gatewayFragment = new MovieGatewayFragment();
            videoInputFragment = new MovieVideoInputFragment();
            videoOutputFragment = new MovieVideoOutputFragment();
            amplifierFragment = new MovieAmplifierFragment();
            sequencerFragment = new MovieSequencerFragment();
            mFragments.add(configInfoFragment);
            mFragments.add(gatewayFragment);
            mFragments.add(videoInputFragment);
            mFragments.add(videoOutputFragment);
            mFragments.add(amplifierFragment);
            mFragments.add(sequencerFragment);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // position is within 0 to 5, the range getCount reports.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
