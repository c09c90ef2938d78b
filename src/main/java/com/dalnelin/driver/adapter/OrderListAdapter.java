/*
 * Backs a list with a greeting header at row 0, a tab row at row 1, one row per order, and a
 * footer last. The header is built once from the profile. Each updateOrders call replaces the
 * orders, rebuilds the tab row with the chosen tab highlighted, and refreshes the list. While more
 * pages remain, drawing the footer calls the LoadMoreListener, and the owner is expected to feed
 * the next page back through updateOrders.
 */
package com.dalnelin.driver.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnelin.driver.R;
import com.dalnelin.driver.base.BaseAdap;
import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.bean.OrderInfo;
import com.dalnelin.driver.interfaces.OnClick;

import java.util.ArrayList;

/**
 * Order list with a greeting header, a tab row and a trailing load-more / no-more row.
 */
public abstract class OrderListAdapter extends BaseAdap {


    /**
     * Null until the first updateOrders call; getCount and getItem treat null as empty.
     */
    private ArrayList<OrderInfo> orders;
    /**
     * When true, the footer shows the no-more layout and no longer triggers loads.
     */
    private boolean noMore;
    private View titleView;
    private LoadMoreListener loadMoreCallback;
    private OnClick clickListener;

    private View tabView;
    private Button ingButton, doneButton;

    /**
     * Builds the header from the profile's name and avatar, using the default driver drawable as
     * the fallback image, and wires both tab buttons before any data arrives.
     */
    public OrderListAdapter(OnClick listener, DriverProfile profile, LoadMoreListener callback) {
        this.loadMoreCallback = callback;
        this.clickListener = listener;
        titleView = inflate(R.layout.layout_orderlist_title);
        setText(findTextViewById(R.id.tv_orderlist_name, titleView), "欢迎您，" + profile.getPersonName() + "！");
        setImageView(findImageViewById(R.id.iv_layout_orderlist_avatar, titleView),
                profile.getHeadPicUrl(), R.drawable.driver_default);

        tabView=inflate(R.layout.layout_orderlist_tab);
        ingButton = findButtonById(R.id.btn_layout_orderlist_tab_ing, tabView);
        doneButton = findButtonById(R.id.btn_layout_orderlist_tab_done, tabView);
        listener.setClick(ingButton);
        listener.setClick(doneButton);
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Tab 0 fills the ongoing button red with white text and outlines the done button; tab 1 does
     * the reverse; any other value keeps the layout's default styling.
     */
    public void updateOrders(ArrayList<OrderInfo> items,boolean noMore,int tab) {
        orders = items;
        this.noMore=noMore;


        // The new tab view has new buttons, so they are looked up and wired again; the
        // constructor's wiring only reached the old view.
        tabView=inflate(R.layout.layout_orderlist_tab);
        ingButton = findButtonById(R.id.btn_layout_orderlist_tab_ing, tabView);
        doneButton = findButtonById(R.id.btn_layout_orderlist_tab_done, tabView);
        clickListener.setClick(ingButton);
        clickListener.setClick(doneButton);

        switch (tab){
            case 0://ing
                ingButton.setBackgroundColor(Color.parseColor(getString(R.color.red)));
                ingButton.setTextColor(Color.parseColor(getString(R.color.white)));
                doneButton.setBackgroundResource(R.drawable.frame_red);
                doneButton.setTextColor(Color.parseColor(getString(R.color.red)));
                break;
            case 1://done
                ingButton.setBackgroundResource(R.drawable.frame_red);
                ingButton.setTextColor(Color.parseColor(getString(R.color.red)));
                doneButton.setBackgroundColor(Color.parseColor(getString(R.color.red)));
                doneButton.setTextColor(Color.parseColor(getString(R.color.white)));
                break;
            default:
                break;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Three fixed rows plus the orders. With 10 orders there are 13 rows: orders at positions
        // 2 to 11 and the footer at 12. With no orders the count is 3, so position 2 is the
        // footer.
        return (orders == null ? 0 : orders.size()) + 3;
    }

    @Override
    public Object getItem(int position) {
        // Header, tab and footer positions give null. With 10 orders, position 12 maps to index
        // 10, which is past the end.
        return orders == null || position < 2 || position - 2 >= orders.size() ? null : orders.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The footer test comes first, so with null or empty orders position 2 is the footer and
        // never reaches orders.get.
        if (position == getCount() - 1) {
            if (noMore){
                view=inflate(R.layout.no_more);
            }else {
                // Fires every time the footer is drawn while noMore is false, so it can repeat
                // before the next page arrives.
                loadMoreCallback.onLoadMore();
                view = inflate(R.layout.list_more_view);
                clickListener.setClick(R.id.list_more_view_ll_more, view);
            }
        } else if (position == 0) {
            view = titleView;
        } else if (position == 1) {
            view=tabView;
        } else {
            view = inflate(R.layout.layout_orderlist);
            clickListener.setClick(findLinearLayoutById(R.id.ll_layout_orderlist, view));
            OrderInfo order = orders.get(position - 2);
            setText(findTextViewById(R.id.tv_orderlist_sn, view), "订单号：" + order.getOrderNo());
            setText(findTextViewById(R.id.tv_orderlist_person, view), "预订人：" + order.getContactPersonName());
            setText(findTextViewById(R.id.tv_orderlist_date, view), "用车时间：" + order.getOrderStartTime() + "至" + order.getOrderEndTime());
            setText(findTextViewById(R.id.tv_orderlist_ordertime, view), "下单时间：" + order.getOrderTime());
            TextView tvState=findTextViewById(R.id.tv_orderlist_orderstate,view);
            // Codes 0 to 11 map to fixed state labels; any other code leaves the layout's default
            // text.
            switch (Integer.valueOf(order.getOrderState())){
                case 0:
                    setText(tvState, "订单状态：未付款");
                    break;
                case 1:
                    setText(tvState, "订单状态：车辆指派中");
                    break;
                case 2:
                    setText(tvState, "订单状态：车辆已派遣");
                    break;
                case 3:
                    setText(tvState, "订单状态：正在出行");
                    break;
                case 4:
                    setText(tvState, "订单状态：行程结束");
                    break;
                case 5:
                    setText(tvState, "订单状态：已评价");
                   break;
                case 6:
                    setText(tvState, "订单状态：退款完成");
                    break;
                case 7:
                    setText(tvState, "订单状态：退款中");
                    break;
                case 8:
                    setText(tvState, "订单状态：订单已取消");
                    break;
                case 9:
                    setText(tvState, "订单状态：投诉处理中");
                    break;
                case 10:
                    setText(tvState, "订单状态：投诉处理完成");
                    break;
                case 11:
                    setText(tvState, "订单状态：司机拒绝订单");
                    break;
            }
        }
        return view;
    }
}
