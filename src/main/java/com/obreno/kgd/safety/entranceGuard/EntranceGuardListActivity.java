/*
 * Hosts a two-tab screen where a SegmentTabLayout and a ViewPager stay in step: selecting a tab
 * moves the pager, and swiping the pager moves the tab. The pager holds a member list fragment and
 * a visual entrance guard fragment. The starting page comes from the currentItem extra, and the
 * title bar offers back, home and a speak popup.
 */
package com.obreno.kgd.safety.entranceGuard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obreno.kgd.BaseFragmentActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OnMultiClickListener;

import java.util.ArrayList;

import net.grandcentrix.tray.AppPreferences;

public class EntranceGuardListActivity extends BaseFragmentActivity {
    private int mCurrentItem;           //当前页面
    private ArrayList<Fragment> mFragments;
    /**
     * Titles are index-aligned with mFragments, which getPageTitle relies on; both must keep the
     * same length and order.
     */
    private String[] mTabName = {"成员列表", "可视门禁"};
    private ViewPager mViewPager;
    private SegmentTabLayout mSegmentTabLayout;
    private AppPreferences mPreferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guard_list);
        mPreferences = new AppPreferences(this);
        // initData must run first because toSegmentTabLayout reads mFragments and mCurrentItem.
        initData();
        initView();
    }

    private void initData() {
        // Fragments are created once per activity instance, and the pager adapter returns these
        // same instances.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new MemberListFragment());
            mFragments.add(new VisualEntranceGuardFragment());
        }
        // Defaults to 0, the member list tab; 1 opens the visual entrance guard tab.
        mCurrentItem = getIntent().getIntExtra("currentItem", 0);
    }

    private void initView() {
        findViewById(R.id.title_entrance_guard_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_entrance_guard_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(EntranceGuardListActivity.this, HomeActivity.class);
                startActivity(intent);
                // Home opens HomeActivity and finishes this screen so it does not stay behind it.
                finish();
            }
        });
        findViewById(R.id.title_entrance_guard_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        //切换布局
        mSegmentTabLayout = findViewById(R.id.entrance_guard_tab_layout);
        mSegmentTabLayout.setTabData(mTabName);
        mViewPager = findViewById(R.id.entrance_guard_view_pager);

        toSegmentTabLayout();
    }

    private void toSegmentTabLayout() {
        // The adapter is attached before the listeners and the initial selection, so
        // setCurrentItem has pages to select.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mSegmentTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Set last, after the page listener is added, so a non-zero start page also updates the
        // tab through onPageSelected.
        mViewPager.setCurrentItem(mCurrentItem);
    }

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
