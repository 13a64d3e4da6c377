/*
 * A plain holder for one number-area record, with a getter and a setter for each of its five
 * string fields: id, number, privince, city and telecom. Nothing here checks or converts the
 * values.
 */
package com.nb.gongsi.numberdb;

/**
 * A number area record of numberaddress.db.
 */
public class PhoneNumAddress {
    private String id;
    private String number;
    private String privince;
    private String city;
    private String telecom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrivince() {
        return privince;
    }

    public void setPrivince(String privince) {
        this.privince = privince;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTelecom() {
        return telecom;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }
}
