/*
 * Shared steps for the station tests. seeded puts the StandInServer back to its seed records and
 * clears the login. arrive and arriveWithPickCode post parcels through ToPieceNetNewManager and
 * block until the reply reports success. find and row locate a shipment in a ListView's adapter.
 * Parcels can only be arrived after a login.
 */
package com.prisalin.agentapp.function.delivery;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.net.http.HttpTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 站点测试的共用步骤：替身后台回到种子状态、扫件入库、在派件类列表里按运单号找行 */
public final class StationParcels {

  /**
   * Static helpers only; no instances.
   */
  private StationParcels() {
  }

  /** 替身后台回到种子里的记录，登录状态清掉（测试前后各一次，别的测试仍见种子） */
  public static void seeded() throws Exception {
    // Starts the server if needed and resets its records; tests call this before and after, so
    // later tests also see the seed.
    StandInServer.startForPrograms().reset();
    new LoginActivityTest().forgetLogin();
  }

  /** 运单号、手机号成对入库（已登录） */
  public static void arrive(String... shipIdPhone) throws InterruptedException {
    List<ToPieceScanReq.Request.ItemsBean> items = new ArrayList<>();
    // Arguments go in shipId, phone pairs; i steps by 2, so pick codes run 3-1-000, 3-1-002,
    // 3-1-004. With an odd count, shipIdPhone[i + 1] throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < shipIdPhone.length; i += 2) items.add(item(shipIdPhone[i], shipIdPhone[i + 1], "3-1-00" + i));
    send(items);
  }

  /** 按给定取件码入库一件（已登录） */
  public static void arriveWithPickCode(String shipId, String phone, String pickCode) throws InterruptedException {
    send(Collections.singletonList(item(shipId, phone, pickCode)));
  }

  private static ToPieceScanReq.Request.ItemsBean item(String shipId, String phone, String pickCode) {
    ToPieceScanReq.Request.ItemsBean item = new ToPieceScanReq.Request.ItemsBean();
    item.setShipId(shipId);
    // Every arrived parcel gets express_zhongtong as its company.
    item.setCompany("express_zhongtong");
    item.setRecePhone(phone);
    item.setPickCode(pickCode);
    return item;
  }

  private static void send(List<ToPieceScanReq.Request.ItemsBean> items) throws InterruptedException {
    // A one-element array lets the anonymous callback, which may run on another thread, hand its
    // result back.
    boolean[] arrived = new boolean[1];
    ToPieceNetNewManager.toPieceScanByHttp(new HttpTask<ToPieceScanReq, ToPieceScanRes>(null) {
      @Override
      public void onTrueMsg(ToPieceScanReq req, ToPieceScanRes res) {
        // Only a reply reaching onTrueMsg sets the flag, and only if its result is true.
        arrived[0] = res.getBody().isResult();
      }
    }, items);
    // If no good reply comes, waitFor returns with the flag still false and the assert below fails
    // with its message.
    waitFor(() -> arrived[0]);
    assertTrue("parcels not arrived", arrived[0]);
  }

  /** 列表里该运单的位置，没有时 -1 */
  public static int find(ListView list, String shipId) {
    ListAdapter a = list.getAdapter();
    // A missing adapter gives -1 instead of throwing.
    for (int i = 0; a != null && i < a.getCount(); i++) {
      Object item = a.getItem(i);
      // Items that are not OrderDetailInfo rows are skipped.
      if (item instanceof OrderDetailInfo && shipId.equals(((OrderDetailInfo) item).getShipId())) return i;
    }
    return -1;
  }

  /** 该运单的一行（由列表的 adapter 绑定，点击走它自己的监听） */
  public static View row(ListView list, String shipId) {
    // getView with a null convertView builds a fresh row, not the one on screen; an unknown shipId
    // passes -1 to getView.
    return list.getAdapter().getView(find(list, shipId), null, list);
  }
}
