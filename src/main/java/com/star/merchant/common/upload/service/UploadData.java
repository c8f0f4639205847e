/*
 * Collects scan records that have not been uploaded and holds two HTTP tasks whose success
 * callbacks mark those records in the local database. doUpload() queries the records with upload
 * state 0 for scan types 10 and 17 into sign_list and piece_list. The tasks read whatever lists
 * are in those fields when a response arrives. When the response body result is true, each record
 * of the matching list goes to updateScanListByShipIdOfUploadState and a toast is shown; otherwise
 * a log line is written.
 */
package com.star.merchant.common.upload.service;

import android.content.Context;
import android.util.Log;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.bean.model.ScanModel;
import com.star.merchant.common.db.ScanService;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.ex_warehouse.net.ScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.ScanRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据上传
 */

public class UploadData {
  private Context context;

  private HttpTask mSignTask;

  private HttpTask mToPieceTask;


  /**
   * doUpload() replaces the whole list, so the callbacks see the latest query result, not this
   * initial empty list.
   */
  private List<ScanModel> sign_list = new ArrayList<>();

  private List<ScanModel> piece_list = new ArrayList<>();

  private ScanService scanService;

  private UserInfo userInfo;

  public UploadData(Context context) {


    mSignTask = new HttpTask<ScanReq, ScanRes>(this.context) {

      @Override
      public void onTrueMsg(ScanReq request, ScanRes response) {

        // Records are marked only when the body reports success; on a false result they are left
        // unmarked.
        if (response.getBody().isResult()) {
          UIUtils.showToastSafe("上传成功");
          for (int i = 0; i < sign_list.size(); i++) {
            scanService.updateScanListByShipIdOfUploadState(sign_list.get(i));
          }
        } else {
          Log.v("UploadData", "sign_list上传失败");
        }

      }

      @Override
      public void onFalseMsg(ScanReq request, ScanRes response) {
        super.onFalseMsg(request, response);
        Log.v("UploadData", "sign_list上传失败");
      }
    };


    mToPieceTask = new HttpTask<ScanReq, ScanRes>(this.context) {

      @Override
      public void onTrueMsg(ScanReq request, ScanRes response) {

        if (response.getBody().isResult()) {
          UIUtils.showToastSafe("上传成功");
          for (int i = 0; i < piece_list.size(); i++) {
            scanService.updateScanListByShipIdOfUploadState(piece_list.get(i));
          }
        } else {
          Log.v("UploadData", "piece_list上传失败");
        }

      }

      @Override
      public void onFalseMsg(ScanReq request, ScanRes response) {
        super.onFalseMsg(request, response);
        Log.v("UploadData", "piece_list上传失败");
      }

      // Only the piece task overrides the error callback, so a network error shows this toast only
      // for piece_list.
      @Override
      public void onErrorMsg(ScanReq request) {
        super.onErrorMsg(request);
        UIUtils.showToastSafe("上传失败");
      }
    };
    this.context = context;
    scanService = new ScanService();
    userInfo = SPManager.getUser();
  }

  public void doUpload() {

    /*
     * 10  --签收上传
     * */
    sign_list = scanService.queryScanListByUploadStateAndScanType(0, 10);
    // A null or empty result only writes a log line; the field still takes the returned value,
    // even when it is null.
    if (sign_list == null || sign_list.size() == 0) Log.v("sign_list", "没有数据上传");


    /*
     * 17  --转件上传
     * */
    piece_list = scanService.queryScanListByUploadStateAndScanType(0, 17);
    if (piece_list == null || piece_list.size() == 0) Log.v("piece_list", "没有数据上传");

  }
}
