/*
 * Pairs one BatchCallOrder with a list of CallOrders through direct field accessors; both stay
 * null until set, and the list reference is stored and returned as given.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class DmInfo {

    private BatchCallOrder batchCallOrder;
    private List<CallOrders> callOrders;

    public BatchCallOrder getBatchCallOrder() {
        return batchCallOrder;
    }

    public void setBatchCallOrder(BatchCallOrder batchCallOrder) {
        this.batchCallOrder = batchCallOrder;
    }

    public List<CallOrders> getCallOrders() {
        return callOrders;
    }

    public void setCallOrders(List<CallOrders> callOrders) {
        this.callOrders = callOrders;
    }
}
