/*
 * Lets the user choose which of four cards (sport, heart, ad, sleep) are shown by keeping four
 * checkboxes in step with the matching show flags in AppCardConfig. On creation the stored flags
 * are read into the boxes. After that, each tap on a box writes that box's new state straight
 * back, so there is no separate save step.
 */
package cn.selnorex.l38t.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.config.AppCardConfig;

public class EditCardActivity extends BaseActivity {

    private static final String TAG = EditCardActivity.class.getSimpleName();

    /**
     * Each checkbox field is filled by ButterKnife from the view with the given id, and both the
     * loading code and the click handler rely on it.
     */
    @BindView(R.id.cb_sport)
    CheckBox cbSport;
    @BindView(R.id.cb_heart)
    CheckBox cbHeart;
    @BindView(R.id.cb_ad)
    CheckBox cbAd;
    @BindView(R.id.cb_sleep)
    CheckBox cbSleep;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        setTitle(getString(R.string.edit_card));
        // This must come after setContentView, because loading sets the checked state of the bound
        // boxes.
        loadLocalConfig();
    }

    @OnClick({R.id.cb_sport, R.id.cb_heart, R.id.cb_ad, R.id.cb_sleep})
    public void onClick(View v) {
        // A CheckBox toggles before its click listener runs, so isChecked here is the state just
        // chosen; for example, tapping a checked sport box stores false.
        switch (v.getId()) {
            case R.id.cb_sport:
                if (cbSport.isChecked()) {
                    AppCardConfig.setCardSportShow(true);
                } else {
                    AppCardConfig.setCardSportShow(false);
                }
                break;
            case R.id.cb_heart:
                if (cbHeart.isChecked()) {
                    AppCardConfig.setCardHeartShow(true);
                } else {
                    AppCardConfig.setCardHeartShow(false);
                }
                break;
            case R.id.cb_ad:
                if (cbAd.isChecked()) {
                    AppCardConfig.setCardAdsShow(true);
                } else {
                    AppCardConfig.setCardAdsShow(false);
                }
                break;
            case R.id.cb_sleep:
                if (cbSleep.isChecked()) {
                    AppCardConfig.setCardSleepShow(true);
                } else {
                    AppCardConfig.setCardSleepShow(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This copies each stored flag into its box once, during onCreate. setChecked does not fire
     * the click handler, so loading never writes the flags back.
     */
    private void loadLocalConfig() {
        //初始化界面显示
        if (AppCardConfig.getCardSportShow()) {
            cbSport.setChecked(true);
        } else {
            cbSport.setChecked(false);
        }

        if (AppCardConfig.getCardHeartShow()) {
            cbHeart.setChecked(true);
        } else {
            cbHeart.setChecked(false);
        }

        if (AppCardConfig.getCardAdsShow()) {
            cbAd.setChecked(true);
        } else {
            cbAd.setChecked(false);
        }

        if (AppCardConfig.getCardSleepShow()) {
            cbSleep.setChecked(true);
        } else {
            cbSleep.setChecked(false);
        }
    }
}
