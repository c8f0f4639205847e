/*
 * Holds a single integer label id, which is 0 until it is set.
 */
package com.star.merchant.mine.net;

public class Trade {

    private int label_id;

    public int getLabel_id() {
        return label_id;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }
}
