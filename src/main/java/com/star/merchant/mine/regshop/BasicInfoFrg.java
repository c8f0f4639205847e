/*
 * Collects a shop's basic registration details, checks them and passes the result on as an event.
 * initViews registers each input with a FormValidator under the key it will carry in the submitted
 * map. On success, saveBasicInfo splits the chosen shop address into province, city and area, then
 * posts the map on EventBus under "reg2". The industry label list is fetched from the server on
 * the first tap of the label field and cached in labelList, so later taps open the picker at once.
 * The address field is filled from a city picker rather than typed.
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
import com.star.merchant.mine.KeyValue;
import com.star.merchant.utils.AddressPicker;
import com.star.merchant.validation.FormValidator;
import com.star.merchant.validation.NotEmptyValidator;
import com.star.merchant.validation.PhoneValidator;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.ProblemTypeAdapter;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 基本信息
 */

public class BasicInfoFrg extends BaseFragment {

    @Bind(R.id.detail_address_et)
    EditText detailAddressEt;
    @Bind(R.id.storeName_et)
    EditText storeNameEt;
    @Bind(R.id.labelLv1_et)
    TextView labelLv1Et;
    @Bind(R.id.address_et)
    TextView addressEt;
    @Bind(R.id.scope_et)
    EditText scopeEt;
    @Bind(R.id.contacts_et)
    EditText contactsEt;
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.bank_et)
    EditText bankEt;
    @Bind(R.id.bankAccount_et)
    EditText bankAccountEt;

    /**
     * Built in initViews, so saveBasicInfo needs the views to be bound first.
     */
    private FormValidator formBinder;

    /**
     * Stays null until the first fetch returns a non-empty reply. After an empty reply or a failed
     * request it is still null, so the next tap fetches again.
     */
    private List<Map> labelList;

    @Override
    protected void initArgs() {
    }


    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(getActivity(),R.layout.fragment_basic_info);
    }

    @Override
    protected void initViews(View parentView) {
        // The string given with each field is its key in the map passed to the submit listener.
        // saveBasicInfo reads "shop_address" back by this name.
        formBinder = FormValidator.create(getContext())
                .addField(storeNameEt, "storeName", new NotEmptyValidator("店铺名称"))
                .addField(labelLv1Et, "labelLv1", new NotEmptyValidator("行业类型"), true)
                .addField(addressEt, "shop_address", new NotEmptyValidator("商铺地址"))
                .addField(detailAddressEt, "address", new NotEmptyValidator("详情地址"))
                .addField(scopeEt, "scope", new NotEmptyValidator("经营范围"))
                .addField(contactsEt, "contacts", new NotEmptyValidator("联系人"))
                .addField(phoneEt, "phone", new PhoneValidator("联系电话"))
                .addField(bankEt, "bank", new NotEmptyValidator("开户银行"))
                .addField(bankAccountEt, "bankAccount", new NotEmptyValidator("对公开户"));


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 提交信息
     */
    public void saveBasicInfo(){
        formBinder.validate(false);
        formBinder.submit(new FormValidator.SubmitListener() {
            @Override
            public void onResult(String key, String hint, Object data) {
                // "1" marks a form that passed every check. Any other key carries the hint of the
                // failing field, which is shown as a toast.
                if ("1".equals(key)) {
                    final Map submitMap = (Map) data;
                    String address = String.valueOf(submitMap.get("shop_address"));
                    if (!TextUtils.isEmpty(address)) {
                        // For "A/B/C" this sets province A, city B and area C. A value with fewer
                        // parts fills only the leading keys, and shop_address itself stays in the
                        // map.
                        String[] split = address.split("/");
                        if (split.length > 0)
                            submitMap.put("province", split[0]);
                        if (split.length > 1)
                            submitMap.put("city", split[1]);
                        if (split.length > 2)
                            submitMap.put("area", split[2]);
                    }
                    KeyValue keyValue = new KeyValue();
                    keyValue.key = "reg2";
                    keyValue.value = submitMap;
                    org.greenrobot.eventbus.EventBus.getDefault().post(keyValue);
                } else {
                    ToastUtils.showToast(hint);
                }
            }
        });
    }


    private void loadLabelList(final FormValidator.SubmitListener listener) {
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/store/getLabelLv1List", getAuthParams(), new HttpCallback.DataCallback() {

            @Override
            public void onResponse(Object data) {
                parseLabels((String) data);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void parseLabels(String json) {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                labelList = GsonUtils.fromJsonList(json, Map.class);
                // The listener is reached only here, after a non-empty reply, and it receives no
                // data; the caller reads labelList directly.
                listener.onResult("1", "", null);
            }
        });
    }

    @OnClick(R.id.labelLv1_et)
    public void onClick() {
        // Fetches once and then reuses the cached list. On the first tap the picker opens only
        // after the callback fires.
        if (labelList == null) {
            loadLabelList(new FormValidator.SubmitListener() {
                @Override
                public void onResult(String key, String value, Object data) {
                    showLabelPicker();
                }
            });
        } else {
            showLabelPicker();
        }
    }

    private void showLabelPicker() {
        // labelLv1Et is passed as the view the selection belongs to. It is the same view
        // registered with the validator under labelLv1.
        showSelectDialog(labelList, new ProblemTypeAdapter<Map>(getActivity()), labelLv1Et);
    }


    @OnClick(R.id.address_et)
    public void onAddressClick(){
        AddressPicker instance = AddressPicker.getInstance(getActivity());
        String address = addressEt.getText().toString().trim();
        // The field's current text, trimmed, is used to preselect the matching picker entries. The
        // picked result then replaces the field's text.
        instance.showCityPicker(getActivity(), instance.findCityIndexes(address), new AddressPicker.ResultCallback() {
            @Override
            public void onResult(Object data) {
                addressEt.setText((String) data);
            }
        });
    }
}
