/*
 * Shows R.string.about_us filled with the app name and the installed versionName.
 */
package cn.selnorex.l38t.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;

/**
 * About the app: its name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_about)
    TextView tvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(getString(R.string.title_about_us));
        // If the package lookup throws, the version stays empty and the text is still shown
        // without it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        tvAbout.setText(getString(R.string.about_us, getString(R.string.app_name), version));
    }
}
