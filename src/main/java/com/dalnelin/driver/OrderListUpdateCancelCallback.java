/*
 * Update-dialog cancel callback used for vstatus 2. Its cancel does nothing, so the order list
 * stays open.
 */
package com.dalnelin.driver;

import com.dalnelin.driver.net.CancelCallback;

class OrderListUpdateCancelCallback implements CancelCallback {
    final OrderListReceiver listReceiver;

    OrderListUpdateCancelCallback(OrderListReceiver listReceiver) {
        this.listReceiver = listReceiver;
    }

    @Override
    public void cancel() {
    }
}
