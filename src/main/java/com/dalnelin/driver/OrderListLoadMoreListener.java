package com.dalnelin.driver;

import com.dalnelin.driver.adapter.LoadMoreListener;

class OrderListLoadMoreListener implements LoadMoreListener {
    final OrderListReceiver listReceiver;

    OrderListLoadMoreListener(OrderListReceiver paramOrderListReceiver) {
        this.listReceiver = paramOrderListReceiver;
    }

    @Override
    public void onLoadMore() {
        // Skips the request while one is loading, so the same page is not requested twice.
        if (this.listReceiver.orderListActivity.isLoading) {
            return;
        } else if (this.listReceiver.orderListActivity.hasNet()) {

            OrderListActivity localOrderListActivity = this.listReceiver.orderListActivity;
            // Incremented before goGet so that the next page is fetched. Without a network
            // connection the page stays unchanged.
            localOrderListActivity.page += 1;
            this.listReceiver.orderListActivity.goGet();
        }
        else {
            this.listReceiver.orderListActivity.toastNoNet();
        }
    }
}
