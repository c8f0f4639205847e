/*
 * Displays the photos of one review row as a grid, plus a trailing add cell while there is room
 * for more. setImages appends an empty ImageItem as that add cell and records this in
 * hasAddButton; getImages strips it off again. Each holder stores -1 as its index for the add
 * cell, so a tap on it is passed to OnItemClickListener with -1, while a tap on a real photo opens
 * an enlarged preview. The delete icon reports the row index given to the constructor together
 * with the photo path.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.bean.ImageItem;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageItem> images;
    private boolean hasAddButton;
    private OnItemClickListener itemClickListener;
    private int maxCount;//最大图片数
    private OnDeleteListener deleteListener = null;
    private boolean showDelete;
    private int position;

    /**
     * position is the index of the row that owns this grid, not a cell index. Delete buttons are
     * shown by default.
     */
    public ImageGridAdapter(int position, Context context, List<ImageItem> data, int maxCount) {
        this.position = position;
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        this.showDelete = true;
        setImages(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Copies the data before adding cells. Below maxCount, one empty ImageItem is appended as the
     * add cell: 3 photos with a max of 5 gives 4 cells, with the last one being the add cell. At
     * exactly maxCount, no add cell is added; above it, a toast is shown and no add cell is added
     * either.
     */
    public void setImages(List<ImageItem> data) {
        this.images = new ArrayList<>(data);
        if (getItemCount() > maxCount) {
            ToastUtils.show("最多添加5张图片");
            hasAddButton = false;
            notifyDataSetChanged();
            return;
        }

        if (getItemCount() < maxCount) {
            //添加最后一个添加图片按钮
            images.add(new ImageItem());
            hasAddButton = true;
        } else {
            //不需要再添加按钮了
            hasAddButton = false;
        }

        notifyDataSetChanged();
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Takes the caller's hasAddButton flag as given and appends no cell itself. When the flag is
     * true, the last element of the list is treated as the add cell by bind and by getImages.
     */
    public void replaceImages(List<ImageItem> images, boolean hasAddButton) {
        this.images = new ArrayList<>(images);
        this.hasAddButton = hasAddButton;
        if (getItemCount() > maxCount) {
            ToastUtils.show("最多添加5张图片");
            notifyDataSetChanged();
            return;
        }

        notifyDataSetChanged();
    }

    /**
     * 获取当前包含的所有图片
     */
    public List<ImageItem> getImages() {
        // With an add cell present, a copy of the list without its last element is returned;
        // otherwise the backing list itself is returned.
        if (hasAddButton) {
            return new ArrayList<>(this.images.subList(0, this.images.size() - 1));
        }
        return this.images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    public void bindImageViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    /**
     * 删除图片，暴露给调用者的回调接口
     */
    public interface OnDeleteListener {
        /**
         * 图片删除触发事件
         */
        void onDelete(int position, String path);
    }

    public void setOnDeleteImagListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * 用于集中处理View的onClick事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * position holds the cell index of a photo, or -1 when this holder shows the add cell; onClick
     * branches on that value.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView deleteView;
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            //初始化View
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_close);
        }

        public void bind(int position) {
            //所有的Item均响应点击出发事件
            itemView.setOnClickListener(this);

            //相应数据填充Item
            final ImageItem item = images.get(position);
            // Only the last cell, and only while hasAddButton is set, is drawn as the add button,
            // with no delete icon.
            if (hasAddButton && position == (getItemCount() - 1)) {
                //最后一张，且需要添加按钮，则显示添加按钮
                imageView.setImageResource(R.drawable.selector_image_add);
                deleteView.setVisibility(View.GONE);
                this.position = -1;//占位符
            } else {
                //具体图片, 显示图片
                Glide.with(context).load(item.path)
                        .error(R.drawable.grey)
                        .placeholder(R.drawable.grey)
                        .into(imageView);
                this.position = position;

                //根据用户请求设置是否展示x删除按钮
                if (showDelete) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }

            // Reports the enclosing adapter's row index rather than this cell's index, together
            // with the bound item's path.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(ImageGridAdapter.this.position, item.path);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Both branches depend on a click listener being set; without one, taps on photos do
            // not open the preview either.
            if (itemClickListener != null) {
                if (position == -1) {
                    //直接将事件传递回调用者
                    itemClickListener.onItemClick(v, position);
                } else {
                    //显示大图预览图片
                    showPreview(images.get(position).path);
                }
            }
        }

        /**
         * 展示图片
         */
        private void showPreview(String path) {
            //创建Dialog
            final ConfirmDialog smWin = new ConfirmDialog(context);
            //加载图片
            ImageView picView = new ImageView(context);
            // The preview skips both the memory cache and the disk cache, so the image is reloaded
            // from its path every time.
            Glide.with(context)
                    .load(path)
                    .error(R.drawable.icon_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(picView);
            //设置Dialog属性
            smWin.setOutsideCancelable(true);
            smWin.setBackCancelable(true);
            smWin.setCustomView(picView);
            smWin.showDialog();
        }
    }
}
