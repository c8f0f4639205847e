/*
 * Shows one review row per purchased service, each with a star rating, a comment box and a grid of
 * attached photos. Whatever the user enters is kept in maps keyed by row index, so it survives
 * view recycling. updateItems loads the services and presets every row's rating to "5". bind
 * restores the rating and text from ratingMap and contentMap, then attaches listeners that write
 * changes back to those maps. Each row builds its own ImageGridAdapter from imagesMap; tapping the
 * add cell opens a camera/album chooser and starts ImageGridActivity with the row index as request
 * code, and the chosen images come back in through updateImages.
 */
package com.star.merchant.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.utils.ListPickerDialog;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private List<MyOrderResp.DataBean.ListBean.ServiceListBean> items = new ArrayList<>();
    /**
     * Caps the photos per row, and is used in two places: as the span count of each row's grid
     * and, minus the photos already attached, as the picker's selection limit.
     */
    private int maxImages = 5;//最大图片数
    /**
     * Keyed by row index. updateImages replaces this map as a whole rather than merging into it,
     * and every bind reads it afresh.
     */
    private Map<Integer, ArrayList<ImageItem>> imagesMap = new HashMap<>();//用于保存每个Item对应的图片信息
    private OnDeleteImageListener deleteListener = null;
    /**
     * Public so the hosting screen can read the comments and ratings by row index. Ratings are
     * stored as strings: the preset is "5", while a user change stores rating + "", such as "4.0"
     * or "3.5".
     */
    public HashMap<Integer, String> contentMap = new HashMap<>();//评论内容
    public HashMap<Integer, String> ratingMap = new HashMap<>();//星级

    /**
     * 构造函数
     */
    public EvaluateServiceAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * 更新列表
     */
    public void updateItems(List<MyOrderResp.DataBean.ListBean.ServiceListBean> list) {
        // Clears and then copies the list. Keys 0 to size-1 of ratingMap are then reset to "5" on
        // every call, so a reload drops earlier ratings for those rows, while contentMap is left
        // untouched.
        if (!ListUtils.isEmpty(this.items)) {
            this.items.clear();
        }
        this.items.addAll(list);

        for (int i = 0; i < items.size(); i++) {
            ratingMap.put(i, "5");//默认给5星
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_evaluate_service, parent, false);
        return new EvaluateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EvaluateViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Keeps the caller's map itself, then rebinds every row so each photo grid is rebuilt from the
     * new entries.
     */
    public void updateImages(Map<Integer, ArrayList<ImageItem>> imagesMap) {
        this.imagesMap = imagesMap;
        this.notifyDataSetChanged();
    }

    public void setOnDeleteImagListener(OnDeleteImageListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnDeleteImageListener {
        void onDeleteImage(int position, String path);
    }

    class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView typeView;

        private RecyclerView imageList;
        private SimpleRatingBar ratingBar;
        public EditText contentEdit;
        private TextWatcher contentWatcher;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_service);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            contentEdit = itemView.findViewById(R.id.et_content);
            imageList = itemView.findViewById(R.id.rv_service);
        }

        public void bind(final int position) {
            MyOrderResp.DataBean.ListBean.ServiceListBean serviceItem = items.get(position);
            if (serviceItem == null) {
                return;
            }

            // Glide shows icon_store1 when the service image fails to load.
            RequestBuilder<?> rq = Glide
                    .with((Activity) activity)
                    .load(serviceItem.getService_image())
                    .error(R.drawable.icon_store1);
            rq.into(imageView);
            nameView.setText(serviceItem.getService_name());

            // The category label is hidden entirely when the category name is empty, so no blank
            // tag is left in the row.
            if (StringUtils.isEmpty(serviceItem.getCategory_name())) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(serviceItem.getCategory_name());
            }
            // A recycled holder still carries the previous row's listener, which captured that
            // row's index. Detaching it first stops setRating from firing it and writing this
            // row's value under the old index.
            ratingBar.setOnRatingBarChangeListener(null);
            String savedRating = ratingMap.get(position);
            if (savedRating != null) {
                ratingBar.setRating(Float.parseFloat(savedRating));
            }
            // The new listener captures this bind's position, so later user changes land in the
            // correct ratingMap entry.
            ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                    ratingMap.put(position, rating + "");
                }
            });

            // A fresh list is used, so a missing or empty map entry simply yields a grid that
            // holds only the add cell.
            ArrayList<ImageItem> imageData = new ArrayList<>();
            if (imagesMap != null && !ListUtils.isEmpty(imagesMap.get(position))) {
                imageData.addAll(imagesMap.get(position));
            }

            // This follows the same order as the rating bar: the old watcher must be removed
            // before setText, or restoring this row's text would be stored under the previous
            // row's index.
            if (contentWatcher != null) {
                contentEdit.removeTextChangedListener(contentWatcher);
            }
            contentEdit.setText(contentMap.get(position));
            contentWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stores trimmed text on every change, so clearing the box stores "" for this
                    // row.
                    contentMap.put(position, s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            contentEdit.addTextChangedListener(contentWatcher);

            // The grid adapter is recreated on every bind. The row index passed to it is what it
            // later reports back on delete.
            final ImageGridAdapter imageAdapter = new ImageGridAdapter(position, activity, imageData, maxImages);
            imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int adapterPosition) {
                    // -1 is the index ImageGridAdapter reports for its trailing add cell; taps on
                    // real photos never reach this listener.
                    if (adapterPosition == -1) {
                        //点击了添加图片按钮，弹出选择窗口(拍照或相册)
                        final List<String> chooserItems = new ArrayList<>();
                        chooserItems.add("拍照");
                        chooserItems.add("相册");
                        showChooserDialog(new ListPickerDialog.OnChoiceListener() {
                            @Override
                            public void onChoice(AdapterView<?> parent, View view, int which, long id) {
                                switch (which) {
                                    case 0: {
                                        //拍照
                                        ImagePicker.getInstance().setSelectLimit(maxImages - imageAdapter.getImages().size());
                                        Intent intent = new Intent(activity, ImageGridActivity.class);
                                        intent.putExtra("TAKE", true);
                                        // The row index is used as the request code, so the
                                        // returned images can be matched to this row.
                                        activity.startActivityForResult(intent, position);
                                    }
                                    break;
                                    case 1: {
                                        //图库
                                        ImagePicker.getInstance().setSelectLimit(maxImages - imageAdapter.getImages().size());
                                        Intent intent = new Intent(activity, ImageGridActivity.class);
                                        activity.startActivityForResult(intent, position);
                                    }
                                    break;
                                    default:
                                        break;
                                }
                            }
                        }, chooserItems);
                    }
                }
            });

            //初始化Views
            imageList.setLayoutManager(new GridLayoutManager(activity, maxImages));
            imageList.setHasFixedSize(true);
            imageList.setAdapter(imageAdapter);
            //处理删除事件
            imageAdapter.setOnDeleteImagListener(new ImageGridAdapter.OnDeleteListener() {
                @Override
                public void onDelete(int position, String imgPath) {
                    //将图片删除事件转发出去
                    if (deleteListener != null) {
                        deleteListener.onDeleteImage(position, imgPath);
                    }
                }
            });
        }

        /**
         * 显示选择类型弹窗
         */
        private ListPickerDialog showChooserDialog(ListPickerDialog.OnChoiceListener listener, List<String> typeList) {
            // The dialog is only shown while the activity is not finishing, but it is returned
            // either way.
            ListPickerDialog listDialog = new ListPickerDialog(activity, R.style.transparentFrameWindowStyle, listener, typeList);
            if (!activity.isFinishing()) {
                listDialog.show();
            }

            return listDialog;
        }
    }
}
