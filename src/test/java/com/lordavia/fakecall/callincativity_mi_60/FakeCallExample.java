/*
 * Builds a FakeCallInfo from system properties and starts the call screen under Robolectric, and
 * it asserts nothing. It moves the clock briefly, prints the caller text and draws the decor view
 * into a PNG file. Each optional property sets a value and also switches its feature on, so
 * leaving a property out turns that feature off. Native graphics mode makes the drawn bitmap hold
 * real pixels.
 */
package com.lordavia.fakecall.callincativity_mi_60;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lordavia.PrankCalling.R;
import com.lordavia.fakecall.javabean.FakeCallInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the call screen as Android would, with a FakeCallInfo built from -D properties, prints
 * what it shows and writes a PNG of it:
 * mvn -B test -Dtest=FakeCallExample -Dname=Mom -Dnumber="555 0100" [-Davatar=a.png]
 * [-Dringtone=ring.mp3] [-Dvibrate=0..3] [-Dpng=target/fake-call.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FakeCallExample {

    @Test
    public void showCall() throws Exception {
        FakeCallInfo info = new FakeCallInfo();
        info.setName(System.getProperty("name", "Mom"));
        info.setNumber(System.getProperty("number", "555 0100"));
        info.setAvatarPath(System.getProperty("avatar"));
        // The avatar counts as custom only when a path was given.
        info.setCustomAvatar(info.getAvatarPath() != null);
        info.setRingtonePath(System.getProperty("ringtone"));
        // The ringtone is enabled only when a path was given.
        info.setRingtoneEnabled(info.getRingtonePath() != null);
        if (info.isRingtoneEnabled()) {
            // The host knows the media: Robolectric's player plays only paths it has info for.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getRingtonePath()),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        // Vibration is on whenever the property is present. Its value, 0 by default, becomes the
        // mode and must parse as an integer.
        info.setVibrateEnabled(System.getProperty("vibrate") != null);
        info.setVibrateMode(Integer.parseInt(System.getProperty("vibrate", "0")));
        // The provider must be registered before the activity starts, so any contact photo query
        // has somewhere to go.
        ContactsProvider.register();
        // The hints restart each time they end: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Callin_mi_60Activity.class)
                .putExtra("fakeinfo_info", info);
        Callin_mi_60Activity activity = Robolectric.buildActivity(Callin_mi_60Activity.class, intent)
                .setup().get();
        // Moving the clock 300 ms runs the posted work and the frames due in that span. The screen
        // is then laid out, and the hints have moved, before it is read and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        System.out.println("name: " + ((TextView) activity.findViewById(R.id.tv_60x_admin)).getText());
        System.out.println("number: " + ((TextView) activity.findViewById(R.id.tv_mi60_adminnum)).getText());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing the decor view captures the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The output defaults to a path under target, and the folder must exist for the file
        // stream to open.
        String png = System.getProperty("png", "target/fake-call.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}
