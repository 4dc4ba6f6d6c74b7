/*
 * Plays one of sixteen bundled audio tracks chosen by the integer "id" extra, with play/pause,
 * previous/next that wrap between 1 and 16, a seek bar counted in whole seconds, and elapsed,
 * total and remaining time labels. playTrack releases any current MediaPlayer, then creates and
 * starts the one for count, fills the labels and starts a ticker that runs once a second. Each
 * tick updates the seek bar and calls getAudioStats, which moves to the next track when fewer than
 * 1000 ms remain. count, mPlayer, mHandler and mRunnable are shared by all of these; stopPlaying
 * is the only place that releases the player and removes the ticker. The menu offers sharing and
 * store links for this package.
 */
package com.ixbenor.audionaats.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Naats_Play extends AppCompatActivity{

    private Context mContext;
    private Activity mActivity;

    /**
     * Current track number; 1 to 16 select a track in playTrack, and previous and setcount keep it
     * in that range.
     */
    int count;

    ImageView bg;
    private TextView name;

    /**
     * Its max and progress are in seconds, not milliseconds, set from the player by
     * initializeSeekBar and the ticker.
     */
    private SeekBar mSeekBar;
    private Handler mHandler;
    /**
     * Current ticker; initializeSeekBar replaces it for every new track, and the ticker compares
     * itself with this field to decide whether to repost.
     */
    private Runnable mRunnable;

    private TextView mPass, mDuration, mDue;

    private Button mButtonPlay;
    private Button mButtonStop;

    private MediaPlayer mPlayer;

    boolean check;

    /**
     * Play/pause toggle whose background shows play_btn while paused and stop_btn while playing.
     */
    ImageButton play;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is stopped and released here whether playing or paused (onPause has
        // already paused it), and its ticker ends with it.
        stopPlaying();
    }




    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only a player that is playing; onRestart resumes it when the activity comes back
        // from being stopped.
        if (mPlayer.isPlaying()){
            mPlayer.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Resumes playback whenever the activity returns from being stopped, even if the user had
        // paused it, and sets the button to its playing look.
        if (mPlayer !=null){
            mPlayer.start();
            play.setBackgroundResource(R.drawable.stop_btn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_naats);

        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#e0c242" + "\">" + getString(R.string.app_name) + "</font>"));

        AdView mAdView = findViewById(R.id.adView);
        // Loads the banner ad placed in the layout.
        mAdView.loadAd(new AdRequest.Builder().build());



        mContext = getApplicationContext();
        mActivity = Naats_Play.this;

        mSeekBar = findViewById(R.id.seek_bar);
        mPass = findViewById(R.id.tv_pass);
        name = findViewById(R.id.name);
        mDuration = findViewById(R.id.tv_duration);
        mDue = findViewById(R.id.tv_due);
        mHandler = new Handler();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is in seconds, so it is scaled to milliseconds, e.g. a drag
                // to 75 gives seekTo(75000). The fromUser check skips the ticker's own setProgress
                // calls, so playback is not re-seeked every second.
                if(mPlayer != null && fromUser){
                    mPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        bg=findViewById(R.id.bg);


        play=findViewById(R.id.play);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decides by the player's real state, not by the button's drawable, so the icon is
                // reset to match on every tap.
                if (mPlayer.isPlaying()) {
                    play.setBackgroundResource(R.drawable.play_btn);
                    mPlayer.pause();
                }else {
                    play.setBackgroundResource(R.drawable.stop_btn);
                    mPlayer.start();
                }

            }
        });


        // The "id" extra selects the track. It defaults to 0 when absent, which playTrack does not
        // map to any track.
        count=getIntent().getIntExtra("id", 0);
        playTrack();


    }


    /**
     * The player is stopped, released and nulled in that order, so later null checks see it as
     * gone. The null guard makes repeated calls harmless, but it also means the ticker is removed
     * only when a player existed.
     */
    protected void stopPlaying(){

        if(mPlayer!=null){
            mPlayer.stop();
            mPlayer.release();
            mPlayer=null;

            if(mHandler != null){
                mHandler.removeCallbacks(mRunnable);
            }

        }
    }



    /**
     * Works in whole seconds by truncating. With duration 245300 ms and position 120000 ms:
     * duration 245, due 125300/1000 = 125, pass 120. The labels become pass "02:00", total " /
     * 04:05" and due "02:05".
     */
    protected void getAudioStats(){
        int duration  = mPlayer.getDuration()/1000;
        int due = (mPlayer.getDuration() - mPlayer.getCurrentPosition())/1000;
        int pass = duration - due;

        long minute = duration / 60;
        long second = duration % 60;

        long minute_pass = pass / 60;
        long second_pass = pass % 60;

        long minute_due = due / 60;
        long second_due = due % 60;

        // track finished: move on to the next one
        if (pass == duration){
            // pass equals duration only once fewer than 1000 ms remain (due truncates to 0). Then
            // setcount swaps in the next track, or wraps from 16 to 1, and fills the labels for it.
            setcount();
            return;
        }



        // Seconds and minutes below 10 get a zero pad, so pass 63 reads "01:03" and 605 "10:05".
        if(second_pass>9){

            // Minutes above 9 get no pad, so pass 605 reads "10:05".
            mPass.setText((minute_pass>9?"":"0")+minute_pass+":"+second_pass);

        }else {

            mPass.setText((minute_pass>9?"":"0")+minute_pass+":0"+second_pass);

        }

        if(second>9){

            mDuration.setText(" / "+(minute>9?"":"0")+minute+":"+second);

        }else
        mDuration.setText(" / "+(minute>9?"":"0")+minute+":0"+second);

        if(second_due>9){

            mDue.setText((minute_due>9?"":"0")+minute_due+":"+second_due);

        }else
        mDue.setText((minute_due>9?"":"0")+minute_due+":0"+second_due);


    }





    protected void initializeSeekBar(){
        // A 245300 ms track gives max 245, matching the seconds the ticker writes as progress.
        mSeekBar.setMax(mPlayer.getDuration()/1000);


        // Ticks once a second on the main thread, so it can touch the views and the player
        // directly.
        mRunnable = new Runnable() {
            @Override
            public void run() {

                if(mPlayer != null){
                    // Integer division keeps progress in seconds, e.g. 120999 ms becomes 120.
                    mSeekBar.setProgress(mPlayer.getCurrentPosition()/1000);

                    getAudioStats();
                }

                // The ticker reposts itself even while mPlayer is null, so it keeps running
                // between tracks. Only removeCallbacks in stopPlaying ends it, or a new track's
                // ticker taking its place during this tick.
                if(mRunnable == this){
                    mHandler.postDelayed(mRunnable,1000);
                }
            }
        };

        // The first tick comes 1 s after start; playTrack has already filled the labels by calling
        // getAudioStats.
        mHandler.postDelayed(mRunnable,1000);
    }


    private void playTrack(){

        AudioManager audioManager =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);



        // Every case repeats the same steps: set the name, release the old player and ticker,
        // create and start the new player, fill the labels, start a ticker. A count outside 1 to
        // 16 matches no case and leaves the player, labels and ticker as they were.
        switch (count){

            case 1:


                // Must run before the new player is assigned, or the old player would be lost
                // without being released and its ticker would keep running.
                stopPlaying();

                name.setText("ae_allah_tu_hi_atta");

                // MediaPlayer.create returns an already prepared player, so start can follow
                // directly.
                mPlayer = MediaPlayer.create(this, R.raw.ae_allah_tu_hi_atta);

                mPlayer.start();

                // Fills the time labels at once instead of waiting for the first tick.
                getAudioStats();

                // Builds a new mRunnable in place of the one stopPlaying just removed.
                initializeSeekBar();

                break;

            case 2:

                name.setText("bara_rabi_ul_awal");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.bara_rabi_ul_awal);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 3:

                name.setText("dil_mein_ho_yaad_teri");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.dil_mein_ho_yaad_teri);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 4:

                name.setText("duniya_ke_ae_musafir");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.duniya_ke_ae_musafir);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 5:

                name.setText("hum_ko_bulana_ya_rasoolallah");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.hum_ko_bulana_ya_rasoolallah);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 6:

                name.setText("ilahi_teri_chokhat_per_bhikari");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.ilahi_teri_chokhat_per_bhikari);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 7:

                name.setText("jaga_jee_lagaanay_ki_dunya");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.jaga_jee_lagaanay_ki_dunya);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();


                break;

            case 8:

                name.setText("kamli_walay_muhammad");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.kamli_walay_muhammad);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 9:

                name.setText("khuda_ki_azmatain");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.khuda_ki_azmatain);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 10:

                name.setText("mai_to_ummati_hoon");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.mai_to_ummati_hoon);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 11:

                name.setText("mera_dil_badal_da");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.mera_dil_badal_da);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 12:

                name.setText("mere_nabi_pyare");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.mere_nabi_pyare);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 13:

                name.setText("muhammad_ka_roza");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.muhammad_ka_roza);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();


                break;

            case 14:

                name.setText("qasida_burda_shareef");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.qasida_burda_shareef);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 15:

                name.setText("sona_aya_ty_saj");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.sona_aya_ty_saj);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;

            case 16:

                name.setText("teri_jalion_kay_neechay");

                stopPlaying();

                mPlayer = MediaPlayer.create(this, R.raw.teri_jalion_kay_neechay);

                mPlayer.start();

                getAudioStats();

                initializeSeekBar();

                break;


        }



    }


    /**
     * Opens First_Activity and finishes this one; onDestroy then releases the player.
     */
    public void back(View v){

        startActivity(new Intent(getApplicationContext(),First_Activity.class));
        finish();
    }


    /**
     * Steps back one track and wraps from 1 to 16: count 5 gives 4, count 1 gives 16.
     */
    public void previous(View view){

        // The button switches to its playing look because playTrack starts the chosen track.
        if (!mPlayer.isPlaying()){
            play.setBackgroundResource(R.drawable.stop_btn);
        }

        if (count>1){

            // This stop only runs while playing, but the case chosen in playTrack calls
            // stopPlaying in any event.
            if(mPlayer.isPlaying()){

                stopPlaying();

            }

            count--;

            playTrack();

        }
        else {
            if(mPlayer.isPlaying()){

                stopPlaying();

            }

            count=16;
            playTrack();

        }


    }


    /**
     * Moves to the next track through setcount, the same path that getAudioStats takes at the end
     * of a track.
     */
    public void next(View view){

        if (!mPlayer.isPlaying()){
            play.setBackgroundResource(R.drawable.stop_btn);
        }

        setcount();
    }

    /**
     * Advances count and plays that track, wrapping from 16 back to 1: count 7 gives 8, count 16
     * gives 1.
     */
    void setcount(){

        if (count>15){

            if(mPlayer.isPlaying()){

                stopPlaying();

            }
            count=1;
            playTrack();

        }
        else {

            if(mPlayer.isPlaying()){

                stopPlaying();

            }


            count++;
            playTrack();

        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){
            case R.id.share:

                // Builds a plain-text send intent with this package's store page link and a
                // subject, shown through a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"New App");
                startActivity(Intent.createChooser(sendIntent,"Share via"));

                break;


            case R.id.rate:

                // Opens this package's store page; the "more" item below opens the same page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));


                break;

            case R.id.more:


                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));
                break;


        }


        // Returns the superclass result after handling the item, whichever branch ran.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and First_Activity is opened after it.
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(),First_Activity.class));
        finish();

    }
}
