/*
 * Plain holder for a user profile, all as strings: name, icon URL, openid, unionid, gender,
 * country, province and city. These line up with NetModel.getWxData's arguments, which go out as
 * the form fields nickname, headimgurl, openid, unionid, sex, country, province and city.
 */
package org.cocos2dx.javascript.entity;

public class WxDataBean {
    private String name;
    private String iconurl;
    private String openid;
    private String unionid;
    /**
     * Kept as a string; it is sent as-is in the sex field.
     */
    private String gender;
    private String country;
    private String province;
    private String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
