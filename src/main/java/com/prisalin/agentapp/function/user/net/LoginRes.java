/*
 * Login reply. Response carries the outcome (result, message), session values (token, publicKey,
 * openid) and a DataBean with the user's account, store, branch, pickup, reminder and address
 * settings. Every field is private with only a getter, so values arrive only by parsing; a field
 * absent from the reply stays null, or 0 for the ints. Read isResult before relying on data, since
 * a failed login may leave data null.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 登录应答：结果、token、公钥（用于交换 3DES 密钥）和用户信息
 */
public class LoginRes extends ResponseBean<LoginRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        private String token;
        /**
         * publicKey is kept as text exactly as received. Nothing in this class parses or converts
         * it into a key object.
         */
        private String publicKey;
        private String openid;
        /**
         * Null when the reply has no data object, so guard it before calling any DataBean getter.
         */
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public String getToken() {
            return token;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getOpenid() {
            return openid;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * 用户信息；agentType 为代理类型，bind* 为 0 表示还没绑定，auditState 为审核状态
         */
        public static class DataBean {
            /**
             * Identity of the logged-in user: id, phone, display name and head icon, all as
             * strings.
             */
            private String userId;
            private String phone;
            private String username;
            private String headIcon;
            /**
             * The agent's store: its id, name, address, business time and photo.
             */
            private String agentId;
            private String agentName;
            private String address;
            /**
             * The same branch and assign fields also appear in GetDotInfoRes's DataBean.
             */
            private String branchId;
            private String branchName;
            private String businessTime;
            private String photo;
            /**
             * Payout account details, kept as three separate strings.
             */
            private String alipayAccount;
            private String accountName;
            private String accType;
            private String staffCode;
            /**
             * The mode fields are strings whose values are not interpreted here, so compare them
             * as text.
             */
            private String pickMode;
            private String smsMode;
            private String batchInput;
            private String smsTempMode;
            private String assignId;
            private String assignName;
            private String movePackMode;
            /**
             * pickTime is a separate string from pickTimeStart and pickTimeEnd and is not derived
             * from them in this class.
             */
            private String pickTimeStart;
            private String pickTimeEnd;
            private String pickTime;
            /**
             * Door and first-pickup reminders each have a mode string and a setting string, kept
             * as pairs.
             */
            private String doorReminderMode;
            private String firstReminderMode;
            private String doorReminderSetting;
            private String firstReminderSetting;
            private String contactPhone;
            private String state;
            /**
             * Province, city and county each have a name and an id, and the ids are strings, not
             * numbers.
             */
            private String cityName;
            private String countyName;
            private String provinceName;
            private String cityId;
            private String countyId;
            private String provinceId;
            /**
             * auditState and state are separate strings. auditState holds the review status that
             * decides whether the user is sent to the waiting screen.
             */
            private String auditState;
            private String memo;
            /**
             * These four are ints, so a value absent from the reply reads as 0. For the bind*
             * flags that is the same as "not bound", so a reply without bindStore reads as an
             * unbound store.
             */
            private int bindStore;
            private int bindUser;
            private int agentType;
            private int bindBranch;

            public String getUserId() {
                return userId;
            }

            public String getPhone() {
                return phone;
            }

            public String getUsername() {
                return username;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getAgentName() {
                return agentName;
            }

            public String getAddress() {
                return address;
            }

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getBusinessTime() {
                return businessTime;
            }

            public String getPhoto() {
                return photo;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public String getAccountName() {
                return accountName;
            }

            public String getAccType() {
                return accType;
            }

            public String getStaffCode() {
                return staffCode;
            }

            public String getPickMode() {
                return pickMode;
            }

            public String getSmsMode() {
                return smsMode;
            }

            public String getBatchInput() {
                return batchInput;
            }

            public String getSmsTempMode() {
                return smsTempMode;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getAssignName() {
                return assignName;
            }

            public String getMovePackMode() {
                return movePackMode;
            }

            public String getPickTimeStart() {
                return pickTimeStart;
            }

            public String getPickTimeEnd() {
                return pickTimeEnd;
            }

            public String getPickTime() {
                return pickTime;
            }

            public String getDoorReminderMode() {
                return doorReminderMode;
            }

            public String getFirstReminderMode() {
                return firstReminderMode;
            }

            public String getDoorReminderSetting() {
                return doorReminderSetting;
            }

            public String getFirstReminderSetting() {
                return firstReminderSetting;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getState() {
                return state;
            }

            public String getCityName() {
                return cityName;
            }

            public String getCountyName() {
                return countyName;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityId() {
                return cityId;
            }

            public String getCountyId() {
                return countyId;
            }

            public String getProvinceId() {
                return provinceId;
            }

            public String getAuditState() {
                return auditState;
            }

            public String getMemo() {
                return memo;
            }

            public int getBindStore() {
                return bindStore;
            }

            public int getBindUser() {
                return bindUser;
            }

            public int getAgentType() {
                return agentType;
            }

            public int getBindBranch() {
                return bindBranch;
            }
        }
    }
}
