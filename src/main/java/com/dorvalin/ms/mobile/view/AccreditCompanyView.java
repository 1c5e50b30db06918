/*
 * Compound view that inflates view_accredit_company_info and fills its card_list with one styled
 * TextView per company name, up to LIMIT_SHOW_SIZE rows. Once that many rows exist, each further
 * name only makes the tip view visible. Tapping the tip starts MoreCompanyActivity with the phone
 * from setPhone under DATA_KEY, so the phone should be set before the tip can be tapped.
 */
package com.dorvalin.ms.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalin.ms.mobile.MoreCompanyActivity;
import com.dorvalin.ms.mobile.R;
import com.dorvalin.ms.mobile.util.CollectionUtil;

import java.util.List;

public class AccreditCompanyView extends RelativeLayout {

    /**
     * Example: seven names passed to addCompanyAll add five rows; the sixth and seventh only
     * reveal the tip.
     */
    public static final int LIMIT_SHOW_SIZE=5;
    private LinearLayout mCardListView;
    private TextView mInstInfo;
    private TextView mTip;
    private String mPhone;
    /**
     * Counts rows added so far; it only grows, since no method here removes rows.
     */
    private int currentItemSize;

    public AccreditCompanyView(Context context) {
        super(context);
        initView(context);
    }

    public AccreditCompanyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccreditCompanyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AccreditCompanyView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setPhone(final String phone){
        this.mPhone = phone;
    }

    public void setInstInfo(String info){
        mInstInfo.setText(info);
    }

    /**
     * The limit check runs before the increment, so rows are added while the count is 0 through 4
     * and the count stops at 5.
     */
    public void addCompany(String companyName){
        if(this.currentItemSize>=LIMIT_SHOW_SIZE){
            mTip.setVisibility(VISIBLE);
        }else{
            this.currentItemSize+=1;
            TextView tvCompany = new TextView(getContext());
            tvCompany.setText("  "+companyName);
            tvCompany.setTextColor(getResources().getColor(R.color.font_black));
            tvCompany.setTextSize(16.0f);
            // Padding and margins are raw pixels, so their on-screen size varies with screen
            // density.
            tvCompany.setPadding(50,24,50,24);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,8,0,16);
            tvCompany.setLayoutParams(lp);
            // setBackground exists only from API 16, so on older devices the row gets no rounded
            // background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                tvCompany.setBackground(getResources().getDrawable(R.drawable.corner_4_light_blue));
            }
            mCardListView.addView(tvCompany);
        }
    }

    public void addCompanyAll(List<String> companyNames){
        if(!CollectionUtil.isEmpty(companyNames)) {
            for (int i = 0; i < companyNames.size(); i++) {
                addCompany(companyNames.get(i));
            }
        }
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_accredit_company_info, this);
        mInstInfo = (TextView) findViewById(R.id.inst_info);
        mCardListView = (LinearLayout) findViewById(R.id.card_list);
        mTip = (TextView)findViewById(R.id.tip);
        this.mTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreCompanyActivity.class);
                // mPhone is read when the tip is tapped, not when the listener is set, so a later
                // setPhone call still takes effect.
                intent.putExtra(MoreCompanyActivity.DATA_KEY,mPhone);
                context.startActivity(intent);
            }
        });
    }
}
