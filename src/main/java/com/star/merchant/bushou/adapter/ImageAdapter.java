/*
 * Binds each UserViewInfo to an item_image_base row by loading its URL into the row's ImageView
 * with Glide, showing a placeholder drawable until the image arrives.
 */
package com.star.merchant.bushou.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.star.merchant.bushou.bean.UserViewInfo;
import com.prisalin.agentapp.R;

public class ImageAdapter extends BaseQuickAdapter<UserViewInfo, BaseViewHolder> {

    private Context context;

    public ImageAdapter(Context context) {
        super(R.layout.item_image_base);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserViewInfo info) {
        ImageView iv = (ImageView) baseViewHolder.getView(R.id.iv);
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context).load(info.getUrl()).placeholder(R.drawable.ic_iamge_zhanwei);
        requestBuilder.into(iv);
        // Tags the image view with the URL under the R.id.iv key, so code that holds only the view
        // can read back which image it was given.
        baseViewHolder.getView(R.id.iv).setTag(R.id.iv,info.getUrl());
    }
}
