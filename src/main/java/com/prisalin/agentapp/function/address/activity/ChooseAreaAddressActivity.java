/*
 * Lets the user drill down through provinces, cities and counties read from AddressDatabase,
 * showing one level at a time in a single ListView. The level field (1 province, 2 city, 3 county)
 * decides how a tap and the back key are handled. A tap at level 1 or 2 stores the chosen code and
 * name and calls the next loader. Each loader queries the database on the dual thread pool, then
 * on the UI thread swaps in the matching adapter, fills it, retitles the top bar and sets level. A
 * county tap returns all six names and codes as extras with result code 0x0d and finishes.
 */
package com.prisalin.agentapp.function.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.star.merchant.common.db.AddressDatabase;
import com.star.merchant.common.helper.ThreadPools;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.model.City;
import com.prisalin.agentapp.function.address.model.County;
import com.prisalin.agentapp.function.address.model.Province;

import java.util.List;

/**
 * 
 * 选择省市县地址
 * 
 */
public class ChooseAreaAddressActivity extends BaseActivity {

	/**
	 * Changes only when a loader's UI task runs, so a tap made before the new list arrives is
	 * still handled at the old level, against the adapter then shown.
	 */
	private int level = 1;// 当前位置，目前总共三个位置。分为（省市县）
	private ListView listView;
	private ProvinceListAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private CountyAdapter countyAdapter;

	/**
	 * Each code is the key for the next query: provinceCode goes to getCities and cityCode to
	 * getCounties; all start empty until a tap sets them.
	 */
	private String provinceCode = "";// （以此往下）
	private String cityCode = "";

	private String provinceName;
	private String cityName;

	private String countyName;

