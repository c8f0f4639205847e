/*
 * Static entry points that set up a key for each appid and use it to encrypt and decrypt strings.
 * JNI_EDCodeInstance stores the server address in YDDPConstant, then has YDDPKeyFactory obtain a
 * key. That key goes into YDDPConstant.keyMap when the context is null, or into ContextKeyStore
 * otherwise. Encrypt and decrypt must be called later with the same appid and the same null or
 * non-null choice of context, because they read from the same store. Failures are logged and
 * returned as -1 or null instead of being thrown.
 */
package com.prisalin.dp.ydedcrption;

import android.content.Context;
import android.util.Log;

import com.prisalin.dp.ydedcrption.Utils.ContextKeyStore;
import com.prisalin.dp.ydedcrption.Utils.TripleDesCipher;

public class NativeEncryption {

    /**
     * 设置初始化，返回成功返回0，失败返回其他
     *
     * @param serverIp ： 传输层的服务器IP地址
     * @param serverPort ： 传输层的服务器端口
     * @param token ： 传输层的用户登录后得到的token
     * @param appVer ： 传输层的用户端版本
     * @param loginPwd ： 用户的登录密码
     * @param appid : 业务系统（APK）的APPID
     * @return 成功返回0，失败返回其他
     */
    public static int JNI_EDCodeInstance(String serverIp, int serverPort, String token, String appVer, String loginPwd,
                                         String appid) {
        // Passing a null context means the key is kept only in the in-memory keyMap.
        return JNI_EDCodeInstance(null, serverIp, serverPort, token, appVer, loginPwd, appid);
    }

    /**
     * 设置初始化，返回成功返回0，失败返回其他
     *
     * @param context : 方法调用的Activity上下文；传入null时，则在内存中
     * @param serverIp ： 传输层的服务器IP地址
     * @param serverPort ： 传输层的服务器端口
     * @param token ： 传输层的用户登录后得到的token
     * @param appVer ： 传输层的用户端版本
     * @param loginPwd ： 用户的登录密码
     * @param appid : 业务系统（APK）的APPID
     * @return 成功返回0，失败返回其他
     */
    public static int JNI_EDCodeInstance(Context context, String serverIp, int serverPort, String token, String appVer,
                                         String loginPwd, String appid) {

        // This runs before initData replaces mAppID. When the new server is already in the current
        // URL, the key stored under the previous appid is copied to the new appid, and it stays
        // there if key creation below fails.
        if (YDDPConstant.mURL.contains(serverIp)) {
            YDDPConstant.keyMap.put(appid, YDDPConstant.keyMap.get(YDDPConstant.mAppID));
        }
        initData(serverIp, serverPort, appid);

        // 0 means the key was created and stored; any exception from key creation, including
        // network or JSON errors, gives -1.
        int errorCode = 0;
        try {
            YDDPKeyFactory.init3DESKey(context, token, loginPwd, appVer, appid);
        } catch (Exception e) {
            Log.d("NativeEncryption", e.toString());
            errorCode = -1;
        }

        return errorCode;
    }

    /**
     * 加密数据
     *
     * @param data  : 加密的数据
     * @param appid : 业务系统（APK）的APPID
     * @return 加密后的数据
     */
    public static String JNI_IEncrypt(String data, String appid) {
        return JNI_IEncrypt(null, data, appid);
    }


    /**
     * 解密数据
     *
     * @param data    : 解密的数据
     * @param appid   : 业务系统（APK）的APPID
     * @return 解密后的数据
     */
    public static String JNI_IDecrypt(String data, String appid) {
        return JNI_IDecrypt(null, data, appid);
    }

    /**
     * 加密数据
     *
     * @param context : 方法调用的Activity上下文；传入null时，则在内存中
     * @param data    : 加密的数据
     * @param appid   : 业务系统（APK）的APPID
     * @return 加密后的数据
     */
    public static String JNI_IEncrypt(Context context, String data, String appid) {
        String str = null;
        try {
            String keystr;
            // The key source must match the one used in JNI_EDCodeInstance. If no key was stored,
            // keystr is null; any exception from the cipher is caught and the method returns null.
            if (context == null) { //内存取值
                Log.d("NativeEncryption" + ":" + appid, "using in-memory key");
                keystr = YDDPConstant.keyMap.get(appid);
            } else { //固化取值
                keystr = ContextKeyStore.get(context, appid);
            }

            str = TripleDesCipher.encrypt(keystr, data);

        } catch (Exception e) {
            Log.d("NativeEncryption", e.toString());
        }

        // Null means encryption failed, or no key could be read.
        return str;
    }

    /**
     * 解密数据
     *
     * @param data  : 解密的数据
     * @param appid : 业务系统（APK）的APPID
     * @return 解密后的数据
     */
    public static String JNI_IDecrypt(Context context, String data, String appid) {
        String str = null;
        try {
            String keystr;
            if (context == null) { //内存取值
                Log.d("NativeEncryption" + ":" + appid, "using in-memory key");
                keystr = YDDPConstant.keyMap.get(appid);
            } else { //固化取值
                keystr = ContextKeyStore.get(context, appid);
            }
            // Decryption reads its key the same way as JNI_IEncrypt, so data can only be decrypted
            // with the appid and storage choice used to encrypt it.
            str = TripleDesCipher.decrypt(keystr, data);

        } catch (Exception e) {
            Log.d("NativeEncryption", e.toString());
        }

        return str;
    }


    static void initData(String serverIp, int serverPort, String appid) {
        YDDPConstant.mServerIP = serverIp;
        YDDPConstant.mServerPort = serverPort;
        YDDPConstant.mAppID = appid;
        if(serverPort == 0){
            YDDPConstant.mURL = "https://" + YDDPConstant.mServerIP + "/appserver/interface.do";
        }else{
            YDDPConstant.mURL = "http://" + YDDPConstant.mServerIP + ":" + YDDPConstant.mServerPort + "/appserver/interface.do";
        }
    }

}
