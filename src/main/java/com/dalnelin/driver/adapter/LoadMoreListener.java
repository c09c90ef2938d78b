/*
 * Callback that OrderListAdapter fires when its footer row needs the next page of orders.
 */
package com.dalnelin.driver.adapter;

public interface LoadMoreListener {
    void onLoadMore();
}
