package cn.selnorex.netlib.bean.mood;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

/**
 * @desc <p>
 *
 * 情绪 返回Bean

 {
 "message": "",
 "resultState": "",
 "data": {
 }
 **/

public class UploadMoodObtain extends BaseObtainBean {


}
