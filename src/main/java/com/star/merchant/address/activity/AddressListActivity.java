/*
 * Shows the logged-in user's shipping addresses in a swipeable list with pull-to-refresh,
 * swipe-to-delete and an add button. The list is fetched from the server on every onResume, after
 * a pull refresh and after a successful delete. Each load replaces addressList, which the
 * item-click and delete-menu handlers read by position, so it must stay in step with what the
 * adapter shows. When the "isClose" extra is set, tapping a row returns that address id as the
 * result and closes the screen.
 */
package com.star.merchant.address.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.merchant.address.adapter.AddressAdapter;
import com.star.merchant.address.net.DeleteAddressReq;
import com.star.merchant.address.net.DeleteAddressResp;
import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.address.net.GetAddressListResp;
import com.star.merchant.address.net.GetAddressListResp.DataBean;
import com.star.merchant.address.net.GetAddressListResp.DataBean.ListBean;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * function:收获地址列表
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {

	private SwipeRecyclerView recyclerView;
	private TextView addAddressButton;
	private AddressAdapter addressAdapter;
	/**
	 * Replaced on every successful load and indexed by adapter position in the click handlers.
	 */
	private List<ListBean> addressList = new ArrayList<>();
	private SmartRefreshLayout refreshLayout;

	/**
	 * Taken from the "isClose" extra; when it is false, tapping a row does nothing.
	 */
	private boolean closeAfterSelect;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_address_list);
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		

		setTopBar(R.layout.common_top_bar);
		setTopTitle("收货地址");
	}

	@Override
	protected void initViews() {
		super.initViews();
		recyclerView = (SwipeRecyclerView) findViewById(R.id.rv_address_list);
		addAddressButton = (TextView) findViewById(R.id.tv_add_address);

		addAddressButton.setOnClickListener(this);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		initRecyclerView();
		// Reading the extra after the listeners are set still works, because the flag is only
		// checked at click time.
		readIntentExtras();
		initRefresh();
	}

	private void initRefresh() {
		// Load-more is turned off because the whole list is fetched in one request.
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
		refreshLayout.setOnRefreshListener((OnRefreshListener) rout -> onRefresh(rout));
	}

	private void onRefresh(RefreshLayout refreshedLayout) {
		// The refresh indicator is closed at once, before the reload has returned.
		refreshedLayout.finishRefresh();
		loadAddressList();
	}

	private void readIntentExtras() {
		closeAfterSelect = getIntent().getBooleanExtra("isClose", false);
	}

	private void initRecyclerView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The adapter is created only once, so repeated set-up keeps the same instance.
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter(mContext, inflater);
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(layoutManager);

		// 设置item动画
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (closeAfterSelect) {
					// Hands the chosen address id back to the caller with RESULT_OK.
					Intent intent = new Intent();
					intent.putExtra("addressId", addressList.get(position).getAddress_id());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		/*
		 * 添加滑动删除菜单
		 */
		SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
			@Override
			public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
				// Each row gets one red delete item, 180 wide and as tall as the row.
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).setBackgroundColorResource(R.color.red_02).setWidth(180).setText("删除").setTextSize(16)
						.setTextColor(ContextCompat.getColor(mContext, R.color.white)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				rightMenu.addMenuItem(deleteItem);
			}
		};
		recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
			@Override
			public void onItemClick(SwipeMenuBridge closeable, int adapterPosition) {
				// The swipe menu is closed first, and deletion waits for the user to confirm in
				// the dialog.
				closeable.closeMenu();
				ListBean address = addressList.get(adapterPosition);
				showDeleteDialog(address.getAddress_id());
			}
		});
		recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

		recyclerView.setAdapter(addressAdapter);
	}

	private void showDeleteDialog(String addressId) {
		final ConfirmDialog dialog = new ConfirmDialog(mContext);
		dialog.setTitle("确定删除该收货地址？");
		dialog.setContent("");
		dialog.setTextColor(Color.parseColor("#FF5000"));
		dialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed before the delete request is sent.
				deleteAddress(addressId);
			}
		});

		dialog.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void deleteAddress(String addressId) {
		// Without a logged-in user nothing is deleted and no message is shown.
		if (UserPrefs.getStarUserInfo() == null) {
			return;
		}
		DeleteAddressReq request = new DeleteAddressReq();

		request.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
		request.setAddress_id(addressId);
		HttpUtils.post(
				"http://api.merchant.example:8080/app/app/user/delAddress.do",
				FieldMapper.getFieldValues(request),
				new HttpCallback.StringCallback() {

					@Override
					public void onResponse(Object response) {
						handleResponse((String) response);
					}

					public void handleResponse(String response) {
						dismissLoading();
						if (TextUtils.isEmpty(response)) {
							ToastUtils.showToast("数据返回错误");
							return;
						}
						DeleteAddressResp resp = GsonUtils.fromJson(response, DeleteAddressResp.class);
						if (resp == null) {
							ToastUtils.showToast("数据返回错误");
							return;
						}
						String respCode = resp.getStatus();
						// As in the other calls, only the status "10001" counts as success.
						boolean isCodeEq = StringUtils.allSameNonEmpty("10001", respCode);
						if (!isCodeEq) {
							String msg = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
							ToastUtils.showToast(msg);
							return;
						}
						ToastUtils.showToast("删除成功");
						// The list is reloaded from the server instead of removing the row
						// locally, so positions match the server data again.
						loadAddressList();
					}

					@Override
					public void onFailure(Call call, Exception e) {
						ToastUtils.showToast(e.toString());
						dismissLoading();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume also picks up changes made in the add and edit screens.
		loadAddressList();
	}

	private void loadAddressList() {
		if (UserPrefs.getStarUserInfo() == null) {
			return;
		}
		GetAddressListReq request = new GetAddressListReq();

		request.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
		// Unlike the other address calls, this list request also sends the user's token.
		request.setToken(UserPrefs.getStarUserInfo().getToken());


		HttpUtils.post(
				"http://api.merchant.example:8080/app/app/user/getAddressList.do ",
				FieldMapper.getFieldValues(request),
				new HttpCallback.StringCallback() {

					@Override
					public void onResponse(Object response) {
						handleResponse((String) response);
					}

					public void handleResponse(String response) {
						dismissLoading();
						if (TextUtils.isEmpty(response)) {
							ToastUtils.showToast("数据返回错误");
							return;
						}
						GetAddressListResp resp = GsonUtils.fromJson(response, GetAddressListResp.class);
						if (resp == null) {
							ToastUtils.showToast("数据返回错误");
							return;
						}
						String respCode = resp.getStatus();
						boolean isCodeEq = StringUtils.allSameNonEmpty("10001", respCode);
						if (!isCodeEq) {
							String msg = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
							ToastUtils.showToast(msg);
							return;
						}

						DataBean data = resp.getData();
						// Missing data and an empty list both clear the adapter, so deleting the
						// last address leaves an empty list on screen.
						if (data == null) {
							if(addressAdapter!=null){
								addressAdapter.clear();
							}
							return;
						}
						addressList = data.getList();
						if (ListUtils.isEmpty(addressList)) {
							if(addressAdapter!=null){
								addressAdapter.clear();
							}
							return;
						}
						if (addressAdapter != null) {
							// Passes the new list to the adapter, the same list the click handlers
							// read from.
							addressAdapter.setData(addressList);
						}
					}

					@Override
					public void onFailure(Call call, Exception e) {
						ToastUtils.showToast(e.toString());
						dismissLoading();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			finish();
			break;
		case R.id.tv_add_address:
			// Opens the add screen in add mode with an empty address id.
			ActivityJumpUtil.jumpToAddAddress(this, true, "");

			break;
		default:
			break;
		}

	}
}
