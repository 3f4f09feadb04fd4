package cn.selnorex.netlib.bean.account;

import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * A new profile picture: image is the picture in base64, imageSuffix its file type.
 */
public class UpLoadIcon extends BasePostBean {
    private int userInfoId;
    private String image;
    private String imageSuffix;

    public UpLoadIcon(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageSuffix(String imageSuffix) {
        this.imageSuffix = imageSuffix;
    }
}
