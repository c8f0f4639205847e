/*
 * Stores strings and serialized objects in SharedPreferences. Strings go to a file named by the
 * caller and are written with apply, which returns before the disk write finishes. Objects go to
 * the current user's prefs file: saveObject turns an object into Java-serialized bytes and then an
 * uppercase hex string, and readObject reverses both steps, so both sides must see the same
 * serializable class.
 */
package com.star.merchant.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.helper.UserPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PrefsUtil {

    public static void putString(String file, String key, String value) {
        Context ctx = StarMerchantAPP.getInstance();
        SharedPreferences shared = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString(key, value);
        edit.apply();
    }


    public static String getString(String file, String key, String defaultValue) {
        Context ctx = StarMerchantAPP.getInstance();
        SharedPreferences shared = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
        return shared.getString(key, defaultValue);
    }


    /**
     * Writes synchronously with commit. An object that cannot be serialized raises an IOException,
     * which is printed, and nothing is stored.
     */
    public static void saveObject(Context ctx, String key, Object object) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(UserPrefs.getUser().prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            String objectVal = bytesToHex(byteArrayOutputStream.toByteArray());
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes two uppercase hex digits per byte, so {5, -1} becomes 05FF: the 0xFF mask turns -1
     * into 255, and single digits get a leading 0. A null array gives null and an empty array an
     * empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return null;
        if (bytes.length == 0)
            return "";
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() < 2)
                sb.append(0);
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }


    /**
     * Returns null when the key is absent, holds an empty string, or fails to deserialize. Callers
     * cast the result to the type they saved.
     */
    public static Object readObject(Context ctx, String key) {
        Object obj = null;
        try {
            SharedPreferences sp = ctx.getSharedPreferences(UserPrefs.getUser().prefsName, Context.MODE_PRIVATE);
            if (sp.contains(key)) {
                String objectVal = sp.getString(key, "");
                if (TextUtils.isEmpty(objectVal)) {
                    return obj;
                }
                byte[] buffer = hexToBytes(objectVal);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Decodes hex pairs in either case, so 05ff becomes {5, -1}. Returns null for an odd length or
     * any non-hex character.
     */
    public static byte[] hexToBytes(String hexString) {
        hexString = hexString.toUpperCase().trim();
        if (hexString.length() % 2 != 0)
            return null;

        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;
            char hex_char = hexString.charAt(i);
            // Subtracting 48 maps '0'-'9' to 0-9, and subtracting 55 maps 'A'-'F' to 10-15. The
            // high digit is then scaled by 16.
            if (hex_char >= '0' && hex_char <= '9')
                int_ch = (hex_char - 48) * 16;
            else if (hex_char >= 'A' && hex_char <= 'F')
                int_ch = (hex_char - 55) * 16;
            else
                return null;

            // Advances i to the pair's second character, so i / 2 below is the pair index: at i =
            // 1 it writes retData[0].
            hex_char = hexString.charAt(++i);
            if (hex_char >= '0' && hex_char <= '9')
                int_ch += (hex_char - 48);
            else if (hex_char >= 'A' && hex_char <= 'F')
                int_ch += (hex_char - 55);
            else
                return null;
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }

}
