/*
 * Starts the app's screens by building an explicit Intent to each target activity class, putting
 * the caller's arguments in as extras under string keys, and calling startActivity on the given
 * Context. The class holds no state, and each static method stands alone. Each receiving activity
 * must read every extra back under the same key and type, so a key here and in its receiver must
 * change together. Most methods add no task flags and so expect an Activity context; only the home
 * overload with a position and the login jump also work from other contexts.
 */
package com.star.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.star.merchant.address.activity.AddAddressActivity;
import com.star.merchant.address.activity.AddressListActivity;
import com.star.merchant.ask.activity.AskOrderDetailActivity;
import com.star.merchant.ask.activity.CreateAskOrderActivity;
import com.star.merchant.ask.net.GetOfferDetailResp;
import com.star.merchant.association.AssociationDetailActivity;
import com.star.merchant.bushou.PurchaseDetailActivity;
import com.star.merchant.bushou.ReportPriceActivity;
import com.star.merchant.cashout.ApplyCashOutActivity;
import com.star.merchant.home.activity.EvaluateListActivity;
import com.star.merchant.home.activity.ServiceDetailActivity;
import com.star.merchant.home.activity.StoreDetailActivity;
import com.star.merchant.login.StarLoginActivity;
import com.star.merchant.main.SearchResultActivity;
import com.star.merchant.main.StarHomeActivity;
import com.star.merchant.merchant_association.GrabRecoveryResultActivity;
import com.star.merchant.merchant_association.ReceiveNavigationActivity;
import com.star.merchant.merchant_association.TuoPanDetailActivity;
import com.star.merchant.mine.RechargeXingbiActivity;
import com.star.merchant.order.activity.CreateOrderActivity;
import com.star.merchant.order.activity.MyOfferDetailActivity;
import com.star.merchant.order.activity.OrderDetailActivity;
import com.star.merchant.order.activity.PaySuccessActivity;
import com.star.merchant.order.activity.RefundDetailActivity;
import com.star.merchant.order.net.ServiceItem;

import java.io.Serializable;
import java.util.List;

