/*
 * Request body holding the phone's brand, system and ROM strings, fixed at construction and sent
 * alongside the inherited extendParams map.
 */
package cn.selnorex.netlib.bean.phoneMode;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks whether the server knows this phone model.
 */
public class CheckPhoneMode extends BasePostBean {
    private String phoneBrand;
    private String phoneSys;
    private String phoneRom;

    /**
     * Arguments are stored as given, with no checks, so a null string stays null.
     */
    public CheckPhoneMode(String phoneBrand, String phoneSys, String phoneRom) {
        this.phoneBrand = phoneBrand;
        this.phoneSys = phoneSys;
        this.phoneRom = phoneRom;
    }
}
