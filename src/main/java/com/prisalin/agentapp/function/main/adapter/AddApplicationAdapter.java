/*
 * Renders a grid of menu codes for the add-application screen and turns taps into either edit
 * callbacks or screen launches. Each code is resolved through MainMenu to an icon and a display
 * name, and it is the name, not the code, that picks the activity started on a tap. Two flags
 * shared by every cell steer the views. editMode shows the small type icon and sends taps to the
 * OnEditClickListener; showAdd chooses whether that icon is the delete or the add drawable and is
 * passed back to the listener. setItems and both flag setters redraw the whole list through
 * notifyDataSetChanged.
 */
package com.prisalin.agentapp.function.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExWarehouseActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.InWarehouseActivity;
import com.prisalin.agentapp.function.main.activity.ChangeLocationActivity;
import com.prisalin.agentapp.function.main.activity.QueryFreightActivity;
import com.prisalin.agentapp.function.main.activity.ReceiverMoneyActivity;
import com.prisalin.agentapp.function.main.menu.MainMenu;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemExpressActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.sendorders.activity.SendOrdersActivity;
import com.prisalin.agentapp.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.userlist.activity.UserListActivity;

import java.util.ArrayList;
import java.util.List;

public class AddApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list and copies the caller's codes into it instead of keeping the
     * caller's list.
     */
    private List<Integer> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private boolean editMode = false;           // 编辑标识
    /**
     * The listener is called only while editMode is true, so it has to be set before
     * setEditMode(true) is used.
     */
    private OnEditClickListener editListener;   // 编辑监听
    /**
     * true shows add_deleteicon on each cell and false shows add_addicon; the value is also handed
     * to the listener on each edit tap.
     */
    private boolean showAdd = false;         // 添加标识

    public AddApplicationAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setItems(List<Integer> items) {
        // The list is cleared only when it already has entries, and in either case the previous
        // codes are replaced rather than appended to.
        if (!ListUtils.isEmpty(this.items)) {
            this.items.clear();
        }
        // addAll copies the codes, so later changes to the caller's list reach the adapter only
        // through another setItems call.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setShowAdd(boolean isShowAdd) {
        this.showAdd = isShowAdd;
        LogUtils.error("isShowAdd:  " + isShowAdd);
        notifyDataSetChanged();
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.editListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, so viewType is ignored; the cast in
        // onBindViewHolder relies on this.
        View view = inflater.inflate(R.layout.item_add_application, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        appViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;
        private ImageView newBadge;
        private ImageView typeIcon;
        private TextView nameText;
        private RelativeLayout itemLayout;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.iv_app);
            newBadge = itemView.findViewById(R.id.iv_is_new);
            typeIcon = itemView.findViewById(R.id.iv_type);
            nameText = itemView.findViewById(R.id.tv_home);
            itemLayout = itemView.findViewById(R.id.rl_app_item);
        }

        public void bind(int position) {
            // The badge flag is read from shared preferences on every bind with a default of true,
            // so the badge shows until the key "phone_ex_warehouse_is_new" holds false.
            boolean isFirstShow = UserPrefs.getSharedPrefsHelper().getBoolean("phone_ex_warehouse_is_new",true);
            int menuCode = items.get(position);

            // Only codes -1 and 17 can show the badge, and only while the flag is true. Every
            // other code hides it explicitly, because a recycled holder would otherwise keep a
            // VISIBLE badge from an earlier position.
            if (menuCode == -1 || menuCode == 17) {
                // -1 和 17 需要显示new标签
                if (isFirstShow) {
                    newBadge.setVisibility(View.VISIBLE);
                } else {
                    newBadge.setVisibility(View.GONE);
                }
            } else {
                newBadge.setVisibility(View.GONE);
            }
            int menuIcon = MainMenu.getDrawableByCode(menuCode);
            String name = MainMenu.getNameByCode(menuCode);
            appIcon.setImageResource(menuIcon);
            // When StringUtils.isEmpty reports the name as empty, the cell shows an empty string
            // instead.
            nameText.setText(StringUtils.isEmpty(name) ? "" : name);
            // Both the icon and its visibility are set on each bind, so changing showAdd or
            // editMode and redrawing updates every cell at once.
            typeIcon.setImageResource(showAdd ? R.drawable.add_deleteicon : R.drawable.add_addicon);
            typeIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);

            // Listeners are set again on every bind, so they replace the ones from the holder's
            // earlier position. They capture this bind's position, while showAdd and editMode are
            // read when the tap happens.
            typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        editListener.onEditClick(showAdd, position);
                    }
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap anywhere on the cell acts like a tap on the type icon,
                    // and no screen is opened.
                    if (editMode) {
                        editListener.onEditClick(showAdd, position);
                        return;
                    }
                    // Routing depends on the display name MainMenu returns, so renaming an entry
                    // there changes which case runs here. A name with no case falls to default and
                    // nothing opens.
                    switch (name) {

                        case "入库":
                            // Only the first three entries record an analytics event before
                            // starting their activity.
                            com.umeng.analytics.MobclickAgent.onEvent(context, "001");
                            context.startActivity(new Intent(context, InWarehouseActivity.class));
                            break;
                        case "出库":
                            com.umeng.analytics.MobclickAgent.onEvent(context, "002");
                            context.startActivity(new Intent(context, ExWarehouseActivity.class));
                            break;
                        case "派件列表":
                            com.umeng.analytics.MobclickAgent.onEvent(context, "003");
                            context.startActivity(new Intent(context, DeliveryListActivity.class));
                            break;
                        case "运费查询":
                            context.startActivity(new Intent(context, QueryFreightActivity.class));
                            break;
                        case "发送短信":
                            context.startActivity(new Intent(context, SendSmsNewActivity.class));
                            break;
                        case "在线收款":
                            context.startActivity(new Intent(context, ReceiverMoneyActivity.class));
                            break;
                        case "揽件列表":
                            context.startActivity(new Intent(context, ReceiverListActivity.class));
                            break;
                        case "寄件下单":
                            context.startActivity(new Intent(context, SendOrdersActivity.class));
                            break;
                        case "客户列表":
                            context.startActivity(new Intent(context, UserListActivity.class));
                            break;
                        case "通知记录":
                            context.startActivity(new Intent(context, InformationRecordActivity.class));
                            break;
                        case "问题件":
                            context.startActivity(new Intent(context, ProblemExpressActivity.class));
                            break;
                        case "包裹移库":
                            context.startActivity(new Intent(context, ChangeLocationActivity.class));
                            break;
                        case "短信充值":
                            context.startActivity(new Intent(context, SmsRechargeActivity.class));
                            break;
                        case "标准化":
                            context.startActivity(new Intent(context, StandardizationActivity.class));
                            break;
                        case "客户投诉":
                            context.startActivity(new Intent(context, ComplaintsActivity.class));
                            break;
                        case "拍照出库":
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * flag is the adapter's showAdd value at the moment of the tap, and position is the position
     * the cell was last bound to.
     */
    public interface OnEditClickListener {
        void onEditClick(Boolean flag, int position);
    }
}
