/*
 * Fills a RecyclerView grid of home-menu tiles from a list of integer menu codes, and opens the
 * matching screen when a tile is tapped. setCurrentMenu replaces the list, appends -1 and triggers
 * a full rebind. Each bind looks up a tile's label and icon by code through MenuName. The click
 * handler picks the screen by comparing that label with fixed strings, so a label that matches no
 * case does nothing when tapped. A public shared-preference flag decides whether a marker is shown
 * on tiles with code -1 or 17.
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

import com.star.merchant.common.manager.SPManager;
import com.umeng.analytics.MobclickAgent;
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
import com.prisalin.agentapp.function.main.enumeration.MenuName;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemExpressActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.sendorders.activity.SendOrdersActivity;
import com.prisalin.agentapp.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.userlist.activity.UserListActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeGVAdapter extends RecyclerView.Adapter<HomeGVAdapter.Holder> {
    private Context context;
    /**
     * Adapter-owned backing list. setCurrentMenu copies into it, so later changes to the caller's
     * list have no effect until the next call.
     */
    private ArrayList<Integer> currentMenu = new ArrayList<>();
    public HomeGVAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must not be null, since addAll would throw. An empty list still yields one
     * tile. For example, [3, 17] becomes [3, 17, -1], and getItemCount returns 3.
     */
    public void setCurrentMenu(List<Integer> currentMenu) {
        this.currentMenu.clear();
        this.currentMenu.addAll(currentMenu);
        // -1 is the trailing "more" entry
        this.currentMenu.add(-1);
        // Every visible tile is rebound, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeGVAdapter.Holder holder, int position) {
        // Read on every bind, with a default of true when the key is absent. The marker therefore
        // shows until false is stored, and a change appears only on the next bind.
        boolean isNewPhoneExWarehouse = SPManager.getPublicSP().getBoolean("phone_ex_warehouse_is_new", true);
        int menuCode = currentMenu.get(position);
        // Codes -1 and 17 share the same flag.
        if (menuCode == -1 || menuCode == 17) {
            if (isNewPhoneExWarehouse) {
                holder.iv_is_new.setVisibility(View.VISIBLE);
            } else {
                holder.iv_is_new.setVisibility(View.GONE);
            }
        } else {
            // An explicit GONE is needed because holders are recycled; otherwise a marker could
            // stay on a reused tile that shows another code.
            holder.iv_is_new.setVisibility(View.GONE);
        }

        // Declared final so the anonymous click listener can capture it. The switch below relies
        // on this label, not on the code.
        final String appName = MenuName.getNameByCode(menuCode);
        holder.rl_home_grid.setVisibility(View.VISIBLE);
        holder.iv_home.setImageResource(MenuName.getDrawableByCode(menuCode));
        holder.tv_home.setText(appName);
        // A new listener is set on every bind, replacing the earlier one, so a recycled holder
        // never launches the screen of its previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A String switch compares with equals. If MenuName returns null for a code, a tap
                // throws NullPointerException.
                switch (appName) {
                    case "寄件下单":
                        context.startActivity(new Intent(context, SendOrdersActivity.class));
                        break;
                    case "在线收款":
                        context.startActivity(new Intent(context, ReceiverMoneyActivity.class));
                        break;
                    case "运费查询":
                        context.startActivity(new Intent(context, QueryFreightActivity.class));
                        break;
                    case "揽件列表":
                        context.startActivity(new Intent(context, ReceiverListActivity.class));
                        break;
                    case "发送短信":
                        context.startActivity(new Intent(context, SendSmsNewActivity.class));
                        break;
                    case "入库":
                        // Records an analytics event with this id before launching. Only the three
                        // cases that call onEvent are logged.
                        MobclickAgent.onEvent(context, "001");
                        context.startActivity(new Intent(context, InWarehouseActivity.class));
                        break;
                    case "出库":
                        MobclickAgent.onEvent(context, "002");
                        context.startActivity(new Intent(context, ExWarehouseActivity.class));
                        break;
                    case "派件列表":
                        MobclickAgent.onEvent(context, "003");
                        context.startActivity(new Intent(context, DeliveryListActivity.class));
                        break;
                    case "包裹移库":
                        context.startActivity(new Intent(context, ChangeLocationActivity.class));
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
                    case "短信充值":
                        context.startActivity(new Intent(context, SmsRechargeActivity.class));
                        break;
                    case "客户投诉":
                        context.startActivity(new Intent(context, ComplaintsActivity.class));
                        break;
                    case "标准化":
                        context.startActivity(new Intent(context, StandardizationActivity.class));
                        break;
                    case "更多":
                        Intent intentMore = new Intent(context, AddApplicationActivity.class);
                        // A copy without -1 is passed on, so only the user's own menu codes reach
                        // the next screen and the adapter's own list keeps its "more" entry.
                        ArrayList<Integer> chosenMenu = new ArrayList<>(currentMenu);
                        // Integer.valueOf makes this remove the element equal to -1. Passing the
                        // int -1 would select the index overload and throw.
                        chosenMenu.remove(Integer.valueOf(-1));
                        // The receiving screen reads the list from this extra key, so the key must
                        // match there.
                        intentMore.putIntegerArrayListExtra("currentMenu", chosenMenu);
                        context.startActivity(intentMore);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the appended -1 tile, so it is always at least 1 once setCurrentMenu
        // has been called.
        return currentMenu.size();
    }

    /**
     * Caches the tile's child views once per inflated row, so binding does not repeat the view
     * lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_home;
        ImageView iv_is_new;
        TextView tv_home;
        RelativeLayout rl_home_grid;

        public Holder(View itemView) {
            super(itemView);
            iv_is_new = itemView.findViewById(R.id.iv_is_new);
            iv_home = itemView.findViewById(R.id.iv_home);
            tv_home = itemView.findViewById(R.id.tv_home);
            rl_home_grid = itemView.findViewById(R.id.ll_home_grid);
        }
    }
}