	private String countyCode = "";

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The cast in each case holds only while the adapter set on the list matches level,
			// which every loader's UI task and onBackPressed keep in step.
			switch (level) {
			case 1:
				// For example, tapping row 0 at level 1 reads province 0 from provinceAdapter, and
				// its code is what loadCities then queries by.
				final Province province = (Province) provinceAdapter.getItem(position);
				provinceCode = province.getCode();
				provinceName = province.getName();
				loadCities();
				break;
			case 2:
				final City city = (City) cityAdapter.getItem(position);
				cityCode = city.getCode();
				cityName = city.getName();
				loadCounties();
				break;
			case 3:
				final County county = (County) countyAdapter.getItem(position);
				countyCode = county.getCode();
				countyName = county.getName();

			// Reached only from case 3; the province and city values are those kept from the
			// latest taps at the earlier levels.
			Intent intent = new Intent();
			intent.putExtra("extra_province_name", provinceName);
			intent.putExtra("extra_city_name", cityName);
			intent.putExtra("extra_county_name", countyName);
			intent.putExtra("extra_province_code", provinceCode);
			intent.putExtra("extra_city_code", cityCode);
			intent.putExtra("extra_county_code", countyCode);
			// The caller reads the six extras under these keys and sees result code 0x0d.
			setResult(0x0d, intent);
			finish();
			break;
			}
		}
	};

	@Override
	protected void setContentLayout() {
		super.setContentLayout();
		setContentView(R.layout.activity_choose_address);
	}

	@Override
	protected void setupTopBar() {
		super.setupTopBar();
		setTopBarLayout(R.layout.common_top_bar);
		setTopTitle(getResources().getString(R.string.choice_province));
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView = (ListView) findViewById(R.id.lv_address);
		// All three adapters are made once here and reused; the loaders and onBackPressed only
		// swap which one the list shows.
		provinceAdapter = new ProvinceListAdapter(context);
		cityAdapter = new ChooseAreaAddressActivity.CityAdapter(context);
		countyAdapter = new CountyAdapter(context);
		listView.setAdapter(provinceAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// First load; its UI task uses listView and provinceAdapter, so both must exist by the
		// time it runs.
		loadProvinces();
	}

	private void loadProvinces() {
		final Runnable backgroundTask = new Runnable() {
			@Override
			public void run() {
				// Only the database read happens on the pool thread; views and adapters are
				// touched only inside the task posted with runOnUiThread.
				final AddressDatabase dbHelper = AddressDatabase.getInstance(getApplicationContext());
				final List<Province> provinces = dbHelper.getProvinces();

				final Runnable uiTask = new Runnable() {
					@Override
					public void run() {
						setTopTitle(getResources().getString(R.string.choice_province));
						listView.setAdapter(provinceAdapter);
						provinceAdapter.setItems(provinces);
						level = 1;
					}
				};
				runOnUiThread(uiTask);
			}
		};
		ThreadPools.getDualPool().execute(backgroundTask);
	}

	private void loadCities() {
		final Runnable backgroundTask = new Runnable() {
			@Override
			public void run() {
				final AddressDatabase dbHelper = AddressDatabase.getInstance(getApplicationContext());
				// provinceCode is read when the task runs, so it is the value set by the latest
				// province tap, or the kept one when coming back from counties.
				final List<City> cities = dbHelper.getCities(provinceCode);

				final Runnable uiTask = new Runnable() {
					@Override
					public void run() {
						setTopTitle(getResources().getString(R.string.choice_city));
						listView.setAdapter(cityAdapter);
						cityAdapter.setItems(cities);
						level = 2;
					}
				};
				runOnUiThread(uiTask);
			}
		};
		ThreadPools.getDualPool().execute(backgroundTask);
	}

	private void loadCounties() {
		final Runnable backgroundTask = new Runnable() {
			@Override
			public void run() {
				final AddressDatabase dbHelper = AddressDatabase.getInstance(getApplicationContext());
				final List<County> counties = dbHelper.getCounties(cityCode);
				// The list is handed to the adapter only on the UI thread below.
				final Runnable uiTask = new Runnable() {
					@Override
					public void run() {
						setTopTitle(getResources().getString(R.string.choice_county));
						listView.setAdapter(countyAdapter);
						countyAdapter.setItems(counties);
						level = 3;
					}
				};
				runOnUiThread(uiTask);
			}
		};
		ThreadPools.getDualPool().execute(backgroundTask);
	}

	@Override
	public void onBackPressed() {
		// Back at level 1 leaves the activity; at deeper levels it steps up one level instead.
		switch (level) {
		case 1:
			super.onBackPressed();
			break;
		case 2:
			// The adapter and level change at once so the previous list shows straight away, then
			// the reload refills it from the database and resets the title.
			listView.setAdapter(provinceAdapter);
			level = 1;
			loadProvinces();
			break;
		case 3:
			// Returns to cities using the provinceCode kept from the earlier province tap.
			listView.setAdapter(cityAdapter);
			level = 2;
			loadCities();
			break;

		default:
			break;
		}
	}

	/**
	 * The three adapters share the item_address_new row and write only the item's name into
	 * tv_address.
	 */
	private class ProvinceListAdapter extends ListItemAdapter<Province> {
		public ProvinceListAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getItemView(int postion, View converView, ViewGroup parent, ViewHolder viewHolder) {
			TextView textView = (TextView) viewHolder.findView(converView, R.id.tv_address);
			textView.setText(getItem(postion).getName());
			return converView;
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_address_new;
		}
	}

	private class CityAdapter extends ListItemAdapter<City> {
		public CityAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getItemView(int postion, View converView, ViewGroup parent, ViewHolder viewHolder) {
			TextView textView = (TextView) viewHolder.findView(converView, R.id.tv_address);
			textView.setText(getItem(postion).getName());
			return converView;
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_address_new;
		}
	}

	private class CountyAdapter extends ListItemAdapter<County> {
		public CountyAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getItemView(int postion, View converView, ViewGroup parent, ViewHolder viewHolder) {
			TextView textView = (TextView) viewHolder.findView(converView, R.id.tv_address);
			ImageView editBtn = (ImageView) viewHolder.findView(converView, R.id.iv_edit_address);
			textView.setText(getItem(postion).getName());
			// Only county rows hide iv_edit_address; the province and city adapters leave it as
			// the layout sets it.
			editBtn.setVisibility(View.GONE);
			return converView;
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_address_new;
		}
	}
}
