/*
 * Collects the credential images for registration, choosing its layout from the activity's type
 * extra: type 0 asks for a front and a back image, any other value, null included, for one license
 * image. Each picker result is kept as a local path and previewed. submitForm uploads the required
 * paths one request at a time, collecting the returned full paths in order, and after the last
 * success posts them with the store type on the default EventBus under key reg1. provideLayout
 * must run before initViews and submitForm, because it is where type is read.
 */
package com.star.merchant.mine.regshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.KeyValue;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UploadCredentialsFrg extends BaseFragment {

    /**
     * Compared through "0".equals, so a missing extra selects the license branch without a null
     * check.
     */
    String type;

    RelativeLayout licenseLayout;
    ImageView licenseIv;

    /**
     * These are filled only for type 0 and the license views only for other types, so code that
     * touches one set must stay inside the matching branch.
     */
    private RelativeLayout headLayout,backLayout;
    private ImageView headIv, backIv;
    @Override
    protected void initArgs() {

    }

    @Override
    protected View provideLayout() {
        // Type is read here because the layout is chosen here; initViews and submitForm reuse the
        // stored value.
        type = getActivity().getIntent().getStringExtra("type");
        if("0".equals(type)){
            return ToastUtils.inflate(getActivity(), R.layout.fragment_upload_credentials);

        }else{
            return ToastUtils.inflate(getActivity(), R.layout.fragment_upload_credentials2);
        }
    }

    @Override
    protected void initViews(View view) {
        if("0".equals(type)) {
            headLayout = (RelativeLayout) view.findViewById(R.id.head_ll);
            backLayout = (RelativeLayout) view.findViewById(R.id.back_ll);
            headIv = (ImageView) view.findViewById(R.id.head_iv);
            backIv = (ImageView) view.findViewById(R.id.back_iv);

            // Request codes 101 and 102 tell the front and back picks apart in onActivityResult.
            headLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPhotoPicker(101);
                        }
                    }
            );
            backLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPhotoPicker(102);
                        }
                    }
            );
        }else{
            licenseIv=(ImageView) view.findViewById(R.id.zhizhao_iv);
            licenseLayout=(RelativeLayout) view.findViewById(R.id.zhizhao_rl);
            licenseLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request code 103 marks a license pick.
                            showPhotoPicker(103);
                        }
                    }
            );
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * Local paths of the picked images; each stays null until its picker returns a non-empty
     * selection, and submitForm needs the ones for the current type.
     */
    private String headPath;
    private String backPath;
    private  String licensePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled, and for each request code only the first picked item
        // is kept, replacing any earlier pick.
        if (requestCode == 101 && resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }
                headPath = selectedImages.get(0).path;
                if (!TextUtils.isEmpty(headPath)) {
                    Glide.with(getActivity()).load(headPath).into(headIv);
                }
            }
        } else if (requestCode == 102 && resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }
                backPath = selectedImages.get(0).path;
                if (!TextUtils.isEmpty(backPath)) {
                    Glide.with(getActivity()).load(backPath).into(backIv);
                }
            }
        } else if (requestCode == 103 && resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }
                licensePath = selectedImages.get(0).path;

                if (!TextUtils.isEmpty(licensePath)) {
                    Glide.with(getActivity()).load(licensePath).into(licenseIv);
                }
            }
        }
    }

    public void submitForm() {
        if("0".equals(type)){
            // Missing images end the submit silently, with no toast.
            if(TextUtils.isEmpty(headPath) || TextUtils.isEmpty(backPath)){
                return;
            }
            // This order fixes the order of uploadedPaths, so postRegisterEvent reads the front at
            // index 0 and the back at index 1.
            uploadPaths = new ArrayList<>();
            uploadPaths.add(headPath);
            uploadPaths.add(backPath);
            // A fresh result list and a zero index per submit keep results from an earlier attempt
            // out of this one.
            uploadedPaths = new ArrayList<>();
            uploadIndex = 0;
            showLoadingDialog("");
            uploadFile(uploadPaths.get(uploadIndex));


        }else{
            if(TextUtils.isEmpty(licensePath)){
               return;
            }
            uploadPaths = new ArrayList<>();
            uploadPaths.add(licensePath);
            uploadedPaths = new ArrayList<>();
            uploadIndex = 0;
            showLoadingDialog(""); uploadFile(uploadPaths.get(uploadIndex));
        }

    }

    private  ArrayList<String> uploadPaths;
    private ArrayList<String> uploadedPaths;
    int uploadIndex;


    public void uploadFile(String path) {
        File file = new File(path);
        UploadImgReq req = new UploadImgReq();
        // Without stored user info no request is made.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        req.setContent_type("head");
        HttpUtils.postFile("http://www.merchant-server.example:8080/app/app/upload/save.do", file, "file", "image", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleBody((String) response);
            }
            @Override
            public void onFailure(Call call, Exception e) {
                hideLoadingDialog();
                ToastUtils.showToast(e.toString());
            }

            // An empty body, unparsable JSON, missing data or any status other than 10001 shows a
            // toast and stops the chain, so no event is posted for this submit.
            public void handleBody(String strResp) {
                hideLoadingDialog();
                if (TextUtils.isEmpty(strResp)) {
                    ToastUtils.showToast("");
                    return;
                }
                UploadImgResp resp = GsonUtils.fromJson(strResp,UploadImgResp.class);
                if(resp==null||resp.getData()==null){
                    ToastUtils.showToast("");
                    return;
                }
                if(!StringUtils.equals("10001",String.valueOf(resp.getStatus()))){
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage())?"" : resp.getMessage());
                    return;
                }
                String value = resp.getData().getFull_path();
                uploadedPaths.add(value);
                // Trace for type 0: the first success leaves one entry and uploadIndex 1, below
                // the size 2, so the back image is uploaded; the second makes uploadIndex 2 and
                // posts the event.
                uploadIndex++;
                if(uploadIndex==uploadPaths.size()){
                    postRegisterEvent();
                }else{
                    uploadFile(uploadPaths.get(uploadIndex));
                }
            }
        });
    }

    private void postRegisterEvent(){
        // storeType carries the raw type string; type 0 adds idCardFront and idCardBack, any other
        // type adds businessLicense, each read by the upload order set in submitForm.
        Map<String,Object> map = new HashMap<>();
        map.put("storeType",type);
        if("0".equals(type)){
            map.put("idCardFront",uploadedPaths.get(0));
            map.put("idCardBack",uploadedPaths.get(1));
        }else{
            map.put("businessLicense",uploadedPaths.get(0));
        }
        KeyValue event = new KeyValue();
        event.key =  "reg1";
        event.value = map;
        EventBus.getDefault().post(event);
    }
}
