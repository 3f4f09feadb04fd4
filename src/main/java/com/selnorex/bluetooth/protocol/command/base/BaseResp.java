package com.selnorex.bluetooth.protocol.command.base;

/**
 * One step of reassembling a band frame: the PackageConstant step and, at RECEVIE_END, the frame.
 */
public class BaseResp {
    private byte[] resp;
    private int step;

    public byte[] getResp() {
        return resp;
    }

    public void setResp(byte[] resp) {
        this.resp = resp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
