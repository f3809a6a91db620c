/*
 * Hosts a two-page ViewPager2 under a two-tab header. Page 0 is HistoryFragment and page 1 is
 * HistoryRecordFragment. Taps on views c and d and swipes between pages all end in
 * updateTabStyles, which recolors the labels and swaps the dot images for the chosen index.
 * selectedTab only picks the page shown first, because switchTab never writes it.
 */
package com.cynemex.ai48.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.databinding.FragmentRecordBinding;
import com.cynemex.ai48.ui.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllRecordFragment extends BaseFragment<FragmentRecordBinding> {
    /**
     * Position in this list is the page index, so indexes 0 and 1 in setCurrentItem, switchTab and
     * onPageSelected all refer to these entries in order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public int selectedTab = 0;

    @Override
    public void initData() {
        super.initData();
        // 设置tab点击事件
        viewBinding.d.setOnClickListener(v -> {
        	switchTab(1);
        	// The jump is made without smooth scrolling. When the page actually changes,
        	// onPageSelected calls switchTab again with the same index, so the styles are set
        	// twice to the same result.
        	viewBinding.g.setCurrentItem(1,false);
        });
        viewBinding.c.setOnClickListener(v -> {
        	switchTab(0);
        	viewBinding.g.setCurrentItem(0,false);
        });
        
        setupPager();
        // Styles for the starting index are applied directly here, so the header is correct even
        // if no page callback arrives for the initial page.
        switchTab(selectedTab);
        viewBinding.g.setCurrentItem(selectedTab, false);
    }

    @Override
    public boolean useAdControl() {
        return true;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_record;
    }

    private void switchTab(int tabIndex) {
        updateTabStyles(tabIndex);
    }

    /**
     * An index other than 0 or 1 leaves both tabs in the unselected style. For example,
     * selectedIndex 1 gives e the unselected color, f the selected color, a dot1_n and b dot2_s.
     * The unselected color is the same RGB with an added alpha byte in front, so it draws
     * translucent.
     */
    public final void updateTabStyles(int selectedIndex) {
        int unselectedColor = Color.parseColor("#992B2F33");
        int selectedColor = Color.parseColor("#2B2F33");
        
        viewBinding.e.setTextColor(selectedIndex == 0 ? selectedColor : unselectedColor);
        viewBinding.f.setTextColor(selectedIndex == 1 ? selectedColor : unselectedColor);
        viewBinding.a.setImageResource(selectedIndex == 0 ?  R.mipmap.dot1_s : R.mipmap.dot1_n);
        viewBinding.b.setImageResource(selectedIndex == 1 ? R.mipmap.dot2_s : R.mipmap.dot2_n);
    }

    public final void setupPager() {
        fragments.add(HistoryFragment.newFragment());
        fragments.add(HistoryRecordFragment.newFragment());
        
		MyPagerAdapter adapter = new MyPagerAdapter(requireActivity());
		adapter.setFragmentList(fragments);
		viewBinding.g.setAdapter(adapter);
		// A limit of 2 covers both pages, so neither page's fragment is torn down while the other
		// one is shown.
		viewBinding.g.setOffscreenPageLimit(2);
		viewBinding.g.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				switchTab(position);
			}
		});
    }

}
