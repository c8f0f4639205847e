/*
 * Static, stateless helpers that run the parcel check-in form through Android widgets: they seed
 * and advance the pickup code in an EditText, relabel the form for each pickup type, assemble the
 * waybill string and validate the fields. One type string picks the branch in each method.
 * applyInputType sets label, hint, length limit and a starting code, restoring a value saved in
 * PreferenceUtils under a per-type key or falling back to a fill* default. autoIncrementCode maps
 * the same type to a three- or four-digit step in incrementNumber. Problems are reported by
 * toasts, and validation returns false at the first failing check.
 */
package com.prisalin.agentapp.function.in_warehouse.helper;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.PreferenceUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;

/**
 * Description 入库录入输入框辅助类，专门处理输入框的各种逻辑
 */
public class WaybillInputHelper {

    /**
     * 填充数字自增序的取件码
     */
    public static void fillSequenceCode(EditText editText) {
        if (editText == null) {
            return;
        }
        // The weekday number from DateUtils becomes the digit before "001"; for example, a weekday
        // value of 3 gives "1-1-3001". Type "0" later steps only its last three digits, so the
        // weekday digit stays put.
        int date = DateUtils.getWeekDay();

        String code = new StringBuffer().append("1-1-").append(date).append("001").toString();
        editText.setText(code);
    }

    /**
     * 填充日期加自增序的取件码
     */
    public static void fillDateCode(EditText editText) {
        if (editText == null) {
            return;
        }
//        0328-0001
        String month = String.valueOf(DateUtils.getMonth()),
                day = String.valueOf(DateUtils.getDay());
        // Month and day are left-padded to two digits so the prefix is four characters; for
        // example, month 7 and day 5 give "07" and "05", and the field becomes "0705-0001".
        if (month.length() < 2) {
//            小于10，前面补一个0
            month = "0" + month;
        }
        if (day.length() < 2) {
            day = "0" + day;
        }
        String pickupCode = new StringBuffer().append(month).append(day).append("-0001").toString();
        editText.setText(pickupCode);
    }

    /**
     * 填充四位数自增序的取件码
     */
    public static void fillFourCode(EditText editText) {
        if (editText == null) {
            return;
        }

        // Fixed starting code with no date or weekday part; type "5" later steps its last four
        // digits, giving "1-1-0002".
        String pickcode = "1-1-0001";
        editText.setText(pickcode);
    }

    /**
     * 填充字母数字自增序的取件码
     */
    public static void fillLetterCode(EditText editText) {
        if (editText == null) {
            return;
        }

        // Only the numeric part is filled; for type "6" the letter lives in the separate prefix
        // view, which this method leaves untouched.
        String pickcode = "1-0001";
        editText.setText(pickcode);
    }

    /**
     * 根据取件方式，设置取件码自增序
     * <p>
     * 将传入的字符进行递增，不足位数时补零，达到最大值时归零。
     * 判断规则：
     * 1、没有‘-’，直接递增看长度。
     * 2、有‘-’，只对最后一段进行递增。
     *
     * @param type        取件方式，
     *                    <br/>"0"：1-1-X001自增
     *                    <br/>"4"：MMdd-0001自增
     *                    <br/>"5"：1-1-0001自增
     *                    <br/>"6"：1-0001自增
     * @param pickupCode  取件码，输入框原来的内容
     */
    public static void autoIncrementCode(EditText editText, String type, String pickupCode) {

        // An empty code leaves the field as it is; a null or unmatched type does the same, since
        // none of the branches below fires.
        if (StringUtils.isEmpty(pickupCode)) {
            return;
        }
        // Type "0" steps only the last three digits so the weekday digit in front survives; types
        // "4", "5" and "6" step the last four. Types "1", "2" and "3" have no branch and change
        // nothing.
        if (StringUtils.allSameNonEmpty(type, "0")) {
//            1-1-X001，后三位递增
            incrementNumber(editText, pickupCode, 3);

        } else if (StringUtils.allSameNonEmpty(type, "4")) {
//            MMdd-0001
            incrementNumber(editText, pickupCode, 4);

        } else if (StringUtils.allSameNonEmpty(type, "5")) {
//            1-1-0001自增
            incrementNumber(editText, pickupCode, 4);

        } else if (StringUtils.allSameNonEmpty(type, "6")) {
//        字母数字四位
            incrementNumber(editText, pickupCode, 4);

        }
    }

