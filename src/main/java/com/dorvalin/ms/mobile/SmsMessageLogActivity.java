/*
 * Shows the authorization message log for the phone passed under "PHONE", one page at a time.
 * loadMessageLog(false), called on resume and on pull-to-refresh, replaces the list.
 * loadMessageLog(true), called on load-more, passes the id of the last shown record as a cursor
 * and appends the page it gets back. After each page, the load-more footer is switched on or off
 * according to the page size, and the title shows the count. Each row shows the receive time as
 * relative text and the message content.
 */
package com.dorvalin.ms.mobile;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.dorvalin.ms.mobile.model.SmsMessageLog;
import com.dorvalin.ms.mobile.service.SmsMessageService;
import com.dorvalin.ms.mobile.service.impl.SmsMessageServiceImpl;
import com.dorvalin.ms.mobile.util.CollectionUtil;
import com.dorvalin.ms.mobile.util.TimeAgo;
import com.dorvalin.ms.mobile.util.Yun9Callback;
import com.dorvalin.ms.mobile.view.XListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsMessageLogActivity extends AppCompatActivity implements
        XListView.IXListViewListener {
    public final static String DATA_KEY = "PHONE";
    /**
     * Page length the paging logic expects: a page shorter than this means there is nothing more
     * to load.
     */
    public final static int PAGE_SIZE = 10;

    private BGATitleBar mTitleBar;
    private String mPhone;
    private XListView mCardListView;
    private CommonAdapter mCardArrayAdapter;

    /**
     * Shared with the adapter; refreshes clear it and load-more appends to it.
     */
    private List<SmsMessageLog> cards = new ArrayList<>();
    private SmsMessageService messageService = new SmsMessageServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_message_log);
        mPhone = getIntent().getStringExtra(SmsMessageLogActivity.DATA_KEY);

        TextView mTipMessage = (TextView) findViewById(R.id.tv_tip_message);
        mTipMessage.setText(mPhone + "的授权记录");

        //titlebar
        mTitleBar = (BGATitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleText("授权记录");
        mTitleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsMessageLogActivity.this.finish();
            }
        });

        mCardListView = (XListView) findViewById(R.id.card_list);

        mCardArrayAdapter = new CommonAdapter<SmsMessageLog>(
                this,
                R.layout.view_sms_message_log_item,
                cards) {
            @Override
            protected void convert(ViewHolder viewHolder, final SmsMessageLog item, int position) {
                //5.0以下的系统没有圆角
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.getConvertView().setBackground(getDrawable(R.drawable.corner));
                }
                TextView mTime = (TextView) viewHolder.getConvertView().findViewById(R.id.receive_date);
                TextView mMsg = (TextView) viewHolder.getConvertView().findViewById(R.id.msg_content);

                // receiveAt is in seconds, so it is multiplied by 1000 for Date, e.g. 1000 becomes
                // 1,000,000 ms; a missing value falls back to the current time.
                long receiveDate = System.currentTimeMillis() / 1000;
                if (item.getReceiveAt() != null) {
                    receiveDate = item.getReceiveAt();
                }


                mTime.setText(new TimeAgo(new Date(receiveDate * 1000), SmsMessageLogActivity.this).getTimeAgo());
                mMsg.setText(item.getReceiveContent());

            }

        };

        mCardListView.setLongClickable(false);
        mCardListView.setPullLoadEnable(false);
        mCardListView
                .setXListViewListener(this);
        mCardListView.setAdapter(mCardArrayAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessageLog(false);
    }

    private void loadMessageLog(final boolean more) {
        // Stays null on a refresh, or on load-more with an empty list, so the service gets no
        // cursor.
        Long lastId = null;
        if (more && cards.size() > 0) {
            lastId = cards.get(cards.size() - 1).getId();
        }

        messageService.findMessageInstance(mPhone, null, lastId, new Yun9Callback<List<SmsMessageLog>>() {
            @Override
            public void onSuccess(List<SmsMessageLog> response) {
                // A refresh clears the list only once the reply arrives, so the old rows stay
                // visible while loading and after a failure.
                if (!more) {
                    cards.clear();
                }
                onLoad();
                cards.addAll(response);
                mCardArrayAdapter.notifyDataSetChanged();
                // Turns load-more on only when exactly one full page is listed. Example: pages of
                // 10, 10 and 4 give 10 (on), 20 (still on) and 24 (off, because of the short page
                // below).
                if (cards.size() == PAGE_SIZE) {
                    mCardListView.setPullLoadEnable(true);
                }

                if (response.size() < PAGE_SIZE) {
                    mCardListView.setPullLoadEnable(false);
                }

                // An empty load-more page leaves the title unchanged; a refresh always updates it.
                if (CollectionUtil.isNotEmpty(response) || !more) {
                    // The count shows the number of records listed.
                    mTitleBar.setTitleText("授权记录(" + cards.size() + ")");
                }

            }

            @Override
            public void onFailure(String error) {
                onLoad();
                Log.e(MainActivity.class.getName(), "获取授权记录失败：" + error);
            }

            @Override
            public Activity activity() {
                return SmsMessageLogActivity.this;
            }

            @Override
            public Class<List<SmsMessageLog>> getTargeClass() {
                return null;
            }

        });
    }

    @Override
    public void onRefresh() {
        loadMessageLog(false);
    }

    @Override
    public void onLoadMore() {
        // Appends the next page after the last record shown.
        loadMessageLog(true);
    }

    /**
     * Stops both list indicators after 1500 ms; it is called on success and on failure.
     */
    private void onLoad() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCardListView.stopRefresh();
                mCardListView.stopLoadMore();
            }
        }, 1500);
    }
}
