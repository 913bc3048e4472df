/*
 * Immutable bus event whose three public final fields are set once by the constructor.
 */
package com.zennomex.baselibrary.rxbus;

/**
 * operation: AppSearchAdapter.OPERATION_ADD or OPERATION_REMOVE; fromArea: an area app.
 */
public class UpdateCommonAppEvent {

    public final String menuId;
    public final int operation;
    public final boolean fromArea;

    public UpdateCommonAppEvent(String menuId, int operation, boolean fromArea) {
        this.menuId = menuId;
        this.operation = operation;
        this.fromArea = fromArea;
    }
}
