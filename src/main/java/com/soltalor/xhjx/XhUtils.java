/*
 * Static helpers that turn raw values into display text: yes or no labels, grouped serial and SIM
 * numbers, two-decimal money strings, and styled Spanned text pairing a label with a coloured
 * value for TextViews, Buttons and EditTexts. Most styled helpers fill a small HTML template with
 * String.format and pass it to Html.fromHtml. Several leave the view untouched when the value is
 * empty. Image saving goes to JnUtils with the project's document folder.
 */
package com.soltalor.xhjx;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldazo.jnlibs.utils.JnUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 项目工具类
 */
public class XhUtils {
    /**
     * Only "1" maps to yes, and every other value maps to no. A null argument throws
     * NullPointerException because a switch on a String calls hashCode.
     */
    public static String getYesNo(String s) {
        switch (s) {
            case "1":
                return "是";

            case "0":
            default:
                return "否";
        }
    }

    public static File saveImageToGallery(Context context, Bitmap bmp) throws Exception {
        return JnUtils.saveImageToGallery(context, XhConstants.DOCUMENT_PATH, bmp);
    }

    public static File saveImage(Bitmap bmp) throws Exception {
        return JnUtils.saveImage(XhConstants.DOCUMENT_PATH, bmp);
    }

    public static void setTextViewFormatText(TextView tv, String str) {
        // Null and the literal text "null" both show as an empty value. The label is the view's
        // hint, so a view with no hint shows "null" as its label.
        if (str == null || "null".equals(str)) {
            str = "";
        }
        tv.setText(Html.fromHtml(String.format(
                "<font color='#555555'>%s</font> : <font color=#999999>%s</font>",
                tv.getHint(), str)));
    }

    public static void setEditTextFormalText(EditText edit, String str) {
        if (str == null || "null".equals(str)) {
            str = "";
        }
        edit.setText(Html.fromHtml(String.format(
                "<font color='#555555'>%s</font> : <font color=#999999>%s</font>",
                edit.getHint(), str)));
    }

    public static void setButtonInfo(Context context, Button button, String strInfo, int resId) {
        setButtonInfo(button, strInfo, context.getString(resId));
    }

    public static void setButtonInfo(Button button, String strInfo,
                                     String strName) {
        // Only the empty string leaves the button unchanged; null is not caught here and is shown
        // as "null".
        if ("".equals(strInfo))
            return;
        button.setText(Html.fromHtml(String.format(
                "%s: <font color=#888888>%s</font>", strName, strInfo)));
    }

    public static void setEditTextInfo(EditText editText, String strInfo,
                                       String strName) {
        if ("".equals(strInfo))
            return;
        editText.setText(Html.fromHtml(String.format(
                "%s: <font color=#888888>%s</font>", strName, strInfo)));
    }

    public static void setButtonTextDefault(Context context, Button button, int resId) {
        setButtonTextDefault(context, button, context.getString(resId));
    }

    public static void setButtonTextDefault(Context context, Button button, String str) {
        if ("".equals(str))
            return;
        button.setText(str);
    }

    /**
     * Only 11-character input is split 3-4-4, e.g. "13812345678" becomes "138-1234-5678". Other
     * lengths come back unchanged, and null gives "".
     */
    public static String getSerialNumber(String serial) {
        if (serial == null)
            return "";

        if (serial.length() != 11)
            return serial;

        return String.format("%s-%s-%s", serial.substring(0, 3),
                serial.substring(3, 7), serial.substring(7, 11));
    }

    public static String getSimCardNo(String simcardNo) {
        if (simcardNo == null)
            return "";

        // Only 19 or 20 characters are grouped, in fours with the last group taking the rest. For
        // example "12345678901234567890" becomes "1234 5678 9012 3456 7890", and 19 characters end
        // in a 3-character group.
        if (simcardNo.length() < 19 || simcardNo.length() > 20)
            return simcardNo;

        return String.format("%s %s %s %s %s", simcardNo.substring(0, 4),
                simcardNo.substring(4, 8), simcardNo.substring(8, 12),
                simcardNo.substring(12, 16), simcardNo.substring(16));
    }

