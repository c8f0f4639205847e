/*
 * Displays a list of reviews. Each row shows the reviewer's avatar, name, score on a read-only
 * rating bar, time, optional text and a five-column grid of attached images. addEvaluates replaces
 * the review list and clear empties it. Each bind builds a fresh image adapter for the nested grid
 * from that review's image list.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.star.merchant.ask.adapter.ImageAdapter;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.home.net.GetEvaluateListResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GetEvaluateListResp.DataBean.ListBean> evaluates = new ArrayList <>();
    private ImageAdapter imageAdapter;


    public EvaluateAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Replaces rather than appends: the current reviews are cleared, the given ones are copied in,
     * and every row is refreshed.
     */
    public void addEvaluates(List <GetEvaluateListResp.DataBean.ListBean> evaluates) {
        if (!ListUtils.isEmpty(this.evaluates)) {
            this.evaluates.clear();
        }
        this.evaluates.addAll(evaluates);
        notifyDataSetChanged();
    }

    public void clear() {
        evaluates.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_evaluate, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EvaluateViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(evaluates) ? 0 : evaluates.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class EvaluateViewHolder
            extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView nameView;
        private SimpleRatingBar ratingBar;
        private TextView timeView;
        private TextView contentView;
        private RecyclerView imagesView;

        public EvaluateViewHolder(View view) {
            super(view);
            headImage = view.findViewById(R.id.iv_head_image);
            nameView = view.findViewById(R.id.tv_name);
            ratingBar = view.findViewById(R.id.rating_bar);
            timeView = view.findViewById(R.id.tv_time);
            contentView = view.findViewById(R.id.tv_evaluate_content);
            imagesView = view.findViewById(R.id.rv_imgs);
        }

        public void bind(int position) {
            GetEvaluateListResp.DataBean.ListBean evaluate = evaluates.get(position);
            if (evaluate == null) {
                return;
            }

            // Glide loads the avatar URL asynchronously into the row's image view.
            Glide.with(context).load(evaluate.getHead_image()).into(headImage);
            nameView.setText(evaluate.getUser_name());
            // Indicator mode makes the bar display-only; the score is converted to float for it.
            ratingBar.setIndicator(true);
            ratingBar.setRating((float)evaluate.getScore());
            timeView.setText(evaluate.getCreate_time());
            // Visibility is set in both branches because a recycled holder may still be hidden
            // from an earlier review that had no text.
            if (StringUtil.isEmpty(evaluate.getEvaluate_content())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(evaluate.getEvaluate_content());
            }

            LayoutInflater.from(context);
            // Each row needs its own adapter holding that row's images.
            imageAdapter = new ImageAdapter(context);
            // The review's image list goes to the ImageAdapter from the ask package, not the one
            // in this package.
            imageAdapter.setItems(evaluate.getImage());
            // A new five-column GridLayoutManager is set on every bind; for example, eight images
            // fill one row of five and a second row of three.
            imagesView.setLayoutManager(new GridLayoutManager(context, 5));
            imagesView.setItemAnimator(new DefaultItemAnimator());
            // Nested scrolling is off, so the grid does not scroll on its own inside the outer
            // list.
            imagesView.setNestedScrollingEnabled(false);
            imagesView.setAdapter(imageAdapter);
        }
    }
}
