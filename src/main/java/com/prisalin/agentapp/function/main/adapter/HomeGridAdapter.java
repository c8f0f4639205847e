/*
 * Backs the home screen's menu grid. setMenu copies the given menu codes and appends -1 as the
 * last cell, and each cell resolves its code through MainMenu to an icon and a name. Taps are
 * routed by that display name to the matching activity, and the "更多" case opens
 * AddApplicationActivity with the current codes. onCreateViewHolder and onBindViewHolder only
 * delegate to createHolder and bindHolder, which do the work. The badge rule for codes -1 and 17
 * and the name-based routing match AddApplicationAdapter.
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

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExWarehouseActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.InWarehouseActivity;
import com.prisalin.agentapp.function.main.activity.AddApplicationActivity;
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

/**
 * The adapter uses the raw RecyclerView.Adapter type, so onBindViewHolder casts to GridViewHolder;
 * the cast holds because createHolder is the only place holders are made.
 */
public class HomeGridAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * After any setMenu call this list ends with -1; before the first call it is empty and the
     * grid shows nothing.
     */
    private ArrayList<Integer> menuCodes = new ArrayList<Integer>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomeGridAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * 描述：设置菜单加号一般出现在最后一个位置上
     */
    public void setMenu(List<Integer> currentMenu) {
        // Clearing first makes setMenu a full replacement: calling it twice with [3, 5] leaves [3,
        // 5, -1], not [3, 5, -1, 3, 5, -1].
        menuCodes.clear();
        menuCodes.addAll(currentMenu);
        // 加号设置在最后面
        menuCodes.add(-1);
        notifyDataSetChanged();
    }

    /**
     * 可在此处对itemView添加事件
     *
     * @param parent
     * @param viewType
     */
    public GridViewHolder createHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot set to false, so the parent's
        // layout params apply and RecyclerView attaches the view itself.
        View conVertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
        GridViewHolder holder = new GridViewHolder(conVertView);
        return holder;
    }
    /**
     * 同上，该方法作为ViewHolder实例和GV选项关联操作
     *
     * @param holder
     * @param position
     */

    public void bindHolder(GridViewHolder holder, int position) {
        // The badge flag is read fresh on every bind with a default of true, the same rule
        // AddApplicationAdapter uses.
        boolean isFirstShow = UserPrefs.getSharedPrefsHelper().getBoolean("phone_ex_warehouse_is_new",true);
        int menuCode = menuCodes.get(position);

        // Codes other than -1 and 17 hide the badge explicitly, so a recycled holder does not
        // carry a badge over from another code.
        if (menuCode == -1 || menuCode == 17) {
            // -1 和 17 需要显示new标签
            if (isFirstShow) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        // name is final so the click listener below can capture it, and it is looked up on every
        // bind, so it always matches the code at this position.
        final String name = MainMenu.getNameByCode(menuCode);

        // Every bound cell is forced visible; nothing in this adapter hides it.
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.iconView.setImageResource(MainMenu.getDrawableByCode(menuCode));
        // Unlike AddApplicationAdapter, the name is set as returned, with no empty-string
        // fallback.
        holder.nameText.setText(name);

        // The listener goes on the whole itemView and replaces the one set by the holder's
        // previous bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code whose display name has no case here falls to default, and tapping it
                // opens nothing.
                switch (name) {
                    case "入库":
                        // Only the first three entries record an analytics event before starting
                        // their activity.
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
                    case "更多":
                        Intent intent = new Intent(context,AddApplicationActivity.class);
                        // A copy without the -1 entry is passed on, so the next screen receives
                        // only the real menu codes and this adapter keeps its "more" cell.
                        ArrayList<Integer> chosenCodes = new ArrayList<>(menuCodes);
                        chosenCodes.remove(Integer.valueOf(-1));
                        // The codes travel in grid order under the extra key "currentMenu", the
                        // key the receiving screen has to read.
                        intent.putIntegerArrayListExtra("currentMenu",chosenCodes);
                        context.startActivity(intent);
                        break;
                    case "客户投诉":
                        context.startActivity(new Intent(context,ComplaintsActivity.class));
                        break;
                    case "拍照出库":

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the appended -1 cell, so it is one more than the size of the list
        // passed to setMenu.
        return menuCodes.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are package-private so bindHolder can set them directly without accessors.
         */
        ImageView iconView;
        ImageView newBadge;
        TextView nameText;
        RelativeLayout itemLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            newBadge = itemView.findViewById(R.id.iv_is_new);
            iconView = itemView.findViewById(R.id.iv_home);
            nameText = itemView.findViewById(R.id.tv_home);
            itemLayout = itemView.findViewById(R.id.ll_home_grid);
        }
    }
}
