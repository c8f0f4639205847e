/*
 * Loads pending scan records from ScanRecordManager into two lists and holds two HttpTask
 * callbacks that handle upload responses, one per list. When a response body reports a true
 * result, every record the matching list holds at that moment is deleted from the database. A
 * false result, a failed message or an error leaves the records stored. The lists are state shared
 * between loadUploadData and the callbacks, so the contents of a list when its response arrives
 * decide what gets deleted.
 */
package com.star.merchant.common.upload.service;

import android.content.Context;
import android.util.Log;

import com.star.merchant.common.db.ScanRecordManager;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.model.entity.ScanRecord;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.function.ex_warehouse.net.ScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.ScanRes;

import java.util.ArrayList;
import java.util.List;

public class UploadDataManager {
    private Context context;
    private ScanRecordManager database;
    private UserInfo settings;
    /**
     * Both lists start empty and are replaced wholesale by loadUploadData; a callback deletes
     * whatever its list holds when the response arrives.
     */
    private List <ScanRecord> signList = new ArrayList <>();
    private List <ScanRecord> pieceList = new ArrayList <>();
    private HttpTask signTask;
    private HttpTask pieceTask;

    public UploadDataManager(Context context) {
        // The tasks are created before the context field is assigned.
        signTask = new HttpTask(this.context) {
            @Override
            public void onFalseMsg(Object req, Object res) {
                handleFailure((ScanReq) req, (ScanRes) res);
            }

            @Override
            public void onTrueMsg(Object req, Object res) {
                handleSuccess((ScanReq) req, (ScanRes) res);
            }

            // Runs for a completed exchange; only a body result of true deletes the records, so a
            // server-side refusal keeps them in the database.
            public void handleSuccess(ScanReq req, ScanRes res) {
                if (res.getBody().isResult()) {
                    ToastUtils.show("上传成功");
                    for (int i = 0; i < UploadDataManager.this.signList.size(); i++) {
                        UploadDataManager.this.database.deleteScanRecord(UploadDataManager.this.signList.get(i));
                    }
                } else {
                    Log.v("UploadData", "sign_list上传失败");
                }
            }

            public void handleFailure(ScanReq req, ScanRes res) {
                // Keeps the base HttpTask handling before logging.
                super.onFalseMsg(req, res);
                Log.v("UploadData", "sign_list上传失败");
            }
        };
        // Unlike signTask, this task also overrides onErrorMsg, so an error shows a failure toast
        // on top of the base handling.
        pieceTask = new HttpTask(this.context) {
            @Override
            public void onErrorMsg(Object req) {
                handleError((ScanReq) req);
            }

            @Override
            public void onFalseMsg(Object req, Object res) {
                handleFailure((ScanReq) req, (ScanRes) res);
            }

            @Override
            public void onTrueMsg(Object req, Object res) {
                handleSuccess((ScanReq) req, (ScanRes) res);
            }

            public void handleSuccess(ScanReq req, ScanRes res) {
                if (res.getBody().isResult()) {
                    ToastUtils.show("上传成功");
                    for (int i = 0; i < UploadDataManager.this.pieceList.size(); i++) {
                        UploadDataManager.this.database.deleteScanRecord(UploadDataManager.this.pieceList.get(i));
                    }
                } else {
                    Log.v("UploadData", "piece_list上传失败");
                }
            }

            public void handleFailure(ScanReq req, ScanRes res) {
                super.onFalseMsg(req, res);
                Log.v("UploadData", "piece_list上传失败");
            }

            public void handleError(ScanReq req) {
                super.onErrorMsg(req);
                ToastUtils.show("上传失败");
            }
        };
        this.context = context;
        this.database = new ScanRecordManager();
        this.settings = UserPrefs.getUser();
    }

    public void loadUploadData() {
        // Each call swaps in a new list object, so a callback that arrives later deletes the newly
        // loaded records; the second query argument is the only difference from the piece query
        // below.
        signList = database.getScanRecords(0, 10);
        // An empty or null result is only logged, and the list keeps that value.
        if (signList == null || signList.size() == 0) {
            Log.v("sign_list", "没有数据上传");
        }

        pieceList = database.getScanRecords(0, 17);
        if (pieceList == null || pieceList.size() == 0) {
            Log.v("piece_list", "没有数据上传");
        }
    }
}
