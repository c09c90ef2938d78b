/*
 * Update-dialog cancel callback used for vstatus 3. Cancelling closes the order list activity
 * through closeAct.
 */
package com.dalnelin.driver;

import com.dalnelin.driver.net.CancelCallback;

class OrderListUpdateExitCallback implements CancelCallback {
    final OrderListReceiver listReceiver;

    OrderListUpdateExitCallback(OrderListReceiver listReceiver) {
        this.listReceiver = listReceiver;
    }

    @Override
    public void cancel() {
        this.listReceiver.orderListActivity.closeAct();
    }
}
