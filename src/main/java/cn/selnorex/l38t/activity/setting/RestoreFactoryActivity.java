package cn.selnorex.l38t.activity.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.constant.AppUtil;

/**
 * Resets the band's pairing with this phone: after a confirmation it unbinds the band and clears
 * its data and settings kept here (AppUtil.unbindDevice), then goes back to the home screen.
 */
public class RestoreFactoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_factory);
        setTitle(getString(R.string.title_restore_factory));
    }

    @OnClick(R.id.btn_reset)
    public void onClick(View view) {
        showTipDialogCancleAndPositive(getString(R.string.restore_factory_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                AppUtil.unbindDevice();
                showToast(getString(R.string.successful));
                AppUtil.returnMainActivity(RestoreFactoryActivity.this);
            }
        });
    }
}
