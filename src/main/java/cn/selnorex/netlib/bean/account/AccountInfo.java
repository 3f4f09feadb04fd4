/*
 * Holds an account's profile as sent to and read from the server. Its fields have getters and
 * setters, except the two unit codes, which have setters only. getAge works out whole years from
 * the birthday string.
 */
package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Profile fields of an account: height in cm, weight in kg (units 0), sex 0 male, 1 female,
 * birthday yyyy-MM-dd.
 */
public class AccountInfo extends BasePostBean {
    private int userInfoId;
    private String userName;
    private String birthday;
    private float height;
    /**
     * getHeight and getWeight return the raw values whatever these unit codes say; nothing here
     * converts units.
     */
    private int heightUnit;
    private float weight;
    private int weightUnit;
    private int sex;

    public int getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Whole years since the birthday; 0 when it is missing or unreadable.
     */
    public int getAge() {
        if (birthday == null) {
            return 0;
        }
        // The parsed date's fields are read back through Calendar in the device's default time
        // zone.
        Calendar birth = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so a month of 13 rolls over instead of
            // failing; only text that does not fit the pattern raises ParseException.
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The year gap drops by one while this year's birthday is still ahead: for someone born on
        // August 20th, a gap of 24 gives 23 on August 19th and stays 24 on August 20th.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative count, which is clamped to 0.
        return Math.max(age, 0);
    }
}