    /**
     * 输入框数字自增序
     *
     * @param pickupCode 传入参数
     * @param numberSize 长度超过三位时递增的末尾位数
     */
    private static void incrementNumber(EditText editText, String pickupCode, int numberSize) {

        // temp holds the leading part copied unchanged in the no-dash branch, and the last
        // dash-separated segment in the dash branch.
        String temp;
        if (!pickupCode.contains("-")) {
            // A code without a dash must be all digits, or parseLong throws NumberFormatException.
            // Codes of up to three digits keep their own width whatever numberSize is.
            long number = Long.parseLong(pickupCode);
            // The width of the whole code picks the padding: each case adds one, wraps the
            // all-nines value to zeros of the same width, and puts back leading zeros so the width
            // is kept, e.g. "009" gives "010" and "999" gives "000".
            switch (pickupCode.length()) {
                // One digit: "9" wraps to "0", anything else just adds one, e.g. "4" gives "5".
                case 1:
                    if (number == 9) {
                        number = 0;
                        editText.setText("" + number);

                    } else {
                        number = number + 1;
                        editText.setText("" + number);
                    }
                    break;
                // Two digits: "99" wraps to "00"; values below 9 get one leading zero back, e.g.
                // "07" gives "08", and from 9 up the sum already has two digits, e.g. "09" gives
                // "10".
                case 2:
                    if (number == 99) {
                        editText.setText("00");

                    } else {
                        if (number < 9) {
                            number = number + 1;
                            editText.setText("0" + number);
                        } else {
                            number = number + 1;
                            editText.setText("" + number);
                        }

                    }
                    break;
                // Three digits: "999" wraps to "000"; the pad is two zeros below 9, one zero from
                // 9 to 98, e.g. "042" gives "043", and none above.
                case 3:
                    if (number == 999) {
                        editText.setText("000");

                    } else {
                        if (number < 9) {
                            number = number + 1;
                            editText.setText("00" + number);
                        } else if (number >= 9 && number < 99) {
                            number = number + 1;
                            editText.setText("0" + number);
                        } else {
                            number = number + 1;
                            editText.setText("" + number);
                        }
                    }
                    break;
                // Four digits with a three-digit step keep the first digit and step the rest
                // without carrying into it, e.g. "3009" gives "3010" and "3999" gives "3000".
                case 4:
                    if (numberSize == 3) {
//                    只对后三位进行递增
                        temp = pickupCode.substring(0, pickupCode.length() - 3);
                        // number is reused here to hold only the last three digits, parsed apart
                        // from the kept leading digit.
                        number = Integer.parseInt(pickupCode.substring(pickupCode.length() - 3));
                        if (number == 999) {
                            editText.setText(temp + "000");

                        } else {
                            if (number < 9) {
                                number = number + 1;
                                editText.setText(temp + "00" + number);
                            } else if (number >= 9 && number < 99) {
                                number = number + 1;
                                editText.setText(temp + "0" + number);
                            } else {
                                number = number + 1;
                                editText.setText(temp + "" + number);
                            }
                        }
                        break;
                    }
                    // A four-digit step over the whole code: "9999" wraps to "0000"; otherwise
                    // zeros are added back up to four characters, e.g. "0099" gives "0100".
                    if (number == 9999) {
                        editText.setText("0000");

                    } else {
                        if (number < 9) {
                            number = number + 1;
                            editText.setText("000" + number);
                        } else if (number >= 9 && number < 99) {
                            number = number + 1;
                            editText.setText("00" + number);
                        } else if (number >= 99 && number < 999) {
                            number = number + 1;
                            editText.setText("0" + number);
                        } else {
                            number = number + 1;
                            editText.setText("" + number);
                        }

                    }
                    break;
                // Five or more digits: only the last three or four digits, as numberSize says, are
                // stepped, and everything before them is copied, e.g. "12345" with a four-digit
                // step gives "12346" and "120999" with a three-digit step gives "120000".
                default:
                    if (numberSize == 3) {
//                    只对后三位进行递增
                        temp = pickupCode.substring(0, pickupCode.length() - 3);
                        number = Integer.parseInt(pickupCode.substring(pickupCode.length() - 3));
                        if (number == 999) {
                            editText.setText(temp + "000");

                        } else {
                            if (number < 9) {
                                number = number + 1;
                                editText.setText(temp + "00" + number);
                            } else if (number >= 9 && number < 99) {
                                number = number + 1;
                                editText.setText(temp + "0" + number);
                            } else {
                                number = number + 1;
                                editText.setText(temp + "" + number);
                            }
                        }
                        break;
                    }
//                    只对后四位进行递增
                    temp = pickupCode.substring(0, pickupCode.length() - 4);
                    number = Integer.parseInt(pickupCode.substring(pickupCode.length() - 4));
                    if (number == 9999) {
                        editText.setText(temp + "0000");

                    } else {
                        if (number < 9) {
                            number = number + 1;
                            editText.setText(temp + "000" + number);
                        } else if (number >= 9 && number < 99) {
                            number = number + 1;
                            editText.setText(temp + "00" + number);
                        } else if (number >= 99 && number < 999) {
                            number = number + 1;
                            editText.setText(temp + "0" + number);
                        } else {
                            number = number + 1;
                            editText.setText(temp + number);
                        }
                    }
                    break;
            }
        } else {
//            3-1-0001 | 1-1-0001 | 1-0001 |
            if (pickupCode.endsWith("-")) {
//            3-1- ，这种情况原样设置
                editText.setText(pickupCode);
                return;
            }
            // The last segment after splitting on "-" is the counter; prefix is everything before
            // it, including the final dash, e.g. "3-1-0009" gives segment "0009" and prefix
            // "3-1-".
            String[] array = pickupCode.split("-");
            temp = array[array.length - 1];//获取数组最后一组
            String prefix = "";
            if (pickupCode.length() > temp.length()) {
                prefix = pickupCode.substring(0, pickupCode.length() - temp.length());//获取之前部分
            }
            // Integer.valueOf throws NumberFormatException when the last segment is not a plain
            // integer, e.g. for "1-A1".
            int lastNumber = Integer.valueOf(temp);
            // The same width-keeping rules as the no-dash branch, applied to the last segment only
            // and put back after prefix, e.g. "1-9" gives "1-0" and "1-1-08" gives "1-1-09".
            switch (temp.length()) {
                case 1:
                    if (lastNumber == 9) {
                        editText.setText(prefix + 0);

                    } else {
                        editText.setText(prefix + (lastNumber + 1));
                    }
                    break;
                case 2:
                    if (lastNumber == 99) {
                        editText.setText(prefix + "00");
                    } else {
                        if (lastNumber < 9) {
                            editText.setText(prefix + "0" + (lastNumber + 1));
                        } else {
                            editText.setText(prefix + "" + (lastNumber + 1));
                        }

                    }
                    break;
                case 3:
                    if (lastNumber == 999) {
                        editText.setText(prefix + "000");
                    } else {
                        if (lastNumber < 9) {
                            editText.setText(prefix + "00" + (lastNumber + 1));
                        } else if (lastNumber >= 9 && lastNumber < 99) {
                            editText.setText(prefix + "0" + (lastNumber + 1));
                        } else {
                            editText.setText(prefix + "" + (lastNumber + 1));
                        }
                    }
                    break;
                case 4:
                    // A four-digit segment with a three-digit step keeps the segment's first
                    // digit, so the weekday form "1-1-3009" becomes "1-1-3010" and "1-1-3999"
                    // wraps to "1-1-3000" without touching the weekday digit.
                    if (numberSize == 3) {
                        //                    4-4-0001，只对后三位进行递增
                        String temp3 = temp.substring(0, temp.length() - 3);
                        int temp3Last = Integer.parseInt(temp.substring(temp.length() - 3));
                        if (temp3Last == 999) {
                            editText.setText(prefix + temp3 + "000");

                        } else {
                            if (temp3Last < 9) {
                                editText.setText(prefix + temp3 + "00" + (temp3Last + 1));
                            } else if (temp3Last >= 9 && temp3Last < 99) {
                                editText.setText(prefix + temp3 + "0" + (temp3Last + 1));
                            } else {
                                editText.setText(prefix + temp3 + "" + (temp3Last + 1));
                            }
                        }
                        break;
                    }
                    // A four-digit step over the whole segment, as the date, four-digit and letter
                    // forms use: "0328-0001" becomes "0328-0002" and "1-9999" wraps to "1-0000".
                    if (lastNumber == 9999) {
                        editText.setText(prefix + "0000");

                    } else {
                        if (lastNumber < 9) {
                            editText.setText(prefix + "000" + (lastNumber + 1));
                        } else if (lastNumber >= 9 && lastNumber < 99) {
                            editText.setText(prefix + "00" + (lastNumber + 1));
                        } else if (lastNumber >= 99 && lastNumber < 999) {
                            editText.setText(prefix + "0" + (lastNumber + 1));
                        } else {
                            editText.setText(prefix + "" + (lastNumber + 1));
                        }

                    }
                    break;
                // Segments longer than four digits keep their leading digits and step only the
                // tail; with a four-digit step "1-12345" becomes "1-12346".
                default:
                    // With a three-digit step all but the last three digits are kept, e.g.
                    // "1-12999" becomes "1-12000".
                    if (numberSize == 3) {
                        //                    4-4-0001，只对后三位进行递增
                        String temp3 = temp.substring(0, temp.length() - 3);
                        int temp3Last = Integer.parseInt(temp.substring(temp.length() - 3));
                        if (temp3Last == 999) {
                            editText.setText(prefix + temp3 + "000");

                        } else {
                            if (temp3Last < 9) {
                                editText.setText(prefix + temp3 + "00" + (temp3Last + 1));
                            } else if (temp3Last >= 9 && temp3Last < 99) {
                                editText.setText(prefix + temp3 + "0" + (temp3Last + 1));
                            } else {
                                editText.setText(prefix + temp3 + "" + (temp3Last + 1));
                            }
                        }
                        break;
                    }
                    //                    4-4-0001，只对后四位进行递增
                    String temp4 = temp.substring(0, temp.length() - 4);
                    int temp4Last = Integer.parseInt(temp.substring(temp.length() - 4));
                    if (temp4Last == 9999) {
                        editText.setText(prefix + temp4 + "0000");

                    } else {
                        if (temp4Last < 9) {
                            editText.setText(prefix + temp4 + "000" + (temp4Last + 1));
                        } else if (temp4Last >= 9 && temp4Last < 99) {
                            editText.setText(prefix + temp4 + "00" + (temp4Last + 1));
                        } else if (temp4Last >= 99 && temp4Last < 999) {
                            editText.setText(prefix + temp4 + "0" + (temp4Last + 1));
                        } else {
                            editText.setText(prefix + temp4 + "" + (temp4Last + 1));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 更新确认入库按钮
     *
     * @param enable 是否可用
     */
    public static void updateEntryButton(Button entryButton, boolean enable, Activity activity) {
        // A null button is ignored, but activity is read whenever the button exists, so it must be
        // non-null then. Disabling also swaps the label to the in-progress string.
        if (entryButton == null) {
            return;
        }

        if (enable) {
            entryButton.setEnabled(true);
            entryButton.setText(activity.getResources().getString(R.string.sure_entry));
        } else {
            entryButton.setEnabled(false);
            entryButton.setText(activity.getResources().getString(R.string.entrying));
        }
    }

    /**
     * 组装，根据开箱规则去拼装
     *
     * @param type           开箱方式
     * @param shelvesNo      货架编码
     * @param shelvesPickNo  取件码
     * @param zm             输入框
     * @param letterPrefix   字母前缀
     */
    public static String buildWaybillCode(String type, String shelvesNo, String shelvesPickNo
            , EditText zm, TextView letterPrefix) {
        // zm is read before the type check, so it must be non-null even when type is empty; the
        // type then picks which suffix or prefix is joined to the trimmed input.
        String waybillIn = zm.getText().toString().trim();
        if (StringUtils.isEmpty(type)) {
            return "";
        }

        switch (type) {
            // Type "1" appends at most the last four characters of shelvesNo, e.g. input "A" with
            // shelvesNo "SH123456" gives "A3456". A shelvesNo of four or fewer characters is
            // appended whole, and it must be non-null here.
            case "1":
//                拼接后四位
                waybillIn = waybillIn + (4 < shelvesNo.length() ?
                        shelvesNo.substring(shelvesNo.length() - 4) : shelvesNo);
                return waybillIn;
            // Type "3" does the same with shelvesPickNo, e.g. input "B" with "12" gives "B12".
            case "3":
//                拼接后四位
                return (waybillIn + (4 < shelvesPickNo.length() ?
                        shelvesPickNo.substring(shelvesPickNo.length() - 4) : shelvesPickNo));
            // Type "6" puts the trimmed letter from letterPrefix in front, e.g. "A" and "1-0001"
            // give "A1-0001".
            case "6":
//                1-0001
                return letterPrefix.getText().toString().trim() + waybillIn;
        }
        // Each other type returns the trimmed input unchanged.
        return waybillIn;
    }

    /**
     * 应用输入类型
     *
     * @param type           取件方式
     * @param tvHint         输入框文字提示
     * @param editText       输入框
     * @param letterPrefix   输入框字母部分
     */
    public static void applyInputType(Context context, String type, TextView tvHint, EditText editText, TextView letterPrefix) {

        // Only type, tvHint and editText are null-checked; context and letterPrefix are used in
        // every branch and must be non-null.
        if (type == null || tvHint == null || editText == null) {
            return;
        }

        // Each branch sets the label, the hint, the maximum length (5 for shelf numbers, 10 for
        // type "5", 9 otherwise), the starting text and whether the letter prefix shows.
        switch (type) {
            // Type "0" restores the last saved weekday code if there is one, otherwise it seeds
            // "1-1-" plus the weekday and "001".
            case "0":
                tvHint.setText(context.getResources().getString(R.string.piece_code));
                editText.setHint(R.string.hint_input_piece_code);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                String dump = PreferenceUtils.getInstance(context).
                        getString("et_week_piece_code");
                letterPrefix.setVisibility(View.GONE);
                if (TextUtils.isEmpty(dump)) {
//                    设置默认值
                    WaybillInputHelper.fillSequenceCode(editText);
                } else {
//                    使用存储的
                    editText.setText(dump);
                }
                break;
            // Type "1", and the identical type "3" below, switch to a five-character shelf number
            // and clear the field with no saved value.
            case "1":
                tvHint.setText(context.getResources().getString(R.string.shelves_no));
                editText.setHint(R.string.hint_input_shelves_no);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                editText.setText("");
                letterPrefix.setVisibility(View.GONE);
                break;
            // Type "2" is manual entry: the field starts empty, nothing is restored, and
            // autoIncrementCode has no branch for it.
            case "2":
                tvHint.setText(context.getResources().getString(R.string.piece_code));
                editText.setHint(R.string.hint_input_piece_manual);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                editText.setText("");
                letterPrefix.setVisibility(View.GONE);
                break;
            case "3":
                tvHint.setText(context.getResources().getString(R.string.shelves_no));
                editText.setHint(R.string.hint_input_shelves_no);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                editText.setText("");
                letterPrefix.setVisibility(View.GONE);
                break;
            // A saved date code is restored unchanged when present; only when nothing is saved is
            // a new code built from today's month and day.
            case "4":
//                MMdd-0001
                tvHint.setText(context.getResources().getString(R.string.piece_code));
                editText.setHint(R.string.hint_input_piece_code);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

//                    显示上一次的值
                String dumpDate = PreferenceUtils.getInstance(context).getString("et_date_piece_code");

                if (TextUtils.isEmpty(dumpDate)) {
                    WaybillInputHelper.fillDateCode(editText);
                } else {
                    editText.setText(dumpDate);
                }

                letterPrefix.setVisibility(View.GONE);
                break;
            // Type "5" allows ten characters and restores the saved value, or "1-1-0001" when
            // nothing is saved.
            case "5":
                tvHint.setText(context.getResources().getString(R.string.piece_code));
                editText.setHint(R.string.hint_input_piece_code);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
//显示上一次的值
                String dumpLetter = PreferenceUtils.getInstance(context).getString("et_four_piece_code");
                if (TextUtils.isEmpty(dumpLetter)) {
//                    使用默认值
                    WaybillInputHelper.fillFourCode(editText);
                } else {
//                    使用存储的
                    editText.setText(dumpLetter);

                }
                letterPrefix.setVisibility(View.GONE);
                break;

            // Type "6" shows the letter prefix view. A saved value is split so its first character
            // goes to the prefix and the rest to the field, e.g. "B1-0003" gives "B" and "1-0003".
            // With nothing saved, the field gets "1-0001" and the prefix view keeps its current
            // text.
            case "6":
                tvHint.setText(context.getResources().getString(R.string.piece_code));
                editText.setHint(R.string.hint_input_piece_code);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

                //显示上一次的值
                String dumpLetters = PreferenceUtils.getInstance(context).getString("et_letter_piece_code");

                letterPrefix.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(dumpLetters)) {
//                    设置默认值
                    WaybillInputHelper.fillLetterCode(editText);

                } else {
//                    使用存储的
                    String letter = dumpLetters.substring(0, 1);
                    letterPrefix.setText(StringUtils.isEmpty(letter) ? "" : letter);
                    String number = dumpLetters.substring(1);
                    editText.setText(StringUtils.isEmpty(number) ? "" : number);

                }

                break;
            // Unknown types reuse the weekday default without reading any saved value.
            default:
                tvHint.setText(context.getResources().getString(R.string.piece_code));
                editText.setHint(R.string.hint_input_piece_code);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                WaybillInputHelper.fillSequenceCode(editText);
                letterPrefix.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 验证确认入库输入框的内容
     *
     * @param type      开箱方式
     * @param edit      运单录入框
     * @param pickCode  快递公司显示框
     * @param phone     手机号录入框
     * @param pickupNo  取件码录入框
     */
    public static boolean validateInput(String type, EditText edit, TextView pickCode
            , EditText phone, EditText pickupNo) {
//            首先判断运单录入框不为空
        if (edit != null && StringUtils.isEmpty(edit.getText().toString().trim())) {
            ToastUtils.showToast("请输入运单号!");
            edit.requestFocus();
            return false;
        }

//检查快递公司和运单号
        if (pickCode != null) {
            // An empty company name rejects the input; otherwise the trimmed waybill must pass
            // Validator.isValidUsername. edit is read here without a null check, so callers
            // passing pickCode must pass edit too.
            if (StringUtils.isEmpty(pickCode.getText().toString().trim())) {
                ToastUtils.showToast("请选择快递公司");
                return false;
            } else {
                if (!Validator.isValidUsername(edit.getText().toString().trim())) {
                    ToastUtils.showToast("请输入正确的运单号");
                    return false;
                }
            }
        }
//获取手机号
        if (phone != null) {
            String phoneNo = phone.getText().toString().trim();
            // An empty phone only shows a toast and lets validation go on. A non-empty one must
            // pass PhoneUtils.isPhoneNumber unless it contains "*", which skips the format check.
            if (StringUtils.isEmpty(phoneNo)) {
//            为空时只提示，不拦截
                ToastUtils.showToast("请输入手机号");
            } else if (!PhoneUtils.isPhoneNumber(phoneNo, false) && !phoneNo.contains("*")) {
                ToastUtils.showToast("请输入正确的手机号");
                return false;
            }
        }

        // The pickup code is checked last, only after every earlier check has passed.
        return checkPickupCode(type, pickupNo);
    }

    /**
     * 检查取件码录入
     *
     * @param type     开箱方式
     * @param pickupNo 取件码录入框
     */
    public static boolean checkPickupCode(String type, EditText pickupNo) {

        // Types "0", "2", "4", "5" and "6" need a non-empty pickup code, so pickupNo must be
        // non-null for them. Shelf types "1" and "3", null and unknown types pass without reading
        // it.
        if (StringUtils.allSameNonEmpty(type, "0")
                || StringUtils.allSameNonEmpty(type, "2")
                || StringUtils.allSameNonEmpty(type, "4")
                || StringUtils.allSameNonEmpty(type, "5")
                || StringUtils.allSameNonEmpty(type, "6")) {
            return validatePickupCode(pickupNo);
        }
        return true;
    }

    /**
     * 验证取件码框的内容
     */
    public static boolean validatePickupCode(EditText pickupNo) {
        //获取取件码
        String time = pickupNo.getText().toString().trim();
        // An empty code shows a toast and pulls focus to the field, turning on touch focusability
        // first so that requestFocus can take effect.
        if (StringUtils.isEmpty(time)) {
            //取件码为空时提示并聚焦
            ToastUtils.showToast("取件码不能为空");

            pickupNo.setFocusableInTouchMode(true);
            pickupNo.setFocusable(true);
            pickupNo.requestFocus();
            return false;
        }
        return true;
    }
}
