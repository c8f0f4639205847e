/*
 * Shows a list of image URLs in a RecyclerView, one ImageView built in code per row, with Glide
 * loading each image when its row is bound. Callers replace the whole list through setImgs or
 * clear it through setEmpty, and both refresh every row at once.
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

public class RvImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> storeIntroList = new ArrayList<>();

    public RvImageAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    /**
     * Replaces the current contents rather than appending to them; tempList must not be null,
     * since addAll on a null list throws.
     */
    public void setImgs(List<String> tempList) {
        if (!ListUtils.isEmpty(storeIntroList)) {
            storeIntroList.clear();
        }
        storeIntroList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        storeIntroList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated here: the row view is a bare ImageView, which is why the holder
        // can cast itemView straight back to ImageView.
        ImageView imageView = new ImageView(mContext);
        MyHolder myHolder = new MyHolder(imageView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(storeIntroList) ? 0 : storeIntroList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows shift.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }

        public void setStoreData(final int position) {
            // Sizing is applied on every bind: the image fills the parent's width and takes its
            // height from the loaded image.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            String url = storeIntroList.get(position);
            // Glide ties the load to mContext and drops any earlier request on the same recycled
            // view, so a fast scroll does not leave an old image in the row.
            Glide.with(mContext).load(url).into(imageView);
        }
    }

}
