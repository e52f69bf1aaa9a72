/*
 * Shows a fake incoming-call screen built from a FakeCallInfo passed in the launching Intent.
 * onCreate fills in the name, number and avatar, starts looping animations, then starts the
 * ringtone and the vibration. Tapping accept swaps to an in-call layout with a running timer and
 * stops the ring and vibration. Hang-up sends the user to the home screen and finishes. onPause
 * also stops the ring and vibration, and shares the isRinging flag with the accept handler so the
 * player is released at most once.
 */
package com.lordavia.fakecall.callincativity_mi_60;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavia.PrankCalling.R;
import com.lordavia.fakecall.javabean.FakeCallInfo;
import com.lordavia.fakecall.util.VibrateUtils;
import com.lordavia.fakecall.weight.MyCircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟电话页面
 * 小米6.0版本
 */
public class Callin_mi_60Activity extends AppCompatActivity {
    private ImageView upArrow;
    private ImageView acceptButton;
    private ImageView rejectButton;
    private ImageView hangupButton;
    private TextView nameText;
    private TextView numberText;
    private ImageView callerImage;
    private MyCircleImageView avatarView;
    private Chronometer timer;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout answerLayout;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

    private FakeCallInfo fakeInfo;
    /**
     * True from launch until the call is answered, the screen pauses or the ringtone fails to
     * play; the accept handler and onPause check it so the ring player is released only once.
     */
    private boolean isRinging = true;

    /**
     * Vibration patterns. Their position in vibratePatterns, 0 to 3, is the mode index stored in
     * FakeCallInfo.
     */
    long[] ringPattern = {500, 1000, 1000, 1500,1000,1500};
    long[] shortPattern = {200, 500,200,500,200,500};
    long[] longPattern = {1000,3000,1000,3000,1000,3000};
    long[] doublePattern = {1000,1000,1000,1000,1000,1000,1000,1000};
    private List<long[]> vibratePatterns;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // These flags let the screen appear over the lock screen, switch the display on and keep
        // it on, as a real incoming call would.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The order of these adds fixes which pattern each mode index selects.
        vibratePatterns = new ArrayList<long[]>();
        vibratePatterns.add(ringPattern);
        vibratePatterns.add(shortPattern);
        vibratePatterns.add(longPattern);
        vibratePatterns.add(doublePattern);

        setContentView(R.layout.activity_callin_mi_60);
        // The launching Intent must carry this extra; a null value fails at the getName call
        // below.
        fakeInfo = getIntent().getParcelableExtra("fakeinfo_info");

        nameText = (TextView) findViewById(R.id.tv_60x_admin);
        nameText.setText(fakeInfo.getName());

        numberText = (TextView) findViewById(R.id.tv_mi60_adminnum);
        numberText.setText(fakeInfo.getNumber());
        avatarView = (MyCircleImageView) findViewById(R.id.img_admin_mi_60x);

