/*
 * Shows a full-width popup with two horizontal lists: express companies read from a string array,
 * and dates from DateFormatUtils.getPastDates(7), each with an extra first entry. It reports the
 * user's choice in both lists together through OnScreenListener. The selected positions live in
 * fields shared by the popup and both adapters. -1 means nothing is chosen, and the first entry is
 * highlighted in that case. setCurrentPosition restores these positions from the caller. A click
 * updates one position, resolves the names for both lists and redraws.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.ui.listener.OnScreenListener;
import com.star.merchant.common.utils.DateFormatUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenPopWindow extends PopupWindow{
    /**
     * 筛选快递公司
     */
    public static final int SCREEN_COMPANY = 0;
    /**
     * 筛选日期
     */
    public static final int SCREEN_DATE = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * mPrePositionCompany and mPrePositionDate index the displayed lists, extra first entry
     * included. mPrePosition is scratch that each bind overwrites with whichever of the two
     * applies to the row.
     */
    private int mPrePositionCompany = -1, mPrePositionDate = -1, mPrePosition;
    
    private OnScreenListener onScreenListener;
    private ScreenAdapter mCompanyAdapter;
    private ScreenAdapter mDateAdapter;
    private String[] expressList;
    private ArrayList<String> dateList;
    private ArrayList<String> companyList;

    public ScreenPopWindow(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The constructor builds the content, data and adapters, so setCurrentPosition can be
        // called right after construction.
        initPop();
    }

    public void setOnScreenListener(OnScreenListener listener){
        onScreenListener = listener;
    }

    private void initPop() {
        View view = mInflater.inflate(R.layout.pop_screen, null);
        RecyclerView rv_company = (RecyclerView) view.findViewById(R.id.rv_company);
        RecyclerView rv_date = (RecyclerView) view.findViewById(R.id.rv_date);
        setContentView(view);

        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, R.color.float_transparent));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.CommonPopAnimation);

        initData();
        initRecycleView(rv_company, rv_date);
    }

    private void initData() {
        // expressList keeps the names without the extra entry, so company position p maps to
        // expressList[p - 1].
        expressList = mContext.getResources().getStringArray(R.array.express);
        String[] expressStr = mContext.getResources().getStringArray(R.array.express);
        List<String> expressTemp = Arrays.asList(expressStr);
        companyList = new ArrayList<>(expressTemp);
        // Inserting at index 0 shifts every real company one position down in the displayed list.
        companyList.add(0, "\u5168\u90e8");

        String[] pastDates = DateFormatUtils.getPastDates(7);
        List<String> pastDateTemp = Arrays.asList(pastDates);
        dateList = new ArrayList<>(pastDateTemp);
        // dateList keeps the extra entry, so a date position indexes it directly and only position
        // 0 needs special handling.
        dateList.add(0, "\u5168\u90e8");
    }

    private void initRecycleView(RecyclerView rv_company, RecyclerView rv_date) {
        rv_company.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        rv_date.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_company.setItemAnimator(new DefaultItemAnimator());
        rv_date.setItemAnimator(new DefaultItemAnimator());
        if (mCompanyAdapter == null) {
            mCompanyAdapter = new ScreenAdapter(companyList, SCREEN_COMPANY);
        }
        if(mDateAdapter == null){
            mDateAdapter = new ScreenAdapter(dateList, SCREEN_DATE);
        }
        rv_company.setAdapter(mCompanyAdapter);
        rv_date.setAdapter(mDateAdapter);
    }

    /**
     * Takes company and date positions in displayed-list terms; -1 highlights the first entry.
     */
    public void setCurrentPosition(int currentPosition1, int currentPosition2) {
        this.mPrePositionCompany = currentPosition1;
        this.mPrePositionDate = currentPosition2;
        // Passing the type constants leaves each adapter's mode as the constructor set it. The
        // call matters for its full redraw, so the highlights follow the new positions.
        mCompanyAdapter.setCurrentPosition(SCREEN_COMPANY);
        mDateAdapter.setCurrentPosition(SCREEN_DATE);
    }

    /**
     * One adapter class serves both lists; mType decides how labels are shown and which stored
     * position applies.
     */
    private class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> data = null;
        private int mType;

        public ScreenAdapter(List<String> strings, int type) {
            this.data = strings;
            this.mType = type;
        }

        /**
         * 设置筛选类型并刷新
         *
         * @param type
         */
        public void setCurrentPosition(int type) {
            this.mType = type;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = mInflater.inflate(R.layout.item_pop_screen, parent, false);
            return new MyViewHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyViewHolder)holder).setDate(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvScreen;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvScreen = (TextView) itemView.findViewById(R.id.tv_screen);
            }

            /**
             * Binds one row: sets its label, its highlight from the shared positions, and a click
             * handler that updates them.
             */
            public void setDate(final int position) {
                boolean isCompany = false;
                switch (mType){
                    case SCREEN_COMPANY:
                        isCompany = true;
                        break;
                    case SCREEN_DATE:
                        isCompany = false;
                        break;
                }
                String currentData = data.get(position);
                if(isCompany){
                    mPrePosition = mPrePositionCompany;
                    tvScreen.setText(currentData);
                } else {
                    mPrePosition = mPrePositionDate;
                    // Date labels longer than five characters drop their first five; shorter ones,
                    // such as the extra first entry, are shown whole.
                    if(currentData.length() > 5){
                        tvScreen.setText(currentData.substring(5));
                    } else {
                        tvScreen.setText(currentData);
                    }
                }
                // With stored position -1 only row 0 is highlighted; with stored position 3 only
                // row 3 is.
                if(position == 0 && mPrePosition == -1){
                    tvScreen.setSelected(true);
                } else {
                    if(position == mPrePosition){
                        tvScreen.setSelected(true);
                    } else {
                        tvScreen.setSelected(false);
                    }
                }
                final boolean finalIsCompany = isCompany;
                tvScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击的item和当前选中项相同，就不响应点击事件
                        if (finalIsCompany) {
                            // Tapping the row that is already chosen sends no callback and changes
                            // nothing.
                            if (mPrePositionCompany == position) {
                                return;
                            }
                        } else {
                            if (mPrePositionDate == position) {
                                return;
                            }
                        }
                        // Without a listener, a tap does not even change the selection.
                        if(onScreenListener == null){
                            return;
                        }
                        tvScreen.setSelected(true);
                        if(finalIsCompany){
                            mPrePositionCompany = position;
                        } else {
                            mPrePositionDate = position;
                        }
                        String currentCompany = "";
                        String currentDate = "";
                        // Company position 2 gives expressList[1]; position 0 or -1 gives an empty
                        // name.
                        if(mPrePositionCompany >= 1 && mPrePositionCompany <= expressList.length){
                            currentCompany = expressList[mPrePositionCompany - 1];
                        }
                        // Date position 0 or -1 gives an empty date; otherwise the full date
                        // string is reported, not the shortened label.
                        if(mPrePositionDate > 0 && mPrePositionDate < dateList.size()){
                            currentDate = dateList.get(mPrePositionDate);
                        }
                        onScreenListener.onScreen(mPrePositionCompany, currentCompany, mPrePositionDate, currentDate);
                        // Only this list is redrawn; the other list's highlight does not depend on
                        // this click.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
