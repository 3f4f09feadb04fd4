/*
 * Holds the SOS settings as one Serializable object: an on/off flag, the SMS text and a guardian
 * list that starts empty rather than null.
 */
package cn.selnorex.l38t.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SosGuardianInfo implements Serializable {

    private List<SosGuardian> sosGuardianList = new ArrayList<>();
    private boolean switchFlag;
    private String smsContent;

    public boolean isSwitchFlag() {
        return switchFlag;
    }

    public void setSwitchFlag(boolean switchFlag) {
        this.switchFlag = switchFlag;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    /**
     * Returns the live list, so anything added through it skips the duplicate check below.
     */
    public List<SosGuardian> getSosGuardianList() {
        return sosGuardianList;
    }

    public void addSosGuardian(SosGuardian sosGuardian) {
        // Duplicates are found with contains, which uses SosGuardian.equals; a guardian equal to
        // one already stored is silently ignored.
        if (!sosGuardianList.contains(sosGuardian)) {
            sosGuardianList.add(sosGuardian);
        }
    }
}
