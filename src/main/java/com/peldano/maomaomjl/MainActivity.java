/*
 * Builds the main screen by hand. Five fragments go into a ViewPager, and one tab TextView per
 * title goes into ll_tabs. Tapping a tab moves the pager through goOtherFragment. Swiping fires
 * onPageSelected, and selectTab recolours the tabs. Both paths therefore leave the highlighted tab
 * matching the visible page. The search button opens SearActivity.
 */
package com.peldano.maomaomjl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldano.maomaomjl.fragment.HomedmFragment;
import com.peldano.maomaomjl.fragment.HomemovieFragment;
import com.peldano.maomaomjl.fragment.HometvFragment;
import com.peldano.maomaomjl.fragment.HomezyFragment;
import com.peldano.maomaomjl.fragment.TuijianFragment;

import java.util.ArrayList;

/**
 * Main screen: a tab strip over the five home fragments, and the search entry.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order must match the fragments list, because tab i and page i share the same index.
     */
    String[] titles = {"推荐", "电影", "电视剧", "动漫", "综艺"};
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<TextView> tabs = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.vp_main);
        LinearLayout ll_tabs = findViewById(R.id.ll_tabs);
        fragments.add(new TuijianFragment());
        fragments.add(new HomemovieFragment());
        fragments.add(new HometvFragment());
        fragments.add(new HomedmFragment());
        fragments.add(new HomezyFragment());
        // The fragments keep their banner lists only while their views live, so all five stay
        // alive.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The adapter hands out the instances built above rather than creating new ones, so the
        // list order fixes each page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The loop runs over titles, not fragments, so the two lists must stay the same length or
        // a tab would point at a missing page.
        for (int i = 0; i < titles.length; i++) {
            // A final copy is needed because the anonymous click listener captures it; each tab
            // keeps its own index.
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goOtherFragment(index);
                }
            });
            // Zero width with weight 1 splits the strip evenly among all tabs.
            ll_tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager does not call onPageSelected for the page it starts on, so the first tab is
        // highlighted by hand.
        selectTab(0);
        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearActivity.class));
            }
        });
    }

    /**
     * Shows tab index: 0 推荐, 1 电影, 2 电视剧, 3 动漫, 4 综艺.
     */
    public void goOtherFragment(int index) {
        viewPager.setCurrentItem(index);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // The selected tab turns blue and all others grey; this runs over every tab on each
            // page change.
            tabs.get(i).setTextColor(i == position ? Color.parseColor("#1E88E5") : Color.parseColor("#616161"));
        }
    }
}
