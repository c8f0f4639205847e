/*
 * Shows a list of image address strings as one image per row and opens a tapped image in a dialog.
 * setImgList and setEmpty change the adapter's own list and then refresh. The holder reads that
 * list by position, so getItemCount and the bound rows match. Glide loads each image with memory
 * and disk caching turned off, so every bind and every tap fetches it again.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class BaseImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never reassigned; setImgList copies the caller's entries into it, so later changes to the
     * caller's list only show after another call.
     */
    private List<String> imgList = new ArrayList<>();

    public BaseImgAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the contents in order, keeping duplicates, and refreshes every row; a null argument
     * makes addAll throw a NullPointerException.
     */
    public void setImgList(List<String> listBean) {
        if (!ListUtils.isEmpty(imgList)) {
            imgList.clear();
        }
        imgList.addAll(listBean);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        imgList.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_base_image, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        // The list is created at construction and never set to null, so this is its size, or 0
        // after setEmpty.
        return ListUtils.isEmpty(imgList) ? 0 : imgList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so after the list changes a given id can refer to a different
        // image.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
        }


        public void setStoreData(int position) {
            String imgUrl = imgList.get(position);
            // For a null or empty address nothing is loaded and no tap handler is attached in this
            // call.
            if (StringUtils.isEmpty(imgUrl)) {
                return;
            }

            // The default icon shows while loading and replaces the image if loading fails.
            Glide.with(mContext)
                    .load(imgUrl)
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_img);
            // 点击后在弹窗中显示大图
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new dialog and a new ImageView and loads the same address
                    // again, without a placeholder.
                    MaterialDialog mDialog = new MaterialDialog(mContext);
                    ImageView iv = new ImageView(mContext);
                    Glide.with(mContext)
                            .load(imgUrl)
                            .error(R.drawable.icon_default)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv);

                    // The large image closes with the back key or a touch outside it.
                    mDialog.setCancelable(true);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.setContentView(iv);
                    mDialog.show();
                }
            });


        }
    }


}
