/*
 * Manages the pickup-code field of a package intake form, with behaviour chosen by an entry-mode
 * string from "0" to "6". showPieceCodeOrShipNO sets the field's label, hint, length limit and
 * starting text for a mode. It restores a value cached in ACache under a per-mode key, or seeds a
 * default through the set*PieceCode methods. After an entry, setPickCodeAdd advances the code by
 * one and wraps an all-nines counter to all-zeros. getPieceCodeByPickMode builds the final code
 * from the field plus a waybill or phone tail, or a letter prefix. checkInputDataValid and
 * checkPieceCodeByMode validate the form and show toasts on failure.
 */
package com.prisalin.agentapp.function.in_warehouse.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.helper.CheckHelper;
import com.star.merchant.common.utils.ACache;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.DateFormatUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;

/**
 * Holds only static helpers that act on the views passed in; nothing is stored between calls.
 */
public class WarehouseUtils
{

    /**
     * Seeds the week-serial field as "1-1-", then the day of week, then "001". If getDayOfWeek
     * returns 3, the text is "1-1-3001". The day digit sits in front of the three-digit counter
     * that setPickCode advances with addDigit 3. A null field is ignored.
     */
    public static void setWeekPieceCode(EditText etPieceCode)
    {
        if(etPieceCode == null) return;
        int dayOfWeek = DateFormatUtils.getDayOfWeek();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("1-1-");
        stringBuffer.append(dayOfWeek);
        stringBuffer.append("001");
        etPieceCode.setText(stringBuffer.toString());
    }

    /**
     * Seeds the daily-serial field as a two-digit month, a two-digit day and "-0001". For March 7
     * the text is "0307-0001". A null field is ignored.
     */
    public static void setDatePieceCode(EditText etPieceCode)
    {
        if(etPieceCode == null) return;
        int currentMonth = DateFormatUtils.getCurrentMonth();
        String mothStr;
        // Pads single digits with a zero so the date prefix is always four characters; month 3
        // becomes "03".
        if(currentMonth<10){
            mothStr = "0" + currentMonth;
        }else{
            mothStr = currentMonth+"";
        }

        int currentDate = DateFormatUtils.getCurrentDate();
        String dateStr;
        if(currentDate<10){
            dateStr = "0" + currentDate;
        }else{
            dateStr = currentDate+"";
        }
        
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(mothStr);
        stringBuffer.append(dateStr);
        stringBuffer.append("-0001");
        etPieceCode.setText(stringBuffer.toString());
    }

    /**
     * Fixed seed for mode "5", used when no cached code exists.
     */
    public static void setFourPieceCode(EditText etPieceCode)
    {
        if(etPieceCode == null) return;
        etPieceCode.setText("1-1-0001");
    }

    /**
     * Fixed seed for mode "6". The letter is held in a separate TextView and is not part of this
     * text.
     */
    public static void setLetterPieceCode(EditText etPieceCode)
    {
        if(etPieceCode == null) return;
        etPieceCode.setText("1-0001");
    }

    /**
     * 录入方式0,4,5,6 的取件码的自增
     */
    public static void setPickCodeAdd(EditText et_pick_code, String mode, String pickCode){
        if(StringUtils.isEmpty(pickCode)) return;

        if(StringUtils.equals(mode, "0")){  //周流水
            setPickCode(et_pick_code, pickCode, 3);
        }else if(StringUtils.equals(mode, "4")){  //日流水
            setPickCode(et_pick_code, pickCode, 4);
        }else if(StringUtils.equals(mode, "5")){
            setPickCode(et_pick_code, pickCode, 4);
        }else if(StringUtils.equals(mode, "6")){  //字母流水
            setPickCode(et_pick_code, pickCode, 4);
        }

    }

