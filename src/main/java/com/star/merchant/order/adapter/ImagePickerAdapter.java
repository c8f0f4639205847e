/*
 * Shows picked images in a RecyclerView, with a trailing "add" cell when fewer than maxImgCount
 * are present. setImages copies the caller's list and appends an empty ImageItem as that
 * placeholder, recording it in isAdded; getImages removes it again. Tapping the placeholder
 * reports -1 to the item-click listener, and tapping a real image opens a full-image dialog. The
 * close icon passes the constructor's index and the image path to the delete listener.
 */
package com.star.merchant.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private OnRecyclerViewItemClickListener listener;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;              //图片数据源

    private Context mContext;
    private boolean isAdded;                    //是否额外添加了最后一个图片
    private int maxImgCount;                    //最大允许选择图片数
    /**
     * Not used for layout; it is only passed back unchanged as the first argument of onDelete.
     */
    private int mIndex;
    private OnDeleteImagListener deleteImagListener = null;

    public ImagePickerAdapter(int index,Context context, List<ImageItem> data, int maxImgCount) {
        mIndex = index;
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** 设置数据集 */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        /** 注意：这里必须new一个对象，不能直接将data的地址赋值给mData */
        if (getItemCount() > maxImgCount) {
            UIUtils.showToastSafe("最多添加5张图片");
            isAdded = false;
            notifyDataSetChanged();
            return;
        } else if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());      //添加最后一项的图片占位符
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /** 获取数据集 */
    public List<ImageItem> getImages() {
        // Without a placeholder this returns the adapter's own list, so a caller's changes to it
        // affect what the adapter shows.
        if (isAdded) return new ArrayList<>(mData.subList(0, mData.size() - 1));        //如果已经添加了，则最后一张不是选中的图片，而是添加按钮
        else return mData;                                           //并没有添加，则返回真实的数据集
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img,iv_close;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView)itemView.findViewById(R.id.iv_img);
            iv_close = (ImageView)itemView.findViewById(R.id.iv_close);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            final ImageItem item = mData.get(position);
            // The placeholder can only be the last cell, and only while isAdded is true.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.selector_image_add);
                iv_close.setVisibility(View.GONE);
                // -1 marks the placeholder so onClick asks for more images instead of previewing.
                clickPosition = -1;
            } else {
                //使用ImagePicker配置的图片加载器
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
                clickPosition = position;
                iv_close.setVisibility(View.VISIBLE);
            }
            // The path is captured at bind time. The placeholder's close icon is hidden, so its
            // empty item is never reported.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteImagListener != null){
                        deleteImagListener.onDelete(mIndex,item.path);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // With no item listener set, neither the add action nor the preview happens.
            if (listener != null)
                if(clickPosition==-1){
                    listener.onItemClick(v, clickPosition);
                }else{
                    // The path is read from mData at click time, using the position stored by the
                    // last bind.
                    showDialog(mData.get(clickPosition).path);
                }
        }

    }

    /**
     * 弹出图片
     */
    private void showDialog(String imagePath) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        ImageView iv_scan=new ImageView(mContext);

        // 图片加载
        Glide.with(mContext)
                .load(imagePath)
                .error(R.drawable.icon_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_scan);

        // Back or a touch outside the dialog closes the preview.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(iv_scan);
        mDialog.show();
    }

    public void setOnDeleteImagListener(OnDeleteImagListener deleteImagListener) {
        this.deleteImagListener = deleteImagListener;
    }

    //条目点击回调接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * The adapter only calls this for the add cell, always with position -1.
         */
        void onItemClick(View view, int position);
    }

    public interface OnDeleteImagListener {
        /**
         * index is the value given to the constructor, and imagePath is the path of the tapped
         * cell's image.
         */
        void onDelete(int index,String imagePath);
    }
}
