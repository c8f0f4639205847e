/*
 * Lists scanned pieces on top of MyBaseAdapter, each with its ship number, a courier icon and a
 * delete button. Deleting asks for confirmation in a dialog. On confirmation it passes the item to
 * remove and calls setHasInput(false) on the linked courier selector, so the company can be
 * changed again.
 */
package com.prisalin.agentapp.function.in_warehouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.DrawableUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.bean.ToPieceInfo;

import java.util.Arrays;

public class ToPieceScanAdapter extends MyBaseAdapter<ToPieceInfo> {

    private String[] express;
    private int[] express_drawables;
    private RvSelectCompanyAdapter rvSelectCompanyAdapter;

    public ToPieceScanAdapter(Context context, RvSelectCompanyAdapter rvSelectCompanyAdapter) {
        super(context);
        this.rvSelectCompanyAdapter = rvSelectCompanyAdapter;
        // Express names and company_icon drawables are treated as parallel arrays, so a company's
        // index in one picks its icon in the other.
        express = mContext.getResources().getStringArray(R.array.express);
        express_drawables = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_to_piece;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final ToPieceInfo info = getItem(position);
        // Views are looked up from convertView on each call; the holder argument is not used.
        TextView tv_piece = (TextView) convertView.findViewById(R.id.tv_piece);
        ImageView iv_piece = (ImageView) convertView.findViewById(R.id.iv_piece);
        ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        tv_piece.setText(info.getNo());
        // The item's company is expected to be one of the express names, since its index is used
        // directly on the drawable array.
        int index = Arrays.asList(express).indexOf(info.getCompany());
        iv_piece.setImageResource(express_drawables[index]);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is captured per row, so the dialog and its confirm button act on the piece
                // whose delete icon was tapped.
                final MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.setTitle("确定要删除运单(" + info.getNo() + ")的扫描信息吗？\n");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(info);
                        dialog.dismiss();
                        // The selector is unlocked after the removal; the null check lets this
                        // adapter work without a selector.
                        if (rvSelectCompanyAdapter != null) {
                            rvSelectCompanyAdapter.setHasInput(false);
                            rvSelectCompanyAdapter.notifyDataSetChanged();
                        }
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }
}
