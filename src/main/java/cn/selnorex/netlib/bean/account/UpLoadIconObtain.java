package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * Reply to an icon upload: where the server serves the picture.
 */
public class UpLoadIconObtain extends BaseObtainBean {
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }
}
