/*
 * Builds the agent home screen: a rotating banner fed by a carousel request, a four-column menu
 * grid filtered from the server's menu list, a row of work counters, and a scan box that opens
 * either the scanner or a code query. Views are bound once in initViews, which also shows the
 * local unread-message state and starts the carousel request. Every onResume then refreshes the
 * message icon and requests menus, ticket statistics and data-center counts. Each reply arrives in
 * its own HttpTask, which updates the shared views or preferences. bannerList is shared by the
 * banner pages, the click handler and the carousel reply, and onDestroy sets it to null, which
 * setupBanner and the reply check before using it.
 */
package com.prisalin.agentapp.function.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.scanner.camera.CaptureActivity;
import com.star.merchant.common.ui.view.convenientbanner.BannerPageTransformer;
import com.star.merchant.common.ui.view.convenientbanner.ConvenientBanner;
import com.star.merchant.common.ui.view.convenientbanner.holder.Holder;
import com.star.merchant.common.ui.view.convenientbanner.holder.HolderCreator;
import com.star.merchant.common.ui.view.convenientbanner.listener.OnItemClickListener;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp.function.delivery.activity.CodeQueryActivity;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.main.activity.MineActivity;
import com.prisalin.agentapp.function.main.activity.TimeOutActivity;
import com.prisalin.agentapp.function.main.adapter.HomeGridAdapter;
import com.prisalin.agentapp.function.main.net.CarouselReq;
import com.prisalin.agentapp.function.main.net.CarouselRes;
import com.prisalin.agentapp.function.main.net.DataCenterReq;
import com.prisalin.agentapp.function.main.net.DataCenterRes;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusReq;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusRes;
import com.prisalin.agentapp.function.main.net.TicketReq;
import com.prisalin.agentapp.function.main.net.TicketRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp.function.phone_ex_warehouse.activity.WaitForUploadActivity;
import com.prisalin.agentapp.function.push.activity.MessageListActivity;
import com.prisalin.agentapp.function.push.message.PushMessageManager;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from the context in onAttach and used to inflate the layout, start screens and build
     * adapters; onDestroy sets it back to null.
     */
    private Activity attachedActivity;

    /**
     * Parallel to menuTitles: both hold 13 entries, and the icon at index i goes with the title at
     * index i, so adding or reordering one means changing the other the same way.
     */
    private int[] menuIcons = {
            R.drawable.home_sendorderbutton, R.drawable.home_onlinepaymentbutton,
            R.drawable.home_moneysearchbutton, R.drawable.home_tooklistbutton,
            R.drawable.home_smsbutton, R.drawable.home_scanbutton,
            R.drawable.home_signbutton, R.drawable.home_sendlistbutton,
            R.drawable.home_movebutton, R.drawable.home_fast_warehouse,
            R.drawable.home_userlistbutton, R.drawable.home_tongzhibutton,
            R.drawable.home_wentijian
    };
    private String[] menuTitles = {"寄件下单", "在线收款", "运费查询", "揽件列表", "发送短信", "入库", "出库", "派件列表",
            "包裹移库", "快速入库", "客户列表", "通知记录", "问题件"
    };

    /**
     * The user read from UserPrefs when the fragment attaches.
     */
    private UserInfo settings;
    /**
     * Created once in initMenuGrid and kept across view rebuilds; the menu reply replaces its menu
     * list.
     */
    private HomeGridAdapter menuAdapter;

    //预警超时单
    private TextView tvWarningOvertime;
    //短信发送失败
    private TextView tvFailSms;
    //待处理微信投诉单
    private TextView tvComplainWait;
    //在站件
    private TextView tvInStore;
    //余额短信
    private TextView tvBalanceSms;
    //签收
    private TextView tvOutStore;
    private TextView tvAll;
    private TextView tvDelivery;

    private LinearLayout failSmsLayout;//短信发送失败单布局
    private LinearLayout warningOvertimeLayout;//预警超时单布局
    private LinearLayout complainWaitLayout;//待处理微信投诉单布局
    private LinearLayout inStoreLayout;//在站件布局
    private LinearLayout balanceSmsLayout;//余额短信布局
    private LinearLayout outStoreLayout;//签收布局

    private TextView bannerTitle;
    private ImageView messageImage;
    private RecyclerView menuGrid;
    private ConvenientBanner convenientBanner;

    /**
     * 轮播图list
     */
    private List<CarouselRes.CarouselResponse.DataBean.BannerBean> bannerList = new ArrayList<>();

    /**
     * The context is cast to Activity, so attaching to any other kind of context throws
     * ClassCastException; the user info is read here, before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settings = UserPrefs.getUser();
        attachedActivity = (Activity) context;
    }

    @Override
    protected View provideLayout() {
        // Uses attachedActivity, so it depends on onAttach having run first.
        return ToastUtils.inflate(attachedActivity, R.layout.fragment_home);
    }

    @Override
    protected void initArgs() {
    }

    /**
     * Order matters: setupBanner gives the banner its current or placeholder pages before the
     * request leaves, and the reply rebuilds them.
     */
    private void loadBanner() {
        setupBanner();
        MainNetManager.fetchCarouselRequest(carouselTask);
    }

    @Override
    protected void initViews(View convertView) {
        menuGrid = convertView.findViewById(R.id.home_gv);
        bannerTitle = convertView.findViewById(R.id.banner_title);
        tvAll = convertView.findViewById(R.id.tv_all);
        tvDelivery = convertView.findViewById(R.id.tv_delivery);
        ImageView myImageView = convertView.findViewById(R.id.iv_mine);
        messageImage = convertView.findViewById(R.id.iv_message);

        convenientBanner = convertView.findViewById(R.id.convenientBanner);

        warningOvertimeLayout = convertView.findViewById(R.id.ll_warning_overtime);
        failSmsLayout = convertView.findViewById(R.id.ll_fail_sms);
        complainWaitLayout = convertView.findViewById(R.id.ll_complain_wait);
        inStoreLayout = convertView.findViewById(R.id.ll_in_store);
        balanceSmsLayout = convertView.findViewById(R.id.ll_balance_sms);
        outStoreLayout = convertView.findViewById(R.id.ll_out_store);

        tvWarningOvertime = convertView.findViewById(R.id.tv_warning_overtime);
        tvFailSms = convertView.findViewById(R.id.tv_fail_sms);
        tvComplainWait = convertView.findViewById(R.id.tv_complain_wait);
        tvInStore = convertView.findViewById(R.id.tv_in_store);
        tvBalanceSms = convertView.findViewById(R.id.tv_balance_sms);
        tvOutStore = convertView.findViewById(R.id.tv_out_store);
        ImageView iv_not_upload = convertView.findViewById(R.id.iv_not_upload);


        // A plain tap on the text opens the code query through onClick, while a tap on the
        // right-hand drawable opens the scanner instead.
        EditText editText = convertView.findViewById(R.id.et_scan);
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the order is
                // left, top, right, bottom.
                Drawable drawable = editText.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null) return false;
                //如果不是抬起事件，不再处理
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                //点击右侧图标时打开扫码界面
                if (motionEvent.getX() > editText.getWidth()
                        - editText.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // The hit zone is the drawable's width just inside the right padding: with
                    // width 600, right padding 20 and a 48-pixel icon, a release at x greater than
                    // 532 lands here. Returning true consumes the touch so the click listener does
                    // not also open the code query; every other touch returns false and gets the
                    // normal EditText handling.
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    activity.startActivityForResult(intent, 1);
                    return true;
                }
                return false;
            }
        });
        editText.setOnClickListener(this);
        iv_not_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pending-upload list.
                startActivity(new Intent(attachedActivity, WaitForUploadActivity.class));
            }
        });


        bannerTitle.setSelected(true);
        myImageView.setOnClickListener(this);
        messageImage.setOnClickListener(this);
        warningOvertimeLayout.setOnClickListener(this);
        failSmsLayout.setOnClickListener(this);
        complainWaitLayout.setOnClickListener(this);
        inStoreLayout.setOnClickListener(this);
        balanceSmsLayout.setOnClickListener(this);
        outStoreLayout.setOnClickListener(this);

        // At this point the message icon, banner and menu grid reflect only local state. The
        // carousel is requested by loadBanner; the other network refreshes are started from onResume.
        updateNewsIcon();
        // Builds the banner from whatever is in bannerList now, a placeholder if it is empty, so
        // the view is never left without pages, then asks for the carousel.
        loadBanner();

        // Bound here; its entries are filled in when the menu reply requested from onResume
        // arrives.
        initMenuGrid();
    }

    /**
     * Runs on every return to this screen, so the unread icon and the three server-backed sections
     * refresh after visiting another screen; showing the fragment again through onHiddenChanged
     * does not send these requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNewsIcon();
        fetchSelectIndexMenus();
        fetchTicketStatistics();
        fetchDataCenter();
    }

    /**
     * 票据信息请求
     */
    private void fetchTicketStatistics() {
        // The reply only stores counts in preferences; nothing on this screen is updated from it.
        MainNetManager.fetchTicketStatisticsRequest(ticketTask);
    }

    /**
     * 数据信息请求
     */
    private void fetchDataCenter() {
        // The reply fills the six counter TextViews.
        MainNetManager.getDataCenter(dataCenterTask);
    }

    /**
     * 更新消息图标
     */
    public void updateNewsIcon() {
        // A new PushMessageManager is made on each call; a non-empty unread list picks the
        // highlighted icon, otherwise the normal one. messageImage must already be bound, so this
        // can only run from initViews onward.
        PushMessageManager messageManager = new PushMessageManager();
        messageImage.setImageResource(messageManager.getUnreadMessages().size() > 0 ? R.drawable.homenavbar_newsbutton_h : R.drawable.homenavbar_newsbutton_n);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 请求当前用户工作面板
     */
    private void fetchSelectIndexMenus() {
        // The reply is handled by menuTask, which filters the list before giving it to the
        // adapter.
        MainNetManager.selectIndexMenus(menuTask);
    }

    HttpTask menuTask = new HttpTask(attachedActivity) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleMenus((SelectIndexMenusReq) req, (SelectIndexMenusRes) res);
        }

        // A missing body or a false result shows a toast and leaves the grid as it was; otherwise
        // the menu numbers are filtered and passed to the adapter.
        public void handleMenus(SelectIndexMenusReq req, SelectIndexMenusRes res) {
            SelectIndexMenusRes.Response r = res.getBody();
            if (r == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!r.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(r.getMessage()) ? "接口异常" : r.getMessage());
                return;
            }
            List<Integer> lastMenu = r.getData();
            // Removals go into a copy so the loop over lastMenu is not changed while it runs.
            List<Integer> menuAfter = new ArrayList<>();
            menuAfter.addAll(lastMenu);
            for (int i : lastMenu) {
                // 去除编号为0、1、2、3、4、10的菜单
                if (i == 0 ?true:(i == 1 | i == 2)|| (i== 3 || i== 4 ||i== 10)) {
                    // remove(Object) drops one matching value, not an index; since the loop visits
                    // every element of lastMenu, duplicates are each removed once. For data [0, 5,
                    // 10, 6, 10] the adapter gets [5, 6].
                    menuAfter.remove(Integer.valueOf(i));
                }
            }
            menuAdapter.setMenu(menuAfter);
        }
    };

    private void initMenuGrid() {
        // Only the first call creates the adapter, so a rebuilt view keeps the menu list the
        // adapter already has.
        if (menuAdapter == null) {
            menuAdapter = new HomeGridAdapter(attachedActivity);
        }
        menuGrid.setAdapter(menuAdapter);
        // Four columns per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        menuGrid.setLayoutManager(layoutManager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the timer; showing again restarts from the first page, turning every 5000
        // ms.
        if (hidden) {
            if (convenientBanner != null) {
                convenientBanner.stopTurning(); //关闭计时器
            }
        } else {
            if (convenientBanner != null) {
                convenientBanner.setCurrentitem(0);
                convenientBanner.startTurning(5000);
            }
        }
    }

    /**
     * 实现自定义ConvenientBanner的数据加载器
     */
    public class BannerViewHolder implements Holder<CarouselRes.CarouselResponse.DataBean.BannerBean> {
        /**
         * Each holder owns one ImageView, made in createView and reused by bindData.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void bindData(Context context, int position, CarouselRes.CarouselResponse.DataBean.BannerBean data) {

            // Glide caches the final resource on disk and shows the default banner drawable until
            // loading finishes.
            Glide.with(attachedActivity)
                    .load(data.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.home_fragment_banner)
                    .into(imageView);
            // The title view is shared by all pages, so it shows the title of whichever page was
            // bound last.
            bannerTitle.setText(data.getTitle());
        }

    }

    /**
     * Called from initViews and from every carousel reply, each time handing the banner the
     * current list.
     */
    private void setupBanner() {
        // A carousel reply after onDestroy finds no list to show.
        if (bannerList == null) {
            return;
        }
        //列表为空时放入一个空数据占位
        if (bannerList.size() == 0) {
            // The placeholder gives the banner one page; it is cleared with the rest of the list
            // when a successful reply arrives.
            bannerList.add(new CarouselRes.CarouselResponse.DataBean.BannerBean());
        }
        convenientBanner.setPages(new HolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        }, bannerList)
                //设置指示器
                .setPageIndicator(new int[]{R.drawable.home_bannerpiont_normal, R.drawable.home_bannerpiont_highlight})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        //设置换页动画
        convenientBanner.setPageTransformer(new BannerPageTransformer());

        //设置广告点击事件
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes bannerList, the same list given to setPages.
                CarouselRes.CarouselResponse.DataBean.BannerBean bean = bannerList.get(position);
                if (bean == null) {
                    return;
                }
                String jumpPath = bean.getSourceUrl();
                // Pages with an empty source URL do nothing when tapped.
                if (StringUtils.isEmpty(jumpPath)) {
                    return;
                }
                // The URL goes to the HTML screen under the extra key "url".
                Intent htmlIntent = new Intent(attachedActivity, PrisalinHtmlActivity.class);
                htmlIntent.putExtra("url", jumpPath);
                startActivity(htmlIntent);
            }
        });

        // Only two or more pages start turning every 5000 ms; a single page, including the
        // placeholder, stays still but with looping and manual paging enabled. Because of the
        // placeholder the list never has zero entries here.
        if (bannerList.size() > 0 && 1 != bannerList.size()) {
            convenientBanner.startTurning(5000);
        } else {
            convenientBanner.setCanLoop(true);
            convenientBanner.setManualPageable(true);
        }
    }

    /**
     * 轮播图请求
     */
    private HttpTask carouselTask = new HttpTask(attachedActivity) {
        @Override
        public void onErrorMsg(Object req) {
            handleCarouselError((CarouselReq) req);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleCarouselFalse((CarouselReq) req, (CarouselRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleCarousel((CarouselReq) req, (CarouselRes) res);
        }

        public void handleCarousel(CarouselReq req, CarouselRes res) {
            // The list is rebuilt only when it still exists and the result is true; setupBanner
            // runs in every case, so a false result keeps the current pages.
            if (bannerList != null && res.getBody().isResult()) {
                List<CarouselRes.CarouselResponse.DataBean.BannerBean> banner = res.getBody().getData().getBanner();
                bannerList.clear();
                if (!ListUtils.isEmpty(banner)) { //有数据
                    for (int i = 0; i < banner.size(); i++) {
                        CarouselRes.CarouselResponse.DataBean.BannerBean bean = banner.get(i);
                        // Beans that are null or have an empty image are skipped; for three
                        // banners of which one lacks an image, two pages remain and the banner
                        // starts turning.
                        if (bean == null || StringUtils.isEmpty(bean.getImage())) {
                            continue;
                        }
                        bannerList.add(bean);
                    }
                }
            }
            // If nothing survives the filter, setupBanner puts the placeholder back.
            setupBanner();
        }

        public void handleCarouselFalse(CarouselReq req, CarouselRes res) {
            // The base class handles the reply first, then the banner is reapplied from the
            // unchanged list.
            super.onFalseMsg(req, res);
            setupBanner();
        }

        public void handleCarouselError(CarouselReq req) {
            // Same as the false case: base handling, then the existing pages are reapplied.
            super.onErrorMsg(req);
            setupBanner();
        }
    };

    /**
     * Only the true and false replies are overridden here.
     */
    HttpTask ticketTask = new HttpTask(attachedActivity) {

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleTicketFalse((TicketReq) req, (TicketRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTicket((TicketReq) req, (TicketRes) res);
        }

        // A true result with data stores three strings in shared preferences: the pick count, the
        // arrive count and their sum. With pick "3" and arrive "5", Ticket_all is "8",
        // Ticket_delivery "5" and Ticket_receiver "3". Otherwise the body message, or a default,
        // is toasted.
        public void handleTicket(TicketReq req, TicketRes res) {
            if (res.getBody().isResult() && StringUtils.isEmptyObject(res.getBody().getData())) {
                TicketRes.TicketResponse.DataBean resData = res.getBody().getData();
                // Both values must be integer strings; anything else makes parseInt throw
                // NumberFormatException.
                int allTicket = Integer.parseInt(resData.getPick()) + Integer.parseInt(resData.getArrive());
                int delivery = Integer.parseInt(resData.getArrive());
                UserPrefs.getSharedPrefsHelper().putString("Ticket_all", String.valueOf(allTicket));
                UserPrefs.getSharedPrefsHelper().putString("Ticket_delivery", resData.getArrive());
                UserPrefs.getSharedPrefsHelper().putString("Ticket_receiver", resData.getPick());
                return;
            }
            ToastUtils.showToast(StringUtils.isEmpty(res.getBody().getMessage()) ? "请求失败" : res.getBody().getMessage());
        }

        public void handleTicketFalse(TicketReq req, TicketRes res) {
            // After the base handling, the reply's own message is shown.
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }
    };

    HttpTask dataCenterTask = new HttpTask(attachedActivity) {
        @Override
        public void onFalseMsg(Object req, Object res) {
            handleDataCenterFalse((DataCenterReq) req, (DataCenterRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleDataCenter((DataCenterReq) req, (DataCenterRes) res);
        }

        // A missing body or data returns with no change and no toast.
        public void handleDataCenter(DataCenterReq req, DataCenterRes res) {
            DataCenterRes.Response body = res.getBody();
            if (body == null) {
                return;
            }
            DataCenterRes.Response.DataBean data = body.getData();
            if (data == null) {
                return;
            }
            if (body.isResult() && StringUtils.isEmptyObject(data)) {
                // Each counter shows "--" when its value is empty, so a partial reply still fills
                // the other fields.
                tvWarningOvertime.setText(StringUtils.isEmpty(data.getTimeOutCount()) ? "--" : data.getTimeOutCount());
                tvFailSms.setText(StringUtils.isEmpty(data.getSmsFailCount()) ? "--" : data.getSmsFailCount());
                tvComplainWait.setText(StringUtils.isEmpty(data.getComplaintPendCount()) ? "--" : data.getComplaintPendCount());
                tvInStore.setText(StringUtils.isEmpty(data.getArriveCount()) ? "--" : data.getArriveCount());
                tvBalanceSms.setText(StringUtils.isEmpty(data.getSmsCountUsable()) ? "--" : data.getSmsCountUsable());
                tvOutStore.setText(StringUtils.isEmpty(data.getSignCount()) ? "--" : data.getSignCount());
                return;
            }
            // Reached when the result or the data check fails; the server message is preferred
            // over the default text.
            ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "请求失败" : body.getMessage());
        }

        public void handleDataCenterFalse(DataCenterReq req, DataCenterRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks on the in-store and out-store layouts match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.iv_message://点击跳转消息列表
                startActivity(new Intent(attachedActivity, MessageListActivity.class));
                break;
            case R.id.iv_mine:
                startActivity(new Intent(attachedActivity, MineActivity.class));
                break;
            case R.id.ll_warning_overtime://预警超时单
                startActivity(new Intent(attachedActivity, TimeOutActivity.class));
                break;
            case R.id.ll_fail_sms:
                Intent smsIntent = new Intent(attachedActivity, InformationRecordActivity.class);
                // Passes the extra "tab" with value 1 to the record screen.
                smsIntent.putExtra("tab", 1);
                startActivity(smsIntent);
                break;
            case R.id.ll_complain_wait:

                startActivity(new Intent(attachedActivity, ComplaintsActivity.class));
                break;
            case R.id.ll_balance_sms:
                startActivity(new Intent(attachedActivity, SmsRechargeActivity.class));
                break;
            case R.id.et_scan:
                // Reached by a plain tap on the scan box; taps on its right-hand icon are consumed
                // by the touch listener and open the scanner instead.
                startActivity(new Intent(attachedActivity, CodeQueryActivity.class));
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is set to null here; setupBanner and the carousel reply check for that.
        if (bannerList != null) {
            bannerList.clear();
            bannerList = null;
        }
        if (attachedActivity != null) {
            // Any later use of attachedActivity finds null.
            attachedActivity = null;
        }
    }
}
