/*
 * Robolectric test of the music controls. Fake players are installed in the shadow package manager
 * and the selector activity is driven to pick one. A controller view on a plain activity is then
 * checked to send media-button key events to that player's package and to show the state announced
 * by a play-state broadcast. Both halves share the stored selection, so the selector part must run
 * first.
 */
package com.weldator.control.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicControlTest
{
    /** Installs an app with a MEDIA_BUTTON receiver, as a music player has. */
    private static void player(String pkg, String label) throws Exception
    {
        // Adds a package with a labelled application and a receiver filtered on
        // ACTION_MEDIA_BUTTON. The count of two list entries asserted below relies on the selector
        // finding players through that filter.
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName receiver = new ComponentName(pkg, pkg + ".MediaButtonReceiver");
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
    }

    /**
     * Takes the most recent broadcast the application sent, checks that it is a media-button
     * intent aimed at pkg, and returns the key code of its KeyEvent extra. With nothing sent,
     * get(-1) throws IndexOutOfBoundsException.
     */
    private static int lastKey(String pkg)
    {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_BUTTON, last.getAction());
        assertEquals(pkg, last.getPackage());
        return ((KeyEvent) last.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode();
    }

    @Test
    public void selectorStoresPlayerAndControlSendsItsKeys() throws Exception
    {
        player("com.example.music", "Music");
        player("com.example.notes", "Notes");
        MusicPlayerSelector selector = Robolectric.buildActivity(MusicPlayerSelector.class).setup().get();
        ListView list = (ListView) selector.findViewById(R.id.music_player_list);
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not assumed: the Notes entry's index is 0 if it is first in the
        // selector's players, otherwise 1.
        int notes = "Notes".equals(((PlayerInfo) selector.players.get(0)).label) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(notes, null, list), notes, notes);
        // Runs posted main-thread work, including any delayed by up to three seconds, before the
        // stored choice and finishing are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("com.example.notes", MusicPlayerSelector.getSelectedPlayerPackage(selector));
        assertTrue(selector.isFinishing());

        Activity lockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with a null attribute set, so the framework never calls onFinishInflate
        // and the test calls it by hand.
        MusicControllerView view = new MusicControllerView(lockScreen, null);
        view.onFinishInflate();
        // A one-element array, so the anonymous listener can record the player it is told about.
        final String[] heard = {null};
        view.setMusicPlayStatusChangeListener(new MusicPlayStatusListener() {
            public void onPlayStatusChanged(String player) { heard[0] = player; }
        });
        lockScreen.setContentView(view);
        ShadowLooper.idleMainLooper();
        // The player name shown is the label of the package the selector stored above.
        assertEquals("Notes", ((TextView) view.findViewById(R.id.cc_music_player_name)).getText().toString());

        view.findViewById(R.id.cc_music_play).performClick();
        // Each button must send its own key code to the stored player: play gives PLAY_PAUSE,
        // forward gives NEXT, rewind gives PREVIOUS.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, lastKey("com.example.notes"));
        view.findViewById(R.id.cc_music_forward).performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, lastKey("com.example.notes"));
        view.findViewById(R.id.cc_music_rewind).performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, lastKey("com.example.notes"));

        // The test expects the view to join track and artist as "Song - Band", switch the play
        // button to the pause drawable, and pass the stored player package to the listener.
        Intent playing = new Intent("com.android.music.playstatechanged");
        playing.putExtra("track", "Song").putExtra("artist", "Band").putExtra("playing", true);
        lockScreen.sendBroadcast(playing);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Song - Band", ((TextView) view.findViewById(R.id.cc_music_music_name)).getText().toString());
        // The shadow drawable reports which resource id it was created from, which identifies the
        // icon shown.
        assertEquals(R.drawable.music_pause, Shadows.shadowOf(((android.widget.ImageView) view.findViewById(R.id.cc_music_play)).getDrawable()).getCreatedFromResId());
        assertEquals("com.example.notes", heard[0]);
    }
}
