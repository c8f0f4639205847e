/*
 * Checks arrival, lookup, sign-out and sign-photo upload through the station app's warehouse
 * request beans against StandInServer. logIn runs before each test: it logs in through
 * AccountTrafficTest.login, saves the token and key, initialises CryptoHelper and keeps agentId,
 * which every request then carries. send makes every call secure and decrypts the reply. Each test
 * works on its own waybill numbers. The photo test first saves the agent id and the
 * photo_4g_upload flag in UserPrefs and writes a file under external storage. It then runs
 * UploadManager and waits for the file to disappear.
 */
package com.star.merchant.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.manager.UploadManager;
import com.prisalin.agentapp.function.user.net.LoginRes;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.CryptoHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.utils.JsonUtils;

import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Parcels in and out of the station: the warehouse beans as their managers fill them, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WarehouseTrafficTest {
    /**
     * Set in logIn from the login answer; every request below sends it.
     */
    private String agentId;

    @Before
    public void logIn() throws Exception {
        StandInServer.startForPrograms();
        LoginRes.Response body = AccountTrafficTest.login("13800000001", "123456").getBody();
        UserInfo user = new UserInfo();
        user.token = body.getToken();
        user.publicKey = body.getPublicKey();
        UserPrefs.getInstance().saveUser(user);
        assertTrue(CryptoHelper.getInstance().initEncryption());
        agentId = body.getData().getAgentId();
    }

    /**
     * Always secure here, so logIn must have initialised CryptoHelper before any call.
     */
    private <T> T send(RequestBean<?> req, String action, Class<T> res) throws Exception {
        req.setAction(action);
        req.setVersion("V1.0");
        return JsonUtils.parseJson(CryptoHelper.decrypt(AccountTrafficTest.station(req, true)), res);
    }

    /** As ToPieceNetNewManager.toPieceScanByHttp builds the arrival. */
    private ToPieceScanRes.Response arrive(String... shipIdPhoneCode) throws Exception {
        ToPieceScanReq.Request data = new ToPieceScanReq.Request();
        ToPieceScanReq.Request.MyAgentInfoBean agent = new ToPieceScanReq.Request.MyAgentInfoBean();
        agent.setAgentId(agentId);
        agent.setSource("1");
        data.setMyAgentInfo(agent);
        List<ToPieceScanReq.Request.ItemsBean> items = new ArrayList<>();
        for (int i = 0; i < shipIdPhoneCode.length; i += 3) {
            ToPieceScanReq.Request.ItemsBean item = new ToPieceScanReq.Request.ItemsBean();
            item.setShipId(shipIdPhoneCode[i]);
            item.setRecePhone(shipIdPhoneCode[i + 1]);
            item.setPickCode(shipIdPhoneCode[i + 2]);
            item.setCompany("express_shentong");
            item.setReceName("李雷");
            items.add(item);
        }
        data.setItems(items);
        ToPieceScanReq req = new ToPieceScanReq();
        req.setData(data);
        return send(req, "market.appMarket.arriveShip", ToPieceScanRes.class).getBody();
    }

    /**
     * A parcel can be signed by waybill with an empty phone, or by phone with an empty waybill;
     * the second test uses both.
     */
    private SignScanRes.Response sign(String shipId, String phone) throws Exception {
        SignScanReq.Request data = new SignScanReq.Request();
        SignScanReq.Request.MyAgentInfoBean agent = new SignScanReq.Request.MyAgentInfoBean();
        agent.setAgentId(agentId);
        data.setMyAgentInfo(agent);
        SignScanReq.Request.ItemsBean item = new SignScanReq.Request.ItemsBean();
        item.setShipId(shipId);
        item.setRecePhone(phone);
        List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
        items.add(item);
        data.setItems(items);
        SignScanReq req = new SignScanReq();
        req.setData(data);
        return send(req, "market.appMarket.signShip", SignScanRes.class).getBody();
    }

    private SignScanCheckRes.Response check(String shipId) throws Exception {
        SignScanCheckReq.Request data = new SignScanCheckReq.Request();
        data.setAgentId(agentId);
        data.setShipId(shipId);
        SignScanCheckReq req = new SignScanCheckReq();
        req.setData(data);
        return send(req, "market.appMarket.signShipCheck", SignScanCheckRes.class).getBody();
    }

    @Test
    public void arrivalsAreKnownByWaybillAndPhoneAndNotTakenTwice() throws Exception {
        // A single new waybill is accepted.
        assertTrue(arrive("YT1000000001", "13911110001", "1-1-0001").isResult());
        // The batch repeats the first waybill with a new pick code alongside a new one. The whole
        // answer is code 103, and the message names the repeated waybill.
        ToPieceScanRes.Response again = arrive("YT1000000001", "13911110001", "1-1-0002", "YT1000000002", "13911110002", "1-1-0003");
        assertEquals(103, again.getCode());
        assertEquals("YT1000000001:已入库", again.getMessage());

        GetPhoneAndNameReq.Request who = new GetPhoneAndNameReq.Request();
        who.setAgentId(agentId);
        who.setShipId("YT1000000001");
        GetPhoneAndNameReq whoReq = new GetPhoneAndNameReq();
        whoReq.setData(who);
        GetPhoneAndNameRes.Response found = send(whoReq, "market.appMarket.getReciverInfo", GetPhoneAndNameRes.class).getBody();
        assertEquals("13911110001", found.getData().getPhone());
        assertEquals("李雷", found.getData().getName());
        // The same request object is sent again with only the waybill changed. An unknown waybill
        // answers code 101.
        who.setShipId("YT9999999999");
        assertEquals(101, send(whoReq, "market.appMarket.getReciverInfo", GetPhoneAndNameRes.class).getBody().getCode());

        GetCustomerTypeReq.Request type = new GetCustomerTypeReq.Request();
        type.setAgentId(agentId);
        type.setPhone("13911110001");
        GetCustomerTypeReq typeReq = new GetCustomerTypeReq();
        typeReq.setData(type);
        assertTrue(send(typeReq, "market.appMarket.getCustomerType", GetCustomerTypeRes.class).getBody().isResult());
        // A phone that no arrival used answers code 400, while the phone from the arrival above is
        // accepted.
        type.setPhone("13922220000");
        assertEquals(400, send(typeReq, "market.appMarket.getCustomerType", GetCustomerTypeRes.class).getBody().getCode());
    }

    @Test
    public void aParcelIsHandedOutOnceAndAPhoneWithSeveralAsksWhichOne() throws Exception {
        // The first two parcels share one phone and the third has its own, which sets up the
        // choose-one case below.
        arrive("YT2000000001", "13933330001", "2-1-0001", "YT2000000002", "13933330001", "2-1-0002",
                "YT2000000003", "13933330003", "2-1-0003");
        // The check is refused for a waybill that never arrived and accepted for one in the
        // station.
        assertFalse(check("YT2999999999").isResult());
        assertTrue(check("YT2000000003").isResult());
        // Code 0 means the sign succeeded; a second check then reports the waybill as signed.
        assertEquals(0, sign("YT2000000003", "").getCode());
        assertEquals("该运单已签收", check("YT2000000003").getMessage());

        // Signing by a phone that holds two unsigned parcels answers 603 and lists both ships, so
        // the user can choose one.
        SignScanRes.Response choose = sign("", "13933330001");
        assertEquals(603, choose.getCode());
        assertEquals(2, choose.getData().getShips().size());
        assertEquals(0, sign("YT2000000001", "").getCode());
        // After one of the two is signed by waybill, the phone identifies a single parcel and
        // signs it directly.
        assertEquals(0, sign("", "13933330001").getCode());   // one left for the phone
        // Both of that phone's parcels are now signed, so signing by phone again is refused.
        assertFalse(sign("", "13933330001").isResult());
    }

    @Test
    public void aSignPhotoIsUploadedAndReadBackForItsParcel() throws Exception {
        arrive("YT3000000001", "13944440001", "3-1-0001");
        // The stored user is updated with agentId, and the upload flag is set, before
        // UploadManager runs.
        UserInfo user = UserPrefs.getUser();
        user.agentId = agentId;
        UserPrefs.getInstance().saveUser(user);
        UserPrefs.getSharedPrefsHelper().putBoolean("photo_4g_upload", true);
        // The file name combines the company and waybill used by arrive, which is how the photo is
        // tied to parcel YT3000000001 when it is read back.
        File photo = new File(Environment.getExternalStorageDirectory(), "Agent_photo/upload/sign-express_shentong-YT3000000001.jpg");
        photo.getParentFile().mkdirs();
        byte[] picture = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), picture);

        UploadManager.uploadPhoto(RuntimeEnvironment.getApplication());
        // Up to 200 rounds of idling the main looper and sleeping 20 ms, stopping as soon as the
        // file is gone.
        for (int i = 0; i < 200 && photo.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("an uploaded photo leaves the phone", photo.exists());

        ScanSignReq.Request data = new ScanSignReq.Request();
        data.setAgentId(agentId);
        data.setShipId("YT3000000001");
        ScanSignReq req = new ScanSignReq();
        req.setData(data);
        ScanSignRes.Response shown = send(req, "market.appMarket.querySignPhoto", ScanSignRes.class).getBody();
        // The stored photo comes back as the five bytes encoded with Base64 NO_WRAP, so it must
        // equal the file that was written.
        assertEquals(Base64.encodeToString(picture, Base64.NO_WRAP), shown.getData());
    }
}
