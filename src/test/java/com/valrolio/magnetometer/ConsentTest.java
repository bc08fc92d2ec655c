/*
 * Robolectric tests of the consent flow that the main activity starts, and of its ad banner. Each
 * test uses MagnetometerTest.start, then inspects the consent components' shared form loader, the
 * stored consent_status preference and the latest dialog.
 */
package com.valrolio.magnetometer;

import static com.valrolio.magnetometer.MagnetometerTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import adview.BannerView;
import consent.ConsentComponents;
import consent.FormPresenter;
import consent.FormWebViewClient;

/** The consent form on start and the banner. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Returns the presenter whose page is loading now, or null when no form is being loaded.
     */
    static FormPresenter loading() {
        return ConsentComponents.get(RuntimeEnvironment.getApplication()).formLoader.loading;
    }

    /** Plays the web view's part once the page has loaded. */
    static void pageLoaded(FormPresenter presenter) {
        shadowOf(presenter.webView).getWebViewClient().onPageFinished(presenter.webView, presenter.config.baseUrl);
    }

    @Test
    public void firstStartShowsTheFormOnceAndStoresTheAnswer() {
        Magnetometer activity = start(true, 800f);
        // The stored status is 2 once start has finished, before any answer is given.
        assertEquals(2, activity.consentHelper.store.preferences.getInt("consent_status", 0));
        FormPresenter presenter = loading();
        // The web view was given the form's own html.
        assertEquals(presenter.config.html, shadowOf(presenter.webView).getLastLoadDataWithBaseURL().data);

        pageLoaded(presenter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog fills the screen in both directions.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);

        // Navigating to the OBTAINED url records the answer: the status becomes 3, the dialog
        // closes and a new presenter starts loading.
        shadowOf(presenter.webView).getWebViewClient().shouldOverrideUrlLoading(presenter.webView, FormWebViewClient.OBTAINED);
        assertEquals(3, activity.consentHelper.store.preferences.getInt("consent_status", 0));
        assertFalse(dialog.isShowing());
        assertTrue(loading() != presenter);
        pageLoaded(loading());
        // The reloaded page makes no new dialog, so the form is shown only once.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedConsentShowsNoForm() {
        // A status of 3 stored before start means no form is loaded and no dialog is made.
        ConsentComponents.get(RuntimeEnvironment.getApplication()).consentInfo.store.preferences.edit()
                .putInt("consent_status", 3).commit();
        start(true, 800f);
        assertNull(loading());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void formThatNeverLoadsTimesOutAfterTenSeconds() {
        start(true, 800f);
        FormPresenter presenter = loading();
        // At nine seconds the load callbacks are still waiting.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue(presenter.loadCallbacks.get() != null);
        // The tenth second runs the timeout, which clears the callbacks and logs its message
        // through the failure listener.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(presenter.loadCallbacks.get());
        assertEquals("Web view timed out.", ShadowLog.getLogsForTag("Magnetometer").get(0).msg);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerSitsInTheAdContainer() {
        Magnetometer activity = start(true, 800f);
        // The banner task has already run by the time setup returns.
        assertTrue(activity.adContainer.getChildAt(0) instanceof BannerView);
        assertSame(activity.adView, activity.adContainer.getChildAt(0));
    }
}
