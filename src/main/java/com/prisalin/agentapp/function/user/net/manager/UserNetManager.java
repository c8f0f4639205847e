/*
 * Builds and posts the user-account requests: login, verification codes, password change, two-step
 * password recovery, three-step registration, and branch and assignment lookups. Every method
 * fills a request bean's data object, sets an action name and the version "V1.0", and hands the
 * bean to the HttpTask it is given. Nothing is returned, so any reply reaches the caller only
 * through that HttpTask. Passwords are turned into strings before sending: they are Base64 encoded
 * twice everywhere except the RSA branch of login. The class keeps no state of its own; it shares
 * only its constants and the user held in UserPrefs.
 */
package com.prisalin.agentapp.function.user.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.util2.Base64Utils;
import com.star.merchant.common.util2.RsaUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.function.user.net.GetDotInfoReq;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeReq;
import com.prisalin.agentapp.function.user.net.LoginReq;
import com.prisalin.agentapp.function.user.net.ModifyPwdReq;
import com.prisalin.agentapp.function.user.net.Register1Req;
import com.prisalin.agentapp.function.user.net.RegisterBranch2Req;
import com.prisalin.agentapp.function.user.net.RegisterBranch3ReqReq;
import com.prisalin.agentapp.function.user.net.ResetPasswordReq;
import com.prisalin.agentapp.function.user.net.SearchBranchReq;
import com.prisalin.agentapp.function.user.net.VerifyPhoneReq;

public class UserNetManager {

