/*
 * Robolectric tests of Callin_mi_60Activity, the incoming fake-call screen, started as Android
 * would with a FakeCallInfo under the extra fakeinfo_info. Contact photos come from the test
 * ContactsProvider, playback from Robolectric's media player shadow and vibration from its
 * vibrator shadow. Each test can therefore read the activity's state directly. The tests cover
 * ringing, answering, hanging up, declining, leaving the screen, avatars from a file or a contact
 * row, and a call with ring and vibration both off.
 */
package com.lordavia.fakecall.callincativity_mi_60;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.PrankCalling.R;
import com.lordavia.fakecall.javabean.FakeCallInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * Robolectric's player works from media info registered for this path in setUp, so no real
     * file is needed.
     */
    private static final String RINGTONE = "/sdcard/Ringtones/ring.mp3";

    private Context app;
    private ContactsProvider contacts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The provider is registered under the contacts authority before any activity starts, so
        // the screen's photo query reaches it.
        contacts = ContactsProvider.register();
        // Pausing the choreographer keeps the looping hint animations from producing frames by
        // themselves while the looper is idled.
        ShadowChoreographer.setPaused(true);
        // MediaInfo(30000, 0) declares a 30 second track with no preparation delay, so preparing
        // and starting succeed at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RINGTONE), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /**
     * Builds a call with fixed caller data and vibration mode 2. Only the ring and vibrate
     * switches vary between tests.
     */
    private static FakeCallInfo call(boolean ring, boolean vibrate) {
        FakeCallInfo info = new FakeCallInfo();
        info.setName("Mom");
        info.setNumber("555 0100");
        info.setRingtoneEnabled(ring);
        info.setRingtonePath(RINGTONE);
        info.setVibrateEnabled(vibrate);
        info.setVibrateMode(2);
        return info;
    }

    private ActivityController<Callin_mi_60Activity> start(FakeCallInfo info) {
        // The extra key must match the one the activity reads. setup() then runs the activity
        // through create, start and resume.
        Intent intent = new Intent(app, Callin_mi_60Activity.class).putExtra("fakeinfo_info", info);
        return Robolectric.buildActivity(Callin_mi_60Activity.class, intent).setup();
    }

    /**
     * Encodes a blank image of the given size as PNG, so a test can tell which avatar was loaded
     * by its decoded width.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static MediaPlayer player(Activity activity) {
        // Reads the activity's private mediaPlayer field by name. It is null when no ringtone was
        // enabled.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * Ending a call in any way must launch the home screen as a new task and finish the activity.
     */
    private static void assertWentHome(Activity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void incomingCallShowsCallerAndAnimatesHints() throws Exception {
        FakeCallInfo info = call(false, false);
        info.setCustomAvatar(true);
        info.setAvatarPath(app.getCacheDir() + "/avatar.png");
        // A 7 by 5 image in the cache dir, so a decoded width of 7 proves the avatar came from
        // this file.
        try (FileOutputStream out = new FileOutputStream(info.getAvatarPath())) {
            out.write(png(7, 5));
        }
        Activity activity = start(info).get();

        assertEquals("Mom", ((TextView) activity.findViewById(R.id.tv_60x_admin)).getText().toString());
        assertEquals("555 0100", ((TextView) activity.findViewById(R.id.tv_mi60_adminnum)).getText().toString());
        Bitmap avatar = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_admin_mi_60x)).getDrawable()).getBitmap();
        assertEquals(7, avatar.getWidth());
        // While the call rings, the timer is invisible but keeps its space, and the answered-call
        // panel is gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.chro_mi_60x).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_xiaomi_60x_content).getVisibility());
        // Every hint view has an animation attached as soon as the screen is up.
        for (int id : new int[] {R.id.img_mi_60x_accept, R.id.img_mi_60x_reject, R.id.img_60x_up, R.id.img_mi_60x_img}) {
            assertNotNull(activity.findViewById(id).getAnimation());
        }
    }

    @Test
    public void ringingPlaysRingtoneLoudAndVibratesPattern() {
        Activity activity = start(call(true, true)).get();

        ShadowMediaPlayer ring = shadowOf(player(activity));
        assertEquals(State.STARTED, ring.getState());
        assertEquals(DataSource.toDataSource(RINGTONE), ring.getDataSource());
        assertTrue(player(activity).isLooping());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Ringing raises the music stream to its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(vibrator().isVibrating());
        // In mode 2 the vibrator waits 1000 ms and then vibrates 3000 ms, three times over. The
        // pattern loops from index 0.
        assertArrayEquals(new long[] {1000, 3000, 1000, 3000, 1000, 3000}, vibrator().getPattern());
        assertEquals(0, vibrator().getRepeat());
    }

    @Test
    public void answerShowsCallAndStopsRinging() {
        Activity activity = start(call(true, true)).get();
        // The player is taken before the click so its final state can still be checked after
        // answering.
        MediaPlayer ring = player(activity);
        activity.findViewById(R.id.img_mi_60x_accept).performClick();

        assertEquals(0xFF092C39, ((ColorDrawable) activity.findViewById(R.id.rl_module_mi_bg).getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mi_60_content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_xiaomi_60x_content).getVisibility());
        TextView name = (TextView) activity.findViewById(R.id.tv_60x_admin);
        // 14sp is compared in pixels as 14 times scaledDensity. For example, a scaled density of 2
        // gives 28 px.
        assertEquals(14 * activity.getResources().getDisplayMetrics().scaledDensity, name.getTextSize(), 0.01);
        assertEquals(activity.getResources().getColor(R.color.color_dark_click), name.getCurrentTextColor());
        Chronometer timer = (Chronometer) activity.findViewById(R.id.chro_mi_60x);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // No time has passed on the test clock, so the timer still reads 00:00.
        assertEquals("00:00", timer.getText().toString());
        // END means the player was released, not just paused or stopped.
        assertEquals(State.END, shadowOf(ring).getState());
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void hangUpGoesHome() {
        Activity activity = start(call(true, true)).get();
        activity.findViewById(R.id.img_mi_60x_accept).performClick();
        activity.findViewById(R.id.btn_xiaomi_60x_hangup).performClick();

        assertWentHome(activity);
    }

    @Test
    public void declineGoesHome() {
        Activity activity = start(call(true, true)).get();
        activity.findViewById(R.id.img_mi_60x_reject).performClick();

        assertWentHome(activity);
    }

    @Test
    public void leavingSilencesRingAndVibration() {
        ActivityController<Callin_mi_60Activity> controller = start(call(true, true));
        MediaPlayer ring = player(controller.get());
        // EMULATE makes a call in the wrong player state behave as it would on a device instead of
        // throwing, so the pause path runs as it really would.
        shadowOf(ring).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Pausing the screen releases the ringtone player and stops the vibration.
        controller.pause();

        assertEquals(State.END, shadowOf(ring).getState());
        assertFalse(vibrator().isVibrating());

        // After resuming, answering still works even though the ringing player was already
        // released.
        controller.resume();
        controller.get().findViewById(R.id.img_mi_60x_accept).performClick();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_xiaomi_60x_content).getVisibility());
    }

    @Test
    public void contactsAvatarComesFromTheDataRow() {
        // The provider matches its first selection argument, which the screen fills with the
        // contact id. A 9 px wide photo proves where the avatar came from.
        contacts.photos.put("42", png(9, 4));
        FakeCallInfo info = call(false, false);
        info.setContactId("42");
        Activity activity = start(info).get();

        ImageView avatar = (ImageView) activity.findViewById(R.id.img_admin_mi_60x);
        assertEquals(9, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void missingContactsRowKeepsTheLayoutAvatar() {
        FakeCallInfo info = call(false, false);
        // No row exists for this id, so the cursor is empty and the avatar stays as the layout set
        // it, not a decoded bitmap.
        info.setContactId("404");
        Activity activity = start(info).get();

        assertFalse(((ImageView) activity.findViewById(R.id.img_admin_mi_60x)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void withRingAndVibrationOffAnswerAndLeavingStillWork() {
        ActivityController<Callin_mi_60Activity> controller = start(call(false, false));
        Activity activity = controller.get();
        // With ringing off, no player is created. Answering and pausing must then work with the
        // field left null.
        assertNull(player(activity));
        assertFalse(vibrator().isVibrating());

        activity.findViewById(R.id.img_mi_60x_accept).performClick();
        controller.pause();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_xiaomi_60x_content).getVisibility());
    }
}
