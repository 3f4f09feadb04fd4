package cn.selnorex.netlib.bean.device;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Asks for the band's latest firmware.
 */
public class QueryProductVersion extends BasePostBean {
}