    /**
     * 取件码+1
     * @param etCode
     * @param pieceCode
     * @param addDigit 尾数+1的最大位数
     */
    private static void setPickCode(EditText etCode, String pieceCode, int addDigit) {
        if (!pieceCode.contains("-")) {
            long pieceCodeInteger = Long.parseLong(pieceCode);
            // The length of the code sets the output width, and zeros are put back after adding
            // one: "09" becomes "10" and "008" becomes "009".
            switch (pieceCode.length()) {
                case 1:
                    if (pieceCodeInteger == 9) {
                        etCode.setText("0");
                    } else {
                        etCode.setText(pieceCodeInteger + 1 + "");
                    }
                    break;
                case 2:
                    if (pieceCodeInteger == 99) {
                        etCode.setText("00");
                    } else if (pieceCodeInteger < 9) {
                        etCode.setText("0" + (pieceCodeInteger + 1));
                    } else {
                        etCode.setText(pieceCodeInteger + 1 + "");
                    }
                    break;
                case 3:
                    if (pieceCodeInteger == 999) {
                        etCode.setText("000");
                    } else if (pieceCodeInteger < 9) {
                        // "007" becomes "008". "009" is 9, so it falls to the next branch and
                        // gives "010".
                        etCode.setText("00" + (pieceCodeInteger + 1));
                    } else if (pieceCodeInteger >= 9 && pieceCodeInteger < 99) {
                        etCode.setText("0" + (pieceCodeInteger + 1));
                    } else {
                        etCode.setText(pieceCodeInteger + 1 + "");
                    }
                    break;
                case 4:
                    // With addDigit 3, the first character is kept as a prefix and only the last
                    // three digits count, so "3999" becomes "3000", not "4000".
                    if (addDigit == 3) {
                        String startStr = pieceCode.substring(0, pieceCode.length() - 3);
                        String endStr = pieceCode.substring(pieceCode.length() - 3);
                        int endInteger = Integer.parseInt(endStr);
                        if (endInteger == 999) {
                            etCode.setText(startStr + "000");
                        } else if (endInteger < 9) {
                            etCode.setText(startStr + "00" + (endInteger + 1));
                        } else if (endInteger >= 9 && endInteger < 99) {
                            etCode.setText(startStr + "0" + (endInteger + 1));
                        } else {
                            etCode.setText(startStr + (endInteger + 1));
                        }
                    }else{
                        // Counts the whole four-digit value: "0099" becomes "0100" and "9999"
                        // wraps to "0000".
                        if (pieceCodeInteger == 9999) {
                            etCode.setText("0000");
                        } else if (pieceCodeInteger < 9) {
                            etCode.setText("000" + (pieceCodeInteger + 1));
                        } else if (pieceCodeInteger >= 9 && pieceCodeInteger < 99) {
                            etCode.setText("00" + (pieceCodeInteger + 1));
                        } else if (pieceCodeInteger >= 99 && pieceCodeInteger < 999) {
                            etCode.setText("0" + (pieceCodeInteger + 1));
                        } else {
                            etCode.setText(pieceCodeInteger + 1 + "");
                        }
                    }
                    break;
                default:
                    // Longer codes keep everything before the counted tail. With addDigit 4,
                    // "123456" gives "123457"; with addDigit 3, "12999" gives "12000".
                    if (addDigit == 3) {
                        String startStr = pieceCode.substring(0, pieceCode.length() - 3);
                        String endStr = pieceCode.substring(pieceCode.length() - 3);
                        int endInteger = Integer.parseInt(endStr);
                        if (endInteger == 999) {
                            etCode.setText(startStr + "000");
                        } else if (endInteger < 9) {
                            etCode.setText(startStr + "00" + (endInteger + 1));
                        } else if (endInteger >= 9 && endInteger < 99) {
                            etCode.setText(startStr + "0" + (endInteger + 1));
                        } else {
                            etCode.setText(startStr + (endInteger + 1));
                        }
                    }else{
                        String startStr = pieceCode.substring(0, pieceCode.length() - 4);
                        String endStr = pieceCode.substring(pieceCode.length() - 4);
                        int endInteger = Integer.parseInt(endStr);
                        if (endInteger == 9999) {
                            etCode.setText(startStr + "0000");
                        } else if (endInteger < 9) {
                            etCode.setText(startStr + "000" + (endInteger + 1));
                        } else if (endInteger >= 9 && endInteger < 99) {
                            etCode.setText(startStr + "00" + (endInteger + 1));
                        } else if (endInteger >= 99 && endInteger < 999) {
                            etCode.setText(startStr + "0" + (endInteger + 1));
                        } else {
                            etCode.setText(startStr + (endInteger + 1));
                        }
                    }
                    break;
            }
        } else if (pieceCode.endsWith("-")) {
                etCode.setText(pieceCode);
        } else {
            // Only the segment after the last dash is counted. For "1-1-3001", endCodeStr is
            // "3001" and startCode is "1-1-".
            String[] splitCode = pieceCode.split("-");
            String endCodeStr = splitCode[splitCode.length - 1];
            String startCode = "";
            if (pieceCode.length() > endCodeStr.length()) {
                // startCode keeps its trailing dash, so the result is rebuilt by plain
                // concatenation.
                startCode = pieceCode.substring(0, pieceCode.length() - endCodeStr.length());
            }
            // The counter segment must be all digits, or valueOf throws NumberFormatException.
            Integer endCodeInt = Integer.valueOf(endCodeStr);
            // The segment's width picks the padding, as in the undashed branch; "0307-0009"
            // becomes "0307-0010".
            switch (endCodeStr.length()) {
                case 1:
                    if (endCodeInt == 9) {
                        etCode.setText(startCode + "0");
                    } else {
                        etCode.setText(startCode + (endCodeInt + 1));
                    }
                    break;
                case 2:
                    if (endCodeInt == 99) {
                        etCode.setText(startCode + "00");
                    } else if (endCodeInt < 9) {
                        etCode.setText(startCode + "0" + (endCodeInt + 1));
                    } else {
                        etCode.setText(startCode + (endCodeInt + 1));
                    }
                    break;
                case 3:
                    if (endCodeInt == 999) {
                        etCode.setText(startCode + "000");
                    } else if (endCodeInt < 9) {
                        etCode.setText(startCode + "00" + (endCodeInt + 1));
                    } else if (endCodeInt >= 9 && endCodeInt < 99) {
                        etCode.setText(startCode + "0" + (endCodeInt + 1));
                    } else {
                        etCode.setText(startCode + (endCodeInt + 1));
                    }
                    break;
                case 4:
                    // For the week serial, "1-1-3001" splits its last segment into the day digit
                    // "3" and the counter "001", giving "1-1-3002". "1-1-3999" wraps to "1-1-3000"
                    // and keeps the day.
                    if (addDigit == 3) {
                        String startStr = endCodeStr.substring(0, endCodeStr.length() - 3);
                        String endStr = endCodeStr.substring(endCodeStr.length() - 3);
                        int endInteger = Integer.parseInt(endStr);
                        if (endInteger == 999) {
                            etCode.setText(startCode + (startStr + "000"));
                        } else if (endInteger < 9) {
                            etCode.setText(startCode + (startStr + "00" + (endInteger + 1)));
                        } else if (endInteger >= 9 && endInteger < 99) {
                            etCode.setText(startCode + (startStr + "0" + (endInteger + 1)));
                        } else {
                            etCode.setText(startCode + (startStr + (endInteger + 1)));
                        }
                    }else{
                        // For four-digit serials, "1-0001" becomes "1-0002" and "1-9999" wraps to
                        // "1-0000".
                        if (endCodeInt == 9999) {
                            etCode.setText(startCode + "0000");
                        } else if (endCodeInt < 9) {
                            etCode.setText(startCode + "000" + (endCodeInt + 1));
                        } else if (endCodeInt >= 9 && endCodeInt < 99) {
                            etCode.setText(startCode + "00" + (endCodeInt + 1));
                        } else if (endCodeInt >= 99 && endCodeInt < 999) {
                            etCode.setText(startCode + "0" + (endCodeInt + 1));
                        } else {
                            etCode.setText(startCode + (endCodeInt + 1));
                        }
                    }
                    break;
                // Segments longer than four digits keep their leading part. "1-12999" gives
                // "1-13000" with addDigit 4 and "1-12000" with addDigit 3.
                default:
                    if (addDigit == 3) {
                        String startStr = endCodeStr.substring(0, endCodeStr.length() - 3);
                        String endStr = endCodeStr.substring(endCodeStr.length() - 3);
                        int endInteger = Integer.parseInt(endStr);
                        if (endInteger == 999) {
                            etCode.setText(startCode + (startStr + "000"));
                        } else if (endInteger < 9) {
                            etCode.setText(startCode + (startStr + "00" + (endInteger + 1)));
                        } else if (endInteger >= 9 && endInteger < 99) {
                            etCode.setText(startCode + (startStr + "0" + (endInteger + 1)));
                        } else {
                            etCode.setText(startCode + (startStr + (endInteger + 1)));
                        }
                    }else{
                        String startStr = endCodeStr.substring(0, endCodeStr.length() - 4);
                        String endStr = endCodeStr.substring(endCodeStr.length() - 4);
                        int endInteger = Integer.parseInt(endStr);
                        if (endInteger == 9999) {
                            etCode.setText(startCode + (startStr + "0000"));
                        } else if (endInteger < 9) {
                            etCode.setText(startCode + (startStr + "000" + (endInteger + 1)));
                        } else if (endInteger >= 9 && endInteger < 99) {
                            etCode.setText(startCode + (startStr + "00" + (endInteger + 1)));
                        } else if (endInteger >= 99 && endInteger < 999) {
                            etCode.setText(startCode + (startStr + "0" + (endInteger + 1)));
                        } else {
                            etCode.setText(startCode + (startStr + (endInteger + 1)));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 设置录入按钮是否可用
     *
     * @param btnEntry
     * @param isEnable
     */
    public static void entryEnable(Button btnEntry, boolean isEnable, Activity activity)
    {
        if (btnEntry == null) return;
        if (isEnable)
        {
            btnEntry.setEnabled(true);
            btnEntry.setText(activity.getResources().getString(R.string.sure_entry));
        } else
        {
            btnEntry.setEnabled(false);
            btnEntry.setText(activity.getResources().getString(R.string.entrying));
        }
    }

    /**
     * 获取取件码
     * 根据录入方式的不同返回不同值
     */
    public static String getPieceCodeByPickMode(String pickMode, String shipmentNo, String phone, EditText et_pick_code, TextView tv_letter)
    {
        // The field is read before the mode check, so et_pick_code must be non-null even when
        // pickMode is empty.
        String pieceCode = et_pick_code.getText().toString().trim();
        // A null or empty mode returns "" rather than the field text. Unknown modes fall through
        // the switch and return the field text as typed.
        if (StringUtils.isEmpty(pickMode)) return "";
        switch (pickMode)
        {
            case "0":   //周流水
                break;
            case "1":   //运单号后四位
                // Appends the last four characters of the waybill to the shelf number in the
                // field: "A12" and "SF123456789" give "A126789". A waybill of four characters or
                // fewer is appended whole. shipmentNo must be non-null in this mode.
                if (4 < shipmentNo.length())
                {
                    pieceCode = pieceCode + shipmentNo.substring(shipmentNo.length() - 4);
                } else
                {
                    pieceCode = pieceCode + shipmentNo;
                }
                break;
            case "2":   //流水录入
                break;
            case "3":   //手机号后四位
                // Uses the same rule with the phone: "A12" and a phone ending in "5678" give
                // "A125678". phone must be non-null in this mode.
                if (4 < phone.length())
                {
                    pieceCode = pieceCode + phone.substring(phone.length() - 4);
                } else
                {
                    pieceCode = pieceCode + phone;
                }
                break;
            case "4":
                break;
            case "5":
                break;
            case "6":   //字母流水
                // Puts the letter from its own view in front of the code: "B" and "1-0002" give
                // "B1-0002". showPieceCodeOrShipNO splits a cached mode-6 value back the same way,
                // with the first character as the letter.
                String letter = tv_letter.getText().toString().trim();
                pieceCode = letter + pieceCode;
                break;
        }
        return pieceCode;
    }

    /**
     * 显示取件码,车位号,最后四位
     */
    public static void showPieceCodeOrShipNO(Context context, String pickMode, TextView tvPickCode, EditText etPickCode, TextView tv_letter)
    {
        // A null mode or label or field returns early. context and tv_letter are used without a
        // check, so they must be supplied.
        if (pickMode == null || tvPickCode == null || etPickCode == null) return;
        switch (pickMode)
        {
            case "0":   //周流水录入
                tvPickCode.setText(context.getResources().getString(R.string.piece_code));
                etPickCode.setHint(R.string.hint_input_piece_code);
                // setFilters replaces the earlier filter array, so each case sets its own length
                // limit when the mode changes.
                InputFilter[] filters0 = {new InputFilter.LengthFilter(9)};
                etPickCode.setFilters(filters0);
                // Each serial mode reads its own cache key, so the serials of different modes stay
                // independent.
                String pickCode = ACache.get(context).getAsString("et_week_piece_code");
                tv_letter.setVisibility(View.GONE);
                if (TextUtils.isEmpty(pickCode))
                {
                    setWeekPieceCode(etPickCode);
                } else
                {
                    etPickCode.setText(pickCode);
                }
                break;
            case "2":   //流水录入
                tvPickCode.setText(context.getResources().getString(R.string.piece_code));
                etPickCode.setHint(R.string.hint_input_piece_manual);
                InputFilter[] filters2 = {new InputFilter.LengthFilter(9)};
                etPickCode.setFilters(filters2);
                // In manual serial mode the field starts empty, with no cached or seeded value.
                etPickCode.setText("");
                tv_letter.setVisibility(View.GONE);
                break;
            case "1":   //运单号
                tvPickCode.setText(context.getResources().getString(R.string.shelves_no));
                etPickCode.setHint(R.string.hint_input_shelves_no);
                // Modes "1" and "3" take only a shelf number of up to five characters.
                // getPieceCodeByPickMode adds the rest of the code from the waybill or phone.
                InputFilter[] filters1 = {new InputFilter.LengthFilter(5)};
                etPickCode.setFilters(filters1);
                etPickCode.setText("");
                tv_letter.setVisibility(View.GONE);
                break;
            case "3":   //手机号
                tvPickCode.setText(context.getResources().getString(R.string.shelves_no));
                etPickCode.setHint(R.string.hint_input_shelves_no);
                InputFilter[] filters3 = {new InputFilter.LengthFilter(5)};
                etPickCode.setFilters(filters3);
                etPickCode.setText("");
                tv_letter.setVisibility(View.GONE);
                break;
            case "4":   //日流水录入
                tvPickCode.setText(context.getResources().getString(R.string.piece_code));
                etPickCode.setHint(R.string.hint_input_piece_code);
                InputFilter[] filters5 = {new InputFilter.LengthFilter(9)};
                etPickCode.setFilters(filters5);
                // For the daily serial, a cached value wins over a fresh date seed.
                String pickCode5 = ACache.get(context).getAsString("et_date_piece_code");
                if (TextUtils.isEmpty(pickCode5))
                {
                    setDatePieceCode(etPickCode);
                } else
                {
                    etPickCode.setText(pickCode5);
                }
                tv_letter.setVisibility(View.GONE);
                break;
            case "5":
                tvPickCode.setText(context.getResources().getString(R.string.piece_code));
                etPickCode.setHint(R.string.hint_input_piece_code);
                // Mode "5" allows ten characters, one more than the other serial modes.
                InputFilter[] filters6 = {new InputFilter.LengthFilter(10)};
                etPickCode.setFilters(filters6);
                String pickCode6 = ACache.get(context).getAsString("et_four_piece_code");
                if (TextUtils.isEmpty(pickCode6))
                {
                    setFourPieceCode(etPickCode);
                } else
                {
                    etPickCode.setText(pickCode6);
                }
                tv_letter.setVisibility(View.GONE);
                break;
            case "6":   //字母流水录入
                tvPickCode.setText(context.getResources().getString(R.string.piece_code));
                etPickCode.setHint(R.string.hint_input_piece_code);
                InputFilter[] filters7 = {new InputFilter.LengthFilter(9)};
                etPickCode.setFilters(filters7);
                String pickCode8 = ACache.get(context).getAsString("et_letter_piece_code");
                // Only mode "6" shows the letter view; every other case hides it.
                tv_letter.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(pickCode8))
                {
                    setLetterPieceCode(etPickCode);
                } else
                {
                    // A cached value splits into its first character as the letter and the rest as
                    // the code: "B1-0002" gives "B" and "1-0002". The isEmpty check above
                    // guarantees at least one character. With no cache, the letter view keeps its
                    // current text.
                    String letter = pickCode8.substring(0, 1);
                    tv_letter.setText(StringUtils.isEmpty(letter) ? "" : letter);
                    String pickCodeTemp = pickCode8.substring(1);
                    etPickCode.setText(StringUtils.isEmpty(pickCodeTemp) ? "" : pickCodeTemp);
                }
                break;
            default:
                // Unknown modes fall back to the week layout and always reseed the field, without
                // reading the cache.
                tvPickCode.setText(context.getResources().getString(R.string.piece_code));
                etPickCode.setHint(R.string.hint_input_piece_code);
                InputFilter[] filters9 = {new InputFilter.LengthFilter(9)};
                etPickCode.setFilters(filters9);
                setWeekPieceCode(etPickCode);
                tv_letter.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * @return
     * @Description 校验录单输入
     */
    public static boolean checkInputDataValid(String pickMode, EditText et_ship_no, TextView tv_express, EditText et_phone, EditText etPickCode)
    {
        if (et_ship_no != null)
        {
            String shipNo = et_ship_no.getText().toString().trim();
            if (StringUtils.isEmpty(shipNo))
            {
                UIUtils.showToastSafe("请输入运单号!");
                // Moves focus to the waybill field so the user can type into it straight away.
                et_ship_no.requestFocus();
                return false;
            }
        }
        if (tv_express != null)
        {
            String company = tv_express.getText().toString().trim();
            if (StringUtils.isEmpty(company))
            {
                UIUtils.showToastSafe("请选择快递公司");
                return false;
            }
            //校验运单是否合法
            if (!CheckHelper.checkShipId(et_ship_no.getText().toString().trim()))
            {
                UIUtils.showToastSafe("请输入正确的运单号");
                return false;
            }
        }
        if (et_phone != null)
        {
            String phone = et_phone.getText().toString().trim();
            if (StringUtils.isEmpty(phone))
                UIUtils.showToastSafe("请输入手机号");
            else if (!CheckUtils.checkMobile(phone, false) && !phone.contains("*"))
            {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }
        }

        // 验证取件码输入有效性
        return checkPieceCodeByMode(pickMode, etPickCode);
    }

    /**
     * @Description 录入方式0,2,4,5,6 需要输入取件码
     */
    public static boolean checkPieceCodeByMode(String pickMode, EditText etPickCode)
    {
        if (StringUtils.equals(pickMode, "0") || StringUtils.equals(pickMode, "2") || StringUtils.equals(pickMode, "4") ||
                StringUtils.equals(pickMode, "5") || StringUtils.equals(pickMode, "6"))
        {
            return checkPieceCode(etPickCode);
        }
        return true;
    }

    /**
     * @Description 取件码需要输入
     */
    public static boolean checkPieceCode(EditText et_piece_code)
    {
        String etPieceCode = et_piece_code.getText().toString().trim();
        if (StringUtils.isEmpty(etPieceCode))
        {
            UIUtils.showToastSafe("取件码不能为空");
            // Making the field focusable, including in touch mode, before requestFocus lets the
            // focus request succeed on a touch screen.
            et_piece_code.setFocusableInTouchMode(true);
            et_piece_code.setFocusable(true);
            et_piece_code.requestFocus();
            return false;
        }
        return true;
    }

}
