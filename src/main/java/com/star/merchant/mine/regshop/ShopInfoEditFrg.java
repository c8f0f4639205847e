/*
 * Shows and edits a shop's feature, introduction and detail text, its logo and up to five
 * description images, then uploads the images and hands the form data to a caller. Shop data
 * arrives through setShopInfo, either before the views exist (initData fills them later) or after.
 * setEditable switches the fields, the grid's delete marks and the logo remove button. Images
 * chosen in the picker activity come back in onActivityResult under request code 101 for the logo
 * and 102 for description images. Calling setFormCallback starts a chain of uploads, one image per
 * network callback, which ends in submitForm; it adds the uploaded logo and comma-joined image
 * paths to the field data before passing it on.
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
import com.star.merchant.mine.net.ShopInfoResp;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.order.adapter.ImageGridAdapter;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.utils.ListPickerDialog;
import com.star.merchant.validation.FormValidator;
import com.star.merchant.validation.NotEmptyValidator;
import com.prisalin.agentapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册店铺- 店铺信息
 *
 */

public class ShopInfoEditFrg extends BaseFragment {

    @Bind(R.id.shop_logo_iv)
    ImageView shopLogoIv;
    @Bind(R.id.rv_img)
    RecyclerView rv_img;
    @Bind(R.id.close_shop_iv)
    ImageView closeShopIv;
    @Bind(R.id.characteristic_et)
    EditText characteristicEt;
    @Bind(R.id.introduction_et)
    EditText introductionEt;
    @Bind(R.id.desc_detail_et)
    EditText descDetailEt;

    private ShopInfoResp shopInfo;  //店铺信息
    /**
     * Built in initViews. setEditable and submitForm use it without a null check, so initViews
     * must have run before either is called.
     */
    private FormValidator formHelper;
    /**
     * Gates the logo picker in onLogoClick. It changes only through setEditable, so it starts
     * false.
     */
    private boolean editable;

    /**
     * Fixed cap passed to the adapter and used to work out how many more images the picker may
     * return.
     */
    private int maxImageCount = 5;//图片的最大个数
    private ImageGridAdapter imageAdapter = null;
    /**
     * Handed to the adapter only when the adapter is first built; after that the grid is fed from
     * descImageItems.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    private ArrayList<ImageItem> descImageItems = new ArrayList<>();  //商品描述图片
    private String logoPath;  //店铺logo
    private String descImagePaths;  //上传后商品描述图片返回的path，多张用 逗号 分割

    /**
     * Position 0 holds the logo path as a String, and every later position holds an ImageItem, so
     * readers cast according to the position.
     */
    private ArrayList uploadList;  //需要上传的图片
    /**
     * Index into uploadList of the image being processed. The callbacks read it to tell the logo
     * (0) from a description image.
     */
    private int uploadIndex;  //当前上传图片的坐标
    private String uploadedLogoPath;  //上传后logo返回的path

    /*表单提交回调*/
    private FormValidator.SubmitListener formCallback;

    @Override
    protected void initArgs() {

    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(getActivity(), R.layout.fragment_shop_info_edit);
    }

