/*
 * An AccountInfo whose only preset value is the given user info id.
 */
package cn.selnorex.netlib.bean.account;

/**
 * <p>
 * 编辑账户信息，只需要 userInfoId 和其他需要修改的数据（原实体父类的其他变量）.
 **/

public class AccountEdit extends AccountInfo {

    public AccountEdit(int userInfoId){
        setUserInfoId(userInfoId);
    }
}
