/*
 * Data access for DeliveryItem entities; all behaviour comes from BaseDao.
 */
package com.prisalin.agentapp.function.delivery.convert;

import com.star.merchant.common.db.BaseDao;
import com.star.merchant.common.model.entity.DeliveryItem;

public class DeliveryDao extends BaseDao<DeliveryItem> {
}
