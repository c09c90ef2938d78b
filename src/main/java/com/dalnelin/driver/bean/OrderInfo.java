/*
 * Records an order's references and timing: user, route, car and package IDs, the contact name,
 * the order time, start and end times, the state, and the order number. All ten fields are Strings
 * tagged with an @ApiPath key equal to their name, and the accessors store and return them without
 * checks or conversion.
 */
package com.dalnelin.driver.bean;

import com.dalnelin.driver.base.BaseBean;
import com.dalnelin.driver.net.response.ApiPath;

public class OrderInfo extends BaseBean {
    //    用户ID
    @ApiPath(value = "userID")
    private String userID;
    //    线路ID
    @ApiPath(value = "traLineID")
    private String traLineID;
    //    汽车ID
    @ApiPath(value = "carID")
    private String carID;
    //    商品套餐详情ID
    @ApiPath(value = "goodsDetailID")
    private String goodsDetailID;
    //    联系人
    @ApiPath(value = "contactPersonName")
    private String contactPersonName;
    //    订单时间
    @ApiPath(value = "orderTime")
    private String orderTime;
    //    订单开始时间
    @ApiPath(value = "orderStartTime")
    private String orderStartTime;
    //    订单结束时间
    @ApiPath(value = "orderEndTime")
    private String orderEndTime;
    //    订单状态
    @ApiPath(value = "orderState")
    private String orderState;
    //    订单编号
    @ApiPath(value = "orderNo")
    private String orderNo;

    /**
     * IDs are held as Strings, so compare them with equals rather than numerically.
     */
    public String getCarID() {
        return carID;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getGoodsDetailID() {
        return goodsDetailID;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    /**
     * The order number is its own field, separate from the four ID fields; nothing here derives
     * one from another.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public String getOrderState() {
        return orderState;
    }

    /**
     * orderTime is distinct from the start and end times; none of the three is parsed or ordered
     * in this class.
     */
    public String getOrderTime() {
        return orderTime;
    }

    public String getTraLineID() {
        return traLineID;
    }

    public String getUserID() {
        return userID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public void setGoodsDetailID(String goodsDetailID) {
        this.goodsDetailID = goodsDetailID;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setTraLineID(String traLineID) {
        this.traLineID = traLineID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
