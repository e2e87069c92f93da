/*
 * Checks the selector with no installed players: it lists only the "System player" entry and
 * reports com.android.music even though another package was saved. Once that package has a
 * media-button receiver and is saved again, opening the selector and pressing back must keep the
 * saved choice.
 */
package com.weldator.control.music.activity;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerSelectorTest
{
    @Test
    public void withNoPlayersTheSystemEntryIsListedAndBackKeepsTheStoredOne()
    {
        // The saved package has no receiver yet, and the assertions below expect the selector to
        // ignore it.
        MusicPlayerSelector.savePlayerPackage(RuntimeEnvironment.getApplication(), "com.example.radio");
        MusicPlayerSelector selector = Robolectric.buildActivity(MusicPlayerSelector.class).setup().get();
        assertEquals(1, selector.players.size());
        assertEquals("System player", ((PlayerInfo) selector.players.get(0)).label);
        assertEquals("com.android.music", MusicPlayerSelector.getSelectedPlayerPackage(selector));

        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Only a receiver with a media-button filter is added, no PackageInfo. The test expects
        // that to be enough for the saved package to count.
        ComponentName receiver = new ComponentName("com.example.radio", "com.example.radio.MediaButtonReceiver");
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        MusicPlayerSelector.savePlayerPackage(selector, "com.example.radio");
        selector = Robolectric.buildActivity(MusicPlayerSelector.class).setup().get();
        // Backing out without choosing must leave the stored package unchanged.
        selector.onBackPressed();
        assertEquals("com.example.radio", MusicPlayerSelector.getSelectedPlayerPackage(selector));
    }
}
