/*
 * Shows a shop's basic registration details in a form that starts read-only, fills it from a
 * ShopInfoResp, and hands the entered values back to a caller. A FormValidator built in initViews
 * binds each view to a parameter key. setShopInfo and onResume share the filled flag, so the form
 * is filled once, whichever of them runs first after the views exist. The industry category is
 * picked from a list fetched on the first tap and cached in categories. The shop address uses a
 * city picker seeded from the current text.
 */
package com.star.merchant.mine.regshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.net.ShopInfoResp;
import com.star.merchant.utils.AddressPicker;
import com.star.merchant.validation.FormValidator;
import com.star.merchant.validation.NotEmptyValidator;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.ProblemTypeAdapter;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BasicInfoEditFrg extends BaseFragment {

    @Bind(R.id.category_et)
    TextView categoryEt;
    @Bind(R.id.shop_address_et)
    TextView shopAddressEt;
    @Bind(R.id.address_et)
    EditText addressEt;
    @Bind(R.id.scope_et)
    EditText scopeEt;
    @Bind(R.id.contacts_et)
    EditText contactsEt;
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.bank_et)
    EditText bankEt;
    @Bind(R.id.bank_account_et)
    EditText bankAccountEt;

    /**
     * Created in initViews; setEditable and setValueListener dereference it, so they may only be
     * called after the views are initialised.
     */
    private FormValidator formBinder;
    private ShopInfoResp shopInfo;
    /** 表单已填入店铺信息：之后再 onResume（如从相册返回）不覆盖用户的修改 */
    private boolean filled;

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(getActivity(), R.layout.fragment_basic_info_detail);
    }

    @Override
    protected void initViews(View parentView) {

        formBinder = FormValidator.create(getContext())
                .addField(categoryEt, "labelName", new NotEmptyValidator("行业类型"))
                .addField(shopAddressEt, "shopAddress", new NotEmptyValidator("商铺地址"))
                .addField(addressEt, "address", new NotEmptyValidator("详情地址"))
                .addField(scopeEt, "scope", new NotEmptyValidator("经营范围"))
                .addField(contactsEt, "contacts", new NotEmptyValidator("联系人"))
                .addField(phoneEt, "phone", new NotEmptyValidator("联系电话"))
                .addField(bankEt, "bank", new NotEmptyValidator("开户银行"))
                .addField(bankAccountEt, "bank_account", new NotEmptyValidator("对公开户"));

        // Fields start disabled; callers turn editing on through setEditable.
        formBinder.enableFields(false);
    }

    @Override
    protected void initArgs() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers setShopInfo arriving before initViews, when formBinder was still null and the
        // fill had to wait until now.
        if (shopInfo != null && !filled) {
            formBinder.fillFromObject(shopInfo);
            // The tag holds the level-one category id from the shop info, which setValueListener
            // later reads as labelLv1.
            categoryEt.setTag(shopInfo.getLabel_lv1());
            filled = true;
        }
    }

    public void setShopInfo(ShopInfoResp shopInfo) {
        this.shopInfo = shopInfo;

        // Once the views exist, the form is filled at once and filled is set, so the next onResume
        // leaves the user's edits in place.
        if (formBinder != null) {
            formBinder.fillFromObject(shopInfo);
            categoryEt.setTag(this.shopInfo.getLabel_lv1());
            filled = true;
        }
    }

    public void setEditable(boolean editable) {
        formBinder.enableFields(editable);
    }

    public void setValueListener(FormValidator.SubmitListener listener) {
        formBinder.validate(false);
        // On type "1" the value is treated as a Map of the bound keys, and the category tag is
        // added under labelLv1 before passing it on. Any other type is forwarded unchanged.
        formBinder.submit(new FormValidator.SubmitListener() {
            @Override
            public void onResult(String type, String msg, Object value) {

                if ("1".equals(type)) {
                    Map paramMap = (Map) value;
                    paramMap.put("labelLv1", categoryEt.getTag());
                    listener.onResult(type, msg, paramMap);
                } else {
                    listener.onResult(type, msg, value);
                }
            }
        });
    }

    @OnClick(R.id.category_et)
    public void onClick() {

        // categories stays null after a failed or empty response, so each tap retries the request
        // until a list has been parsed.
        if (categories == null) {
            loadCategories(new FormValidator.SubmitListener() {
                @Override
                public void onResult(String type, String msg, Object value) {
                    showCategoryPicker();
                }
            });
        } else {
            showCategoryPicker();
        }
    }

    private List<Map> categories;

    private void loadCategories(final FormValidator.SubmitListener listener) {

        HttpUtils.post("http://api.shop-backend.example:8080/app/app/store/getLabelLv1List", getAuthParams(), new HttpCallback.DataCallback() {
            @Override
            public void onResponse(Object data) {
                onSuccess((String) data);
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                ToastUtils.showToast(exception.toString());
            }

            public void onSuccess(String data) {

                // An empty body returns without calling the listener, so no picker opens.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                categories = GsonUtils.fromJsonList(data, Map.class);

                // onClick ignores these arguments; only the call itself matters.
                listener.onResult("1", "", null);
            }
        });
    }

    private void showCategoryPicker() {
        showSelectDialog(categories, new ProblemTypeAdapter<Map>(getActivity()), categoryEt);
    }

    @OnClick(R.id.shop_address_et)
    public void onAddressClick() {

        AddressPicker addressPicker = AddressPicker.getInstance(getActivity());
        // The trimmed text is used to find indexes that preselect the picker at the address
        // already shown.
        String address = shopAddressEt.getText().toString().trim();

        addressPicker.showCityPicker(getActivity(), addressPicker.findCityIndexes(address), new AddressPicker.ResultCallback() {
            @Override
            public void onResult(Object data) {
                // The picked address replaces the field text.
                shopAddressEt.setText((String) data);
            }
        });
    }
}
