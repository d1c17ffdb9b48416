/*
 * Checks two settings screens. The about screen shows a version string and opens the privacy and
 * terms pages from its two links. In the rating dialog, "later" closes it and changes nothing,
 * while "rate" records the rating in AppPrefs and opens the app's store page.
 */
package com.belvemex.photo.editor.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.setting.dialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * getNextStartedActivity pops the oldest intent not yet read, so successive calls return
     * successive launches in order; it returns null, and this helper then throws, if nothing was
     * started.
     */
    private static String openedUrl(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void aboutShowsVersionAndOpensLegalLinks() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_privacy).performClick();
        assertEquals("https://policy.example/privacy/", openedUrl(about));
        about.findViewById(R.id.about_terms).performClick();
        assertEquals("https://policy.example/terms/", openedUrl(about));
    }

    @Test
    public void ratingRateOpensStorePageAndRecordsRated() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RatingDialog later = new RatingDialog(activity);
        later.show();
        later.findViewById(R.id.rating_later).performClick();
        assertFalse(later.isShowing());
        // Both dialogs share one test, so the flag must still be false after "later"; only then
        // does the true value further down come from the rate button.
        assertFalse(AppPrefs.isRated());
        assertNull(shadowOf(activity).getNextStartedActivity());

        RatingDialog rating = new RatingDialog(activity);
        rating.show();
        rating.findViewById(R.id.rating_rate).performClick();
        assertFalse(rating.isShowing());
        assertTrue(AppPrefs.isRated());
        // The id in the store address is the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.belvemex.photo.editor.android", openedUrl(activity));
    }
}
