package no.nordicsemi.android.ota.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN for the band's firmware-update module (a Nordic DFU screen), which can't be had here:
 * the update itself is the band's job. It takes what EnterOTAActivity hands it (OTA_NAME, the
 * band's name in its updater; url, the firmware zip; version), says so, and returns
 * RESULT_CANCELED when closed, as an update that did not run.
 */
public class DfuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("Firmware " + getIntent().getStringExtra("version") + " for "
                + getIntent().getStringExtra("OTA_NAME") + "\n" + getIntent().getStringExtra("url")
                + "\n\nThe band's updater is not part of this build.");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
