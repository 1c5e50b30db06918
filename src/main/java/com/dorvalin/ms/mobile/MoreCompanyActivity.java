/*
 * Lists the companies linked to the phone number passed under "PHONE", filtered by the text in the
 * search box. Each resume, pull-to-refresh and search action calls loadCompany. It asks the
 * company service for the account's companies, refills the shared cards list with the matching
 * ones and tells the adapter to redraw. The adapter shows each company's name, plus the first
 * provider when the company's othres map holds a parsable "insts" array. The title bar's right
 * button and the two action buttons open the unbinding, verify-code and message-log screens, each
 * carrying the same phone.
 */
package com.dorvalin.ms.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.fastjson.JSONArray;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.lai.library.ButtonStyle;
import com.dorvalin.ms.mobile.model.BizMdCompany;
import com.dorvalin.ms.mobile.model.Inst;
import com.dorvalin.ms.mobile.service.BizMdCompanyService;
import com.dorvalin.ms.mobile.service.impl.BizMdCompanyServiceImpl;
import com.dorvalin.ms.mobile.util.CollectionUtil;
import com.dorvalin.ms.mobile.util.StringUtil;
import com.dorvalin.ms.mobile.util.Yun9Callback;
import com.dorvalin.ms.mobile.view.XListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreCompanyActivity extends AppCompatActivity implements
        XListView.IXListViewListener {

    /**
     * Intent extra key that callers use for the phone number; UnBindingActivity and
     * SmsMessageLogActivity read the same "PHONE" key.
     */
    public final static String DATA_KEY = "PHONE";

    private XListView mCardListView;
    private CommonAdapter mCardArrayAdapter;
    private ButtonStyle mAccreditBtn;
    private ButtonStyle mMessageLogBtn;
    private TextView mTip;
    private TextView mTipNoContent;
    /**
     * Read once in onCreate and null if the extra is absent; it serves as the title, the lookup
     * account and the extra for every screen opened from here.
     */
    private String mPhone;
    private FloatingSearchView searchView;

    /**
     * Backing list given to the adapter; loadCompany clears and refills it in place, then calls
     * notifyDataSetChanged.
     */
    private List<BizMdCompany> cards = new ArrayList<>();
    private BizMdCompanyService bizMdCompanyService = new BizMdCompanyServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_company);
        mPhone = getIntent().getStringExtra(MoreCompanyActivity.DATA_KEY);

        //titlebar
        BGATitleBar mTitleBar = (BGATitleBar) findViewById(R.id.titlebar);
        mTitleBar.getTitleCtv().setTextScaleX(1.0F);
        mTitleBar.setTitleText(mPhone);
        mTitleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreCompanyActivity.this.finish();
            }
        });
        // The right title button starts unbinding for this same phone.
        mTitleBar.getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreCompanyActivity.this, UnBindingActivity.class);
                intent.putExtra(UnBindingActivity.DATA_KEY, mPhone);
                startActivity(intent);
            }
        });

        mAccreditBtn = (ButtonStyle) findViewById(R.id.btn_new_verify_code);
        mAccreditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreCompanyActivity.this, AccreditVerifyCodeActivity.class);
                intent.putExtra(AccreditVerifyCodeActivity.DATA_KEY, mPhone);
                startActivity(intent);
            }
        });


        mMessageLogBtn = (ButtonStyle) findViewById(R.id.btn_message_log);
        mMessageLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreCompanyActivity.this, SmsMessageLogActivity.class);
                intent.putExtra(SmsMessageLogActivity.DATA_KEY, mPhone);
                startActivity(intent);
            }
        });


        mTip = (TextView) findViewById(R.id.tip);
        mTipNoContent = (TextView) findViewById(R.id.tip_no_centent);

        mCardListView = (XListView) findViewById(R.id.card_list);

        mCardArrayAdapter = new CommonAdapter<BizMdCompany>(
                this,
                R.layout.view_company_inst,
                cards) {
            @Override
            protected void convert(ViewHolder viewHolder, final BizMdCompany item, int position) {

                //5.0以下的系统没有圆角
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Context.getDrawable(int) exists only from API 21, so older devices keep the
                    // layout's own background.
                    viewHolder.getConvertView().setBackground(getDrawable(R.drawable.corner));
                }

                TextView mCompany = viewHolder.getView(R.id.company_name);
                TextView mInst = viewHolder.getView(R.id.inst_name);

                mCompany.setText(item.getFullName());
                // Views are recycled, so the provider line starts hidden and the name's padding
                // starts at the layout's value on every bind.
                mInst.setVisibility(View.GONE);
                // Base padding from the dimen; the reset below starts every bind from this value,
                // so the tripling in the else branch never compounds on a recycled row.
                int padding = getResources().getDimensionPixelSize(R.dimen.company_name_padding);
                mCompany.setPadding(padding, padding, padding, padding);

                // The provider line needs a non-null othres map whose "insts" value parses as a
                // non-empty JSON array of Inst. Only the first entry's name is shown.
                if(item.getOthres() != null
                        && item.getOthres().containsKey("insts")
                        && StringUtil.isNotEmpty(item.getOthres().get("insts"))
                        && CollectionUtil.isNotEmpty(JSONArray.parseArray(item.getOthres().get("insts"), Inst.class))) {
                    // Parses the string again to read the entries; the condition above already
                    // required at least one, so get(0) has an element.
                    List<Inst> insts = JSONArray.parseArray(item.getOthres().get("insts"), Inst.class);
                    mInst.setText("由 " + insts.get(0).getInstName() + " 提供服务");
                    mInst.setVisibility(View.VISIBLE);
                } else {
                    // With no provider line, the name gets three times the base padding on each
                    // side, e.g. a 10 px dimen becomes 30 px.
                    mCompany.setPadding(mCompany.getPaddingLeft() * 3, mCompany.getPaddingTop() * 3  ,mCompany.getPaddingRight() * 3  ,mCompany.getPaddingBottom()* 3);
                }
            }
        };

        // Load-more is switched off because one service call returns the whole list; onLoadMore is
        // empty.
        mCardListView.setLongClickable(false);
        mCardListView.setPullLoadEnable(false);
        mCardListView
                .setXListViewListener(this);
        mCardListView.setAdapter(mCardArrayAdapter);

        searchView = (FloatingSearchView) findViewById(R.id.floating_search_view);
        // A search action reloads from the service instead of filtering the rows already shown;
        // clicking a suggestion does nothing.
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }

            @Override
            public void onSearchAction(String currentQuery) {
                loadCompany();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made in the screens opened from here
        // show up.
        loadCompany();
    }


    /**
     * Fetches the account's companies and keeps only those whose full name contains the current
     * query. Finishes through onLoad on both success and failure.
     */
    private void loadCompany() {
        bizMdCompanyService.findCompanyByAccount(mPhone, new Yun9Callback<List<BizMdCompany>>() {
            @Override
            public void onSuccess(List<BizMdCompany> response) {
                cards.clear();
                onLoad();
                // indexOf("") returns 0, so an empty query keeps every company; a query of "科技"
                // keeps only names containing it.
                for (int i=0; i<response.size(); i++){
                    if(response.get(i).getFullName().indexOf(searchView.getQuery()) != -1){
                        cards.add(response.get(i));
                    }
                }
                mCardArrayAdapter.notifyDataSetChanged();
                //补充提示
                if (response.size() == 0) {
                    searchView.setVisibility(View.GONE);
                    mTip.setVisibility(View.GONE);
                    mTipNoContent.setVisibility(View.VISIBLE);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                    // Re-enables and recolors both action buttons once the account has at least
                    // one company.
                    mAccreditBtn.setClickable(true);
                    mAccreditBtn.setNormalColor(R.color.button_blue);
                    mMessageLogBtn.setTextColor(getResources().getColor(R.color.dark_gray));
                    mMessageLogBtn.setClickable(true);
                    mMessageLogBtn.setNormalColor(R.color.cardview_light_background);
                    mTip.setVisibility(View.VISIBLE);
                    mTipNoContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the previous rows stay and only the refresh indicator is stopped.
                onLoad();
                Log.e(MoreCompanyActivity.class.getName(), "获取更多客户信息失败");
            }

            @Override
            public Activity activity() {
                return MoreCompanyActivity.this;
            }

            @Override
            public Class<List<BizMdCompany>> getTargeClass() {
                return null;
            }
        });
    }


    @Override
    public void onRefresh() {
        loadCompany();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both list indicators 1500 ms later; it runs on success and on failure, so the refresh
     * header is ended on either outcome.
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
