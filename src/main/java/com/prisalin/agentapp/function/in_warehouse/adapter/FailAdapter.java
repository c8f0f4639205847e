/*
 * RecyclerView adapter that lists shipment ids, one text row per array entry, using the
 * upload-failure row layout.
 */
package com.prisalin.agentapp.function.in_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;

public class FailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String[] shipIds;

    /**
     * The array is kept by reference; a null array makes getItemCount throw.
     */
    public FailAdapter(Context context, String[] shipIds) {
        this.context = context;
        this.shipIds = shipIds;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_upload_fail,
                        parent, false);
        return new FailViewHolder(view);
    }

    /**
     * The unchecked cast relies on onCreateViewHolder always returning a FailViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FailViewHolder)holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return shipIds.length;
    }

    public class FailViewHolder extends RecyclerView.ViewHolder {

        TextView shipIdText;

        public FailViewHolder(View view) {
            super(view);

            shipIdText = view.findViewById(R.id.tv_fail_shipId);
        }

        public void bind(int position) {

            // Same as position < shipIds.length. When it is false, the recycled row keeps its old
            // text.
            if (shipIds.length >= position + 1) {
                shipIdText.setText(shipIds[position]);
            }
        }
    }
}
