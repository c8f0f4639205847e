/*
 * OkHttp interceptor that gives every request one fixed User-Agent. The value is built once at
 * construction from the app version, OS version and device model, in the form
 * prefix/appVersion(osVersion/model), with 'other' used when the model is empty.
 */
package com.star.merchant.common.net.http;

import com.star.merchant.common.util2.DeviceInfo;
import com.star.merchant.common.util2.PackageUtils;
import com.star.merchant.common.util2.PhoneUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class UserAgentInterceptor implements Interceptor {
	
	private static final String USER_AGENT_HEADER_NAME = "User-Agent";
	private String userAgentHeaderValue;

    public UserAgentInterceptor (){
		// 版本
		String appVersion= PackageUtils.getVersionName();
		// 操作系统版本
		String osversion = DeviceInfo.getOsVersion();

		StringBuilder buffer =new StringBuilder();
		String deviceModel = DeviceInfo.getDeviceModel();

		buffer.append("merchantagentapp/").append(appVersion);
		buffer.append("("+osversion);
		buffer.append("/");

		if (PhoneUtils.isEmpty(deviceModel)){
			buffer.append("other");
		}else{
			buffer.append(deviceModel);
		}

		buffer.append(")");

		userAgentHeaderValue = buffer.toString();
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request originalRequest = chain.request();
		// The header is removed first, so the request carries exactly this one value rather than a
		// second User-Agent.
		Request requestWithUserAgent = originalRequest.newBuilder()
			.removeHeader(USER_AGENT_HEADER_NAME)
			.addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue)
			.build();
		return chain.proceed(requestWithUserAgent);
	}

}
