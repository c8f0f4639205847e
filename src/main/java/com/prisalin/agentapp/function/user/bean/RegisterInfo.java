/*
 * Process-wide holder for the phone entered during registration. One instance is created eagerly
 * and reached through getRegisterInfo, so every screen reads and writes the same value.
 */
package com.prisalin.agentapp.function.user.bean;

/**
 * 注册过程中的共享信息：注册第一步填的手机号，注册结束回到登录页时预填
 */
public class RegisterInfo {

    private static final RegisterInfo registerInfo = new RegisterInfo();

    private String phone;

    public static RegisterInfo getRegisterInfo() {
        return registerInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
