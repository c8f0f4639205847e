/*
 * Base fragment that keeps one root view for its whole life and runs its setup hooks only the
 * first time that view is inflated. onCreate stores the host activity and calls initArgs.
 * onCreateView then inflates through provideLayout or reuses the cached view, and for a new view
 * only, onViewCreated calls onViewReady, initViews and initData in that order. Lifecycle callbacks
 * are logged, and resume and pause report page start and end to the analytics agent. Shared
 * helpers cover loading dialogs, a camera-or-album picker, a bottom grid selection dialog, image
 * preview and a map holding the user id and token.
 */
package com.star.merchant.common.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;
import com.star.merchant.common.ui.widget.dialog.LoadingDialog;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.ViewUtil;
import com.star.merchant.utils.ListPickerDialog;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.ProblemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Various states:
 * - OnCreate()
 * - OnCreateView()
 * - OnViewCreated
 * - OnActivityCreated()
 * - OnStart()
 * - OnResume()
 * - OnPause()
 * - OnStop()
 * - OnDestroy()
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    public String tag = getClass().getSimpleName();
    protected final String TAG = tag;

    /**
     * Set from getActivity in onCreate; the dialog and picker helpers build on it, so they need
     * onCreate to have run.
     */
    public Activity activity;
    /**
     * Both this field and mContext receive the same context in onAttach.
     */
    public Context context;
    public Context mContext;

    public View rootView;
    /**
     * True only when onCreateView inflated a new view; onViewCreated skips setup when it is false.
     */
    public boolean viewJustCreated = true;

    private LoadingDialog loadingDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(tag, "fragment on create");
        activity = getActivity();
        initArgs();
    }

    Map params = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.info(tag, "fragment on create view");
        // A reused view is detached from its previous parent before it is returned, since Android
        // refuses to add a view that still has a parent. ButterKnife rebinds in both cases because
        // onDestroyView unbinds.
        if (rootView == null) {
            rootView = inflateView(inflater, container, savedInstanceState);
            viewJustCreated = true;
        } else {
            viewJustCreated = false;
            ViewUtil.removeFromParent(rootView);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.info(tag, "fragment on view created");
        // Setup order is onViewReady, then initViews, then initData, and it runs once per cached
        // root view.
        if (viewJustCreated) {
            onViewReady(view, savedInstanceState);
            initViews(rootView);
            initData(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.info(tag, "fragment on activity created");
    }

    /**
     * Position confirmed last in showSelectDialog; it is -1 before any confirmation or when the
     * confirmed choice was empty.
     */
    private int selectedIndex = -1;

    public boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.info(tag, "set user visible : " + isVisibleToUser);
        // userVisible mirrors the hint, and the matching hook runs on every call, including
        // repeated calls with the same value.
        if (isVisibleToUser) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    public void showLoadingDialog(String text) {
        // Created once per fragment with the activity. Each call resets the message and content
        // view and allows back-button cancel but not outside-touch cancel.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(text);
        View contentView = ToastUtils.inflate(R.layout.layout_loading_dialog);
        loadingDialog.setContentView(contentView);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    public void hideLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    private Dialog fullLoadingDialog;

    public void showFullLoadingDialog() {
        if (fullLoadingDialog == null) {
            // Created lazily with the load_style theme and reused; its window background is made
            // transparent on every show.
            fullLoadingDialog = new Dialog(getActivity(), R.style.load_style);
        }
        fullLoadingDialog.setContentView(R.layout.dialog_loading);
        fullLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景为透明色
        fullLoadingDialog.show();
    }

    public void hideFullLoadingDialog() {
        if (fullLoadingDialog != null) {
            fullLoadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.info(tag, "fragment on start");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info(tag, "fragment on resume");
        // Every subclass reports under the same page name, and onPause ends that page, so the two
        // calls stay paired.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("FragmentBaseScreen");

    }
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.info(tag, "fragment on pause");
        MobclickAgent.onPause(getContext());
        MobclickAgent.onPageEnd("FragmentBaseScreen");
    }
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.info(tag, "fragment on stop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info(tag, "fragment on destroy");
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.info(tag, "fragment on create cache view");
        // The inflater, container and saved state are ignored; the view comes entirely from
        // provideLayout.
        return provideLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; rootView is kept so the next onCreateView reuses it.
        ButterKnife.unbind(rootView);
    }

    protected abstract View provideLayout();

    public void onViewReady(View rootView, Bundle savedInstanceState) {
    }

    protected void showPhotoPicker(final int REQUEST_CODE) {
        // Entry 0 opens the picker straight in camera mode through the TAKE extra, and entry 1
        // opens the album grid. Both limit the selection to one image and return to this
        // fragment's onActivityResult with REQUEST_CODE.
        List<String> lists = new ArrayList<>();
        lists.add("拍照");
        lists.add("相册");
        showListDialog(new ListPickerDialog.OnChoiceListener() {
            @Override
            public void onChoice(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(activity, ImageGridActivity.class);
                        intent.putExtra("TAKE", true);  //直接打开拍照
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent phonePictureIntent = new Intent(activity, ImageGridActivity.class);
                        startActivityForResult(phonePictureIntent, REQUEST_CODE);
                        break;
                }
            }
        }, lists);
    }

    protected ListPickerDialog showListDialog(ListPickerDialog.OnChoiceListener oc, List<String> choiceList) {
        ListPickerDialog listDialog = new ListPickerDialog(activity, R.style.transparentFrameWindowStyle,
                oc, choiceList);
        // The dialog is not shown while the activity is finishing, but it is returned either way.
        if (!activity.isFinishing()) {
            listDialog.show();
        }
        return listDialog;
    }

    public void showSelectDialog(List<Map> itemsList, ProblemTypeAdapter<Map> adapter, TextView textView) {
        //详情-物品类型
        final ProblemTypeAdapter<Map> finalAdapter = adapter;

        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_goods_type, null);
        GridView gridView = inflate.findViewById(R.id.gv_type);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvEnsure = inflate.findViewById(R.id.tv_ensure);
        gridView.setAdapter(adapter);
        adapter.setItems(itemsList);
        // Clears any earlier selection; a grid tap only marks a position, and nothing reaches the
        // text view until the ensure button is pressed.
        adapter.setSelectedPosition(-1);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the adapter holds position 2, the text becomes item 2's "lable_name" value
                // and the tag its "label_id" value. String.valueOf turns a missing key into the
                // text "null". With no selection the dialog just closes.
                selectedIndex = finalAdapter.getSelectedPosition();
                if (-1 != selectedIndex) {
                    Map item = itemsList.get(selectedIndex);
                    if (null != item) {
                        textView.setText(String.valueOf(item.get("lable_name")));
                        textView.setTag(String.valueOf(item.get("label_id")));
                    }
                }
                dlg.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                finalAdapter.setSelectedPosition(position);
            }
        });
        dlg.setContentView(inflate);
        //获取对话框窗口
        Window dialogWindow = dlg.getWindow();
        //将属性设置给窗体
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The dialog window was anchored to the bottom of the screen before it is shown.
        dlg.show();
    }

    public void onCustomEvent(String key, String value) {

    }

    protected abstract void initViews(View rootView);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initArgs();

    protected void onUserVisible() {

    }
    protected void onUserInvisible() {

    }
    public Map getAuthParams() {
        // A new map on each call, filled from the stored user info as it is at that moment.
        Map params = new HashMap();
        params.put("user_id", UserPrefs.getStarUserInfo().getUser_id());
        params.put("token", UserPrefs.getStarUserInfo().getToken());
        return params;
    }
    public void showImagePreview(String imgUrl) {

        // A null or empty URL shows nothing.
        if (TextUtils.isEmpty(imgUrl)){
            return;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        ImageView iv_expire_img = new ImageView(activity);
        // Memory and disk caching are both skipped, so the image is fetched again each time; if
        // loading fails the default icon is shown.
        Glide.with(activity).load(imgUrl)
                .error(R.drawable.icon_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_expire_img);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        confirmDialog.setContentView(iv_expire_img);
        confirmDialog.show();
    }
}
