/*
 * Binds completed delivery records into list rows that take one of two shapes, chosen by the
 * record's state: a rejected shipment or a signed one. Three resource arrays are loaded once and
 * indexed in parallel, so a company code's position in expressNames selects both its icon and its
 * display name. The last entry of each array is used as the fallback. Rejected rows open
 * ProblemDetailActivity. Signed rows open NotInformDetailActivity, with a shared-element
 * transition on newer platforms, and may also offer a link to ScanSignPhotoActivity.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.convert.DeliveryConverter;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 派件扫描，已完成界面 的adapter
 */
public class HasCompleteAdapter extends ListItemAdapter<OrderDetailInfo> {
    /**
     * Icon resource ids in the same order as expressNames; the last id serves as the icon for an
     * unrecognized company, so the array must not be empty.
     */
    private int[] companyIcons;
    private String[] expressNames;
    private String[] companyNames;

    public HasCompleteAdapter (Context context) {
        super (context);
        expressNames = context.getResources ().getStringArray (R.array.express);
        companyNames = context.getResources ().getStringArray (R.array.company);
        companyIcons = BitmapUtils.getResourceIds (context, R.array.company_icon);
    }

    @Override
    protected View getItemView (int position, View convertView, ViewGroup parent, ViewHolder holder) {

        // Final so the click listeners created below can capture it.
        final OrderDetailInfo item = getItem (position);

        LinearLayout llGroup = convertView.findViewById (R.id.ll_group);

        ImageView ivCommon = convertView.findViewById (R.id.iv_common);

        TextView tvNo = convertView.findViewById (R.id.tv_no);
        TextView tvDate = convertView.findViewById (R.id.tv_time);

        TextView tvName = convertView.findViewById (R.id.tv_name);
        TextView tvPhone = convertView.findViewById (R.id.tv_phone);
        TextView tvAddress = convertView.findViewById (R.id.tv_address);

        //未拒收的item
        RelativeLayout rlHasFinish = convertView.findViewById (R.id.rl_has_finish);

        //拒收的item
        RelativeLayout rlHasBack = convertView.findViewById (R.id.rl_has_back);
        TextView tvRejectCompany = convertView.findViewById (R.id.tv_company);
        TextView tvBackReason = convertView.findViewById (R.id.tv_question_type);
        TextView tvRerjectStatus = convertView.findViewById (R.id.tv_status);

        TextView tvScanSign = convertView.findViewById (R.id.tv_scan_sign);

        // R.string.ship_ID is a format string filled with the ship id.
        tvNo.setText (context.getResources ().getString (R.string.ship_ID, item.getShipId ()));

        // The check also covers signTime's length, since the date shown is signTime.substring(0, 10),
        // which needs signTime to have at least 10 characters.
        if (StringUtils.isEmpty (item.getArriveTime ()) || item.getArriveTime ().length () < 10 ||
                StringUtils.isEmpty (item.getSignTime ()) || item.getSignTime ().length () < 10) {
            tvDate.setText ("");
        } else {
            tvDate.setText (item.getSignTime ().substring (0, 10));
        }
        List<String> expressArray = Arrays.asList (expressNames);
        if (ListUtils.isEmpty (expressArray)) {
            return null;
        }

        int index = expressArray.indexOf (item.getCompany ());

        // Example: a company found at index 3 shows companyIcons[3]; a code not in the list gives
        // -1 and shows the last icon.
        if (index >= 0 && index < companyIcons.length) {
            ivCommon.setImageResource (companyIcons[index]);
        } else {
            ivCommon.setImageResource (companyIcons[companyIcons.length - 1]);
        }

        String state = item.getState ();
        //拒收时
        if (StringUtils.allSameNonEmpty ("shipment_back", state)) {
            // Every visibility is set in both branches because convertView is recycled and may
            // still carry the other shape's settings.
            rlHasFinish.setVisibility (View.GONE);
            rlHasBack.setVisibility (View.VISIBLE);
            tvScanSign.setVisibility (View.GONE);

            // Same fallback as the icon: an unknown company shows the last name in companyNames.
            if (index >= 0 && index < companyNames.length) {
                tvRejectCompany.setText (companyNames[index]);
            } else {
                tvRejectCompany.setText (companyNames[companyNames.length - 1]);
            }

            tvBackReason.setText (StringUtils.isEmpty (item.getBadDesc ()) ? "未知类型" : item.getBadDesc ());
            tvRerjectStatus.setText (context.getResources ().getString (R.string.has_back));

            //拒收的点击事件，打开拒收详情页面
            llGroup.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    Intent intent = new Intent (context, ProblemDetailActivity.class);
                    intent.putExtra ("company", item.getCompany ());
                    intent.putExtra ("shipId", item.getShipId ()); //运单号
                    context.startActivity (intent);
                }
            });
        } else {
            //未拒收时
            rlHasFinish.setVisibility (View.VISIBLE);
            rlHasBack.setVisibility (View.GONE);
            // The sign-photo link made visible here is narrowed just below: it stays visible only
            // when signPhoto is exactly 'true'.
            tvScanSign.setVisibility (View.VISIBLE);

            //添加扫描的图片查看
            if (item.getSignPhoto () != null && StringUtils.allSameNonEmpty ("true", item.getSignPhoto ())) {
                tvScanSign.setVisibility (View.VISIBLE);
            } else {
                tvScanSign.setVisibility (View.GONE);
            }

            // Missing fields show placeholder text; otherwise the name and address go through
            // StringUtils.ellipsize with limits 10 and 20, and the phone through maskPhone.
            tvName.setText (StringUtils.isEmpty (item.getReceName ()) ? "未知姓名" : StringUtils.ellipsize (item.getReceName (), 10));
            tvPhone.setText (StringUtils.isEmpty (item.getRecePhone ()) ? "未知手机号" : StringUtils.maskPhone (item.getRecePhone ()));
            tvAddress.setText (StringUtils.isEmpty (item.getReceAddress ()) ? "未知地址" : StringUtils.ellipsize (item.getReceAddress (), 20));
            tvRerjectStatus.setText (context.getResources ().getString (R.string.has_finish));

            llGroup.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    // The record is re-read by position at click time and converted to a
                    // DeliveryInfo; a null result from DeliveryConverter means no page is opened.
                    DeliveryInfo deliveryInfo = DeliveryConverter.toDeliveryInfo (getItem (position));
                    if (deliveryInfo == null) {
                        return;
                    }
                    Intent intent = new Intent (context, NotInformDetailActivity.class);
                    intent.putExtra ("DeliveryInfo", deliveryInfo);
                    // API 21 is where ActivityOptions.makeSceneTransitionAnimation exists; the
                    // company icon is the shared element, and the cast requires an Activity
                    // context.
                    if (Build.VERSION.SDK_INT >= 21) {
                        String transitionName = context.getResources ().getString (R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation ((Activity) context, ivCommon, transitionName);
                        context.startActivity (intent, options.toBundle ());
                    } else {
                        context.startActivity (intent);
                    }

                }
            });

            // The listener is set even when the link is hidden, so it only fires for rows whose
            // signPhoto is 'true'.
            tvScanSign.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    Intent intent = new Intent (context, ScanSignPhotoActivity.class);
                    // The extra keys here are 'shipid' and 'company'; they must match what
                    // ScanSignPhotoActivity reads, and differ in case from the 'shipId' key used
                    // for the reject page.
                    intent.putExtra ("shipid", item.getShipId ());
                    intent.putExtra ("company", item.getCompany ());
                    context.startActivity (intent);
                }
            });
        }
        return convertView;
    }

    @Override
    protected int getItemLayoutId () {
        return R.layout.item_has_complete;
    }
}
