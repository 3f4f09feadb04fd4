package cn.selnorex.netlib.bean.account;

/**
 * The account's profile as the server returns it, with its icon.
 */
public class UserInfoBean extends AccountInfo {
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Body mass index in kg/m², to one decimal; 0 without a height.
     */
    public float getBMI() {
        float metres = getHeight() / 100f;
        return metres <= 0 ? 0 : Math.round(getWeight() / (metres * metres) * 10) / 10f;
    }
}
