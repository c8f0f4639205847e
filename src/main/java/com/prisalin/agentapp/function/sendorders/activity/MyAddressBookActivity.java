/*
 * Shows send and receiver address lists on a two-page ViewPager: page 0 is an AddressBookFragment
 * given "type" 0 and page 1 one given "type" 1. Tapping a tab moves the pager, and the page
 * listener marks the matching tab and records currentIndex. The top-right button opens
 * AddChangeAddressActivity to add an address for the side on show, and the result refreshes that
 * side's fragment. setupViewPager uses fragmentManager and the views set in initLayout and
 * initViews, so those must have run before it.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendorders.addressbook.AddressBookFragment;

/**
 * 地址本
 */
public class MyAddressBookActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initLayout() {
		super.initLayout();
		setContentView(R.layout.activity_my_address_book);
		// Kept for the pager adapter built in setupViewPager.
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		setTopBarLayout(R.layout.common_top_bar);
		setTopTitle(getResources().getString(R.string.title_address_book));
		setTopRightText(getResources().getString(R.string.text_add));
	}

	@Override
	protected void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.vp_address);
		sendTab = (TextView) findViewById(R.id.tv_send_address);
		receiverTab = (TextView) findViewById(R.id.tv_receiver_address);
		// onClick only takes the add branch if this view's id is R.id.right.
		topBarRight.setOnClickListener(this);
		sendTab.setOnClickListener(this);
		receiverTab.setOnClickListener(this);
	}

	/**
	 * 寄件地址Fragment
	 */
	private AddressBookFragment sendFragment;
	/**
	 * 收件地址Fragment
	 */
	private AddressBookFragment receiverFragment;
	private TextView sendTab;
	private TextView receiverTab;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;

	/**
	 * 0 for the send page, 1 for the receiver page; picks the side of a new address and which
	 * fragment is refreshed.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViewPager();
	}

	private void setupViewPager() {
		Bundle sendBundle = new Bundle();
		Bundle receiverBundle = new Bundle();
		sendBundle.putInt("type", 0);
		receiverBundle.putInt("type", 1);

		sendFragment = new AddressBookFragment();
		receiverFragment = new AddressBookFragment();
		sendFragment.setArguments(sendBundle);
		receiverFragment.setArguments(receiverBundle);

		AddressPagerAdapter adapter = new AddressPagerAdapter(fragmentManager);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps currentIndex in step with swipes as well as tab taps.
				currentIndex = arg0;
				if (0 == arg0 && sendFragment != null) {
					sendFragment.onPageShown();
				} else if (1 == arg0 && receiverFragment != null) {
					receiverFragment.onPageShown();
				}
				sendTab.setSelected(arg0 == 0);
				receiverTab.setSelected(1 == arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Any "index" other than 1 starts on page 0. Page 0 is already current, so no
		// page-selected event fires and the send tab is marked directly. For 1, setCurrentItem
		// also triggers onPageSelected.
		currentIndex = getIntent().getIntExtra("index", 0);
		if (1 == currentIndex) {
			receiverTab.setSelected(true);
			viewPager.setCurrentItem(1);
		} else {
			sendTab.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.right: {
			intent = new Intent(this, AddChangeAddressActivity.class);
			intent.putExtra("isAdd", true);
			// true sends the new address to the send list, e.g. currentIndex 0 gives isSend true.
			intent.putExtra("isSend", currentIndex == 0);
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.tv_send_address:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_receiver_address:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	public class AddressPagerAdapter extends FragmentPagerAdapter {

		public AddressPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class may return a fragment already held by the FragmentManager instead of
			// calling getItem. The fields are pointed at that instance so that refresh and
			// onPageShown reach the attached fragments.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			if (1 == position) {
				receiverFragment = (AddressBookFragment) f;
			} else {
				sendFragment = (AddressBookFragment) f;
			}
			return f;
		}

		@Override
		public Fragment getItem(int position) {

			// Only creates a fragment if the field is still null; the same type values as
			// setupViewPager keep each page on its own list.
			if (1 == position) {
				if (receiverFragment == null) {
					Bundle b = new Bundle();
					b.putInt("type", 1);
					receiverFragment = new AddressBookFragment();
					receiverFragment.setArguments(b);
				}
				return receiverFragment;
			} else {

				if (sendFragment == null) {
					Bundle b = new Bundle();
					b.putInt("type", 0);
					sendFragment = new AddressBookFragment();
					sendFragment.setArguments(b);
				}
				return sendFragment;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the add screen and refreshes the current page whatever the result code.
		// Request 1 refreshes only when resultCode is 1.
		if (requestCode == 0) {

			if (currentIndex == 0) {
				sendFragment.refresh();
			} else {
				receiverFragment.refresh();
			}
		} else if (1 == requestCode) {
			if (1 == resultCode) {
				if (currentIndex == 0) {
					sendFragment.refresh();
				} else {
					receiverFragment.refresh();
				}
			}
		}
	}
}
