/*
 * Shows images loaded by URL with Glide and opens a larger view of an image in a dialog when it is
 * tapped. The adapter holds its own copy of the URL list, filled by setItems and emptied by clear.
 * Each bind loads the URL into the row's ImageView and wires up the tap handler.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<String> items = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the URLs into the adapter's own list, replacing the old ones. images must not be
     * null.
     */
    public void setItems(List<String> images) {
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }
        items.addAll(images);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_base_image, parent, false);
        return new ImageViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageViewHolder) holder).bindImage(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*** ViewHolder ***/
    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }

        /**
         * An empty URL returns before any loading, so the row keeps whatever image and tap handler
         * it had from an earlier bind.
         */
        public void bindImage(int position) {
            final String url = items.get(position);
            if (StringUtils.isEmpty(url)) {
                return;
            }
            // Both the memory cache and the disk cache are skipped, so the image is fetched again
            // on every bind. icon_default is shown while loading and on failure.
            Glide.with(context).load(url)
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog and a new ImageView and loads the URL again.
                    // There is no placeholder, so the view stays blank until the load finishes.
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    ImageView view = new ImageView(context);

                    Glide.with(context).load(url)
                            .error(R.drawable.icon_default)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(view);

                    // The dialog can be closed with the back button or by touching outside it.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(view);

                    dialog.show();
                }
            });
        }
    }
}
