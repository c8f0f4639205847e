/*
 * Carries the version code, as a string, for the update check that MainNetManager posts under the
 * action "appstore.info".
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 检查更新请求体
 */
public class AppUpdateReq extends RequestBean<AppUpdateReq.Request>
{
    public static class Request
    {
        /**
         * Set by both appUpdateRequest overloads: one converts PackageUtils.getVersionCode() with
         * String.valueOf, and the other passes the caller's string through unchanged.
         */
        private String versioncode;
        
        private String app_id;
        
        public String getApp_id()
        {
            return app_id;
        }
        
        public void setApp_id(String app_id)
        {
            this.app_id = app_id;
        }
        
        public String getVersioncode()
        {
            return versioncode;
        }
        
        public void setVersioncode(String versioncode)
        {
            this.versioncode = versioncode;
        }
    }
}
