/*
 * Drops down a vertical list of items of any type below an anchor view, showing each item's
 * String.valueOf text. On a tap it closes itself and passes the tapped text and position to a
 * GetSpinnerTextListener. The constructor inflates the layout and then wires the RecyclerView, so
 * the list is ready before the first show.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.prisalin.agentapp.R;

import java.util.List;

public class SpinnerPopWindow<T> extends PopupWindow {
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerView mRecycleView;
    private SpinnerAdapter mAdapter;
    private List<T> mData;
    private GetSpinnerTextListener spinnerTextListener;

    /**
     * Receives the trimmed text shown in the tapped row, not the item itself, plus the row's
     * position in the data list.
     */
    public interface GetSpinnerTextListener {
        void getText(String text, int position);
    }

    public SpinnerPopWindow(Context context, List<T> data) {
        super(context);
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);

        // initPop must run first because it finds the RecyclerView that initRecycleView
        // configures.
        initPop();

        initRecycleView();
    }

    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * The listener set here is called on every item tap.
     */
    public void setSpinnerTextListener(GetSpinnerTextListener listener){
        spinnerTextListener = listener;
    }

    private void initPop() {
        View view = mInflater.inflate(R.layout.spinner_popwindow, null, false);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        setFocusable(true);

        mRecycleView = (RecyclerView) view.findViewById(R.id.rv_spinner);
    }

    private void initRecycleView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());

        if (mAdapter == null) {
            mAdapter = new SpinnerAdapter();
        }
        mRecycleView.setAdapter(mAdapter);
    }


    private class SpinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = mInflater.inflate(R.layout.item_pop_spinner, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((MyViewHolder)holder).setDate(position);
        }

        @Override
        public int getItemCount() {
            // Shows no rows when ListUtils reports the data list empty.
            return ListUtils.isEmpty(mData) ? 0 : mData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_letter;
            private View view_line;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_letter = (TextView) itemView.findViewById(R.id.tv_letter);
                view_line = itemView.findViewById(R.id.view_line);
            }

            public void setDate(final int position){
                tv_letter.setText(String.valueOf(mData.get(position)));
                // The divider is hidden only under the last row: with three items, position 2 has
                // no line.
                if(position == mData.size() - 1){
                    view_line.setVisibility(View.GONE);
                } else {
                    view_line.setVisibility(View.VISIBLE);
                }
                tv_letter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes before the callback runs. The text is read back from
                        // the TextView and trimmed, so surrounding spaces in an item's
                        // String.valueOf are not reported.
                        dismiss();
                        spinnerTextListener.getText(tv_letter.getText().toString().trim(), position);
                    }
                });
            }
        }
    }
}
