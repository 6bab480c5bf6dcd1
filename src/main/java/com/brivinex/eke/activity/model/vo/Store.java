/*
 * Serializable holder for one store, filled and read only through its getters and setters, with no
 * checks or derived values. The full address string and its province, city, district and detail
 * parts are separate fields, and nothing here builds one from the others, so whoever fills the
 * object decides which of them are set.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;

/**
 * A store: id, name, logo and address parts.
 */
public class Store implements Serializable {

    /**
     * Kept fixed so serialized stores stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String address;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * Plain string kept as given; nothing here checks or loads it.
     */
    private String logo;

    public Store() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
