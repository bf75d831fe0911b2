/*
 * Opens MainActivity and waits until the description dialog is shown. It then checks the app info
 * saved from the backend answer, the dialog's status and subscription text, and that no further
 * activity was started.
 */
package com.lanverex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.fragments.DescriptionFragment;

import org.junit.Test;

import testing.AppTest;

/** The launcher: it authenticates with the backend, stores the app info, then applies
 * the subscription rule (the stand-in backend never reports the device activated). */
public class MainActivityTest extends AppTest {

    @Test
    public void authenticatesStoresAppInfoAndShowsExpiredSubscription() {
        MainActivity activity = open(MainActivity.class, new Intent());
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_description") != null);

        // Two result entries came back from the backend and were saved in settings.
        assertEquals(2, settings.getAppInfo().getResult().size());
        DescriptionFragment dialog = (DescriptionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_description");
        // Status -1 goes together with a subscription text that says expired.
        assertEquals(-1, dialog.status);
        assertTrue(dialog.subscription.toLowerCase().contains("expired"));
        // The expired device goes no further: no home screen is opened.
        assertNull(nextStarted());
    }
}
