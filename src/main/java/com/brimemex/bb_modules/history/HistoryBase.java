package com.brimemex.bb_modules.history;

/**
 * One entry of the host's history: the id of the view to reopen and the data it needs.
 */
public class HistoryBase<T> {

    private final int viewId;
    /**
     * Null until setDataNode is called; only viewId is needed at construction.
     */
    private T dataNode;

    public HistoryBase(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }

    public T getDataNode() {
        return dataNode;
    }

    public void setDataNode(T dataNode) {
        this.dataNode = dataNode;
    }
}
