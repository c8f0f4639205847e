/*
 * Helpers for SDK diagnostics. They map numeric init and recognition result codes to Chinese
 * messages, and build a support log from the app's package name, the MD5 of its first signing
 * certificate, the app key and the last init outcome. That log is written to a text file on
 * external storage. webLoginfo and code are mutable static state that other code sets and
 * getPkgSigKeyLog reads, with code left at -100 meaning no init result has been stored. deleteAll
 * is a separate recursive file removal helper.
 */
package com.pelrofen.exp.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import com.pelrofen.exp.sdk.key.AppkeySDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

public class CommonUtil {
    
    /**
     * Built once at class load from the external storage root, and every log write goes into this
     * directory; the trailing slash lets file names be appended directly.
     */
    public static final String DIR_LOG_RESULT = Environment.getExternalStorageDirectory() + "/PelrofenLog/";
    public static String webLoginfo = "" ;
    /**
     * -100 is the sentinel for no recorded init result; getPkgSigKeyLog prints the init code and
     * message only when code differs from it.
     */
    public static int code = -100 ;
    /**
     * 获取应用的签名md5
     */
    private static String getPackageSignatureMd5(Context con,
            String packageName) {
        // Any lookup failure, such as an unknown package, is caught and printed and the method
        // falls through to return null; an empty signature array also yields null.
        try {
            PackageManager pm = con.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] s = pinfo.signatures;
            if (s.length != 0) {
                // Only the first certificate in the array is hashed.
                return toMd5Hex(s[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 变成md5字符串
     */
    private static String toMd5Hex(byte[] bytes) {
        // Returns null if the MD5 digest is unavailable; getPkgSigKeyLog then prints an empty
        // signature.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] digest = md.digest();

            char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'A', 'B', 'C', 'D', 'E', 'F' };

            StringBuilder stringbuilder = new StringBuilder();

            for (byte b : digest) {
                // Masking with 0xf0 before shifting keeps a negative byte from sign-extending: the
                // byte 0xA7 gives index 10 then 7 and appends "A7", so the 16-byte digest becomes
                // 32 uppercase hex characters.
                stringbuilder.append(hexDigits[(b & 0xf0) >> 4]);
                stringbuilder.append(hexDigits[b & 0xf]);
            }

            return stringbuilder.toString();
        } catch (Exception e) {
        }
        return null;

    }
    

    /**
    * @param resultCode 错误码
    * @return 对应错误码的信息提示
    */
   public static String commentMsg(int resultCode){
       // A code without a case returns null, since there is no default branch; -2 and 101 share
       // the same message.
       String result = null;
       switch(resultCode) {
       case -1:
           result = "AppKEY错误";
           break;
       case -2:
           result = "包名有误";
           break;
       case -3:
           result = "超过时间限制";
           break;
       case 104:
           result = "达到设备限制";
           break;
       case 101:
           result = "包名有误";
           break;
       case 201:
           result = "签名有误";
           break;
       case 202:
           result = "其他错误";
           break;
       case 203:
           result = "服务器错误";
           break;
       case 204:
           result = "网络错误";
           break;
       case 205:
           result = "包名/签名错误";
           break;
       case 0:
           result = "初始化成功";
           break;
       }
       return result;
   }
   
   /**
    * @param resultCode 错误码
    * @return 对应错误码的信息提示
    */
   public static String commentMsgRecg(int resultCode){
       // Unlike commentMsg, the default branch gives every code a non-null message, 0 included,
       // and -1 to -3 carry different meanings here than in commentMsg.
       String result = null;
       switch(resultCode) {
       case -4:
           result = "不可识别的证件";
           break;
       case -5:
           result = "在证件中没有文字内容";
           break;
       case -6:
           result = "临时数据错误";
           break;
       case -1:
           result = "指针内存错误";
           break;
       case -2:
           result = "队列内存错误";
           break;
       case -3:
           result = "内存分配错误";
           break;
        default:
            result = "证件无法识别";
            break;
       }
       return result;
   }
    static public void deleteAll(File f) {  
        // A null file, or one whose list() is null, returns without deleting anything.
        if (f == null || f.list() == null) {
            return;
        }
        if(f.isFile() || f.list().length == 0){  
            f.delete();  
        }  
        else {  
            // Each child is removed recursively and then deleted again directly, after which the
            // now-empty directory itself is removed if it still exists.
            File[] delFile = f.listFiles();  
            int i = delFile.length;  
            for (int j = 0; j < i; j++) {  
                deleteAll(delFile[j]);   
                delFile[j].delete();  
            }
            if(f.exists()) {
                f.delete();
            }
        }        
    }

    public static String getPkgSigKeyLog(Context context, String mAppKey) {
        StringBuffer s = new StringBuffer();
        String pkg = context.getPackageName();
        String sig = getPackageSignatureMd5(context, pkg);
        s.append("请将下面日志发送给合合信息技术支持：");
        s.append("Pkg:" + (pkg == null ? "" : pkg)).append("\n");
        s.append("Sig:" + (sig == null ? "" : sig)).append("\n");
        s.append("Appkey:" + mAppKey).append("\n");
        // The expiry date is looked up only for keys of at least 26 characters, so shorter keys
        // get no ExpireDate line.
        if(mAppKey.length() >= 26) {
            s.append("ExpireDate:" + AppkeySDK.getExpireDate(mAppKey)).append("\n");
        }
        if(!TextUtils.isEmpty(webLoginfo)) {
            s.append("web response:" + webLoginfo).append("\n");
        }
        if(code != -100) {
            s.append("init code:" + code).append("\n");
            // commentMsg returns null for codes it doesn't list, in which case the text "null" is
            // appended.
            s.append("init msg:" + commentMsg(code)).append("\n");
        }
        // Any IOException from the file write is swallowed, so the log string is still returned
        // when storage can't be written.
        try {
            writeEror_to_txt(s.toString());
        } catch (IOException e) {
        }
        return s.toString();
        
    }
    public static String get_nowDate() {  
        Calendar cal = Calendar.getInstance();  
        int year = cal.get(Calendar.YEAR);  
        // Calendar.MONTH is zero-based, hence the +1; month and day aren't zero-padded, so
        // single-digit values take one character.
        int month = cal.get(Calendar.MONTH) + 1;  
        int day = cal.get(Calendar.DATE);  
        return new StringBuilder().append(String.valueOf(year)).append("-")  
                .append(String.valueOf(month)).append("-")  
                .append(String.valueOf(day)).toString();
     
    } 
    
    
    public static void writeEror_to_txt(String error) throws IOException {
        String path = DIR_LOG_RESULT;
        File dir = new File(path);
        // The mkdirs result isn't checked; if the directory can't be made, createNewFile below
        // throws IOException to the caller.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(path + "PelrofenLog.txt");
        if (!file.exists()) {
            file.createNewFile();
        }
        FileWriter writer_0_ = null;
        String logTXt = "时间:" +get_nowDate()+"---" +"error:" + error;
        try {
            try {
                // Append is false, so each call replaces the file's contents with a single
                // timestamped line rather than adding to it.
                writer_0_ = new FileWriter(file,false);//true表示添加 
                writer_0_.write(logTXt + "\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // The inner catch only covers opening and writing; close runs in finally and any
            // exception it throws goes to the caller.
            if (writer_0_ != null)
                writer_0_.close();
        }
    }
}
