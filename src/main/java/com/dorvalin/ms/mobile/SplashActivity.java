/*
 * Shows the splash screen with a custom font and a loading animation, and prepares a three-page
 * guide pager behind it. After 1200 ms it either reveals the guide, when SystemUtil.isFirstLoad()
 * is true, or calls enter. From the guide, the only way on is the enter button on the third page.
 * enter starts LoginOrRegisterActivity and finishes the splash.
 */
package com.dorvalin.ms.mobile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lai.library.ButtonStyle;
import com.ldoublem.loadingviewlib.view.LVCircularJump;
import com.dorvalin.ms.mobile.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * The exact three views the pager adapter serves; they are inflated once and reused, never
     * recreated.
     */
    private List<View> viewPages = new ArrayList<View>();

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private ButtonStyle mEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //1. 设置字体
        TextView tvXwf = (TextView) findViewById(R.id.tv_xwf);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "font/DINAlternateBold.ttf" );
        tvXwf.setTypeface(customFont);

        //2. 设置加载动画
        LVCircularJump mLoading = (LVCircularJump) findViewById(R.id.loading);
        mLoading.setViewColor(getResources().getColor(R.color.red));
        mLoading.startAnim();

        //3. 初始化导航页
        viewPager = (ViewPager) findViewById(R.id.view_page);
        LayoutInflater inflater = LayoutInflater.from(this);
        //3.1 定义引的页面
        View page1 = inflater.inflate(R.layout.view_full_image, null);
        ImageView image1= (ImageView) page1.findViewById(R.id.image);
        image1.setImageResource(R.drawable.guid_1);

        View page2 = inflater.inflate(R.layout.view_full_image, null);
        ImageView image2= (ImageView) page2.findViewById(R.id.image);
        image2.setImageResource(R.drawable.guid_2);

        View page3 = inflater.inflate(R.layout.view_full_image, null);
        ImageView image3= (ImageView) page3.findViewById(R.id.image);
        image3.setImageResource(R.drawable.guid_3);

        // Every page uses the same layout, but only the third page makes btn_enter visible and
        // gives it a listener.
        mEnter = (ButtonStyle) page3.findViewById(R.id.btn_enter);
        mEnter.setVisibility(View.VISIBLE);
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enter();
            }
        });

        viewPages.add(page1);
        viewPages.add(page2);
        viewPages.add(page3);
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the cached view so that instantiateItem can add the same instance again
                // without reinflating it.
                container.removeView(viewPages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = viewPages.get(position);
                container.addView(v);
                return v;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());

        // The guide appears only after the 1200 ms delay, so until then only the splash itself is
        // visible. A splash left with Back before then does nothing more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (SystemUtil.isFirstLoad()) {
                    viewPager.setVisibility(View.VISIBLE);
                } else {
                    enter();
                }

            }
        }, 1200);

    }

    /**
     * Every callback is empty, so registering this listener has no effect on paging.
     */
    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }
    }

    /**
     * Finishing the splash keeps Back on the login screen from returning here.
     */
    private void enter() {

        Intent intent = new Intent(SplashActivity.this, LoginOrRegisterActivity.class);
        startActivity(intent);
        SplashActivity.this.finish();
    }
}