    /**
     * 初始化商品图片
     */
    private void initImageGrid() {
        // Only the first call creates the adapter; later calls reattach the existing one to the
        // RecyclerView.
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(0, activity, selectedImages, maxImageCount);
        }
        rv_img.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_img.setHasFixedSize(true);
        rv_img.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 是添加图片的位置
                if (position == -1) {
                    List<String> names = new ArrayList<>();
                    names.add("拍照");
                    names.add("相册");
                    showListDialog(new ListPickerDialog.OnChoiceListener() {
                        @Override
                        public void onChoice(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // Limits the picker to the free slots. With 2 images already
                                    // shown, it allows 5 - 2 = 3 more.
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size());
                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    // Case 0, the first dialog entry, adds the TAKE extra. Both
                                    // cases report back under request code 102, which
                                    // onActivityResult treats as description images.
                                    intent.putExtra("TAKE", true);
                                    startActivityForResult(intent, 102);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size());
                                    Intent intent1 = new Intent(activity, ImageGridActivity.class);
                                    startActivityForResult(intent1, 102);
                                    break;
                            }
                        }
                    }, names);
                }
            }
        });

        //设置图片删除监听
        imageAdapter.setOnDeleteImagListener(new ImageGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String path) {
                if (ListUtils.isEmpty(descImageItems))
                    return;
                for (ImageItem imageItem : descImageItems) {
                    if (StringUtils.allSameNonEmpty(path, imageItem.path)) {
                        // Only the first item with a matching path is removed. Breaking right
                        // after the remove also stops the for-each from going on over a list it
                        // just changed, which would throw ConcurrentModificationException.
                        descImageItems.remove(imageItem);
                        imageAdapter.setImages(descImageItems);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void initViews(View root) {
        // Registers the three text fields, each with a key and a not-empty check. The fields start
        // disabled until setEditable(true).
        formHelper = FormValidator.create(getContext())
                .addField(characteristicEt, "characteristic", new NotEmptyValidator("店铺特色"))
                .addField(introductionEt, "introduction", new NotEmptyValidator("店铺介绍"))
                .addField(descDetailEt, "desc_detail", new NotEmptyValidator("店铺详情"));
        formHelper.enableFields(false);
    }

    @Override
    protected void initData(Bundle savedState) {
        // The grid must exist before the block below, which pushes the preset images into the
        // adapter.
        initImageGrid();
        //在编辑的情况下，设置初始内容
        if (null != shopInfo) {
            formHelper.fillFromObject(shopInfo);
            Glide.with(this).load(shopInfo.getLogo()).into(shopLogoIv);
            logoPath = shopInfo.getLogo();
            // The list holds comma-separated paths, and empty pieces are skipped. For example,
            // "a,,b" splits into "a", "" and "b", giving two items.
            String[] presets = shopInfo.getDesc_image_list().split(",");
            for (int i = 0; i < presets.length; i++) {
                if (!TextUtils.isEmpty(presets[i])) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = presets[i];
                    descImageItems.add(imageItem);
                }
            }
            // Preset data is shown read-only, with no logo remove button and no delete marks,
            // until setEditable(true).
            closeShopIv.setVisibility(View.GONE);
            imageAdapter.setShowDelete(false);
            imageAdapter.replaceImages(descImageItems, false);
        }
    }

    /*设置要编辑的店铺信息*/
    public void setShopInfo(ShopInfoResp shopInfo) {
        this.shopInfo = shopInfo;
        // formHelper is non-null only after initViews, so this branch repeats initData's filling
        // when the views already exist. Otherwise initData uses the stored shopInfo later.
        if (null != formHelper) {
            formHelper.fillFromObject(this.shopInfo);
            Glide.with(this).load(this.shopInfo.getLogo()).into(shopLogoIv);
            logoPath = this.shopInfo.getLogo();
            String[] presets = this.shopInfo.getDesc_image_list().split(",");
            for (int i = 0; i < presets.length; i++) {
                if (!TextUtils.isEmpty(presets[i])) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = presets[i];
                    descImageItems.add(imageItem);
                }
            }
            closeShopIv.setVisibility(View.GONE);
            imageAdapter.setShowDelete(false);
            imageAdapter.replaceImages(descImageItems, false);
        }

    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Requires initViews and initData to have run, since formHelper and imageAdapter are
        // dereferenced without checks.
        formHelper.enableFields(editable);
        if (editable) {
            imageAdapter.setShowDelete(true);
            imageAdapter.setImages(descImageItems);
            closeShopIv.setVisibility(View.VISIBLE);
        } else {
            imageAdapter.setShowDelete(false);
            imageAdapter.replaceImages(descImageItems, false);
            closeShopIv.setVisibility(View.GONE);
        }
    }

    /*设置回调后先上传图片，再提交表单*/
    public void setFormCallback(FormValidator.SubmitListener formCallback) {
        this.formCallback = formCallback;
        // Setting the callback is also the trigger: the upload chain starts at once, and
        // formCallback receives the result when it ends.
        uploadImages();
    }

    @OnClick(R.id.shop_logo_iv)
    public void onLogoClick() {
        // Request code 101 lets onActivityResult tell a logo pick apart from description images,
        // which use 102.
        if (editable)
            showPhotoPicker(101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying picked items is handled; any other result leaves the logo as it
        // was.
        if (requestCode == 101 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (ListUtils.isEmpty(images))  //没有设置logo
                    return;
                else {  //有logo
                    closeShopIv.setVisibility(View.VISIBLE);
                    // Only the first picked item becomes the logo.
                    logoPath = images.get(0).path;
                    if (!TextUtils.isEmpty(logoPath))
                        Glide.with(getActivity()).load(logoPath).into(shopLogoIv);
                }
            }
        } else if (requestCode == 102) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (ListUtils.isEmpty(images))  //没有设置图片
                        return;
                    else {  //有图片
                        // Appends to the images already listed rather than replacing them.
                        descImageItems.addAll(images);
                        imageAdapter.setImages(descImageItems);
                    }
                }
            }
        }
    }

    /**
     * 多张图片上传
     */
    public void uploadImages() {
        uploadList = new ArrayList();
        // A null logo becomes an empty string, so position 0 is always a String. An empty path
        // names no existing file, so it is taken as already uploaded.
        uploadList.add(logoPath == null ? "" : logoPath);
        uploadList.addAll(descImageItems);
        // Resets the per-run state so that a second submit starts again from the logo with no
        // leftover paths.
        uploadIndex = 0;
        descImagePaths = "";
        showLoadingDialog("正在上传！");
        // Starts only the first upload. Each later one is started from the previous upload's
        // callback, so images go one at a time in list order.
        uploadImage(((String) uploadList.get(uploadIndex)));
    }

    /**
     * 图片上传
     *
     * @param path 需要上传的图片路径
     */
    public void uploadImage(String path) {
        // A path with no local file is kept as it is, while a local file is uploaded and replaced
        // by the server's full path. Example: the logo /sdcard/l.jpg, then items p1 (no local
        // file) and /sdcard/d.jpg. Index 0 uploads and sets uploadedLogoPath; index 1 sets
        // descImagePaths to p1; index 2 uploads and appends, giving "p1,<full path>"; then index 3
        // equals the size 3 and submitForm runs.
        File file = new File(path);
        if (!file.exists()) {  //该图片文件不存在，表示已经上传过
            if (uploadIndex == 0)  //判断是否是logo
                uploadedLogoPath = path;
            else {
                if (TextUtils.isEmpty(descImagePaths))
                    descImagePaths = path;
                else
                    descImagePaths = descImagePaths + "," + path;
            }
            uploadIndex++;
            // Reaching the list size means every entry is resolved, so the dialog closes and the
            // form is submitted. Otherwise the next entry is processed, and it is an ImageItem for
            // any index above 0.
            if (uploadIndex == uploadList.size()) {
                hideLoadingDialog();
                submitForm();
            } else
                uploadImage(((ImageItem) uploadList.get(uploadIndex)).path);  //递归
            return;
        }
        UploadImgReq req = new UploadImgReq();
        // Returns before uploading when no user info is stored.
        if (null == UserPrefs.getStarUserInfo())
            return;
        req.setContent_type("head");  //图片类型
        // Posts the file as the "file" part, with the request object's field values as form data.
        // The answer arrives in the callback below.
        HttpUtils.postFile("http://upload.example:8080/app/app/upload/save.do", file, "file", "image", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                // The cast sends the body to the String overload below, which does the parsing.
                onResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure closes the dialog and shows the exception. The chain stops,
                // and submitForm is not reached.
                hideLoadingDialog();
                ToastUtils.show(e.toString());
            }

            public void onResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    hideLoadingDialog();
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UploadImgResp resp = GsonUtils.fromJson(body, UploadImgResp.class);
                if (null == resp || null == resp.getData()) {
                    hideLoadingDialog();
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Only status 10001 counts as success. On any error return the dialog is hidden
                // and the chain stops.
                if (!StringUtils.allSameNonEmpty("10001", String.valueOf(resp.getStatus()))) {  //数据返回错误
                    hideLoadingDialog();
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                /*上传成功*/
                if (uploadIndex == 0)  //判断是否是logo
                    uploadedLogoPath = resp.getData().getFull_path();
                else {
                    if (TextUtils.isEmpty(descImagePaths))  //判断路径是否为空，为空表示是第一个添加图片
                        descImagePaths = resp.getData().getFull_path();
                    else
                        descImagePaths = descImagePaths + "," + resp.getData().getFull_path();
                }
                uploadIndex++;
                if (uploadIndex == uploadList.size()) {
                    hideLoadingDialog();
                    submitForm();
                    return;
                }
                uploadImage(((ImageItem) uploadList.get(uploadIndex)).path);  //递归
            }
        });
    }

    private void submitForm() {
        // On result "1", the data is treated as a String-to-Object map and gets the uploaded paths
        // added under "logo" and "descImageList". Any other result goes to formCallback unchanged.
        formHelper.validate(false);
        formHelper.submit(new FormValidator.SubmitListener() {
            @Override
            public void onResult(String result, String msg, Object data) {

                if ("1".equals(result)) {
                    Map<String, Object> dataMap = (Map<String, Object>) data;
                    dataMap.put("logo", uploadedLogoPath);
                    dataMap.put("descImageList", descImagePaths);
                    formCallback.onResult(result, msg, dataMap);
                } else
                    formCallback.onResult(result, msg, data);
            }
        });
    }

    /**
     * 移除logo点击事件
     */
    @OnClick(R.id.close_shop_iv)
    public void onLogoRemoveClick() {
        // An empty logoPath makes the next upload run treat the logo slot as already uploaded, so
        // an empty logo is submitted.
        logoPath = "";
        closeShopIv.setVisibility(View.GONE);
        Glide.with(getActivity()).load(R.drawable.icon_add).into(shopLogoIv);
    }

}
