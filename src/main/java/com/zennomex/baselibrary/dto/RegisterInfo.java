/*
 * Sign-up details set one by one. Only the password can be read back; the other fields have no
 * getters.
 */
package com.zennomex.baselibrary.dto;

public class RegisterInfo {

    /**
     * Any field not set stays null.
     */
    private String email;
    private String phone;
    private String internationalTelCode;
    private String realName;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setInternationalTelCode(String internationalTelCode) {
        this.internationalTelCode = internationalTelCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
