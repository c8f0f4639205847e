/*
 * Displays a list of image URLs, one ImageView per item, with Glide loading each URL on bind.
 * setImages replaces the list with a copy of the given one and clear empties it; both refresh
 * every row.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> images = new ArrayList <>();

    public ImageAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setImages(List <String> images) {
        if (!ListUtils.isEmpty(this.images)) {
            this.images.clear();
        }
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public void clear() {
        images.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ImageView is built in code and used as the holder's root view, which the holder
        // relies on when it casts the view back.
        ImageView view = new ImageView(context);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(images) ? 0 : images.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ImageViewHolder
            extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view;
        }

        public void bind(int position) {
            // Layout params are set on bind because a view built in code has none; the width fills
            // the cell and the height follows the loaded image.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            String url = images.get(position);
            Glide.with(context).load(url).into(imageView);
        }
    }
}
