/*
 * Shows the bundled FAQ page in a WebView: the Chinese page when the system language is Chinese,
 * otherwise the English one, reloaded on every resume.
 */
package cn.selnorex.l38t.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;

import java.util.Locale;

/**
 * Function:关于FAQ文档显示
 */

public class FAQActivity extends BaseActivity {
    @BindView(R.id.wv_faq)
    WebView wvFaq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setTitle(getString(R.string.FAQ));
    }

    private void initView() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only the language code is compared, so every Chinese locale, whatever its region, gets
        // the Chinese page.
        String zh = Locale.CHINESE.getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals(zh)) {

            wvFaq.loadUrl("file:///android_asset/html/faq_cn.html");
        } else {
            wvFaq.loadUrl("file:///android_asset/html/faq_en.html");

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means a language change is picked up when the page
        // resumes.
        initView();
    }
}
