/*
 * Data holder for a user's profile: name, phone, title, institution, conference and registration
 * ids, an sn value, and admin, registered and confirmed flags. Every accessor reads and writes the
 * fields of the object held in data, inherited from BaseBean, not the fields of this instance. A
 * value set through one accessor therefore shows through its getter only while data refers to the
 * same object.
 */
package com.ralnetra.bean;

public class UserInfo extends BaseBean<UserInfo> {
    String userName;
    String phone;
    String title;
    String institution;
    String confId;
    String regId;
    String sn;


    boolean isAdmin;
    boolean isRegister;
    /**
     * confirmed is private but is still reachable as data.confirmed, because data has this same
     * class.
     */
    private boolean confirmed;


    public String getPhone() {
        return data.phone;
    }


    public void setPhone(String phone) {
        this.data.phone = phone;
    }


    public String getTitle() {
        return data.title;
    }


    public void setTitle(String title) {
        this.data.title = title;
    }


    public String getConfId() {
        return data.confId;
    }


    public void setConfId(String confId) {
        this.data.confId = confId;
    }


    public String getSn() {
        return data.sn;
    }


    public void setSn(String sn) {
        this.data.sn = sn;
    }


    public String getUserName() {
        return data.userName;
    }


    public void setUserName(String userName) {
        this.data.userName = userName;
    }


    public String getRegId() {
        return data.regId;
    }


    public void setRegId(String regId) {
        this.data.regId = regId;
    }


    public String getInstitution() {
        return data.institution;
    }


    public void setInstitution(String institution) {
        this.data.institution = institution;
    }


    public boolean isAdmin() {
        return data.isAdmin;
    }


    public void setAdmin(boolean admin) {
        this.data.isAdmin = admin;
    }


    public boolean isRegister() {
        return data.isRegister;
    }


    public void setRegister(boolean register) {
        this.data.isRegister = register;
    }


    public boolean isConfirmed() {
        return data.confirmed;
    }


    public void setConfirmed(boolean confirmed) {
        this.data.confirmed = confirmed;
    }
}
