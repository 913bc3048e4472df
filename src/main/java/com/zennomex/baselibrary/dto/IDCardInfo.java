/*
 * OCR answer that adds side, name, gender and id number to Response's flag and message.
 */
package com.zennomex.baselibrary.dto;

/**
 * OCR result of an identity card photo; idCardSide is "front" or "back".
 */
public class IDCardInfo extends Response {

    private String idCardSide;
    private String name;
    private String gender;
    private String idNumber;

    public String getIdCardSide() {
        return idCardSide;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    @Override
    public String toString() {
        // Prints every field, the id number included, in the form IDCardInfo{idCardSide='front',
        // ...}.
        return "IDCardInfo{idCardSide='" + idCardSide + "', name='" + name + "', gender='" + gender
                + "', idNumber='" + idNumber + "'}";
    }
}
