package cn.selnorex.netlib.bean.account;

/**
 * Reply to sign-up, shaped like the log-in reply.
 */
public class RegisterObtain extends LoginObtain {
}
