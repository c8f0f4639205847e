/*
 * Shows waiting-upload entries as rows with a courier company name and a ship id. The rows come
 * from one list that the owner replaces or clears as a whole, and each change notifies the whole
 * data set. When a row binds, its stored company abbreviation is looked up in one string array.
 * The name at the same index in a parallel array is then shown.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.phone_ex_warehouse.bean.UploadPhotoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: replacePhotos copies the caller's entries into it, so later changes to
     * the caller's list do not show here.
     */
    private List<UploadPhotoBean> photos = new ArrayList<UploadPhotoBean>();
    public UploadPhotoAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
        this.context = context;
    }

    /**
     * mList must not be null, since ArrayList.addAll throws on a null collection after the old
     * rows were already cleared.
     */
    public void replacePhotos(List<UploadPhotoBean> mList) {
        photos.clear();
        photos.addAll(mList);
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo_update, parent, false);
        UploadPhotoViewHolder holders = new UploadPhotoViewHolder(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = holder;
        UploadPhotoViewHolder viewHolder = (UploadPhotoViewHolder) o;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(photos) ? 0 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they change whenever the list is replaced.
        return position;
    }

    class UploadPhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView companyView;
        private TextView shipIdView;

        public UploadPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            companyView = (TextView) itemView.findViewById(R.id.tv_company);
            shipIdView = (TextView) itemView.findViewById(R.id.tv_ship_id);
        }

        public void bind(int pos)
        {
            // Returns early if the list has been cleared; otherwise pos is taken to be a valid
            // index into photos.
            if (ListUtils.isEmpty(photos)) {
                return;
            }
            UploadPhotoBean bean = photos.get(pos);
            if (bean == null) {
                return;
            }
            String expressNameAbbr = bean.getCompany();
            String shipId = bean.getShipId();
            String expressName = "";
            // The two arrays are matched by index: if the abbreviation sits at index i in the
            // express array, the name shown is company[i]. An abbreviation that is not found, or
            // whose index is past the end of the company array, leaves the name empty.
            String[] expressNameArr = context.getResources().getStringArray(R.array.company);
            String[] expressNameAbbArr = context.getResources().getStringArray(R.array.express);
            List<String> abbrList = Arrays.asList(expressNameAbbArr);
            if (!ListUtils.isEmpty(abbrList)) {
                int i = abbrList.indexOf(expressNameAbbr);
                if (i >= 0 && i < expressNameArr.length) {
                    expressName = expressNameArr[i];
                }
            }
            // With no resolved name, both texts are blanked, the ship id included, so an unknown
            // company gives an empty row.
            companyView.setText(TextUtils.isEmpty(expressName) ? "" : "快递公司：" + expressName);
            shipIdView.setText(TextUtils.isEmpty(expressName) ? "" : "运单号    ：" + shipId);
        }
    }
}
