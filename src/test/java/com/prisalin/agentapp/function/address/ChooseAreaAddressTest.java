/*
 * Drives ChooseAreaAddressActivity through province, city and county lists read from the
 * AddressDatabase, then checks the result intent for three levels of names and codes. The lists
 * load off the main thread and reach the ListView through a main-looper post. For that reason,
 * every helper polls: it idles the looper, checks the adapter object and its count, and sleeps 20
 * ms, failing after 200 rounds. Each level has its own adapter object, so comparing references
 * tells which level is showing. The AddressDatabase singleton is cleared before each test.
 */
package com.prisalin.agentapp.function.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp.function.address.model.City;
import com.prisalin.agentapp.function.address.model.County;
import com.prisalin.agentapp.function.address.model.Province;
import com.star.merchant.common.db.AddressDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** 选择省市县：地区库（res/raw 的样本库）逐级列出，选到区县后带回三级名称和编码 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChooseAreaAddressTest {

  /** Waits for the pool thread's list, then runs its UI post. */
  private static void waitForList(ListView list, Object adapter) throws InterruptedException {
    // About 200 × 20 ms, roughly four seconds, before the wait gives up.
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      // Passes only while the expected adapter is still set and has rows; passing the current
      // adapter simply waits for it to fill.
      if (list.getAdapter() == adapter && list.getAdapter().getCount() > 0) return;
      Thread.sleep(20);
    }
    throw new AssertionError("list not loaded");
  }

  private static int indexOf(ListView list, String name) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      // Items are Province, City or County; anything else is cast to County.
      String n = item instanceof Province ? ((Province) item).getName()
          : item instanceof City ? ((City) item).getName() : ((County) item).getName();
      if (name.equals(n)) return i;
    }
    throw new AssertionError(name + " not listed");
  }

  private static void tap(ListView list, String name) {
    int i = indexOf(list, name);
    // The position doubles as the row id passed to the click listener.
    list.performItemClick(list.getChildAt(i), i, i);
  }

  @Test
  public void walksProvinceCityCountyAndReturnsNamesAndCodes() throws Exception {
    ChooseAreaAddressActivity activity = Robolectric.buildActivity(ChooseAreaAddressActivity.class).setup().get();
    ListView list = activity.findViewById(R.id.lv_address);
    waitForList(list, list.getAdapter());
    Object provinces = list.getAdapter();

    tap(list, "北京市");
    // Any new adapter with rows means the city level replaced the provinces.
    waitUntilChanged(list, provinces);
    Object cities = list.getAdapter();
    // back on the city level goes up to the provinces instead of leaving
    activity.onBackPressed();
    // the province list shows at once; its reload is done when the title says so
    android.widget.TextView title = activity.findViewById(R.id.tv_title);
    // Polls until the title reads 选择省份, which marks the province reload as finished.
    for (int i = 0; i < 200 && !"选择省份".contentEquals(title.getText()); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Going back reuses the saved province adapter, so the wait checks that same object refilled.
    waitForList(list, provinces);
    // Back on the city level must go up a level, not close the screen.
    assertFalse(activity.isFinishing());

    tap(list, "北京市");
    // Re-entering 北京市 reuses the earlier city adapter, so this waits on that reference rather than
    // on a change.
    waitForList(list, cities);
    // The city named 北京市 under the province 北京市.
    tap(list, "北京市");
    waitUntilChanged(list, cities);
    tap(list, "朝阳区");

    ShadowActivity shadow = shadowOf(activity);
    assertTrue(activity.isFinishing());
    // Expects result code 13 (0x0d) set by the activity when it finishes with a county.
    assertEquals(0x0d, shadow.getResultCode());
    Intent result = shadow.getResultIntent();
    assertEquals("北京市", result.getStringExtra("extra_province_name"));
    assertEquals("朝阳区", result.getStringExtra("extra_county_name"));
    // Codes of all three levels come back, not just the county's.
    assertEquals("110000", result.getStringExtra("extra_province_code"));
    assertEquals("110100", result.getStringExtra("extra_city_code"));
    assertEquals("110105", result.getStringExtra("extra_county_code"));
  }

  @Test
  public void aProvinceTappedRightAfterBackOpensItsCities() throws Exception {
    ChooseAreaAddressActivity activity = Robolectric.buildActivity(ChooseAreaAddressActivity.class).setup().get();
    ListView list = activity.findViewById(R.id.lv_address);
    waitForList(list, list.getAdapter());
    Object provinces = list.getAdapter();
    tap(list, "北京市");
    waitUntilChanged(list, provinces);
    Object cities = list.getAdapter();

    // back shows the provinces at once; a tap before their reload ends still picks a province
    activity.onBackPressed();
    // A fixed pause lets the background read finish so its UI post is queued but not yet run when
    // the tap lands.
    Thread.sleep(200); // the provinces are read and their UI post queued, not yet run
    tap(list, "广东省");
    // Keeps idling until the city adapter lists 广州市, so the pending province post must not undo
    // the tap on 广东省.
    for (int i = 0; i < 200 && !(list.getAdapter() == cities && lists(list, "广州市")); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(cities, list.getAdapter());
    assertTrue(lists(list, "广州市"));
  }

  /**
   * indexOf signals absence by throwing AssertionError, which is turned into false here.
   */
  private static boolean lists(ListView list, String name) {
    try {
      indexOf(list, name);
      return true;
    } catch (AssertionError e) {
      return false;
    }
  }

  /**
   * Unlike waitForList, any adapter other than old counts, as long as it has rows.
   */
  private static void waitUntilChanged(ListView list, Object old) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (list.getAdapter() != old && list.getAdapter().getCount() > 0) return;
      Thread.sleep(20);
    }
    throw new AssertionError("next level not loaded");
  }

  /** The singleton keeps a connection that Robolectric closes after each test. */
  @org.junit.Before
  public void freshDatabase() throws Exception {
    // Nulling the singleton forces a new connection, since the previous one is closed after each
    // test.
    java.lang.reflect.Field f = AddressDatabase.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
  }

  @Test
  public void lookupsByNameAndCodeAgree() {
    AddressDatabase db = AddressDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    // A name lookup gives the code used below to list that province's cities.
    String code = db.getProvinceCode("广东省");
    assertEquals("440000", code);
    List<City> cities = db.getCities(code);
    assertTrue(cities.size() > 0);
    for (City c : cities) {
      // Each city's code must map back to the same name, so both lookups read the same rows.
      assertEquals(c.getName(), db.getCityName(c.getCode()));
    }
    // An unknown code yields an empty string, not null.
    assertEquals("", db.getProvinceName("999999"));
  }
}
