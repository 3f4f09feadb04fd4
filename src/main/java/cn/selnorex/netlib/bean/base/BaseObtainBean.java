package cn.selnorex.netlib.bean.base;

/**
 * Base of every reply: the server's result code (see HttpCode) and its message; the payload
 * fields sit beside them at the top level of the JSON.
 */
public class BaseObtainBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
