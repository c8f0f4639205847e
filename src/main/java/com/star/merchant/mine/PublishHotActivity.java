/*
 * Form for publishing a "燃" post: a unit name, a short promotional text and at least one image, up
 * to five. On open it asks checkUserStore.do whether the user has a store and only then shows the
 * form and builds the image grid; otherwise a create-store prompt is shown. Picked images return
 * through onActivityResult into selectedImages, which the grid mirrors. Pressing confirm validates
 * the fields, then uploads the images one at a time, each success starting the next and appending
 * its returned path, and after the last one posts the form with the joined paths to
 * saveRanInfo.do.
 */
package com.star.merchant.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.net.CheckUserStoreResp;
import com.star.merchant.mine.net.SaveToutiaoResp;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.order.adapter.ImageGridAdapter;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.utils.ListPickerDialog;
import com.prisalin.agentapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PublishHotActivity extends BaseActivity implements View.OnClickListener
{
    private TextView createStoreView;
    private ScrollView contentScroll;

    private EditText nameEdit;
    private EditText contentEdit;
    private TextView contentCountView;
    private TextView sureButton;

    private RecyclerView imageRecycler;
    private ImageGridAdapter imageAdapter = null;
    /**
     * Initial list given to the grid adapter; once images are picked or removed the adapter is
     * switched to selectedImages.
     */
    private List<ImageItem> pendingImages = new ArrayList<>();
    /**
     * Upper bound on images; the picker's selection limit is this minus what the grid already
     * shows.
     */
    private int maxImageCount = 5;
    /**
     * Images the user picked, in upload order; onActivityResult appends to it and removeImage
     * deletes from it, each then handing it back to the grid.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Position of the image being uploaded; reset to 0 on every submit and advanced after each
     * successful upload.
     */
    private int uploadIndex = 0;
    /**
     * Comma-joined full paths returned by the upload endpoint; the first upload of each submit
     * overwrites it, so paths from an earlier attempt do not carry over.
     */
    private String uploadedPaths = "";

    @Override
    protected void initContentView()
    {
        super.initContentView();
        setContentView(R.layout.activity_publish_hot);
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();

        setTitleBarLayout(R.layout.common_top_bar);
        setTitleText("发布\"燃\"");
        setRightText("历史发布");
        // Clicks on the right title text go to onClick, the same handler as the confirm button.
        rightView.setOnClickListener(this);
    }

    @Override
    protected void initView()
    {
        super.initView();

        createStoreView = (TextView) findViewById(R.id.tv_create_store);
        contentScroll = (ScrollView) findViewById(R.id.sv_content);

        nameEdit = (EditText) findViewById(R.id.et_name);
        contentEdit = (EditText) findViewById(R.id.et_content);

        contentCountView = (TextView) findViewById(R.id.tv_content_count);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_img);

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // 输入的字数
                String tmp = s.toString().trim();
                int editCount = tmp.length();
                // Counts trimmed characters, so outer spaces are ignored: "  hello " shows "5/60".
                contentCountView.setText(editCount+"/60");

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        sureButton.setOnClickListener(this);

        // The image grid is not built here; checkStoreStatus builds it only after the server
        // reports a store.
        loadInitialData();
    }

    private void loadInitialData()
    {
        checkStoreStatus();
    }

    private void initImageGrid()
    {
        // Kept on repeat calls so the grid keeps one adapter and its images.
        if(imageAdapter==null){
            imageAdapter=new ImageGridAdapter(0,activity,pendingImages,maxImageCount);
        }

        imageRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // -1 表示点击了添加图片
                if (position==-1) {
                    List<String> imageTakeList=new ArrayList<>();

                    imageTakeList.add("拍照");
                    imageTakeList.add("相册");

                    showPickerDialog(new ListPickerDialog.OnChoiceListener() {
                        @Override
                        public void onChoice(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                // Both choices open ImageGridActivity with request code 10 and a
                                // limit of maxImageCount minus the images already shown, e.g. 2
                                // shown gives a limit of 3; choice 0 also sets the TAKE extra to
                                // true.
                                case 0:{
                                    //拍照
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount-imageAdapter.getImages().size());

                                    Intent intent = new Intent(activity, ImageGridActivity.class);

                                    intent.putExtra("TAKE",true);
                                    activity.startActivityForResult(intent,10);
                                }
                                break;
                                case 1:{
                                    //从相册选择
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount-imageAdapter.getImages().size());

                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    activity.startActivityForResult(intent,10);
                                }
                                break;
                            }

                        }
                    },imageTakeList);

                }
            }

        });

        // A deletion in the grid is mirrored in selectedImages by path; the index is passed on but
        // not used.
        imageAdapter.setOnDeleteImagListener((index, path)->{
            removeImage(index, path);
        });

    }

    /**
     * Removes the first picked image whose path equals the deleted one and gives the list back to
     * the adapter; returning right after remove means the loop never continues over the changed
     * list, and no match leaves everything unchanged.
     */
    private void removeImage(int index, String path)
    {
        if (ListUtils.isEmpty(selectedImages))
        {
            return;
        }

        for (ImageItem item : selectedImages)
        {
            if (StringUtils.allSameNonEmpty(path, item.path))
            {
                selectedImages.remove(item);
                imageAdapter.setImages(selectedImages);
                return;
            }
        }

    }


    /**
     * The dialog is shown only while the activity is not finishing, and is returned either way.
     */
    private ListPickerDialog showPickerDialog(ListPickerDialog.OnChoiceListener mListener, List<String> imageTakeList)
    {
        ListPickerDialog dialog=new ListPickerDialog(activity, R.style.transparentFrameWindowStyle, mListener,imageTakeList);
        if(!activity.isFinishing()){
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_right:
                startActivity(new Intent(this, MyHotActivity.class));
                break;
            // Checks run in the order name, content, images; the first one that fails shows its
            // toast and stops the submit.
            case R.id.tv_sure:
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim()))
                {
                    ToastUtils.showToast("请输入单位名称");
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim()))
                {
                    ToastUtils.showToast("请输入推广语");
                    return;
                }

                if (ListUtils.isEmpty(selectedImages))
                {
                    ToastUtils.showToast("请至少上传一张图片");
                    return;
                }

                // Starts a fresh upload chain: index 0 makes the first reply overwrite
                // uploadedPaths.
                uploadIndex = 0;

                showLoadingDialog("正在提交...");
                // Only the first image is sent here; the upload callback starts each following
                // one.
                if (selectedImages .get(0) != null)
                {
                    ImageItem item = selectedImages.get(0);
                    uploadImage(item.path);
                }
                break;
        }
    }

    /**
     * Uploads one file as multipart field "file" with the mapped request fields; on success it
     * records the path and either uploads selectedImages at uploadIndex or, after the last image,
     * calls submitHot. Any failure dismisses the loading dialog and ends the chain, so later
     * images are not sent.
     */
    private void uploadImage(String path)
    {
        File file = new File(path);
        UploadImgReq req = new UploadImgReq();
        // Without stored user info no upload request is made.
        if(UserPrefs.getStarUserInfo()==null){
            return ;
        }
        req.setContent_type("head");
        String imgUrl = "http://www.shop-api.example:8080/app/app/upload/save.do";
        HttpUtils.postFile(imgUrl,file,"file","image", FieldMapper.getFieldValues(req),new HttpCallback.StringCallback()
        {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e)
            {
                dismissLoadingDialog();
                ToastUtils.showToast(e.toString());
            }


            public void handleResponse(String response)
            {
                if (TextUtils.isEmpty(response))
                {
                    dismissLoadingDialog();
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                UploadImgResp resp = GsonUtils.fromJson(response, UploadImgResp.class);
                if (resp == null || resp.getData() == null)
                {
                    dismissLoadingDialog();
                    ToastUtils.showToast("数据返回错误");
                    return;
                }


                // The status is passed through String.valueOf before comparing with "10001"; a
                // status of "10007" also sends the user to the login screen.
                if (!StringUtils.allSameNonEmpty("10001", String.valueOf(resp.getStatus())))
                {
                    dismissLoadingDialog();
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误":resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(PublishHotActivity.this);
                    }
                    return;
                }

                // Example with three images returning a, b and c: uploadedPaths becomes "a", then
                // "a,b", then "a,b,c".
                if (uploadIndex == 0)
                {
                    uploadedPaths = resp.getData().getFull_path();
                }else{
                    uploadedPaths += ","+resp.getData().getFull_path();
                }

                uploadIndex++;

                // 全部图片上传完成后提交，否则继续上传下一张
                if (uploadIndex == selectedImages.size())
                {
                    // Reached when uploadIndex equals the image count, e.g. 3 of 3; selectedImages
                    // must not change during the chain, or the count and the next index would not
                    // line up.
                    submitHot();
                    dismissLoadingDialog();
                }else{
                    uploadImage(selectedImages.get(uploadIndex).path);
                }
            }
        });
    }

    /**
     * Asks whether the user has a store: hasStore "0" shows the create-store view and hides the
     * form, any other value shows the form and builds the image grid, and a missing data block
     * changes nothing on screen.
     */
    private void checkStoreStatus()
    {
        if(UserPrefs.getStarUserInfo()==null){
            return ;
        }

        Map<String, String> params = new HashMap<>();

        params.put("user_id", UserPrefs.getStarUserInfo().getUser_id());

        String url = "http://www.shop-api.example:8080/app/app/user/checkUserStore.do";
        HttpUtils.post(url, params, new HttpCallback.StringCallback()
        {

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e)
            {
                ToastUtils.showToast(e.toString());
            }


            public void handleResponse(String response)
            {
                if (TextUtils.isEmpty(response))
                {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                CheckUserStoreResp resp = GsonUtils.fromJson(response, CheckUserStoreResp.class);
                if (resp == null )
                {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus()))
                {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误":resp.getMessage());

                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus()))
                    {
                        ActivityJumpUtil.jumpToLoginActivity(activity);

                    }

                    return;
                }

                CheckUserStoreResp.DataBean data = resp.getData();
                if (data == null)
                {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (StringUtils.allSameNonEmpty("0", data.getHasStore()))
                {
                    ToastUtils.showToast("您未开通店铺");
                    createStoreView.setVisibility(View.VISIBLE);
                    contentScroll.setVisibility(View.GONE);
                }else{
                    createStoreView.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.VISIBLE);
                    initImageGrid();
                }

            }
        });
    }

    /**
     * Posts name, content and the joined image paths; it is called only after every upload
     * succeeded, so uploadedPaths holds one path per picked image.
     */
    private void submitHot()
    {
        if(UserPrefs.getStarUserInfo()==null){
            return ;
        }

        Map<String, String> params = new HashMap<>();

        params.put("user_id", UserPrefs.getStarUserInfo().getUser_id());
        params.put("token", UserPrefs.getStarUserInfo().getToken());
        params.put("store_name", nameEdit.getText().toString().trim());
        params.put("content", contentEdit.getText().toString().trim());
        params.put("image", uploadedPaths);

        String url = "http://www.shop-api.example:8080/app/app/user/saveRanInfo.do";
        HttpUtils.post(url, params, new HttpCallback.StringCallback()
        {

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e)
            {
                ToastUtils.showToast(e.toString());
            }


            public void handleResponse(String response)
            {
                if (TextUtils.isEmpty(response))
                {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                SaveToutiaoResp resp = GsonUtils.fromJson(response, SaveToutiaoResp.class);
                if (resp == null )
                {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus()))
                {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误":resp.getMessage());

                    // Status "10007" also sends the user to the login screen after the toast.
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus()))
                    {
                        ActivityJumpUtil.jumpToLoginActivity(activity);
                    }
                    return;
                }

                // Reached only on status "10001"; uploadImage has already dismissed the dialog
                // right after calling this method.
                dismissLoadingDialog();

                ToastUtils.showToast("发布成功");
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        LogUtils.error("onResume");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code is checked, not request code 10; imageAdapter exists here
        // because the picker is opened only from the grid.
        if(resultCode== ImagePicker.RESULT_CODE_ITEMS){
            //添加图片返回
            if(data!=null){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (ListUtils.isEmpty(images))
                {
                   return;
                }
                // New picks are appended, so repeated picks accumulate, each bounded by the limit
                // the picker was given.
                selectedImages.addAll(images);
                imageAdapter.setImages(selectedImages);
            }
        }

    }


}
