/*
 * Carries a driver's profile: display data such as picture URL, name, age, gender, phone, bio and
 * birthday, plus account status, an identity-verification code, a QR code string, a download URL
 * and a token. Every field is tagged with an @ApiPath key matching its own name, and every value
 * except vstatus is a String. Getters return fields unchanged and setters overwrite them without
 * any checks.
 */
package com.dalnelin.driver.bean;

import com.dalnelin.driver.base.BaseBean;
import com.dalnelin.driver.net.response.ApiPath;

public class DriverProfile extends BaseBean {

    //    司机头像
    @ApiPath(value = "headPicUrl")
    private String headPicUrl;
    //    司机姓名
    @ApiPath(value = "personName")
    private String personName;
    //    司机年龄
    @ApiPath(value = "personAge")
    private String personAge;
    //    性别
    @ApiPath(value = "gender")
    private String gender;
    //    手机号码
    @ApiPath(value = "mobileNum")
    private String mobileNum;
    //    个人简介
    @ApiPath(value = "description")
    private String description;
    //    身份认证
    @ApiPath(value = "vstatus")
    private int vstatus;
    //    出生日期
    @ApiPath(value = "birthday")
    private String birthday;
    //    司机账号状态
    @ApiPath(value = "status")
    private String status;
    //    二维码
    @ApiPath(value = "qrCode")
    private String qrCode;
    //    下载地址
    @ApiPath(value = "downloadUrl")
    private String downloadUrl;
    //    司机token
    @ApiPath(value = "driverToken")
    private String driverToken;

    public String getBirthday() {
        return birthday;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns the token text exactly as it was set; no expiry or format is tracked in this class.
     */
    public String getDriverToken() {
        return driverToken;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    /**
     * Age comes back as a String, not a number, so callers must parse it; it is stored apart from
     * birthday and nothing keeps the two consistent.
     */
    public String getPersonAge() {
        return personAge;
    }

    public String getPersonName() {
        return personName;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * Account status is a String, while the identity-check state from getVstatus is an int; the
     * two come from separate keys and change independently.
     */
    public String getStatus() {
        return status;
    }

    public int getVstatus() {
        return vstatus;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDriverToken(String driverToken) {
        this.driverToken = driverToken;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setPersonAge(String personAge) {
        this.personAge = personAge;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVstatus(int vstatus) {
        this.vstatus = vstatus;
    }
}
