/*
 * RecyclerView adapter that shows one row per carrier icon, with a name and a checkbox, and keeps
 * one row selected. The selection lives in selectedIndex and is mirrored in itemStates. Tapping a
 * row's checkbox or icon moves both and redraws the list. When selectionLocked is true, rows
 * render disabled, unselected icons are dimmed and touches on the row layout are swallowed.
 */
package com.prisalin.agentapp.function.in_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.model.StatusFlag;
import com.star.merchant.common.util2.BitmapUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first carrier is selected on creation. It must stay a valid index into
     * itemStates or the click handler throws.
     */
    private int selectedIndex = 0;
    /**
     * Parallel to iconIds: each StatusFlag holds its row's icon resource id as level, and whether
     * that row is selected as enabled.
     */
    private List<StatusFlag> itemStates;
    private String[] companyNames;
    private String[] expressNames;
    private int[] iconIds;
    private Context context;
    private boolean selectionLocked = false;

    public CompanyAdapter(Context context) {

        this.context = context;
        iconIds = BitmapUtils.getResourceIds(this.context, R.array.company_icon);
        companyNames = this.context.getResources().getStringArray(R.array.company);
        expressNames = this.context.getResources().getStringArray(R.array.express);
        if (itemStates == null) {
            itemStates = new ArrayList<>();
        }
        itemStates.clear();

        // The row count follows the icon array. The name arrays may have a different length, which
        // bind guards against.
        for (int i = 0; i < iconIds.length; i++) {
            StatusFlag statusFlag = new StatusFlag();
            statusFlag.setLevel(iconIds[i]);
            if (i == selectedIndex) {
                statusFlag.setEnabled(true);
            } else {
                statusFlag.setEnabled(false);
            }
            itemStates.add(statusFlag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false);
        return new ExpressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExpressViewHolder) {
            ((ExpressViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public class ExpressViewHolder extends RecyclerView.ViewHolder {

        private CheckBox scanCheckBox;
        private ImageView scanIcon;
        private TextView expressName;
        private RelativeLayout moreScanLayout;

        public ExpressViewHolder(View itemView) {
            super(itemView);

            moreScanLayout = itemView.findViewById(R.id.rl_moreScan);
            scanIcon = itemView.findViewById(R.id.iv_scan);
            scanCheckBox = itemView.findViewById(R.id.ck_scan);
            expressName = itemView.findViewById(R.id.tv_express_name);
        }

        public void bind(int position) {
            // Returning early leaves a recycled row showing whatever it displayed before, rather
            // than reading past the end of a shorter array.
            if (position >= iconIds.length || position >= itemStates.size() || position >= companyNames.length) {
                return;
            }

            scanIcon.setImageResource(iconIds[position]);
            scanCheckBox.setChecked(itemStates.get(position).isEnabled());

            expressName.setText(companyNames[position]);
            scanCheckBox.setOnClickListener(createClickListener(position));
            // selectedIndex decides the final checked state, overriding the value just read from
            // itemStates.
            if (position == selectedIndex) {
                scanCheckBox.setChecked(true);
                scanIcon.setAlpha(1.0f);
            } else {
                scanCheckBox.setChecked(false);
                scanIcon.setAlpha(selectionLocked ? 0.5f : 1.0f);
            }

            scanCheckBox.setEnabled(!selectionLocked);

            scanIcon.setOnClickListener(createClickListener(position));
            // This must come after setOnClickListener, which makes the view clickable again.
            // Swapping the two lines would leave icons tappable while locked.
            scanIcon.setClickable(!selectionLocked);

            moreScanLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true while locked consumes the touch on the row layout, so it does
                    // not react.
                    return selectionLocked;
                }
            });
        }

        private View.OnClickListener createClickListener(final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the old row's flag before moving, so only one flag is enabled. With
                    // row 0 selected, tapping row 3 sets flag 0 false, selectedIndex to 3 and flag
                    // 3 true. notifyDataSetChanged then rebinds every row so the old checkbox
                    // unchecks. The listener itself does not check selectionLocked.
                    itemStates.get(selectedIndex).setEnabled(false);
                    selectedIndex = position;
                    itemStates.get(selectedIndex).setEnabled(true);

                    notifyDataSetChanged();
                }
            };
        }
    }
}
