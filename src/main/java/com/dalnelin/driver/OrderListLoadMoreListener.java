/*
 * Handles load-more requests from the order list adapter by advancing the activity's page and
 * fetching again.
 */
package com.dalnelin.driver;

import com.dalnelin.driver.adapter.LoadMoreListener;

class OrderListLoadMoreListener implements LoadMoreListener {
    final OrderListReceiver listReceiver;

    OrderListLoadMoreListener(OrderListReceiver listReceiver) {
        this.listReceiver = listReceiver;
    }

    @Override
    public void onLoadMore() {
        // Ignored while a fetch is running, so repeated triggers cannot advance page twice.
        // Without network the page stays unchanged and a toast is shown.
        if (this.listReceiver.orderListActivity.isLoading) {
            return;
        } else if (this.listReceiver.orderListActivity.hasNet()) {
            this.listReceiver.orderListActivity.page += 1;
            this.listReceiver.orderListActivity.goGet();
        }
        else {
            this.listReceiver.orderListActivity.toastNoNet();
        }
    }
}