    public static void setInfo(TextView textView, String str, String src) {
        if ("".equals(str))
            return;
        textView.setText(Html.fromHtml(String.format(
                "%s: <font color=#228CCF>%s</font>", src, str)));
        // The view is shown only when there is text; an empty value leaves its visibility as it
        // was.
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 钱包-展示个人信息
     */
    public static Spanned getCustInfor(String sex, String identityCard, String address) {
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("<p><small>个人信息</small></p>");
        // TextUtils.isEmpty treats null as empty, so each missing field is left out. Fields after
        // the first are set off by two line breaks.
        if (!TextUtils.isEmpty(sex)) {
            sbuilder.append("<font>");
            sbuilder.append("性别：");
            sbuilder.append(sex);
            sbuilder.append("</font>");
        }
        if (!TextUtils.isEmpty(identityCard)) {
            sbuilder.append("<br><br>");
            sbuilder.append("卡号：");
            sbuilder.append(identityCard);
            sbuilder.append("</font>");
        }
        if (!TextUtils.isEmpty(address)) {
            sbuilder.append("<br><br>");
            sbuilder.append("地址：");
            sbuilder.append(address);
            sbuilder.append("</font>");
        }
        return Html.fromHtml(sbuilder.toString());
    }

    /**
     * 支付首页-套餐描述
     */
    public static Spanned getProductDesc(String strGroupDesc,
                                         String strCommonDesc) {
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("<p><small>套餐介绍</small></p>");
        // The check uses "".equals, so a null description is not skipped and appears as "null".
        if (!"".equals(strGroupDesc)) {
            sbuilder.append("<font>");
            sbuilder.append("集团：");
            sbuilder.append(strGroupDesc);
            sbuilder.append("</font>");
        }
        if (!"".equals(strCommonDesc)) {
            sbuilder.append("<br><br>");
            sbuilder.append("普通：");
            sbuilder.append(strCommonDesc);
        }
        return Html.fromHtml(sbuilder.toString());
    }

    /**
     * 选择产品时
     */
    public static Spanned getProductDescForBindCard(String strGroupDesc,
                                                    String strCommonDesc) {
        StringBuilder sbuilder = new StringBuilder();

        // Labels are added only when both descriptions are present, giving labelled group text,
        // two line breaks, then labelled common text. With just one present it is shown bare.
        if (!"".equals(strGroupDesc)) {
            if (!TextUtils.isEmpty(strCommonDesc)) {
                sbuilder.append("<font>");
                sbuilder.append("集团：");
                sbuilder.append(strGroupDesc);
                sbuilder.append("</font>");
            } else {
                sbuilder.append(strGroupDesc);
            }
        }
        if (!"".equals(strCommonDesc)) {
            if (!TextUtils.isEmpty(strGroupDesc)) {
                sbuilder.append("<br><br>");
                sbuilder.append("普通：");
                sbuilder.append(strCommonDesc);
            } else {
                sbuilder.append(strCommonDesc);
            }
        }
        return Html.fromHtml(sbuilder.toString());
    }

    public static Spanned getNeedPayShort(String strCash) {
        return Html.fromHtml(String.format("<font color=#C9302C><b><big>%s</big></b></font> 元",
                strCash));
    }

    public static Spanned getNeedPay(String strNeedPay, double dNeedPay) {
        // The amount is divided by 100 before formatting, so 1234 shows as "12.34".
        return Html.fromHtml(String.format("%s：<font color=#C9302C><b><big>%s</big></b></font> 元", strNeedPay,
                getCash(dNeedPay / 100)));
    }

    public static String getCash(double dPay) {
        // The "0.00" pattern always gives two decimals and at least one integer digit, e.g. 5
        // gives "5.00" and 0.5 gives "0.50". It rounds half-even by DecimalFormat's default.
        return new DecimalFormat("0.00").format(dPay);
    }

    public static String getCash(int dPay) {
        return new DecimalFormat("0.00").format(dPay);
    }

    public static String getCash(String dPay) {
        // DecimalFormat only formats numbers, so the text is parsed first
        return new DecimalFormat("0.00").format(Double.parseDouble(dPay));
    }

    public static String getCash(float dPay) {
        return new DecimalFormat("0.00").format(dPay);
    }

    public static String getCash(float dPay, String strPattern) {
        // The caller supplies the pattern; an invalid pattern throws IllegalArgumentException.
        return new DecimalFormat(strPattern).format(dPay);
    }
}
