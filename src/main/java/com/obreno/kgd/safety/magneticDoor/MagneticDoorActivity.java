/*
 * Hosts two door-sensor tabs, the current room and all rooms, in a ViewPager kept in step with a
 * SegmentTabLayout. onCreate builds the fragment list in initData before initView, because the
 * pager adapter reads mFragments. The toolbar title comes from the stored "globalTitle". Tapping
 * the title opens the room list and finishes this screen, and the right toolbar button calls
 * showSpeakPop. Tab selections move the pager, and page swipes move the tab highlight.
 */
package com.obreno.kgd.safety.magneticDoor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obreno.kgd.BaseFragmentActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;

import net.grandcentrix.tray.AppPreferences;

public class MagneticDoorActivity extends BaseFragmentActivity {

    CommonToolbar commonToolbar;
    private SegmentTabLayout mSegmentTabLayout;
    /**
     * Tab labels indexed like mFragments: index 0 is the current-room fragment and index 1 the
     * all-rooms fragment.
     */
    private String[] mTabName = {"当前房间", "所有房间"};
    private ArrayList<Fragment> mFragments;
    private ViewPager mViewPager;
    /**
     * Page selected when the pager is first set up; 0 opens the current-room tab.
     */
    private int mCurrentItem = 0;
    private AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnetic_door);
        mPreferences = new AppPreferences(this);
        // initData must run before initView, because toSegmentTabLayout attaches an adapter that
        // reads mFragments.
        initData();
        initView();

    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        String title = mPreferences.getString("globalTitle", null);
        // With no stored title the toolbar keeps the title from its layout.
        if (title  != null) {
            commonToolbar.getTvTitle().setText(title);
        }

        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        commonToolbar.getLlTitle().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent toHomeRoom = new Intent(MagneticDoorActivity.this, HomeRoomListActivity.class);
                startActivity(toHomeRoom);
                // Finishing removes this screen from the back stack, so going back from the room
                // list does not return here.
                finish();
            }
        });
        mSegmentTabLayout = findViewById(R.id.magnetic_door_tab_layout);
        mSegmentTabLayout.setTabData(mTabName);
        mViewPager = findViewById(R.id.magnetic_door_view_pager);
        toSegmentTabLayout();
    }

    private void toSegmentTabLayout() {
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager to the same index.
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
                // A swipe moves the tab highlight, so the tabs and the pages stay in step in both
                // directions.
                mSegmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the starting page after both listeners are in place.
        mViewPager.setCurrentItem(mCurrentItem);
    }

    private void initData() {
        // The guard makes sure the two fragments are created only once.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new CurrentRoomFragment());
            mFragments.add(new AllRoomFragment());
        }
    }


    /**
     * Returns the prebuilt fragment instances by index. mTabName and mFragments must have the same
     * length, or getPageTitle indexes past the end of mTabName.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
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

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
