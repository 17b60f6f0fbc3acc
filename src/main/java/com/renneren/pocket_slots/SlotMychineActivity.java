/*
 * Runs a three-reel slot machine screen where the result of a spin is chosen before the reels
 * move. A spin takes the bet from the balance at once. launchWheel then draws a symbol for each
 * reel, a winning combination with probability winningRate, and scrolls each WheelView onto it.
 * The shared scroll listener counts the reels that have stopped and calls updateStatus after the
 * third, which pays bet times multiplier. The balance is kept in the default shared preferences;
 * it is read in onStart and written in onStop and after each spin.
 */
package com.renneren.pocket_slots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import external.wheel.widget.OnWheelChangedListener;
import external.wheel.widget.OnWheelScrollListener;
import external.wheel.widget.WheelView;
import external.wheel.widget.adapters.AbstractWheelAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SlotMychineActivity extends Activity {
    /**
     * Name of the private preferences file where the adapter looks for custom symbol image paths.
     */
    public static final String GAME_PREFERENCES = "GamePrefs";
    /**
     * Index 0 is left empty so that key i + 1 belongs to wheel symbol i, for i from 0 to 6.
     */
    public static final String[] GAME_PREFERENCES_AVATAR = {"", "Avatar1", "Avatar2", "Avatar3", "Avatar4",
            "Avatar5", "Avatar6", "Avatar7"};
    private final static String AD_UNIT_Interstitial_ID = "ca-app-pub-0000000000000000/0000000000";
    private final static String AD_UNIT_BANNER_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * The music volume before the game's sounds raised it to the maximum, given back in onPause;
     * -1 while it is not raised.
     */
    private static int originalVolume = -1;
    private Button btnSpin;
    private Button btnAddMoney;
    private TextView tvBet;
    private TextView tvBalance;
    private TextView tvGameMessage;
    private Button btnBetUp;
    private Button btnBetDown;
    private Button btnSupportUs;
    private TextView btnRate;
    public float scale = 2;

    /**
     * Chance that launchWheel picks a winning combination; 0.2 makes about one spin in five a win.
     */
    protected double winningRate = 0.2;
    /**
     * Set by launchWheel when the reel targets are drawn, and read by updateStatus once all three
     * reels have stopped.
     */
    protected int multiplier = 0;
    private AudioManager audioManager;
    private MediaPlayer mp;
    /**
     * Current stake. It moves in steps of standardBet and stays between 5 and maximumBet (50).
     */
    int bet = 5;
    /**
     * Persisted under the key "storedBalance" in the default preferences, with 100 used when no
     * value is saved yet.
     */
    private int balance = 100;
    private int maximumBet = 50;
    private int standardBet = 5;
    private Animation animation; // For Android's animation of images in the slot machine
    private int[] animationArray = {R.anim.alpha01,
            R.anim.animation02,
            R.anim.appear02,
            R.anim.appear03,
            R.anim.appear,
            R.anim.appear04,
            R.anim.appear05,
            R.anim.shake_animation,
            R.anim.translate};

    private Typeface font1;
    /**
     * Side length in pixels of one wheel symbol: a quarter of the screen width. It is also the
     * downward offset of the custom toast.
     */
    private int itemSide;
    private Activity act = this;
    /**
     * Default preferences hold the balance and the text size; mGameSettings holds the avatar image
     * paths.
     */
    private SharedPreferences preferences;
    /**
     * Must equal the adapter's item count, since launchWheel draws targets in 0..6 and uses it as
     * the period of a full turn.
     */
    public static final int NUM_IMAGES_IN_WHEEL = 7;
    SharedPreferences mGameSettings;
    private Float textSize;
    private InterstitialAd interstitial;
    private AdView adView;
    WheelView slotWheel1;
    WheelView slotWheel2;
    WheelView slotWheel3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slot_machine_layout);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mGameSettings = getSharedPreferences(GAME_PREFERENCES, Context.MODE_PRIVATE);

        Display currentDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        currentDisplay.getSize(size);
        // Must be computed before initWheel runs, because SlotMachineAdapter reads itemSide once,
        // when its fields are set. With a 1080 px wide screen, each symbol is 270 px square.
        itemSide = size.x / 4;

        font1 = Typeface.createFromAsset(getAssets(), "harabara.ttf");
        btnAddMoney = findViewById(R.id.btn_add_money);
        btnBetUp = findViewById(R.id.btnBetUpWheel);
        btnBetDown = findViewById(R.id.btnBetDownWheel);
        tvBet = findViewById(R.id.tvBetWheel);
        tvBalance = findViewById(R.id.tvBalanceWheel);
        btnSpin = findViewById(R.id.btnSpin);
        tvGameMessage = findViewById(R.id.tvMessage);
        btnSupportUs = findViewById(R.id.btn_support_us);
        btnRate = findViewById(R.id.btn_rate);

        slotWheel1 = findViewById(R.id.slot_1);
        slotWheel2 = findViewById(R.id.slot_2);
        slotWheel3 = findViewById(R.id.slot_3);

        // Initial settings
        balance = preferences.getInt("storedBalance", 100);
        tvBalance.setText("$" + balance);
        // Matches the starting value of bet, which is 5.
        tvBet.setText("$5");
        btnAddMoney.setEnabled(true);

        // Fonts for the buttons
        btnAddMoney.setTypeface(font1);
        btnBetUp.setTypeface(font1);
        btnBetDown.setTypeface(font1);
        tvBet.setTypeface(font1);
        tvBalance.setTypeface(font1);
        btnSpin.setTypeface(font1);
        tvGameMessage.setTypeface(font1);
        btnSupportUs.setTypeface(font1);
        btnRate.setTypeface(font1);

        // Each call gives a reel its own adapter, a random start symbol and the shared listeners.
        initWheel(R.id.slot_1);
        initWheel(R.id.slot_2);
        initWheel(R.id.slot_3);

        // The bet is taken before the reels move; any winnings are added later by updateStatus.
        btnSpin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A spin may use up the last coin: with a balance of 5 and a bet of 5 it goes
                // ahead and leaves 0.
                if ((balance - bet) >= 0) {
                    // Check money
                    balance = balance - bet;
                    // Print message with the balance of the user
                    tvBalance.setText("$" + balance);
                    // Deactivate buttons to avoid bad choices
                    btnBetUp.setEnabled(false);
                    // Both buttons stay off until updateStatus, so the bet cannot change while the
                    // reels turn, and the payout is worked out from the stake that was paid.
                    btnBetDown.setEnabled(false);

                    // Enable the slot machine logic and run the wheel
                    launchWheel();
                } else {
                    // Alert message for the user if there are not credits left
                    showMessage(getString(R.string.out_of_money));
                    bet = standardBet; // Reset the standard bet
                    // Update the status of the wheel
                    updateBtnSpinText();
                    // Update the print bet in the screen
                    tvBet.setText("$" + bet);
                }
            }

            // Picks a winning combination with probability winningRate, otherwise a losing one,
            // and scrolls the wheels onto it
            private void launchWheel() {
                // Draws random triples until one matches the chosen outcome, so the odds of a win
                // come only from winningRate and not from how often combinations occur.
                int[] randBuffer = {0,0,0};
                boolean bRandomWin = Math.random() < winningRate;
                if (bRandomWin) {

                    // A triple is accepted only if its multiplier is above 1. For example, (3,3,1)
                    // gives 6 - 3 = 3 and is kept, while (5,5,0) gives 1 and is drawn again.
                    do {
                        for (int i = 0; i < 3; i++) {
                            randBuffer[i] = (int) (Math.random() * NUM_IMAGES_IN_WHEEL);
                        }
                        multiplier = prizeMultiplier(randBuffer[0], randBuffer[1],
                                randBuffer[2]);
                    } while (multiplier <= 1);
                } else {  // Loss
                    // A triple is accepted with a multiplier of 0 or 1, so a losing pick such as
                    // (5,5,2) still pays back the bet in updateStatus.
                    do {
                        for (int i = 0; i < 3; i++) {
                            randBuffer[i] = (int) (Math.random() * NUM_IMAGES_IN_WHEEL);
                        }
                        multiplier = prizeMultiplier(randBuffer[0], randBuffer[1],
                                randBuffer[2]);
                    } while (multiplier > 1);
                }
                int currentItem1 = slotWheel1.getCurrentItem();
                int currentItem2 = slotWheel2.getCurrentItem();
                int currentItem3 = slotWheel3.getCurrentItem();

                // Forward distance that ends on the target: the difference in symbols plus 1 to 6
                // full turns of 7. For example, with current 5, target 2 and 3 turns, the result
                // is 2 - 5 + 21 = 18, and (5 + 18) mod 7 = 2. The value is always between 1 and
                // 48.
                int itemsToScroll1 = randBuffer[0] - currentItem1 + (((int) (Math.random() * (NUM_IMAGES_IN_WHEEL - 1)) + 1) * NUM_IMAGES_IN_WHEEL);
                int itemsToScroll2 = randBuffer[1] - currentItem2 + (((int) (Math.random() * (NUM_IMAGES_IN_WHEEL - 1)) + 1) * NUM_IMAGES_IN_WHEEL);
                int itemsToScroll3 = randBuffer[2] - currentItem3 + (((int) (Math.random() * (NUM_IMAGES_IN_WHEEL - 1)) + 1) * NUM_IMAGES_IN_WHEEL);
                mixWheel(R.id.slot_1, itemsToScroll1);
                mixWheel(R.id.slot_2, itemsToScroll2);
                mixWheel(R.id.slot_3, itemsToScroll3);
            }
        });

        // initialize the Mobile Ads SDK.
        MobileAds.initialize(this, AD_UNIT_Interstitial_ID);
        // Create the interstitial
        interstitial = new InterstitialAd(this);
        // The interstitial is requested once for each onCreate.
        interstitial.setAdUnitId(AD_UNIT_Interstitial_ID);
        // Create ad request.
        AdRequest requestInter = new AdRequest.Builder().build();
        interstitial.loadAd(requestInter);

        // Shows the interstitial as soon as it has loaded, with no action from the user.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        // the banner ad
        adView = findViewById(R.id.adView);
        // The banner takes its placement from the layout; only the request is built here.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    /**
     * Display the interstitial ad
     */
    public void displayInterstitial() {
        // show is called only after a loaded ad is confirmed.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads what onStop or updateStatus last saved, so the balance carries over when the
        // screen is restarted.
        balance = preferences.getInt("storedBalance", 100);
        tvBalance.setText("$" + balance);

        // The reels are rebuilt on each start with fresh random positions, and the adapter reads
        // the avatar settings again, so changes made on another screen show up here.
        initWheel(R.id.slot_1);
        initWheel(R.id.slot_2);
        initWheel(R.id.slot_3);
        // Picks one of the nine animation resources at random for each start.
        animation = AnimationUtils.loadAnimation(SlotMychineActivity.this,
                animationArray[(int) (Math.random() * animationArray.length)]);

        // Stored as a string; an empty or non-numeric value falls back to the default 30.
        // showMessage relies on textSize being set here.
        try {
            textSize = Float.valueOf(preferences.getString("dimensione_testo", "30"));
        } catch (NumberFormatException e) {
            textSize = 30f;
        }
        // The size is applied in dip to all nine text views, and showMessage uses it for the
        // toast.
        btnAddMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        btnBetUp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        btnBetDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tvBet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tvBalance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        btnSpin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tvGameMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        btnSupportUs.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        btnRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

    }

    @Override
    protected void onStop() {
        // Save the data using Android Preferences mechanism for the user
        SharedPreferences.Editor editor = preferences.edit();
        // apply saves in the background, so onStop does not wait for the disk write.
        editor.putInt("storedBalance", balance);
        editor.apply();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showMessage(String s) {

        LayoutInflater inflater = getLayoutInflater();
        // The custom layout replaces the standard toast view, so the text has to be set on tvToast
        // as well.
        View layout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.toast_layout_root));

        Toast toast1 = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        TextView tvToast = layout.findViewById(R.id.toast_text);
        tvToast.setTypeface(font1);
        tvToast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tvToast.setText(s);

        toast1.setView(layout);
        // The toast is placed at the top, stretched across the width, and moved down by itemSide
        // pixels.
        toast1.setGravity(
                Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, itemSide);

        toast1.show();

    }

    protected void updateBtnSpinText() {
        // The button label is the localized spin text followed by the current bet.
        btnSpin.setText(getString(R.string.spin_) + bet);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Volume is restored only if a sound raised it. Setting -1 again lets the next raise
        // record a new original level.
        if (originalVolume >= 0) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            audioManager.setSpeakerphoneOn(false);
            originalVolume = -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Method to update the status of the machine
    private void updateStatus() {
        // Calculate gains by multiplying the bet for the multiplication factor
        // chosen when the wheels were launched.

        int payout = bet * multiplier;
        // The multiplier shown is computed again from where the reels stopped; the payout uses the
        // multiplier chosen in launchWheel.
        int currentItem1 = slotWheel1.getCurrentItem();
        int currentItem2 = slotWheel2.getCurrentItem();
        int currentItem3 = slotWheel3.getCurrentItem();

        int nCoinFactor = prizeMultiplier(currentItem1, currentItem2, currentItem3);

        // Only the first raise records originalVolume; later raises leave it alone, so onPause
        // restores the level from before any sound was played.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        if (originalVolume < 0) {
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // Any positive factor takes the win branch, including 1. A factor of 1 shows the win
        // message and pays back exactly the bet.
        if (nCoinFactor > 0) {
            // If there are credits the win sound is activated
            showMessage(nCoinFactor + "x: " + getString(R.string.you_won_) + payout + " Coins");
            // Each player releases itself when it finishes; the mp field only keeps the most
            // recent one.
            mp = MediaPlayer.create(getBaseContext(), R.raw.win_sound);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(true);
            if (originalVolume < 0) {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            mp = MediaPlayer.create(getBaseContext(), R.raw.coins_falling);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } else {
            // Inform the user about not to have won and play the lose sound
            showMessage(getString(R.string.you_lost_));
            // The lose sound plays for a factor of 0, which covers combinations with no pair, as
            // well as a triple or pair of symbol 6.
            mp = MediaPlayer.create(getBaseContext(), R.raw.lose_laugh);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
        // Update the new balance print in the screen
        balance += payout; // increment with the multiplied credits
        // Example: with a bet of 10 and a multiplier of 3, the 10 was taken at the spin and 30 is
        // added here, a net gain of 20. With multiplier 0 nothing is added.
        tvBalance.setText("$" + balance);
        // Saved now as well, since onStop may have saved the balance before the wheels stopped.
        preferences.edit().putInt("storedBalance", balance).apply();
        // These were turned off when the spin started.
        btnBetUp.setEnabled(true);
        btnBetDown.setEnabled(true);

        // The add-money button is offered only while the balance is below 200, the same limit that
        // addMoney checks.
        if (balance < 200) {
            btnAddMoney.setVisibility(View.VISIBLE);
        } else {
            btnAddMoney.setVisibility(View.GONE);
        }
    }

    public void btnBetUp_Click(View v) {
        // With steps of 5, 45 goes to 50, and at 50 the maximum-bet message is shown, so 50 is the
        // highest reachable bet.
        if (bet < maximumBet) {
            bet += standardBet;
            tvBet.setText("$" + bet);
            updateBtnSpinText();
            // The click sound goes through the same volume raise as the other sounds.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(true);
            if (originalVolume < 0) {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            mp = MediaPlayer.create(getBaseContext(), R.raw.button_click);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } else {
            showMessage(getString(R.string.maximum_bet));
        }
    }

    public void btnBetDown_Click(View v) {
        // The bet must stay positive: at 5, 5 - 5 = 0 fails the test, so 5 is the lowest bet.
        if ((bet - standardBet) > 0) {
            bet -= standardBet;
            tvBet.setText("$" + bet);
            updateBtnSpinText();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(true);
            if (originalVolume < 0) {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            mp = MediaPlayer.create(getBaseContext(), R.raw.button_click);
            mp.start();

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } else {
            showMessage(getString(R.string.minimum_bet));
        }
    }

    /**
     * Initializes wheel
     */
    private void initWheel(int id) {
        WheelView wheel = getWheel(id);
        // A new adapter each time means the symbol bitmaps are loaded and scaled again on every
        // call.
        wheel.setViewAdapter(new SlotMachineAdapter(this));
        // Start symbol in 0..6, matching the adapter's 7 items.
        wheel.setCurrentItem((int) (Math.random() * NUM_IMAGES_IN_WHEEL));
        wheel.setVisibleItems(2);
        // The same listener objects serve all three reels, which is what lets scrolledListener
        // count to three.
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        // Cyclic mode lets launchWheel scroll through whole turns and end on any symbol.
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.invalidateWheel(true);
    }

    private WheelView getWheel(int id) {
        return findViewById(id);
    }

    private void mixWheel(int id, int forSpins) {
        WheelView wheel = getWheel(id);
        // forSpins is the item distance from launchWheel, and 2000 is passed as the scroll time.
        wheel.scroll(forSpins, 2000);
    }

    // ****************************************************************************
    // Wheel Listeners... they are here for activate the wheel and enabled the
    // player to win after they finished the action.
    protected int lockedWheels = 0;
    // Listener for finished animation of the wheel
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        // Every reel start sets the count back to 0 and locks the spin button until the third reel
        // stops.
        public void onScrollingStarted(WheelView wheel) {
            lockedWheels = 0;
            btnSpin.setEnabled(false);
            btnSpin.setText(R.string.wait_);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(true);
            if (originalVolume < 0) {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            // The reel sound is started once for each reel that starts moving.
            mp = MediaPlayer.create(getBaseContext(), R.raw.reel_spin3);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

        }

        public void onScrollingFinished(WheelView wheel) {

            // The third finished reel settles the spin, then restores the button label and enables
            // the button.
            lockedWheels++;
            if (lockedWheels == 3) {
                updateStatus();
                updateBtnSpinText();
                btnSpin.setEnabled(true);
            }
        }
    };

    /**
     * Wheel changed listener
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled) {

            }
        }
    };

    private boolean wheelScrolled = false;

    // ****************************************************************************
    // Wheels adapter
    private class SlotMachineAdapter extends AbstractWheelAdapter {
        // Image size
        final int IMAGE_WIDTH = itemSide;
        /**
         * Fixed from itemSide when the adapter is built, so it follows the screen width measured
         * in onCreate.
         */
        final int IMAGE_HEIGHT = itemSide;

        // Slot machine symbols
        private final int drawableResIds[] = new int[]{
                R.drawable.avatar1,
                R.drawable.avatar2,
                R.drawable.avatar3,
                R.drawable.avatar4,
                R.drawable.avatar5,
                R.drawable.avatar6,
                R.drawable.avatar7,
        };

        /**
         * Fallback files that getItem tries when a symbol's custom image could not be loaded.
         */
        private String[] imageStringUris = new String[NUM_IMAGES_IN_WHEEL];

        /**
         * One set of layout params is shared by every item view this adapter returns.
         */
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT);
        private Context context;
        private List<Bitmap> wheelImages;

        /**
         * Constructor
         */

        public SlotMachineAdapter(Context context) {
            this.context = context;
            imageStringUris = new String[]{
                    "file:///data/data/com.renneren.pocket_slots/files/avatar01.png",
                    "file:///data/data/com.renneren.pocket_slots/files/avatar02.png",
                    "file:///data/data/com.renneren.pocket_slots/avatar03.png",
                    "file:///data/data/com.renneren.pocket_slots/avatar04.png",
                    "file:///data/data/com.renneren.pocket_slots/avatar05.png",
                    "file:///data/data/com.renneren.pocket_slots/avatar06.png",
                    "file:///data/data/com.renneren.pocket_slots/files/avatar07.png"
            };

            // One bitmap slot per symbol, in symbol order; a slot may hold null if a custom image
            // fails to load.
            wheelImages = new ArrayList<>(drawableResIds.length);

            for (int i = 0; i < NUM_IMAGES_IN_WHEEL; i++) {
                // A symbol uses a custom image only when its AvatarN key exists in the private
                // settings; otherwise the bundled drawable is used.
                if (mGameSettings.contains(GAME_PREFERENCES_AVATAR[i + 1])) {
                    String imageStringUri = mGameSettings.getString(GAME_PREFERENCES_AVATAR[i + 1], "android.resource://com.renneren.pocket_slots/drawable/avatar3.png");
                    // The stored value is treated as a bare path and given the file scheme before
                    // it is parsed.
                    imageStringUri = "file://" + imageStringUri;
                    Log.d("wheel", "string uri: " + imageStringUri);
                    Uri imageUri = Uri.parse(imageStringUri);
                    wheelImages.add(loadImageFromUri(imageUri));

                } else {
                    wheelImages.add(loadImage(drawableResIds[i]));
                }

            }
        }

        // Load image
        private Bitmap loadImage(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            // Every symbol is scaled to a square of itemSide pixels, whatever the size of its
            // source image.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
            return scaled;
        }

        /**
         * Returns null when the file cannot be opened or is not a picture, and getItem then falls
         * back to the fixed path.
         */
        private Bitmap loadImageFromUri(Uri imageUri) {
            Bitmap scaled = null;
            // Try-with-resources closes the stream, and decodeStream returns null for data that is
            // not an image, which leaves scaled as null.
            try (InputStream is = getContentResolver().openInputStream(imageUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return scaled;
        }

        /**
         * returns the count of items
         */
        public int getItemsCount() {
            // Seven symbols, equal to NUM_IMAGES_IN_WHEEL.
            return drawableResIds.length;
        }


        // Uses a recycled object when possible to display the items in every wheel
        public View getItem(int index, View cachedView, ViewGroup parent) {
            ImageView img;
            // The wheel may pass back an old view, which is reused so that a new ImageView is not
            // created for each row.
            if (cachedView != null) {
                img = (ImageView) cachedView;
            } else {
                img = new ImageView(context);
            }
            img.setLayoutParams(params);
            // A null slot is loaded from the fallback path and the result is stored. If that load
            // fails too, null is stored and the load is tried again on the next call.
            Bitmap bitmap = wheelImages.get(index);
            if (bitmap == null) {
                bitmap = loadImageFromUri(Uri.parse(imageStringUris[index]));
                wheelImages.set(index, bitmap);
            }
            img.setImageBitmap(bitmap);
            return img;
        }
    }

    /**
     * Checks the combination of the three items and returns its prize multiplier.
     */
    public int prizeMultiplier(int a, int b, int c) {
        // Symbol index 0 pays the most. Three of a kind gives (6 - a) * 10, so (0,0,0) gives 60
        // and (6,6,6) gives 0. First equal to last with a different middle gives 6 - a, so (2,5,2)
        // gives 4. A pair of neighbours gives 6 - b, so (4,4,1) gives 2. All three different gives
        // 0.
        int i = 0;
        if (a == b && b == c) {
            i = (6 - a) * 10;
        } else if (a != b && b != c) {
            if (a == c) {
                i = 6 - a;
            }
        } else {
            i = 6 - b;
        }
        return i; // return the bonus multiplier.
    }

    /**
     * Add money if the situation happen.
     */
    public void onAddMoneyButton(View v) {
        // The button always adds a fixed 50 coins.
        addMoney(50);
    }

    public void addMoney(int addMoney) {
        // Money is added only below 200: 180 becomes 230, and the button is then hidden; at 200 or
        // more nothing changes.
        if (balance < 200) {
            balance += addMoney;
            tvBalance.setText("$" + balance);
            if (balance >= 200) {
                btnAddMoney.setVisibility(View.GONE);
            }
        }
    }

    public void onShare(View v) {
        // With no connected network the tap does nothing and shows no message.
        if (isNetworkAvailable()) {

            String subject = "http://play.google.com/store/apps/details?id="
                    + "com.renneren.pocket_slots";
            String message = "Bored Play some  Slots: " + subject;
            try {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.setType("text/plain");
                // Any failure to start a share target is caught and ignored.
                startActivityForResult(share, 1);
            } catch (Exception ignored) {
            }
        }
    }

    public void onRate(View v) {
        // Opens the app's store page through the market scheme; if no app handles it, the
        // exception is swallowed.
        Uri uriWebUrl = Uri.parse("market://details?id=" + "com.renneren.pocket_slots");
        try {
            Intent openWeb = new Intent(Intent.ACTION_VIEW);
            openWeb.setData(uriWebUrl);
            startActivity(openWeb);
        } catch (Exception ignored) {
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, and the method returns false.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetwork != null && activeNetwork.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
