/*
 * Marker interface tying the complaints model into the MVP base types; it declares no methods.
 */
package com.prisalin.agentapp.function.complaints.mvp.model;

import com.star.merchant.common.mvp.MvpModel;

public interface ComplaintsModel extends MvpModel {

}
