// Stands in for CityPicker (com.zaaach.citypicker.CityPicker; not on Maven Central): a dialog listing the
// located city and the hot cities. One picker belongs to one fragment (from() hands back the same one, so
// a later locateComplete reaches the open dialog). Shown with no located city it asks the listener to
// locate (onLocate); tapping the located row while locating failed asks again. Tapping a city calls onPick
// and closes the dialog; 取消 or back calls onCancel.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CityPicker {

    private static final Map<Fragment, CityPicker> PICKERS = new WeakHashMap<>();

    private final Fragment fragment;
    private final List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private LocatedCity locatedCity;
    private int locateState = LocateState.LOCATING;
    private boolean animate;
    private Dialog dialog;
    private TextView locatedRow;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        CityPicker picker = PICKERS.get(fragment);
        if (picker == null) {
            picker = new CityPicker(fragment);
            PICKERS.put(fragment, picker);
        }
        return picker;
    }

    /** Slides the dialog in and out instead of showing it at once. */
    public CityPicker enableAnimation(boolean enable) {
        animate = enable;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities.clear();
        if (cities != null) {
            hotCities.addAll(cities);
        }
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void locateComplete(LocatedCity city, int state) {
        locatedCity = city;
        locateState = state;
        if (locatedRow != null) {
            locatedRow.setText(locatedText());
        }
    }

    /**
     * Only the located and hot cities are listed, while the library's picker also lists every
     * city, grouped by initial, with a search box and an index bar.
     */
    public void show() {
        Context context = fragment.requireContext();
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        if (animate && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        TextView cancel = row(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        list.addView(cancel);
        list.addView(header(context, "当前定位城市"));
        locatedRow = row(context, locatedText());
        locatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locateState == LocateState.SUCCESS && locatedCity != null) {
                    pick(0, locatedCity);
                } else if (locateState == LocateState.FAILURE) {
                    locate();
                }
            }
        });
        list.addView(locatedRow);
        list.addView(header(context, "热门城市"));
        for (int i = 0; i < hotCities.size(); i++) {
            final int position = i + 1;
            final HotCity city = hotCities.get(i);
            TextView cityRow = row(context, city.getName());
            cityRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position, city);
                }
            });
            list.addView(cityRow);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                locatedRow = null;
            }
        });
        dialog.show();
        if (locatedCity == null && locateState != LocateState.FAILURE) {
            locate();
        }
    }

    private void locate() {
        locateState = LocateState.LOCATING;
        if (locatedRow != null) {
            locatedRow.setText(locatedText());
        }
        if (listener != null) {
            listener.onLocate();
        }
    }

    private void pick(int position, City city) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPick(position, city);
        }
    }

    private String locatedText() {
        if (locateState == LocateState.SUCCESS && locatedCity != null) {
            return locatedCity.getName();
        }
        return locateState == LocateState.FAILURE ? "定位失败，点击重试" : "正在定位...";
    }

    private static TextView header(Context context, String text) {
        TextView header = row(context, text);
        header.setTextColor(Color.GRAY);
        header.setBackgroundColor(Color.rgb(0xf0, 0xf0, 0xf0));
        return header;
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