        // A custom avatar is decoded from a file path; otherwise the photo is read from the
        // contacts provider.
        if(fakeInfo.isCustomAvatar()){
            Bitmap bmp = BitmapFactory.decodeFile(fakeInfo.getAvatarPath());
            avatarView.setImageBitmap(bmp);
        }else{
            String contactId = fakeInfo.getContactId();
            String[] projection = new String[] {
                    ContactsContract.Contacts.Data.DATA15
            };

            // Selects the Data row whose _ID equals the stored contact id and reads its DATA15
            // column, which holds the image bytes on a photo row.
            String selection = ContactsContract.Contacts.Data._ID + " = ?";
            Cursor c = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection,
                    new String[] {String.valueOf(contactId)}, null);
            // If no row matches, moveToFirst returns false and getBlob throws. The empty catch
            // then leaves the layout's default image in place.
            c.moveToFirst();
            try {
                byte[] data = c.getBlob(0);
                if (data != null) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    avatarView.setImageBitmap(bmp);
                }
            } catch (Exception e) {}
            // The cursor is closed whether or not the photo could be read, because the exception
            // is caught above.
            c.close();
        }
        timer = (Chronometer) findViewById(R.id.chro_mi_60x);
        acceptButton = (ImageView) findViewById(R.id.img_mi_60x_accept);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_module_mi_bg);
        contentLayout = (LinearLayout) findViewById(R.id.ll_mi_60_content);
        // The timer stays hidden until the call is answered.
        timer.setVisibility(View.INVISIBLE);
        callerImage = (ImageView) findViewById(R.id.img_mi_60x_img);
        rejectButton = (ImageView) findViewById(R.id.img_mi_60x_reject);
        upArrow = (ImageView) findViewById(R.id.img_60x_up);
        answerLayout = (LinearLayout) findViewById(R.id.ll_xiaomi_60x_content);
        // The in-call panel stays hidden while the phone is ringing.
        answerLayout.setVisibility(View.GONE);
        hangupButton = (ImageView) findViewById(R.id.btn_xiaomi_60x_hangup);
        hangupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up opens the launcher as a new task and finishes, so the fake call
                // leaves no screen behind.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(home);
                finish();
            }
        });
        /**
         * 接听响应
         */
        acceptButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Answering recolours the background and swaps the ringing content for the in-call
                // panel.
                rootLayout.setBackgroundColor(Color.parseColor("#092C39"));
                contentLayout.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
                nameText.setTextSize(14);
                nameText.setTextColor(getResources().getColor(R.color.color_dark_click));
                timer.setVisibility(View.VISIBLE);
                timer.stop();
                // Resetting the base to the current time makes the call timer start from zero.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
                // The player was only started when the ringtone was enabled, so it is torn down
                // under the same check, unless onPause has already released it.
                if(isRinging && fakeInfo.isRingtoneEnabled()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                // startVibration assigned the vibrator during onCreate, so it is non-null here
                // even when vibration is turned off.
                vibrator.cancel();
                isRinging = false;
            }
        });

        //读取动画文件
        Animation answerCallAnimation = AnimationUtils.loadAnimation(this,R.anim.xiaomi_anim_60x_answer);
        Animation rejectCallAnimation = AnimationUtils.loadAnimation(this,R.anim.xiaomi_anim_60x_reject);
        final Animation upAnimation = AnimationUtils.loadAnimation(this,R.anim.xiaomi_anim_60x_up);

        //开始动画
        upArrow.startAnimation(upAnimation);
        acceptButton.startAnimation(answerCallAnimation);
        rejectButton.startAnimation(rejectCallAnimation);
        // The caller image reuses the same reject animation object as the reject button.
        callerImage.startAnimation(rejectCallAnimation);

        // Restarting on end keeps the arrow animating for as long as the screen is shown.
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                upArrow.clearAnimation();
                upArrow.startAnimation(upAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // rejectCallAnimation has no listener of its own. The end of the accept animation restarts
        // all three views, which keeps them in step.
        answerCallAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                acceptButton.clearAnimation();
                callerImage.clearAnimation();
                rejectButton.clearAnimation();
                acceptButton.startAnimation(answerCallAnimation);
                callerImage.startAnimation(rejectCallAnimation);
                rejectButton.startAnimation(rejectCallAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //手机铃声
        startRingtone();
        //震动
        startVibration();
    }

    /**
     * Does the same as the hang-up listener: it opens the home screen and finishes this activity.
     */
    public void onClick(View view)
    {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(home);
        finish();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends ringing for good. isRinging is cleared, and nothing restarts the
        // ringtone or vibration when the screen returns.
        if(isRinging) {
            if(fakeInfo.isRingtoneEnabled()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
        vibrator.cancel();
        isRinging = false;
        super.onPause();
    }

    //震动
    public void startVibration()
    {
        // The vibrator is obtained even when vibration is disabled, because onPause and the accept
        // handler cancel it unconditionally.
        vibrator = VibrateUtils.getVibrator(this);
        if(fakeInfo.isVibrateEnabled()){
            // getVibrateMode must return 0 to 3, the indices of vibratePatterns; any other value
            // throws.
            VibrateUtils.vibrate(vibrator, vibratePatterns.get(fakeInfo.getVibrateMode()), true);
        }

    }

    public void startRingtone()
    {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream to its maximum. MediaPlayer plays on that stream unless it is
        // given another, so the ringtone sounds at full volume.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        Log.d("testbase",fakeInfo.toString());
        if(fakeInfo.isRingtoneEnabled()) {
            mediaPlayer = new MediaPlayer();
            try {
                // The ringtone path comes from FakeCallInfo. Looping keeps it ringing until accept
                // or onPause stops it.
                mediaPlayer.setDataSource(fakeInfo.getRingtonePath());
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing plays, so there is nothing to pause or stop later.
                mediaPlayer.release();
                isRinging = false;
            }
        }
    }
}
