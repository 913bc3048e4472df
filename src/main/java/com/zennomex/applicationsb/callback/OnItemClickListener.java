/*
 * Row tap callback; operation clicks are optional and ignored unless overridden.
 */
package com.zennomex.applicationsb.callback;

public abstract class OnItemClickListener {

    public abstract void onItemClick(int position);

    /**
     * operation: AppSearchAdapter.OPERATION_ADD or OPERATION_REMOVE.
     */
    public void onOperationClick(int position, int operation) {
    }
}
