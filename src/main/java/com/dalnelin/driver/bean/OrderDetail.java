/*
 * Describes one order: the package name, route text, contact, trip length, coupon, deposit and
 * balance amounts with their paid states, price type, start and end times, and two status fields.
 * Every value, including amounts and day counts, is a String under an @ApiPath key equal to its
 * field name, so nothing here parses, totals or validates them.
 */
package com.dalnelin.driver.bean;

import com.dalnelin.driver.base.BaseBean;
import com.dalnelin.driver.net.response.ApiPath;

public class OrderDetail extends BaseBean {
    //    套餐名称
    @ApiPath(value = "goodsDetailName")
    private String goodsDetailName;
    //    线路信息
    @ApiPath(value = "traLineDetail")
    private String traLineDetail;
    //    订单状态
    @ApiPath(value = "status")
    private String status;
    //    联系人
    @ApiPath(value = "contactPersonName")
    private String contactPersonName;
    //    旅行天数
    @ApiPath(value = "traDays")
    private String traDays;

    //    优惠券名称
    @ApiPath(value = "couponName")
    private String couponName;
    //    优惠券金额
    @ApiPath(value = "couponPrice")
    private String couponPrice;
    //    定金
    @ApiPath(value = "deposit")
    private String deposit;
    //    价格类型
    @ApiPath(value = "priceType")
    private String priceType;
    //    定金是否已支付
    @ApiPath(value = "depositState")
    private String depositState;
    //    尾款
    @ApiPath(value = "nonePayPrice")
    private String nonePayPrice;
    //    尾款是否支付
    @ApiPath(value = "nonePayPriceState")
    private String nonePayPriceState;
    //    订单开始时间
    @ApiPath(value = "orderStartTime")
    private String orderStartTime;
    //    订单结束时间
    @ApiPath(value = "orderEndTime")
    private String orderEndTime;
    //    订单状态
    @ApiPath(value = "orderState")
    private String orderState;

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getCouponName() {
        return couponName;
    }

    /**
     * The coupon amount is text, so taking it off a price needs parsing first, and nothing here
     * requires couponName and couponPrice to be set together.
     */
    public String getCouponPrice() {
        return couponPrice;
    }

    /**
     * Deposit and the balance from getNonePayPrice are separate strings; this class never derives
     * one from the other or from a total.
     */
    public String getDeposit() {
        return deposit;
    }

    /**
     * Paid state is a String flag rather than a boolean, so callers compare its text; the same
     * holds for getNonePayPriceState.
     */
    public String getDepositState() {
        return depositState;
    }

    public String getGoodsDetailName() {
        return goodsDetailName;
    }

    public String getNonePayPrice() {
        return nonePayPrice;
    }

    public String getNonePayPriceState() {
        return nonePayPriceState;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    /**
     * Read from the orderState key; getStatus reads a different key, status, and the two fields
     * are stored and set independently.
     */
    public String getOrderState() {
        return orderState;
    }

    /**
     * A String type code; no fixed set of values is defined in this class.
     */
    public String getPriceType() {
        return priceType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Trip length as text; it is not computed from orderStartTime and orderEndTime.
     */
    public String getTraDays() {
        return traDays;
    }

    public String getTraLineDetail() {
        return traLineDetail;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositState(String depositState) {
        this.depositState = depositState;
    }

    public void setGoodsDetailName(String goodsDetailName) {
        this.goodsDetailName = goodsDetailName;
    }

    public void setNonePayPrice(String nonePayPrice) {
        this.nonePayPrice = nonePayPrice;
    }

    public void setNonePayPriceState(String nonePayPriceState) {
        this.nonePayPriceState = nonePayPriceState;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    /**
     * Times are stored as given; no ordering between start and end is enforced.
     */
    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTraDays(String traDays) {
        this.traDays = traDays;
    }

    public void setTraLineDetail(String traLineDetail) {
        this.traLineDetail = traLineDetail;
    }
}
