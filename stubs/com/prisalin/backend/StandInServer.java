// Stands in for the two programs' back-end servers (the station's /appserver/interface.do and its photo
// server's /pictureMarket/photo/signShipPhoto, the merchant's /app/app/... and /app/phase3/... hosts and
// the pictures uploaded there, served back at /upload/...), which can't be had here. One HTTP server in the
// same JVM on a loopback port; the JVM properties http.proxyHost/http.proxyPort send the programs'
// hard-coded http:// hosts to it (absolute-form request lines), and it dispatches on the URI path.
// Records are kept in memory (Records), seeded from a JSON seed file (see Records.load).
package com.prisalin.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared instance per JVM is built from the seed and started on a random loopback port. Every
 * request body is read whole, then answered under the records lock by a stored upload, the station
 * protocol, the photo handler or the merchant protocol. Other paths get 404, and a handler that
 * throws gets 500. Each answer bumps a counter that awaitRequests waits on.
 */
public final class StandInServer {
    private static StandInServer shared;

    public final Records records;
    public final StationProtocol station;
    public final MerchantProtocol merchant;
    private HttpServer http;
    private ExecutorService pool;
    private int handled;

    public StandInServer(Records records) {
        this.records = records;
        this.station = new StationProtocol(records);
        this.merchant = new MerchantProtocol(records);
        // Each feature adds its actions and paths here, one install call per file.
        StationAccounts.install(station, records);
        StationHome.install(station, records);
        StationSms.install(station, records);
        StationMine.install(station, records);
        StationDelivery.install(station, records);
        StationWarehouse.install(station, records);
        MerchantAccounts.install(merchant, records);
        MerchantOrders.install(merchant, records);
        MerchantMine.install(merchant, records);
        MerchantHome.install(merchant, records);
        MerchantStores.install(merchant, records);
    }

    /**
     * Starts one server for this JVM (or returns the running one) and points the programs' http hosts
     * at it. The https hosts are left alone: the stand-in serves plain http only.
     */
    public static synchronized StandInServer startForPrograms() throws IOException {
        if (shared == null) {
            shared = new StandInServer(Records.load());
            shared.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shared.port()));
        return shared;
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    /** For tests: the records back as seeded (sessions and keys stay). */
    public void reset() {
        records.reseed();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code the stand-in "sent" to a phone (its SMS stand-in), or null. */
    public String lastCode(String phone) {
        synchronized (records) {
            return records.lastSms.get(phone);
        }
    }

    /**
     * The merchant server's profile of an IM account (name, head_image, phone), as the IM service gets it
     * from that server: a merchant's account or a store, by its IM account; null when none runs or has it.
     */
    public static JsonObject imProfile(String accid) {
        StandInServer s;
        synchronized (StandInServer.class) {
            s = shared;
        }
        if (s == null || accid == null) return null;
        synchronized (s.records) {
            JsonObject u = s.records.find("merchant.accounts", "accid", accid);
            if (u != null) return StationAccounts.pick(u, "name", "head_image", "phone");
            JsonObject store = s.records.find("merchant.stores", "im_code", accid);
            if (store == null) return null;
            JsonObject p = StationAccounts.pick(store, "phone");
            p.add("name", store.get("store_name"));
            p.add("head_image", store.get("logo"));
            return p;
        }
    }

    /** Waits until at least n requests have been answered since start; false on timeout. */
    public synchronized boolean awaitRequests(int n, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (handled < n && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
        return handled >= n;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        MerchantProtocol.Upload file;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (records) {
                file = records.files.get(path);
                if (file != null) {
                    reply = null;
                } else if (path.equals("/appserver/interface.do")) {
                    reply = station.answer(new String(body, StandardCharsets.UTF_8));
                } else if (path.equals("/pictureMarket/photo/signShipPhoto")) {
                    reply = StationDelivery.signPhotoUpload(records, new String(body, StandardCharsets.UTF_8));
                } else if (path.startsWith("/app/app/") || path.startsWith("/app/phase3/")) {
                    reply = merchant.answer(path, type, body);
                    if (reply == null) {
                        status = 404;
                        reply = MerchantProtocol.reply("10004", "接口不存在: " + path, new JsonObject()).toString();
                    }
                } else {
                    status = 404;
                    reply = MerchantProtocol.reply("10004", "接口不存在: " + path, new JsonObject()).toString();
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            file = null;
            reply = MerchantProtocol.reply("10000", "服务器异常: " + e, new JsonObject()).toString();
        }
        byte[] out = file != null ? file.bytes() : reply.getBytes(StandardCharsets.UTF_8);
        String outType = file == null ? "application/json;charset=utf-8" : file.contentType() == null ? "application/octet-stream" : file.contentType();
        ex.getResponseHeaders().set("Content-Type", outType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        synchronized (this) {
            handled++;
            notifyAll();
        }
    }
}
