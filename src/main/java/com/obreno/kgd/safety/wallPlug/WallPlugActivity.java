/*
 * Hosts the wall plug screen: a two-tab segment bar kept in step with a ViewPager that shows a
 * current-room fragment and an all-rooms fragment. onCreate fills the fragment list first, then
 * builds the views and attaches the pager adapter, which reads that list. Tapping the toolbar
 * title opens the room list and closes this screen. On destroy the wall plug interface held by
 * WebSocKetUtil is set to null.
 */
package com.obreno.kgd.safety.wallPlug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obreno.kgd.BaseFragmentActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;

import net.grandcentrix.tray.AppPreferences;

public class WallPlugActivity extends BaseFragmentActivity {
    CommonToolbar commonToolbar;
    private SegmentTabLayout mSegmentTabLayout;
    /**
     * Tab labels share their order with mFragments: position 0 is the room fragment and position 1
     * the all-rooms fragment. They also serve as the pager's page titles.
     */
    private String[] mTabName = {"当前房间", "所有房间"};
    private ArrayList<Fragment> mFragments;
    private ViewPager mViewPager;
    /**
     * Page shown when the pager is first set up. 0 opens the current-room tab.
     */
    private int mCurrentItem = 0;
    private AppPreferences mPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_plug);
        // Preferences must exist before initView, which reads the saved toolbar title from them.
        mPreferences = new AppPreferences(this);
        // initData has to run before initView. The adapter set in toSegmentTabLayout takes its
        // count and pages from mFragments, which would otherwise still be null.
        initData();
        initView();
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        // When no "globalTitle" is stored, the toolbar keeps the title from its layout.
        String mTitle=mPreferences.getString("globalTitle", null);
        if(mTitle!=null){
            commonToolbar.getTvTitle().setText(mTitle);
        }

        commonToolbar.getLlTitle().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //跳转到房间selector
                Intent intent=new Intent(WallPlugActivity.this, HomeRoomListActivity.class);
                startActivity(intent);
                // Because this screen is finished here, Back from the room list does not return to
                // it.
                finish();
            }
        });


        //语音
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        mSegmentTabLayout = findViewById(R.id.wall_plug_tab_layout);
        mSegmentTabLayout.setTabData(mTabName);
        mViewPager = findViewById(R.id.wall_plug_view_pager);
        // Needs both the tab layout and the pager found just above.
        toSegmentTabLayout();
    }

    private void toSegmentTabLayout() {
        //设置适配器
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        //切换tab
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mSegmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on mCurrentItem, which is index 0 unless it is changed before this runs.
        mViewPager.setCurrentItem(mCurrentItem);
    }

    private void initData() {
        // The guard keeps a repeated call from adding the two fragments a second time.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new WallPlugRoomFragment());
            mFragments.add(new WallPlugAllRoomFragment());
        }
    }

    /**
     * Serves the prebuilt fragment instances from mFragments by position instead of creating new
     * ones in getItem. Count and titles come from mFragments and mTabName, so both must have the
     * same length (2 here).
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabName[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the wall plug interface before the base teardown. Both fragments register
        // themselves through this setter when their views are created.
        WebSocKetUtil.setWebWallPlugInterface(null);
        super.onDestroy();
    }
}
