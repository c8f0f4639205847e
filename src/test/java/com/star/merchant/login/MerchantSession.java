package com.star.merchant.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

/** Tests' side of the merchant server: posts through the app's HttpUtils and waits on the main looper. */
public final class MerchantSession {
    private static final String BASE = "http://api.merchant.example:8080/app/app/";

    private MerchantSession() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One form post to /app/app/PATH; the reply as JSON. */
    public static JsonObject post(String path, String... kv) throws InterruptedException {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        String[] reply = new String[1];
        HttpUtils.post(BASE + path, form, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String body) {
                reply[0] = body;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                reply[0] = "{}";
            }
        });
        await(() -> reply[0] != null);
        return JsonParser.parseString(reply[0]).getAsJsonObject();
    }

    /** A password sign-in; the user as the login screen stores it. */
    public static StarUserInfo login(String phone, String pwd) throws InterruptedException {
        JsonObject in = post("login/businessLogin.do", "phone", phone, "pwd", pwd, "lat", "", "lng", "");
        return GsonUtils.fromJson(in.get("data").toString(), StarUserInfo.class);
    }

    /**
     * A sign-in whose user is stored through both UserPrefs and SPManager: each keeps the preferences
     * of the first Application it saw, which differ from test to test, and screens read either one.
     */
    public static StarUserInfo signIn(String phone, String pwd) throws InterruptedException {
        StarUserInfo me = login(phone, pwd);
        UserPrefs.getInstance().saveStarUserInfo(me);
        SPManager.getInstance().saveStarUser(me);
        return me;
    }
}
