/*
 * Request body that ties an icon URL to an account, identified by account id and customer code;
 * each field has its own setter, and any left unset stays null.
 */
package cn.selnorex.netlib.bean.friends;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Sets the icon that an account shows on the leaderboards.
 */
public class UpdateIconUrl extends BasePostBean {
    private String accountId;
    private String customerCode;
    private String iconUrl;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