    /**找回密码-第一步*/
    public static final String FIND_PASSWORD_VERIFY_PHONE = "step1";
    /**找回密码-第二步*/
    public static final String FIND_PASSWORD_ENSURE_RESET = "step2";
    /**注册时的验证码*/
    public static final String VERIFY_CODE_REGISTER = "message_Request01";
    /**找回密码时的验证码*/
    public static final String VERIFY_CODE_FIND_PASSWORD = "message_Request02";
    /**注册接口-第二步*/
    public static final String REGISTER_INTERFACE_STEP_TWO = "step2";
    /**后台rsa公钥*/
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9MAlmQd/oxk8r8nNx04fjbLTvBCBkvhSw1oTdH40DJ+G0Choqa4sKQyLYBSUUq2pLY2xMM9aRVKD4+NcjbVFiVvE0lRC7ldwG2HbQjao92p/cIW7vWJYZHoNAX1VI0Ouqpz+MGmVHu7Nz7VqcZFa39E7SgBaQf07Le4t9JmyVvwIDAQAB";
    /**登录 */
    public static void loginRequest(HttpTask httpTask, String userName, String password,boolean is) {
        final LoginReq req = new LoginReq();
        final LoginReq.Request data = new LoginReq.Request();
        data.setPhone(userName);
        // When is is true, the login type is set to "acc_hy" and the password is RSA-encrypted
        // with RSA_PUBLIC_KEY. When it is false, no type is set and the password is Base64 encoded
        // twice. userName is sent as the phone field in both cases.
        if (is) {
            data.setType("acc_hy");
            try {
                data.setPassword(RsaUtils.encryptRsaToBase64(password,RSA_PUBLIC_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // password.getBytes() uses the platform default charset and throws
            // NullPointerException for a null password. The bytes are Base64 encoded, and the
            // resulting string is then encoded again.
            data.setPassword(Base64Utils.encode(Base64Utils.encode(password.getBytes())));
        }
        req.setData(data);
        req.setAction("market.appMarket.login");
        req.setVersion("V1.0");
        // Most requests here pass false as the second argument; only updatePasswordRequest and
        // getDotInfoRequest pass true.
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**获取验证码 */
    public static void fetchVerifyCodeRequest(HttpTask httpTask, String type, String phone) {
        final GetVerifyCodeReq req = new GetVerifyCodeReq();
        final GetVerifyCodeReq.Request data = new GetVerifyCodeReq.Request();
        // type is sent unchanged. The VERIFY_CODE_REGISTER and VERIFY_CODE_FIND_PASSWORD constants
        // hold the register and find-password codes commented for this purpose.
        data.setType(type);
        data.setPhone(phone);
        req.setData(data);
        req.setAction("market.appMarket.requestValiCode");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**修改密码 */
    public static void updatePasswordRequest(HttpTask httpTask, String oldPassword, String newPassword) {

        final ModifyPwdReq req = new ModifyPwdReq();
        // Both passwords get the same double Base64 encoding used by loginRequest with is false
        // and by the registration and recovery requests.
        String encode_old_pwd = Base64Utils.encode(Base64Utils.encode(oldPassword.getBytes()));
        String encode_new_pwd = Base64Utils.encode(Base64Utils.encode(newPassword.getBytes()));
        // The user id is read from the user that UserPrefs holds at call time, so a user must
        // already be stored there before this method is called.
        final ModifyPwdReq.ModifyPwdRequest data = new ModifyPwdReq.ModifyPwdRequest(UserPrefs.getUser().userId, encode_old_pwd, encode_new_pwd);
        req.setData(data);
        req.setAction("market.appMarket.modifyPassword");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**找回密码第二步 */
    public static void ensureResetPwdRequest(HttpTask httpTask, String phone, String password) {

        final ResetPasswordReq req = new ResetPasswordReq();
        final ResetPasswordReq.Request data = new ResetPasswordReq.Request();
        // Both recovery steps share the action market.appMarket.findPassword, and the type field
        // ("step1" or "step2") tells them apart. The step1 request, verifyPhoneInFindPwdRequest,
        // is the first step.
        data.setType(FIND_PASSWORD_ENSURE_RESET);
        data.setPhone(phone);
        data.setPassword(Base64Utils.encode(Base64Utils.encode(password.getBytes())));
        req.setData(data);
        req.setAction("market.appMarket.findPassword");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**找回密码第一步，验证手机号 */
    public static void verifyPhoneInFindPwdRequest(HttpTask httpTask, String phone, String verifyCode) {

        final VerifyPhoneReq req = new VerifyPhoneReq();
        final VerifyPhoneReq.Request data = new VerifyPhoneReq.Request();
        // This step sends only the phone and the code; the new password follows in
        // ensureResetPwdRequest with type "step2".
        data.setType(FIND_PASSWORD_VERIFY_PHONE);
        data.setPhone(phone);
        data.setVerifyCode(verifyCode);
        req.setData(data);
        req.setAction("market.appMarket.findPassword");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**验证注册第一步 */
    public static void verifyRegister1Request(HttpTask httpTask, String phone, String password, String verifyCode) {

        // The password is encoded before the bean is built, while the phone and the verify code
        // are sent as typed.
        String encode_password = Base64Utils.encode(Base64Utils.encode(password.getBytes()));

        final Register1Req req = new Register1Req();
        final Register1Req.Request data = new Register1Req.Request();
        data.setPassword(encode_password);
        data.setPhone(phone);
        data.setVerifyCode(verifyCode);
        req.setData(data);
        req.setAction("market.appMarket.registerStep1");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**获取网点信息 */
    public static void getDotInfoRequest(HttpTask httpTask, String userId) {

        final GetDotInfoReq req = new GetDotInfoReq();
        final GetDotInfoReq.Request data = new GetDotInfoReq.Request();
        // userId comes from the caller, not from UserPrefs as it does in updatePasswordRequest.
        data.setUserId(userId);
        req.setData(data);
        req.setAction("market.appMarket.queryBranchInfo");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**通过网点编码或名称搜索网点信息 */
    public static void searchDotByNameOrID(HttpTask httpTask, String id, String name) {

        final SearchBranchReq req = new SearchBranchReq();
        final SearchBranchReq.Request data = new SearchBranchReq.Request();

        // A non-empty id wins. For example, with id "A01" and name "East", only branchId "A01" is
        // sent; name is used only when StringUtils.isEmpty reports id as empty.
        if (!StringUtils.isEmpty(id)) {

            data.setBranchId(id);
        } else {
            data.setBranchName(name);
        }

        req.setData(data);
        // This method shares SearchBranchReq with searchBranchByNameOrID; the only difference
        // between the two requests is the action string.
        req.setAction("market.appMarket.queryBranch");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**
     * 通过段位编码或段位名称搜索段位信息
     */
    public static void searchBranchByNameOrID(HttpTask httpTask, String branchID, String id, String name) {

        final SearchBranchReq req = new SearchBranchReq();
        final SearchBranchReq.Request data = new SearchBranchReq.Request();
        // branchID is always set and scopes the assignment search. id and name then fill assignId
        // or assignName, following the same id-first rule as searchDotByNameOrID.
        data.setBranchId(branchID);
        if (!StringUtils.isEmpty(id)) {
            data.setAssignId(id);
        } else {
            data.setAssignName(name);
        }

        req.setData(data);
        req.setAction("market.appMarket.queryAssign");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**注册第二步 */
    public static void registerBranch2(HttpTask httpTask, String userIdStr, String branchId, String branchName, String assginId, String branchPerson, String branchPhone) {

        final RegisterBranch2Req req = new RegisterBranch2Req();
        final RegisterBranch2Req.Request data = new RegisterBranch2Req.Request();
        // Every argument is copied straight into its field, with assginId going to assignId;
        // nothing is checked or encoded here.
        data.setUserId(userIdStr);
        data.setBranchId(branchId);
        data.setBranchName(branchName);
        data.setAssignId(assginId);
        data.setBranchPerson(branchPerson);
        data.setBranchPhone(branchPhone);
        req.setData(data);
        req.setAction("market.appMarket.registerStep2");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

    /**注册第三步 */
    public static void registerBranch3(HttpTask httpTask, String userId, String agentName, String province, String city, String district, String address, String contact_phone,
                                        String contact_name, String _8_9, String _9_5, String _13_15, String _20_22) {
        final RegisterBranch3ReqReq req = new RegisterBranch3ReqReq();
        final RegisterBranch3ReqReq.Request data = new RegisterBranch3ReqReq.Request();

        // district is stored as county. _8_9 and _9_5 become the business start and end times, and
        // _13_15 and _20_22 become the pick start and end times, so callers must pass them in that
        // order.
        data.setUserId(userId);
        data.setCounty(district);
        data.setProvince(province);
        data.setCity(city);
        data.setAddress(address);
        data.setAgentName(agentName);
        data.setBusinessTimeStart(_8_9);
        data.setBusinessTimeEnd(_9_5);
        data.setContactName(contact_name);
        data.setContactPhone(contact_phone);
        data.setPickTimeStart(_13_15);
        data.setPickTimeEnd(_20_22);
        req.setData(data);
        req.setAction("market.appMarket.registerStep3");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, false);
    }

}
