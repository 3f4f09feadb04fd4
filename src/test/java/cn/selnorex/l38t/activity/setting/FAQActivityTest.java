/*
 * Checks that FAQActivity loads an HTML page from the app's assets into its WebView. The English
 * page loads by default and the Chinese one under the zh qualifier. Opening each asset also proves
 * the file is packaged.
 */
package cn.selnorex.l38t.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void showsThePageOfTheLanguageFromTheAssets() throws Exception {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertEquals("file:///android_asset/html/faq_en.html", shadowOf(activity.wvFaq).getLastLoadedUrl());
        // AssetManager.open throws if the file is absent, so the URL checked above points at a
        // real page.
        activity.getAssets().open("html/faq_en.html").close();
    }

    @Test
    public void chineseGetsTheChinesePage() throws Exception {
        // The qualifiers change before the activity is built, so its locale is already Chinese
        // when it picks the page.
        RuntimeEnvironment.setQualifiers("zh");
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertEquals("file:///android_asset/html/faq_cn.html", shadowOf(activity.wvFaq).getLastLoadedUrl());
        activity.getAssets().open("html/faq_cn.html").close();
    }
}
