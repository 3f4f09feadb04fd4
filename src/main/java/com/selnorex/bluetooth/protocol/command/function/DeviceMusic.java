/*
 * Handles music control between device and phone. compareContent matches one of five incoming
 * control frames and stores which one in controlType, and the caller reads it with getControlType.
 * Before calling respSuccessed, the caller sets the track name and playing state. The reply
 * carries the state byte and the UTF-8 track name, or a 0xFF placeholder when there is no name. In
 * this class, artist, duration and position are only stored and read back through their accessors.
 */
package com.selnorex.bluetooth.protocol.command.function;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 音乐
 */

public class DeviceMusic implements DeviceSendCommand {
    private static final String TAG = DeviceMusic.class.getSimpleName();

    // Play audio
    public static final byte MUSIC_PLAY = (byte) 0x00;
    // Pause the audio
    public static final byte MUSIC_PAUSE = (byte) 0x01;
    // Last song
    public static final byte MUSIC_PRE = (byte) 0x02;
    // Next song
    public static final byte MUSIC_NEXT = (byte) 0x03;
    // Query the music status information
    public static final byte MUSIC_QUERY = (byte) 0x04;
    // Can't get music status information
    public static final byte MUSIC_NONE = (byte) 0xFF;

    /**
     * These reply status codes reuse the values of the control codes: 0x02 is also MUSIC_PRE, and
     * 0x00 and 0x01 are also MUSIC_PLAY and MUSIC_PAUSE.
     */
    public static final byte MUSIC_FAILED = (byte) 0x02;
    public static final byte MUSIC_PLAYING = (byte) 0x00;
    public static final byte MUSIC_PAUSEING = (byte) 0x01;

    /**
     * Holds its default 0 (MUSIC_PLAY) until compareContent matches a frame, and keeps its
     * previous value when a later frame matches none.
     */
    private byte controlType;
    private String trackName;
    private String artistName;
    private long duration;
    private long position;
    private boolean playing;

    @Override
    public byte[] buildSendCommand() {
        // Same bytes as buildControlCommand(MUSIC_PLAY), since index 5 holds 0x00.
        return new byte[]{0x6f, (byte) 0xd0, (byte) 0x80, 0x01, 0x00, 0x00, (byte) 0x8f};
    }

    /**
     * Build control command
     */
    public byte[] buildControlCommand(byte controlType) {
        return new byte[]{0x6f, (byte) 0xd0, (byte) 0x80, 0x01, 0x00, controlType, (byte) 0x8f};
    }

    @Override
    public byte[] respSuccessed() {

        byte[] trackNameContent;
        if (playing)
            trackNameContent = getTrackNameContent(MUSIC_PLAYING, trackName);
        else
            trackNameContent = getTrackNameContent(MUSIC_PAUSEING, trackName);
        byte[] content;
        // A null name, an empty name or a failed encoding all lead here, and in that case the
        // playing flag is not sent.
        if (trackNameContent == null) {
            content = new byte[]{0x6f, (byte) 0xd0, (byte) 0x71, 0x01, 0x00, MUSIC_NONE, (byte) 0x8f};
        } else {
            // Three fixed bytes and two length bytes come before the payload, with the trailing
            // 0x8f after it. For track "Hi" while playing, the payload is {0x00, 'H', 'i'} (3
            // bytes) and content is 9 bytes. Indexes 3-4 hold intToByteArray(3, 2), indexes 5-7
            // hold the payload and index 8 holds 0x8f.
            content = new byte[trackNameContent.length + 6];
            byte[] contentLen = BaseUtil.intToByteArray(trackNameContent.length, 2);
            content[0] = 0x6f;
            content[1] = (byte) 0xd0;
            content[2] = (byte) 0x71;
            System.arraycopy(contentLen, 0, content, 3, contentLen.length);
            System.arraycopy(trackNameContent, 0, content, 5, trackNameContent.length);
            content[content.length - 1] = (byte) 0x8f;
        }
        return content;
    }

    private byte[] getTrackNameContent(byte type, String trackName) {
        byte[] bTrackName;
        byte[] content;
        try {
            if (TextUtils.isEmpty(trackName)) {
                return null;
            }
            bTrackName = trackName.
                    getBytes("utf-8");
            // The first byte is the play/pause state, followed by the UTF-8 bytes of the name.
            content = new byte[bTrackName.length + 1];
            content[0] = type;
            System.arraycopy(bTrackName, 0, content, 1, bTrackName.length);
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] respFailed() {
        return new byte[]{0x6f, (byte) 0xd0, (byte) 0x71, 0x01, 0x00, MUSIC_FAILED, (byte) 0x8f};
    }

    @Override
    public boolean compareContent(byte[] result) {
        if (result == null || result.length < 0) {
            return false;
        }
        String re = BaseUtil.bytesToHexString(result);

        if (TextUtils.isEmpty(re)) {
            return false;
        }

        re = re.toLowerCase();

        // Each candidate frame is rebuilt on every call, and the first one equal to the input,
        // ignoring case, sets controlType.
        String play = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_PLAY));
        String pause = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_PAUSE));
        String pre = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_PRE));
        String next = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_NEXT));
        String query = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_QUERY));
        if (re.
                equalsIgnoreCase(play)) {
            controlType = MUSIC_PLAY;
            return true;
        } else if (re.
                equalsIgnoreCase(pause)) {
            controlType = MUSIC_PAUSE;
            return true;
        } else if (re.
                equalsIgnoreCase(pre)) {
            controlType = MUSIC_PRE;
            return true;
        } else if (re.
                equalsIgnoreCase(next)) {
            controlType = MUSIC_NEXT;
            return true;
        } else if (re.
                equalsIgnoreCase(query)) {
            controlType = MUSIC_QUERY;
            return true;
        }
        return false;

    }

    public byte getControlType() {
        return controlType;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }
}
