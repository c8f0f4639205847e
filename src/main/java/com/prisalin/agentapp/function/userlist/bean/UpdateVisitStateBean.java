/*
 * Mutable holder for a batch state change: a list of user ids and one state string that applies to
 * all of them.
 */
package com.prisalin.agentapp.function.userlist.bean;

import java.util.List;

/**
 * 上门用户启停事件（"update_visit_state"）的内容：要改的用户 id 与新状态（"0" 启用，"1" 停用）
 */
public class UpdateVisitStateBean {
    /**
     * Integer ids, the same type as UserInfoBean.getId(); the list stays null if never set.
     */
    private List<Integer> ids;
    private String state;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
