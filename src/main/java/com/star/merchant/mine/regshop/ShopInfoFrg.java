/*
 * Collects the shop-profile step of registration: feature and introduction text, one logo and up
 * to five description images. submitForm validates the input, then uploads the logo followed by
 * each description image, one request at a time. Each successful response advances uploadIndex and
 * stores the returned full path; the logo's path is kept alone and the rest are joined with
 * commas. After the last upload, the form map is posted on the default EventBus under key reg3.
 */
package com.star.merchant.mine.regshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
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
import com.star.merchant.order.adapter.ImageGridAdapter;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.utils.ListPickerDialog;
import com.prisalin.agentapp.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShopInfoFrg extends BaseFragment{

    @Bind(R.id.close_shop_iv)
    ImageView closeShopIv;

    /**
     * Clearing logoPath to an empty string makes submitForm reject the form until a new logo is
     * picked, and the logo view goes back to the add icon.
     */
    @OnClick(R.id.close_shop_iv)
    public void onCloseClick(){
        logoPath = "";
        closeShopIv.setVisibility(View.GONE);
        Glide.with(getActivity()).load(R.drawable.icon_add).into(shopLogoIv);
    }

    @Bind(R.id.characteristic_et)
    EditText characteristicEt;

    @Bind(R.id.introduction_et)
    EditText introductionEt;

    @Bind(R.id.desc_detail_et)
    EditText descDetailEt;

    @Bind(R.id.shop_logo_iv)
    ImageView shopLogoIv;

    @Bind(R.id.rv_img)
    RecyclerView rv_img;

    /**
     * Created once in initRecycler and later fed selectedImages through setImages, so imageList
     * only serves as its starting list.
     */
    private ImageGridAdapter imageAdapter = null;
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Description images picked so far, in pick order; submitForm uploads them after the logo, and
     * the delete listener removes entries from it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    @Override
    protected void initArgs() {

    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(getActivity(), R.layout.fragment_shop_info);
    }

    @Override
    protected void initViews(View view) {
        initRecycler();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    /**
     * Request code 101 is the one onActivityResult matches to take the first picked image as the
     * logo.
     */
    @OnClick(R.id.shop_logo_iv)
    public void onClick() {
        showPhotoPicker(101);
    }

    private void initRecycler(){
        // The null check keeps one adapter, with its images, when the view is rebuilt, while the
        // layout manager, adapter and listeners are still attached to the new RecyclerView.
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(0,activity, imageList, 5);
        }
        rv_img.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_img.setHasFixedSize(true);
        rv_img.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Only index -1 from the adapter opens the camera-or-gallery choice; taps at other
                // indices do nothing here.
                if (index == -1) {
                    // The dialog's rows are matched by position in onChoice, so row 0 and row 1
                    // must keep this order.
                    List<String> list = new ArrayList<>();
                    list.add("");
                    list.add("");
                    showListDialog(new ListPickerDialog.OnChoiceListener() {
                        @Override
                        public void onChoice(AdapterView<?> parent, View view, int which, long id) {
                            switch (which) {
                                case 0:
                                    //启动相机
                                    ImagePicker.getInstance().setSelectLimit(5 - imageAdapter.getImages().size());
                                    Intent takeIntent = new Intent(activity, ImageGridActivity.class);
                                    takeIntent.putExtra("TAKE", true);
                                    startActivityForResult(takeIntent, 102);
                                    break;
                                case 1:
                                    //启动图库
                                    ImagePicker.getInstance().setSelectLimit(5 - imageAdapter.getImages().size());
                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    startActivityForResult(intent, 102);
                                    break;
                                default:
                                    break;
                            }
                        }
                    },list);
                }
            }
        });
        imageAdapter.setOnDeleteImagListener(new ImageGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String filePath) {
                // Removes only the first entry whose path equals filePath and returns at once,
                // which also stops the for-each loop before it would run on over the list it just
                // changed.
                if(ListUtils.isEmpty(selectedImages)){
                    return;
                }
                for(ImageItem item : selectedImages){
                    if(StringUtils.equals(filePath,item.path)){
                        selectedImages.remove(item);
                        imageAdapter.setImages(selectedImages);
                        return;
                    }
                }
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled: request 101 sets the logo from the first picked item,
        // request 102 appends every picked item to the description images.
        if (requestCode == 101 && resultCode == 1004) {
            if (data != null) {
                // This local list shadows the field of the same name, so a logo pick never touches
                // the description images.
                ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }
                logoPath = selectedImages.get(0).path;
                // Showing the close icon lets the user clear this logo again through onCloseClick.
                closeShopIv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(logoPath)) {
                    Glide.with(getActivity()).load(logoPath).into(shopLogoIv);
                }
            }
        }else if(requestCode==102 && resultCode==1004 ){
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(images)) {
                    return;
                }
                // Picked items are appended, not replaced, so repeated picks accumulate in
                // selectedImages.
                selectedImages.addAll(images);
                imageAdapter.setImages(selectedImages);
        }
        }
    }
    private Map<String, Object> formParams;
    public void submitForm(){
        // A fresh map per call keeps values from an earlier attempt out; the checks run in order
        // and stop at the first failure with a toast.
        formParams = new HashMap<>();

        String characteristicStr = characteristicEt.getText().toString().trim();
        if(TextUtils.isEmpty(characteristicStr)){
            ToastUtils.showToast("请输入商家特色");
            return;
        }
       formParams.put("characteristic",characteristicStr);

        String instroductionStr = introductionEt.getText().toString().trim();
        if(TextUtils.isEmpty(instroductionStr)){
            ToastUtils.showToast("请输入商家介绍");
            return;
        }
        formParams.put("introduction",instroductionStr);

        // The logo is required, while the detail text is stored even when empty.
        if(TextUtils.isEmpty(logoPath)){
            ToastUtils.showToast("");
            return ;
        }

        formParams.put("desc_detail",descDetailEt.getText().toString().trim());

        // uploadItems mixes types: index 0 is the logo path as a String and later entries are
        // ImageItems, which is why the first call casts to String and later calls read
        // ImageItem.path. A logo plus two images gives three items and three uploads.
        uploadItems = new ArrayList<>();
        uploadItems.add(logoPath);
        uploadItems.addAll(selectedImages);
        uploadIndex = 0;
        // Resetting the index and joined URLs lets a later submit start again from the logo.
        descImageUrls = "";
        showFullLoadingDialog();
        uploadFile((String)uploadItems.get(uploadIndex));

    }

    private String logoPath;
     int uploadIndex;
    private ArrayList<Object> uploadItems;

    public void uploadFile(String path) {
        File file = new File(path);
        UploadImgReq req = new UploadImgReq();
        if (UserPrefs.getStarUserInfo() == null) {
            hideFullLoadingDialog();
            return;
        }
        // Every upload, logo and description images alike, is sent with content type head.
        req.setContent_type("head");
        HttpUtils.postFile("http://www.merchant-server.example:8080/app/app/upload/save.do", file, "file", "image", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleBody((String) response);
            }
            @Override
            public void onFailure(Call call, Exception e) {
                hideFullLoadingDialog();
                ToastUtils.showToast(e.toString());
            }

            // An empty body, unparsable JSON, missing data or any status other than 10001 shows a
            // toast and ends the chain, leaving uploadIndex where it stopped and posting nothing.
            public void handleBody(String strResp) {
                hideFullLoadingDialog();
                if (TextUtils.isEmpty(strResp)) {
                    ToastUtils.showToast("");
                    hideFullLoadingDialog();
                    return;
                }
                UploadImgResp resp = GsonUtils.fromJson(strResp,UploadImgResp.class);
                if(resp==null||resp.getData()==null){
                    ToastUtils.showToast("");
                    hideFullLoadingDialog();
                    return;
                }
                if(!StringUtils.equals("10001",String.valueOf(resp.getStatus()))){
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage())?"" : resp.getMessage());
                    hideFullLoadingDialog();
                    return;
                }

                // Index 0 is always the logo; later results are joined with commas, e.g. two
                // images give url1,url2 with no trailing comma.
                if(uploadIndex ==0){
                    logoUrl = resp.getData().getFull_path();
                }else{
                   if(TextUtils.isEmpty(descImageUrls)){
                       descImageUrls = resp.getData().getFull_path();
                   }else{
                       descImageUrls = descImageUrls + "," + resp.getData().getFull_path();
                   }
                }

                    uploadIndex++;

                // With three items, the third success makes uploadIndex 3, equal to the size, so
                // the event is posted; below the size, the next ImageItem is uploaded from this
                // callback, keeping requests strictly one after another.
                if(uploadIndex==uploadItems.size()){
                    hideFullLoadingDialog();
                    //图片全部上传完毕
                    postRegisterEvent();
                }else if(uploadIndex<uploadItems.size()){
                    uploadFile(((ImageItem) uploadItems.get(uploadIndex)).path);
                }else{
                    hideFullLoadingDialog();
                }

            }
        });
    }

    private String logoUrl;
    private String descImageUrls;

    private void postRegisterEvent(){
        // This runs only after every item in uploadItems uploaded successfully; descImageList is
        // an empty string when no description images were picked.
        formParams.put("logo",logoUrl);
        formParams.put("descImageList",descImageUrls);
        KeyValue event = new KeyValue();
        event.key =  "reg3";
        event.value = formParams;
        EventBus.getDefault().post(event);
    }
}
