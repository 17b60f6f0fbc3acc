/*
 * Drives the slot game through Robolectric the way a player would. Each test launches the activity
 * that the launcher intent names, clicks its views, advances the main looper's clock so the wheels
 * can turn, and then checks the shown texts, toasts, started intents and stored preferences.
 * launch() keeps the controller in a field so that tearDown closes the activity launched last.
 * Tests that restart the game destroy the first controller themselves before launching again.
 * Starting balances are written to the default shared preferences before launch, and the balance
 * shown at start reflects them.
 */
package com.renneren.pocket_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import external.wheel.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, each started as a user starts it: from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class SlotMychineActivityTest {
    /**
     * Robolectric's application, shared by the preference stores, the package manager and the
     * system services the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by launch(); every test calls launch() at least once, because tearDown dereferences
     * this field.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        // The host's media set-up: Robolectric's MediaPlayer plays any sound for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Closes the game as a user does, so that no test's raised volume is left for the next. */
    @After
    public void tearDown() {
        // close() runs whichever of pause, stop and destroy the activity still needs.
        controller.close();
    }

    /** Launches the activity that the manifest names for the launcher, as a phone's launcher does. */
    private SlotMychineActivity launch() throws ClassNotFoundException {
        // Resolves the MAIN/LAUNCHER activity from the merged manifest; if none were declared this
        // is null and the next line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and makes the activity visible; the cast
        // below fails if the manifest names any other class.
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        return (SlotMychineActivity) controller.get();
    }

    /**
     * Buttons work here too, since Button extends TextView.
     */
    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void click(Activity game, int id, int times) {
        for (int i = 0; i < times; i++) {
            game.findViewById(id).performClick();
        }
    }

    /**
     * commit() writes synchronously, so the value is already stored when the next launch reads it.
     */
    private void saveBalance(int balance) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("storedBalance", balance).commit();
    }

    @Test
    public void startShowsTheGame() throws Exception {
        SlotMychineActivity game = launch();
        // A fresh game with no stored balance starts at $100 with a $5 bet.
        assertEquals("$100", text(game, R.id.tvBalanceWheel));
        assertEquals("$5", text(game, R.id.tvBetWheel));
        for (int id : new int[]{R.id.slot_1, R.id.slot_2, R.id.slot_3}) {
            WheelView wheel = game.findViewById(id);
            // Each current item lies in 0..6, so every wheel holds seven symbols.
            assertTrue(wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 7);
            assertTrue(((ImageView) wheel.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
        }
        TextView balance = game.findViewById(R.id.tvBalanceWheel);
        // The balance uses a loaded typeface, and each listed text view must hold that very same
        // instance.
        assertNotSame(Typeface.DEFAULT, balance.getTypeface());
        for (int id : new int[]{R.id.btn_add_money, R.id.btnBetUpWheel, R.id.btnBetDownWheel, R.id.tvBetWheel,
                R.id.btnSpin, R.id.tvMessage, R.id.btn_support_us, R.id.btn_rate}) {
            assertSame(balance.getTypeface(), ((TextView) game.findViewById(id)).getTypeface());
        }
        // Setup must already have asked the banner to load, which logs this line under the "Ads"
        // tag.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("banner loaded")));
    }

    @Test
    public void spinPaysTheDrawnCombinationOnceTheWheelsStop() throws Exception {
        SlotMychineActivity game = launch();
        // Runs one full leave-and-return cycle first, so a spin must still play through after a
        // resume.
        controller.pause().stop().restart().start().resume();
        // One step up from $5 makes the bet $10, which is why each spin below takes 10.
        click(game, R.id.btnBetUpWheel, 1);
        int balance = 100;
        // A rate of 1 must land a combination paying more than 1x, and a rate of 0 must not (see
        // the check after the wheels stop).
        for (double winningRate : new double[]{1, 0}) {
            game.winningRate = winningRate;
            click(game, R.id.btnSpin, 1);
            // The bet is taken at the click, before the wheels move, and both bet buttons stay
            // disabled while they turn.
            balance -= 10;
            assertEquals("$" + balance, text(game, R.id.tvBalanceWheel));
            assertFalse(game.findViewById(R.id.btnBetUpWheel).isEnabled());
            assertFalse(game.findViewById(R.id.btnBetDownWheel).isEnabled());

            // At 1900 ms the wheels are still turning and the button shows the wait text; 200 ms
            // later they have stopped and paid, so a spin ends between 1.9 and 2.1 s of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals(app.getString(R.string.wait_), text(game, R.id.btnSpin));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Recomputes the prize from where the wheels actually stopped, so the payout must
            // match what the reels show.
            int landed = game.prizeMultiplier(((WheelView) game.findViewById(R.id.slot_1)).getCurrentItem(),
                    ((WheelView) game.findViewById(R.id.slot_2)).getCurrentItem(),
                    ((WheelView) game.findViewById(R.id.slot_3)).getCurrentItem());
            assertEquals(game.multiplier, landed);
            assertEquals(winningRate == 1, landed > 1);
            // For example, a 4x landing on the $10 bet adds 40, and the toast reads "4x: You won
            // 40 Coins".
            balance += 10 * landed;
            assertEquals("$" + balance, text(game, R.id.tvBalanceWheel));
            assertEquals(landed > 0 ? landed + "x: You won " + 10 * landed + " Coins" : "You lost",
                    ShadowToast.getTextOfLatestToast());
            assertTrue(game.findViewById(R.id.btnBetUpWheel).isEnabled());
            assertTrue(game.findViewById(R.id.btnSpin).isEnabled());
            assertEquals("Spin $10", text(game, R.id.btnSpin));
            // The add-money button stays visible only while the balance is under 200.
            assertEquals(balance < 200 ? View.VISIBLE : View.GONE, game.findViewById(R.id.btn_add_money).getVisibility());
        }
    }

    @Test
    public void betAboveTheBalanceIsRefusedAndFallsBackToFive() throws Exception {
        saveBalance(10);
        SlotMychineActivity game = launch();
        // Two steps up make the bet $15, which is above the $10 balance, so the spin is refused,
        // nothing is taken, and the bet falls back to $5.
        click(game, R.id.btnBetUpWheel, 2);
        click(game, R.id.btnSpin, 1);
        assertEquals(app.getString(R.string.out_of_money), ShadowToast.getTextOfLatestToast());
        assertEquals("$10", text(game, R.id.tvBalanceWheel));
        assertEquals("$5", text(game, R.id.tvBetWheel));
        assertEquals("Spin $5", text(game, R.id.btnSpin));
    }

    @Test
    public void betMovesByStepsOfFiveBetweenFiveAndFifty() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The player's volume of 3 is set before launch, so the check after pause proves the game
        // restores it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        SlotMychineActivity game = launch();
        // Nine steps of 5 from $5 reach $50, and the tenth is refused with the maximum-bet toast;
        // going down mirrors this at $5.
        click(game, R.id.btnBetUpWheel, 9);
        assertEquals("$50", text(game, R.id.tvBetWheel));
        assertEquals("Spin $50", text(game, R.id.btnSpin));
        click(game, R.id.btnBetUpWheel, 1);
        assertEquals(app.getString(R.string.maximum_bet), ShadowToast.getTextOfLatestToast());
        assertEquals("$50", text(game, R.id.tvBetWheel));

        click(game, R.id.btnBetDownWheel, 9);
        assertEquals("$5", text(game, R.id.tvBetWheel));
        click(game, R.id.btnBetDownWheel, 1);
        assertEquals(app.getString(R.string.minimum_bet), ShadowToast.getTextOfLatestToast());
        assertEquals("Spin $5", text(game, R.id.btnSpin));

        // The clicks play at full volume; leaving the game gives the player's volume back.
        controller.pause();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void addMoneyTopsUpOnlyBelowTwoHundred() throws Exception {
        // 190 is under 200, so one top-up adds 50 to make 240; at 240 the second click adds
        // nothing.
        saveBalance(190);
        SlotMychineActivity game = launch();
        click(game, R.id.btn_add_money, 1);
        assertEquals("$240", text(game, R.id.tvBalanceWheel));
        click(game, R.id.btn_add_money, 1);
        assertEquals("$240", text(game, R.id.tvBalanceWheel));
    }

    @Test
    public void shareSendsTheStoreLinkOnlyWithANetwork() throws Exception {
        SlotMychineActivity game = launch();
        click(game, R.id.btn_support_us, 1);
        // getNextStartedActivity removes the intent it returns, so the null checked below refers
        // only to the second click.
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.renneren.pocket_slots"));

        // With no active network info, the game starts no share activity.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(game, R.id.btn_support_us, 1);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        SlotMychineActivity game = launch();
        click(game, R.id.btn_rate, 1);
        Intent rate = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the store's market: URI directly.
        assertEquals("market://details?id=com.renneren.pocket_slots", rate.getDataString());
    }

    @Test
    public void balanceIsKeptWhenTheGameIsLeftAndStartedAgain() throws Exception {
        SlotMychineActivity game = launch();
        // 100 plus the 50 top-up gives 150, which must survive both a stop and restart and a full
        // destroy and relaunch, so it is stored and not just held in memory.
        click(game, R.id.btn_add_money, 1);
        controller.pause().stop().restart().start().resume();
        assertEquals("$150", text(game, R.id.tvBalanceWheel));
        controller.destroy();
        game = launch();
        assertEquals("$150", text(game, R.id.tvBalanceWheel));

        // Left in the middle of a spin: the prize paid once the wheels stop is kept.
        game.winningRate = 1;
        click(game, R.id.btnSpin, 1);
        // The activity is stopped mid-spin while 2100 ms pass, enough for the wheels to finish;
        // the new game's bet is 5, so the result is 145 + 5 × multiplier.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        controller.restart().start().resume();
        assertEquals("$" + (145 + 5 * game.multiplier), text(game, R.id.tvBalanceWheel));
    }

    @Test
    public void textSizeSetInTheSettingsSizesTheGameOnItsNextStart() throws Exception {
        // The settings screen is found the way the system finds it, by resolving
        // ACTION_APPLICATION_PREFERENCES within this package.
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        String settingsClass = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        PreferencesActivity settings = (PreferencesActivity) Robolectric.buildActivity(
                Class.forName(settingsClass).asSubclass(Activity.class), intent).setup().get();
        ((EditTextPreference) settings.findPreference("dimensione_testo")).setText("20");

        SlotMychineActivity game = launch();
        // 20 dp converted at the device's density; text sizes are compared in pixels within 0.01.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, game.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) game.findViewById(R.id.tvBalanceWheel)).getTextSize(), 0.01);
        // A step down at the $5 minimum raises a toast, and its custom text view must use the same
        // size.
        click(game, R.id.btnBetDownWheel, 1);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(size, toast.getTextSize(), 0.01);

        // A cleared field starts the game at the default size instead of stopping it.
        ((EditTextPreference) settings.findPreference("dimensione_testo")).setText("");
        controller.destroy();
        game = launch();
        // With the field empty, the game falls back to 30 dp.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, game.getResources().getDisplayMetrics()),
                ((TextView) game.findViewById(R.id.tvBalanceWheel)).getTextSize(), 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownSymbolSavedInGamePrefsReplacesTheBuiltInOne() throws Exception {
        // A one-pixel cyan image; any scaling of it stays cyan at the centre pixel checked below.
        File picture = new File(app.getFilesDir(), "mine.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(new int[]{Color.CYAN}, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File notAPicture = new File(app.getFilesDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("not a picture".getBytes());
        }
        // The three entries cover a readable image, a path with no file, and a file holding text
        // bytes. Both failures must leave a BitmapDrawable with a null bitmap rather than stop the
        // game.
        app.getSharedPreferences(SlotMychineActivity.GAME_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("Avatar1", picture.getPath()).putString("Avatar2", "/no/such.png")
                .putString("Avatar3", notAPicture.getPath()).commit();

        WheelView wheel = launch().findViewById(R.id.slot_1);
        wheel.setCurrentItem(1);
        Bitmap own = ((BitmapDrawable) ((ImageView) wheel.getChildAt(0)).getDrawable()).getBitmap();
        // The cyan centre proves the stored picture replaced the built-in symbol.
        assertEquals(Color.CYAN, own.getPixel(own.getWidth() / 2, own.getHeight() / 2));
        // Child 1 is the row just below child 0; after each setCurrentItem it shows one of the two
        // entries that fail to load.
        assertNull(((BitmapDrawable) ((ImageView) wheel.getChildAt(1)).getDrawable()).getBitmap());
        wheel.setCurrentItem(2);
        assertNull(((BitmapDrawable) ((ImageView) wheel.getChildAt(1)).getDrawable()).getBitmap());
    }

    @Test
    public void interstitialIsShownOnceLoaded() throws Exception {
        launch();
        // Running the posted load lets the game react to it by showing the interstitial, which is
        // logged under "Ads".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("interstitial shown")));
    }

    @Test
    public void prizeMultiplierPaysLowerSymbolsMore() throws Exception {
        SlotMychineActivity game = launch();
        // Lower symbols pay more: three 0s pay 60x, two 2s with a 5 pay 4x wherever the odd symbol
        // stands, and three different symbols pay nothing.
        assertEquals(60, game.prizeMultiplier(0, 0, 0));
        assertEquals(4, game.prizeMultiplier(2, 5, 2));
        assertEquals(4, game.prizeMultiplier(2, 2, 5));
        assertEquals(0, game.prizeMultiplier(1, 2, 3));
    }
}
