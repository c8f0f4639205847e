/*
 * Wraps every screen in a shared layout with a top-bar container above a content container, then
 * runs a fixed chain of empty hooks from onCreate. setContentView is redirected into the content
 * container and binds ButterKnife each time. setTopBarLayout inflates a top bar and caches its
 * known child views under several alias fields, which the many title, text and icon setters then
 * update. The class also tracks the foreground screen through a static weak reference, owns one
 * lazily created loading dialog, and builds request parameter maps from the saved user.
 */
package com.star.merchant.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisalin.agentapp.R;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.widget.dialog.LoadingDialog;
import com.star.merchant.login.net.StarUserInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有界面的基类
 * 界面由顶部栏和内容两部分组成；onCreate 依次调用：
 * 内容（initContentView ... init）、顶部栏（initTopBar ... initTitleView）、控件（initView ... findViews）、数据（initData）。
 * 子类只重写自己用到的那些方法。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * A weak reference keeps this static field from holding a destroyed activity alive; get()
     * returns null once it has been cleared or collected.
     */
    private static WeakReference<BaseActivity> currentActivity = new WeakReference<>(null);

    /**
     * tag, logTag and TAG all hold the same simple class name.
     */
    public String tag = getClass().getSimpleName();
    public String logTag = tag;
    protected final String TAG = tag;
    /**
     * context, activity and mContext all point to this activity, but only after onCreate has
     * assigned them.
     */
    public Activity context;
    public Activity activity;
    public Context mContext;

    /** 内容布局的根 view */
    public View rootView;
    /** 顶部栏 */
    public View topBarView;
    public View backView;
    public TextView titleView;
    /** 顶部栏右侧区域（文字和图标都在里面） */
    public View topRightView;
    public View topRightLayout;
    public View topRight;
    public View topBarRight;
    public TextView rightTextView;
    public TextView rightView;
    /** 右侧按钮：整个右侧区域，点文字或图标都算 */
    public View rightButton;
    public ImageView rightIcon;
    public ImageView secondRightIcon;

    private ViewGroup topBarContainer;
    private ViewGroup contentContainer;
    private LoadingDialog loadingDialog;

    /** 当前在前台的界面，没有时为 null */
    public static BaseActivity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        mContext = this;
        currentActivity = new WeakReference<>(this);
        // The superclass call bypasses this class's override, which would otherwise set rootView
        // to the base frame and bind ButterKnife before any content exists.
        super.setContentView(R.layout.activity_base);
        // Both containers must be found before the hooks run, because setContentView and
        // setTopBarLayout put views into them.
        topBarContainer = findViewById(R.id.top_bar_container);
        contentContainer = findViewById(R.id.content_container);

        // Content hooks run first, so rootView and the bound fields exist before the top-bar hooks
        // run. The top bar comes before initView, so titleView and the other top-bar fields are
        // ready there.
        setupLayout();
        initContentView();
        initLayout();
        setContentLayout();
        setLayout();
        initContent();
        init();

        initTopBar();
        initTitleBar();
        setupTopBar();
        initTitle();
        initTitleView();

        initView();
        initViews();
        findViews();
        adjustTitleMargin();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting it again on resume makes a screen current again, for example after returning
        // from another activity.
        currentActivity = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction avoids leaking the dialog's window.
        hideLoading();
        // The reference is cleared only if it still points here. For example, if A starts B and B
        // resumes, a later destroy of A must not forget B.
        if (currentActivity.get() == this) {
            currentActivity = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    protected void initContentView() {
    }

    protected void initLayout() {
    }

    protected void setupLayout() {
    }

    protected void setContentLayout() {
    }

    protected void setLayout() {
    }

    protected void initContent() {
    }

    protected void init() {
    }

    protected void initTopBar() {
    }

    protected void initTitleBar() {
    }

    protected void setupTopBar() {
    }

    protected void initTitle() {
    }

    protected void initTitleView() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void adjustTitleMargin() {
    }

    protected void initData() {
    }

    /**
     * 内容放在顶部栏下面
     */
    @Override
    public void setContentView(int layoutResID) {
        // The container is passed only so the layout gets matching layout params; attaching
        // happens in the View overload.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, contentContainer, false));
    }

    @Override
    public void setContentView(View view) {
        if (contentContainer == null) {
            super.setContentView(view);
        } else {
            // Clearing first means a second call replaces the content instead of stacking it.
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
        rootView = view;
        // 注解绑定的控件（ButterKnife）随内容一起就绪，后面的 initView 等钩子即可使用
        ButterKnife.bind(this);
    }

    /**
     * Returns the typed result of findViewById, so call sites need no cast.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 设置顶部栏布局，返回键关闭界面
     */
    public void setTopBarLayout(int layoutResID) {
        // Any previous top bar is replaced; every field below is re-read from the new layout and
        // becomes null when the layout lacks that id.
        topBarContainer.removeAllViews();
        topBarView = LayoutInflater.from(this).inflate(layoutResID, topBarContainer, false);
        topBarContainer.addView(topBarView);
        backView = topBarView.findViewById(R.id.iv_back);
        titleView = topBarView.findViewById(R.id.tv_title);
        topRightView = topBarView.findViewById(R.id.right);
        // All these aliases point to the same right-hand area view.
        topRightLayout = topRightView;
        topRight = topRightView;
        topBarRight = topRightView;
        rightTextView = topBarView.findViewById(R.id.tv_right);
        rightView = rightTextView;
        rightButton = topRightView;
        rightIcon = topBarView.findViewById(R.id.iv_edit_address);
        secondRightIcon = topBarView.findViewById(R.id.iv_right2);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing through onBackPressed means a subclass override of it also governs
                    // the back button.
                    onBackPressed();
                }
            });
        }
    }

    public void setTopBar(int layoutResID) {
        setTopBarLayout(layoutResID);
    }

    public void setTopLayout(int layoutResID) {
        setTopBarLayout(layoutResID);
    }

    public void addTopBar(int layoutResID) {
        setTopBarLayout(layoutResID);
    }

    public void setTitleBarLayout(int layoutResID) {
        setTopBarLayout(layoutResID);
    }

    public void setTopTitle(String title) {
        // Does nothing until a top bar has been set.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleText(String title) {
        setTopTitle(title);
    }

    public void setTopBarTitle(String title) {
        setTopTitle(title);
    }

    public void setTopCenterTitle(String title) {
        setTopTitle(title);
    }

    public void setCenterTitle(String title) {
        setTopTitle(title);
    }

    public void setBarTitle(String title) {
        setTopTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the activity title and the top-bar title in step; a null title is passed on as
        // null text.
        setTopTitle(title == null ? null : title.toString());
    }

    /** 标题，并显示返回键 */
    public void setTopTitleAndLeft(String title) {
        setTopTitle(title);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
        }
    }

    /** 标题，并显示右侧区域 */
    public void setTopTitleWithRight(String title) {
        setTopTitle(title);
        if (topRightView != null) {
            topRightView.setVisibility(View.VISIBLE);
        }
    }

    public void setTopRightText(String text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text) {
        setTopRightText(text);
    }

    public void setTopRightImage(int resId) {
        setImage(rightIcon, resId);
    }

    public void setTopRightIcon(int resId) {
        setImage(rightIcon, resId);
    }

    public void setRightIcon(int resId) {
        setImage(rightIcon, resId);
    }

    public void setTopBarRightImage(int resId) {
        setImage(rightIcon, resId);
    }

    public void setRightButtonImage(int resId) {
        setImage(rightIcon, resId);
    }

    public void setSecondRightIcon(int resId) {
        setImage(secondRightIcon, resId);
    }

    public void setTopLeftImage(int resId) {
        // The image is changed only when the back view is an ImageView.
        if (backView instanceof ImageView) {
            setImage((ImageView) backView, resId);
        }
    }

    public void setTopLeftIcon(int resId) {
        setTopLeftImage(resId);
    }

    /**
     * Every image setter also makes the view visible; a null view, such as an id absent from the
     * layout, is ignored.
     */
    private void setImage(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 一个界面只用一个加载框；每次显示时更新文字
     */
    public void showLoading(String text) {
        // Showing a dialog on a finishing activity would fail, so the call returns instead.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            // The layout is attached once when the dialog is created; later calls only pass the
            // new text.
            loadingDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.layout_loading_dialog, null));
            // The back key can close the dialog, but touching outside it cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingDialog(String text) {
        showLoading(text);
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    /** 请求失败：收起加载框 */
    public void onRequestFailed() {
        hideLoading();
    }

    public void endLoading() {
        hideLoading();
    }

    public void hideKeyboard() {
        // Uses whichever view has focus; with no focused view there is nothing to hide.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showKeyboard(EditText editText) {
        // Focus is requested first so the soft input targets this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 接口的登录参数：当前商家用户的 user_id 和 token，每次新建
     */
    public Map getAuthParams() {
        // A new map is built on each call, so callers can add their own keys without affecting
        // other requests.
        Map params = new HashMap();
        StarUserInfo user = UserPrefs.getStarUserInfo();
        // With no saved user, both keys are still present, mapped to null.
        params.put("user_id", user == null ? null : user.getUser_id());
        params.put("token", user == null ? null : user.getToken());
        return params;
    }

    /**
     * 接口的公共参数，同 getAuthParams
     */
    public Map getCommonParams() {
        return getAuthParams();
    }

    /** 状态栏高度（像素） */
    public int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name and returns 0 if the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
