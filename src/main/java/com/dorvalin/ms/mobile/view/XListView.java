/*
 * Adds pull-to-refresh and load-more to a ListView. A header of zero height grows as the user
 * drags down at the top. On release, the header either stays open at the refresh height and
 * onRefresh is called, or it collapses. A footer inside a holder calls onLoadMore when it is
 * clicked or when scrolling stops at the end of the list. mRefreshing and mLoading block repeat
 * calls until the owner calls stopRefresh or stopLoadMore.
 */
package com.dorvalin.ms.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that calls onRefresh when pulled down at its top past its header and released, and,
 * with setPullLoadEnable(true), shows a footer and calls onLoadMore when it is clicked or reached.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A finger move of this many pixels pulls the header by one.
     */
    private static final float PULL_RATIO = 1.8f;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    /**
     * -1 means there is no earlier finger position, so the next move counts as no distance.
     */
    private float mLastY = -1;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPullLoadEnable;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 density-independent pixels, for example 180 px at density 3; also the footer's
        // minimum height.
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);

        // The footer is hidden inside this holder, so the holder stays in the list while
        // setPullLoadEnable toggles the text view.
        LinearLayout footerHolder = new LinearLayout(context);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setMinHeight(mRefreshHeight);
        mFooter.setText("加载更多");
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerHolder.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addFooterView(footerHolder, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With PULL_RATIO 1.8, a 90 px drag grows the header by 50 px, so a 180 px refresh
                // height needs 324 px of finger travel.
                float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                // Pulls only while not refreshing and with the first row visible. Once the header
                // is open, an upward move shrinks it too. Returning true skips the list's own
                // scrolling for that move.
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (height + deltaY / PULL_RATIO));
                    mHeader.setText(mHeader.getLayoutParams().height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            default:
                // Every action other than down and move, up and cancel among them, ends the drag
                // and settles the header.
                mLastY = -1;
                if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
                    // Without a listener the header always collapses, so no refresh starts.
                    if (mHeader.getLayoutParams().height >= mRefreshHeight && mListener != null) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mHeader.setText("正在刷新...");
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer holder, so this fires when scrolling stops
        // with the footer row visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // Blocks a second call until stopLoadMore, and does nothing while load-more is off or no
        // listener is set.
        if (mPullLoadEnable && !mLoading && mListener != null) {
            mLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so an upward drag never gives a negative height.
        mHeader.getLayoutParams().height = Math.max(0, height);
        mHeader.requestLayout();
    }
}