public class ActivityJumpUtil {
    /**
     * 跳转到首页
     * @param context
     */
    public static void jumpToHomeActivity(Context context){
        // This overload adds no FLAG_ACTIVITY_NEW_TASK, so it needs an Activity context; from a
        // non-Activity Context, Android refuses to start the screen without that flag.
        Intent intent=new Intent(context, StarHomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到首页的指定页面
     * @param context
     */
    public static void jumpToHomeActivity(Context context, int position){
        Intent intent=new Intent(context, StarHomeActivity.class);
        // Stored as an int under "position", so the home screen must read it with getIntExtra and
        // the same key.
        intent.putExtra("position",position);
        // A broadcast receiver or Application context has no task of its own, so NEW_TASK is added
        // only then; an Activity caller keeps launching into its current task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 推送广播中启动
        context.startActivity(intent);
    }

    /**
     * 跳转到登录页面
     * @param context
     */
    public static void jumpToLoginActivity(Context context) {
        Intent intent=new Intent(context, StarLoginActivity.class);
        // setFlags replaces any earlier flags, and NEW_TASK with CLEAR_TASK empties the existing
        // task, so login becomes the only screen and Back cannot return to pages that needed the
        // old session; it also works from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到服务详情
     * @param context
     */
    public static void jumpToServiceDetail(Context context, String service_id) {
        Intent intent=new Intent(context, ServiceDetailActivity.class);
        // The key is "service_id" with an underscore, while the evaluation list below uses
        // "serviceId", so each key must match its own receiver exactly.
        intent.putExtra("service_id",service_id);
        context.startActivity(intent);
    }

    /**
     * 跳转到报价
     * @param context
     */
    public static void jumpToReportPrice(Context context, String name, String askId) {
        Intent intent=new Intent(context, ReportPriceActivity.class);
        intent.putExtra("name",name);
        // Here the ask id goes under "ask_id", but jumpToPurchaseDetail uses "askId" for the same
        // kind of value; the two receivers read different keys.
        intent.putExtra("ask_id",askId);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的求购详情
     * @param context
     */
    public static void jumpToPurchaseDetail(Context context, String askId) {
        Intent intent=new Intent(context, PurchaseDetailActivity.class);
        intent.putExtra("askId",askId);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的报价详情
     * @param context
     */
    public static void jumpToMyOfferDetail(Context context, String offer_id) {
        Intent intent=new Intent(context, MyOfferDetailActivity.class);
        intent.putExtra("offer_id",offer_id);
        context.startActivity(intent);
    }

    /**
     * 充值星币
     * @param context
     */
    public static void jumpToRechargeXingbi(Context context) {
        Intent intent=new Intent(context, RechargeXingbiActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到店铺详情
     * @param context
     */
    public static void jumpToStoreDetail(Context context, String store_id) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("store_id", store_id);
        context.startActivity(intent);
    }

    /**
     * 跳转到评价列表
     * @param context
     */
    public static void jumpToEvaluateList(Context context, String serviceId) {
        Intent intent=new Intent(context, EvaluateListActivity.class);
        intent.putExtra("serviceId", serviceId);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单信息填写
     * @param context
     */
    public static void jumpToCreateOrder(Context context, List<ServiceItem> servicesInfos){
        Intent intent=new Intent(context, CreateOrderActivity.class);
        // Intent has no putExtra overload for List, so the cast picks the Serializable one; the
        // list the caller passes must be a Serializable implementation such as ArrayList, with
        // serializable elements, or the cast or the write into the Intent fails.
        intent.putExtra("servicesInfos", (Serializable) servicesInfos);
        context.startActivity(intent);
    }

    /**
     * 需要结果的跳转到地址列表
     * @param context
     */
    public static void jumpToAddressListForResult(Activity context, int reqCode){
        // startActivityForResult exists only on Activity, which is why this takes an Activity; the
        // result comes back to the caller's onActivityResult with this reqCode.
        Intent intent=new Intent(context, AddressListActivity.class);
        // Only this path sets "isClose"; jumpToAddressList leaves it out, so the receiver sees
        // whatever default it passes to getBooleanExtra.
        intent.putExtra("isClose", true);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * 跳转到地址列表
     * @param context
     */
    public static void jumpToAddressList(Context context){
        Intent intent=new Intent(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 地址添加页面
     * @param context
     * @param isAdd 是否新增地址
     *@param addressId 地址id
     */
    public static void jumpToAddAddress(Context context, boolean isAdd, String addressId) {
        Intent intent=new Intent(context, AddAddressActivity.class);
        // isAdd goes in as a boolean, and addressId is put in as given even when it is null.
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("addressId", addressId);
        context.startActivity(intent);
    }

    /**
     * 跳转到支付成功
     * @param context
     */
    public static void jumpToPaySuccess(Context context){
        Intent intent=new Intent(context, PaySuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单详情
     * @param context
     */
    public static void jumpToOrderDetail(Context context, String orderId, String state){
        Intent intent=new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单详情
     * @param context
     * @param orderId
     * @param state
     * @param isCashOut
     */
    public static void jumpToOrderDetail(Context context, String orderId, String state, boolean isCashOut){
        Intent intent=new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state);
        // The four-argument overload differs only by this extra; the three-argument one leaves it
        // absent, so the receiver gets its getBooleanExtra default.
        intent.putExtra("isCashOut", isCashOut);
        context.startActivity(intent);
    }

    /**
     * 跳转到求购订单详情
     * @param context
     * @param orderId
     * @param state
     */
    public static void jumpToAskOrderDetail(Context context, String orderId, String state){
        Intent intent=new Intent(context, AskOrderDetailActivity.class);
        // The asking-order screen reads the same "orderId" and "state" keys as the regular order
        // detail screen.
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    /**
     * 跳转到求购订单详情
     * @param context
     * @param orderId
     * @param state
     * @param isCashOut
     */
    public static void jumpToAskOrderDetail(Context context, String orderId, String state, boolean isCashOut){
        Intent intent=new Intent(context, AskOrderDetailActivity.class);
        // As with the order detail overloads, isCashOut is set only here; the three-argument
        // version leaves it out.
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state);
        intent.putExtra("isCashOut", isCashOut);
        context.startActivity(intent);
    }

    /**
     * 跳转到协会订单详情
     * @param context
     */
    public static void jumpToAssociationDetail(Context context, String order_id){
        Intent intent=new Intent(context, AssociationDetailActivity.class);
        // This screen reads "order_id" with an underscore, unlike "orderId" used by the order
        // detail jumps.
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    /**
     * 跳转到申请提现页面
     * @param context
     */
    public static void jumpToApplyCashOut(Context context, int count, double money, String order_id) {
        Intent intent=new Intent(context, ApplyCashOutActivity.class);
        intent.putExtra("count", count);
        // money is stored as a double and count as an int, so the cash-out screen must use
        // getDoubleExtra and getIntExtra; reading them as strings would give null.
        intent.putExtra("money", money);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    /**
     * 跳转到托盘详情页面
     */
    public static void jumpTuoPanDetail(Context context, String recovery_id, String distance){
        Intent intent=new Intent(context, TuoPanDetailActivity.class);
        intent.putExtra("recovery_id", recovery_id);
        // distance travels as a String, already in whatever form the caller passes, not as a
        // number.
        intent.putExtra("distance", distance);
        context.startActivity(intent);
    }

    /**
     * 跳转到抢回收之后的结果页面
     */
    public static void jumpRecoveryResult (Context context, String recovery_id, String status, int count){
        Intent intent=new Intent(context, GrabRecoveryResultActivity.class);
        intent.putExtra("recovery_id", recovery_id);
        intent.putExtra("status", status);
        // count is an int extra, while status and recovery_id are strings.
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    /**
     * 跳转到领取导航回收单
     */
    public static void jumpReceiveNavigation(Context context, String recovery_id) {
        Intent intent=new Intent(context, ReceiveNavigationActivity.class);
        intent.putExtra("recovery_id", recovery_id);
        context.startActivity(intent);
    }

    /**
     * 跳转到搜索结果页面
     * @param context
     *@param content 搜索关键字
     */
    public static void jumpToSearchResult(Context context, String content){
        Intent intent=new Intent(context, SearchResultActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * 跳转到创建出售订单
     * @param context
     */
    public static void jumpToCreateAskOrderActivity(Context context, GetOfferDetailResp.DataBean offerDetail) {
        Intent intent=new Intent(context, CreateAskOrderActivity.class);
        // This compiles only because the bean type matches one of Intent.putExtra's object
        // overloads, such as Serializable or Parcelable; the receiver must read it back with the
        // matching getter and cast.
        intent.putExtra("offerDetail", offerDetail);
        context.startActivity(intent);
    }

    /**
     * 跳转到退款详情
     * @param context
     */
    public static void jumpToRefundDetail(Context context, String order_id, String state, String service_image,
                                          String service_name, String category_name, String service_price, int count) {
        Intent intent = new Intent(context, RefundDetailActivity.class);
        // Besides the order id and state, the caller passes the service's display fields, so the
        // refund screen receives them ready to show; count goes in as an int and the rest as
        // strings.
        intent.putExtra("order_id", order_id);
        intent.putExtra("state", state);
        intent.putExtra("service_image", service_image);
        intent.putExtra("service_name", service_name);
        intent.putExtra("category_name", category_name);
        intent.putExtra("service_price", service_price);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }
}
