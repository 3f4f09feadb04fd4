package cn.selnorex.netlib.bean.base;

import java.util.Map;

/**
 * Base of every request body; extendParams carries optional flags such as needMsg.
 */
public class BasePostBean {
    private Map<String, String> extendParams;

    public Map<String, String> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(Map<String, String> extendParams) {
        this.extendParams = extendParams;
    }
}
