/*
 * Carries one settings change for the current agent. MineNetManager.setModifySetting builds a
 * ModifySettingRequest from the stored agent id, a setting type and its new value, and sends it as
 * this bean's data.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

public class ModifySettingReq extends RequestBean<ModifySettingReq.ModifySettingRequest> {
    public static class ModifySettingRequest {

        private String agentId;
        private String modelType;
        private String modelValue;

        /**
         * All three values are set here at construction, and nothing checks them for null or empty
         * strings.
         */
        public ModifySettingRequest(String agentId, String modelType, String modelValue) {
            this.agentId = agentId;
            this.modelType = modelType;
            this.modelValue = modelValue;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public String getModelValue() {
            return modelValue;
        }

        public void setModelValue(String modelValue) {
            this.modelValue = modelValue;
        }
    }
}
