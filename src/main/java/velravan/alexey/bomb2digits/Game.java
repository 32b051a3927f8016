/*
 * Runs one round of a four-digit code-guessing game on the activity's mainFrame. The constructor
 * reads the stored level, draws a random code of digits 0-9 and builds the board, with a
 * 180-second countdown in hard mode. A keypad tap goes through input(), which after four digits
 * calls checkCode(); that lights the two LED columns and either calls win() or counts a miss,
 * spending a life and showing help. A win, the timer's end or running out of lives leads through
 * remove() back to a new Menu unless interrupted, with delays run on worker threads that post back
 * to the UI thread. The inner panel classes read one another's fields while being built, so
 * createUI must create them in its order.
 */
package velravan.alexey.bomb2digits;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The inner classes are non-static, so each panel reads this round's fields, mainActivity and the
 * other panels directly.
 */
public class Game {

    /**
     * Supplies mainFrame, the screen size used by every layout calculation, the sounds and the
     * context for Storage.
     */
    MainActivity mainActivity;
    /**
     * Parent of the board views: keypad, indicator, LED columns and lives; remove() empties it.
     * Help frames, the "?" button, the die image and the win card go into mainFrame instead, so
     * they sit above it.
     */
    FrameLayout frameLayout;

    InputPanel inputPanel;
    Indicator indicator;
    WrightDigitsIndicator wrightDigitsIndicator;
    WrightPositionsIndicator wrightPositionsIndicator;
    Lives lives;

    /**
     * Read once from Storage in the constructor and used for the life count and the game-over log.
     * win() reads the stored value again rather than this copy.
     */
    int level;
    /**
     * Spent one per wrong guess in hard mode only; checkCode ends the round when it reaches 0.
     */
    int livesCount;
    /**
     * Easy mode has no countdown, no lives row, no lives help and no level increase on a win.
     */
    boolean easy;
    /**
     * Indexed by digit for 0-9. setCode shows index 10 in an unfilled slot, and the Indicator puts
     * index 11 in the timer's second slot.
     */
    int[] digitsResId = { R.drawable.d0, R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4,
            R.drawable.d5, R.drawable.d6, R.drawable.d7, R.drawable.d8, R.drawable.d9, R.drawable.dz, R.drawable.dd };
    /**
     * Each digit is drawn separately from 0-9, so repeats such as 1123 are possible.
     */
    int[] code = new int[4];
    /**
     * Digits of the guess in progress; never longer than 4, since input() scores at the fourth
     * digit and checkCode empties it.
     */
    List<Integer> input = new ArrayList<Integer>();

    /**
     * Wall-clock start in milliseconds; showWinResult subtracts it to show how long the round
     * took.
     */
    long timeStart;
    /**
     * Seconds left on the countdown; only used in hard mode.
     */
    int time;
    /**
     * Count of wrong full guesses, shown on the win card and passed to the lives help.
     */
    int wrong;
    ImageView die;
    /**
     * Stays null in easy mode, which is why remove() checks it before cancelling.
     */
    CountDownTimer timer;

    /**
     * The level is read before livesCount is derived from it. The code is drawn before the board
     * is built, but nothing on the board shows it.
     */
    public Game(MainActivity mainActivity_, boolean easy_) {
        mainActivity = mainActivity_;
        level = Storage.getInt(Storage.LEVEL, mainActivity);
        // Lives shrink by 3 per stored level: level 0 gives 30 and level 4 gives 18. From level 10
        // on one is left, so the first wrong guess ends the round. Lives.setLedColors maps 0-30
        // onto its four colors.
        livesCount = Math.max(30 - level * 3, 1);
        easy = easy_;
        for (int i = 0; i < 4; i++)
            code[i] = (int) (10 * Math.random());

        // Must precede the timer, because onTick calls indicator.setTime on the Indicator built
        // here.
        createUI();

        // count down only in the hard mode
        timeStart = System.currentTimeMillis();
        if (!easy) {
            // With 180 seconds, setTime's minutes digit is at most 3 and stays a valid index into
            // digitsResId.
            time = 180;
            // Runs for time*1000 ms with a tick each 1000 ms. Each tick lowers time by one and
            // redraws it, and onFinish ends the round through gameOver even if lives remain.
            timer = new CountDownTimer(time * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    time--;
                    Log.d("timer", "tick");
                    indicator.setTime(time);
                }

                public void onFinish() {
                    gameOver();
                }
            };
            timer.start();
        }

        if (new GregorianCalendar(2015, 1, 10).before(new GregorianCalendar()))
            mainActivity.loadAD();
    }

    /**
     * Replaces everything in mainFrame with the board. The background goes in first so it is drawn
     * lowest, then frameLayout at full screen size, then the panels, then the help views on top.
     */
    void createUI() {
        mainActivity.mainFrame.removeAllViews();

        addFon();
        frameLayout = new FrameLayout(mainActivity);
        mainActivity.mainFrame.addView(frameLayout, mainActivity.screenW, mainActivity.screenH);

        // InputPanel must come first: WrightDigitsIndicator, WrightPositionsIndicator and Lives
        // compute their sizes and positions from its fields in their field initializers, which run
        // when they are constructed.
        inputPanel = new InputPanel();
        indicator = new Indicator();
        wrightDigitsIndicator = new WrightDigitsIndicator();
        wrightPositionsIndicator = new WrightPositionsIndicator();
        // lives stays null in easy mode; checkCode and showLivesHelp reach it only behind !easy
        // checks.
        if (!easy)
            lives = new Lives();

        wrightDigitsIndicator.setLedColors(0);
        wrightPositionsIndicator.setLedColors(0);
        // With input empty, all four code slots show the blank image at index 10.
        indicator.setCode(input);

        // The help setting carries over between rounds through Storage. When help is on, the intro
        // panel is shown; otherwise only the "?" button is added.
        if (!Storage.getBoolean(Storage.HELP_DISABLED, mainActivity))
            help.enable();
        else
            help.disableHelp();
    }

    /**
     * Builds the result card that win() shows in hard mode once the menu is back. Its height is
     * the shorter screen side and its width keeps a 400:550 ratio, so a 1920x1080 screen gives h
     * 1080 and w 785. Text rows start at 32% of h and step down by h/10. A tap on the card removes
     * it and calls askFeedback.
     */
    void showWinResult() {

        FrameLayout frame = new FrameLayout(mainActivity);
        int h = Math.min(mainActivity.screenH, mainActivity.screenW);
        int w = h * 400 / 550;
        ImageView fon = new ImageView(mainActivity);
        fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.nagrada, w, h, 0));
        frame.addView(fon, w, h);

        ReliefTextView text = new ReliefTextView(mainActivity);
        text.setText(mainActivity.getString(R.string.win));
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(w / 2, h / 10);
        textParams.topMargin = (int) (h * 0.32f);
        textParams.leftMargin = w / 4;
        textParams.gravity = Gravity.TOP | Gravity.LEFT;
        frame.addView(text, textParams);

        ReliefTextView timeText = new ReliefTextView(mainActivity);
        // Whole seconds since timeStart; 125000 ms gives 125, which the next line shows as "2m
        // 5s".
        int timeL = (int) (System.currentTimeMillis() - timeStart) / 1000;
        timeText.setText(mainActivity.getString(R.string.time) + " "
                + (timeL / 60) + "m " + (timeL % 60) + "s");
        timeText.setTextColor(Color.BLACK);
        timeText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams timeTextParams = new FrameLayout.LayoutParams(w / 2, h / 10);
        timeTextParams.topMargin = (int) (h * 0.32f + h / 10);
        timeTextParams.leftMargin = w / 10;
        timeTextParams.gravity = Gravity.TOP | Gravity.LEFT;
        frame.addView(timeText, timeTextParams);

        ReliefTextView tryesText = new ReliefTextView(mainActivity);
        tryesText.setText(mainActivity.getString(R.string.tryes) + " " + wrong);
        tryesText.setTextColor(Color.BLACK);
        tryesText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams tryesTextParams = new FrameLayout.LayoutParams(w / 2, h / 10);
        tryesTextParams.topMargin = (int) (h * 0.32f + h * 2 / 10);
        tryesTextParams.leftMargin = w / 10;
        tryesTextParams.gravity = Gravity.TOP | Gravity.LEFT;
        frame.addView(tryesText, tryesTextParams);

        ReliefTextView closeText = new ReliefTextView(mainActivity);
        closeText.setText(mainActivity.getString(R.string.close));
        closeText.setTextColor(Color.BLACK);
        closeText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams closeTextParams = new FrameLayout.LayoutParams(w / 2, (int) (h * 0.17f));
        closeTextParams.topMargin = (int) (h * 0.73f);
        closeTextParams.leftMargin = w / 4;
        closeTextParams.gravity = Gravity.TOP | Gravity.LEFT;
        frame.addView(closeText, closeTextParams);

        // RelativeLayout rules center the card both ways in mainFrame.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mainActivity.mainFrame.addView(frame, params);

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.mainFrame.removeView(frame);
                mainActivity.askFeedback();
            }
        });
    }

    /**
     * Fills the screen background. The bitmap is decoded 1.8 times the screen height wide, e.g.
     * 1944x1080 for a height of 1080, and CENTER_CROP trims it to whatever shape mainFrame has.
     */
    private void addFon() {
        ImageView fon = new ImageView(mainActivity);
        mainActivity.mainFrame.addView(fon);

        fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.fon0,
                (int) (1.8f * mainActivity.screenH), mainActivity.screenH, 0));
        fon.setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Called by each keypad tap. The digit is appended and drawn at once; the fourth digit
     * triggers scoring, which also empties the list for the next guess.
     */
    void input(int inputDig) {
        input.add(inputDig);
        indicator.setCode(input);
        if (input.size() == 4)
            checkCode();
    }

    /**
     * Scores a complete guess. rightPositions counts digits in the right position. rightDigits
     * counts digits shared with the code, exact matches included, with each input digit used at
     * most once.
     * Example: code 1123 and guess 1415 give rightPositions 1 and rightDigits 2.
     */
    private void checkCode() {

        // rightPositions must be counted first, because the next loop removes matched digits from
        // input and shifts the indices this loop relies on.
        int rightPositions = 0, rightDigits = 0;
        for (int i = 0; i < 4; i++)
            if (code[i] == input.get(i))
                rightPositions++;
        // For each code digit, the first equal input digit is removed so it cannot match again.
        // With code 1123 and guess 1415, the first 1 consumes one input 1 and the second 1
        // consumes the other, while 2 and 3 find nothing.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < input.size(); j++)
                if (code[i] == input.get(j)) {
                    input.remove(j);
                    rightDigits++;
                    break;
                }
        }
        // The LED columns keep showing this guess's score until the next guess is scored.
        wrightDigitsIndicator.setLedColors(rightDigits);
        wrightPositionsIndicator.setLedColors(rightPositions);

        // Cleared whether or not the loop above consumed every digit, so the next tap starts a
        // fresh guess.
        input.clear();

        // Four right positions already imply four right digits, so this is a full match.
        if (rightDigits == 4 && rightPositions == 4) {
            win();
        } else {
            mainActivity.sounds.playWrong(1, 0.5f);
            wrong++;
            // Easy mode keeps no lives, so there a miss only raises the counter.
            if (!easy) {
                livesCount--;
                lives.setLedColors();
            }
            // Hints appear only while help is on; the next keypad tap removes them through
            // removeAllHelp.
            if (help.isEnabled) {
                help.showDigitsHelp(rightDigits);
                help.showPositionsHelp(rightPositions);
                if (!easy)
                    help.showLivesHelp(wrong);
            }
            // The two result LEDs flash red and the code slots are blanked. After one second a
            // worker thread posts the dim color back, since views may only be changed on the UI
            // thread.
            indicator.setResultColor(Color.RED);
            indicator.setCode(new ArrayList<Integer>());
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indicator.setResultColor(Color.parseColor("#77ffffff"));
                        }
                    });
                }
            });
            t.start();
        }

        // livesCount only drops by one from at least 1, so it lands on exactly 0. A win leaves it
        // untouched and cannot reach gameOver here.
        if (!easy && livesCount == 0)
            gameOver();
    }

    /**
     * Handles a full match. In hard mode the stored level rises by one, so the next hard round
     * starts with 3 fewer lives. After 2 s the board is removed and a new Menu is built; in hard
     * mode the win card follows 300 ms later, so it is added on top of that menu.
     */
    private void win() {
        if (!easy)
            Storage.setInt(Storage.LEVEL, mainActivity, Storage.getInt(Storage.LEVEL, mainActivity) + 1);

        // disableHelp also stores HELP_DISABLED as true, so the next round opens with help off
        // until the "?" button is tapped.
        help.disableHelp();
        indicator.setResultColor(Color.GREEN);
        mainActivity.sounds.playWin(1, 0.5f);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the UI thread, so remove()'s own runOnUiThread executes at
                        // once and the board is cleared before the Menu is built.
                        remove();
                        mainActivity.menu = new Menu(mainActivity);
                    }
                });
                if (!easy) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWinResult();
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * May be called from background threads, so all view work is posted to the UI thread.
     * Detaching the keypad listeners stops late taps from reaching input(). Cancelling the timer
     * and interrupting dieThread stop a pending timeout or game-over step from firing after the
     * round is gone. Clearing mainActivity.game tells Back and rotation that no round is open.
     */
    void remove() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.game = null;
                // inputPanel.imageView holds the ten digit images that carry the keypad listeners.
                for (ImageView imageView : inputPanel.imageView)
                    imageView.setOnClickListener(null);
                frameLayout.removeAllViews();
                if (timer != null)
                    timer.cancel();
                if (dieThread != null)
                    dieThread.interrupt();
            }
        });
    }

    /**
     * Reached from the timer's onFinish or from checkCode when lives run out. Shows the
     * full-screen die image and plays the sounds, then returns to the menu after 5 s.
     */
    void gameOver() {
        Log.d("Game", "gameOver:" + level + "    ");
        // The image is decoded at only 50x50 and stretched by CENTER_CROP over the full frame. The
        // view is created here but added only on the UI thread.
        die = new ImageView(mainActivity);

        die.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.die, 50, 50, 0));
        die.setScaleType(ScaleType.CENTER_CROP);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.mainFrame.addView(die, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mainActivity.sounds.stopHeart();
                mainActivity.sounds.playDie(1, 0.5f);
                mainActivity.sounds.playExploide(1, 0.5f);
            }
        });
        // An interrupt from remove() during the sleep skips the remove and Menu steps; the
        // interstitial is offered once either way.
        dieThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(5);
                    // The menu is built on the UI thread, as after a win: its posted swap must not
                    // attach it before addMedals has run.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                            mainActivity.menu = new Menu(mainActivity);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainActivity.displayInterstitial();
            }
        });
        dieThread.start();
    }

    /**
     * Null until gameOver starts it; remove() checks for that before interrupting.
     */
    private Thread dieThread;
    /**
     * Created by a field initializer, which runs before the constructor body, so createUI can
     * already call help.enable() or help.disableHelp().
     */
    Help help = new Help();

    /**
     * Help overlays. Every frame shown is kept in helpFrames so that a keypad tap or disableHelp
     * can remove them all. The on/off choice is persisted under Storage.HELP_DISABLED.
     */
    class Help {
        /**
         * Frames now on screen; enable() replaces the list and removeAllHelp empties it.
         */
        List<FrameLayout> helpFrames = new ArrayList<FrameLayout>();
        /**
         * The "?" button added by disableHelp; enable() removes it from mainFrame.
         */
        TextView enableButton;
        /**
         * Read by checkCode to decide whether a wrong guess shows hints.
         */
        boolean isEnabled;


        /**
         * Turns help off. It removes every open hint, persists the choice and adds a square "?"
         * button, a tenth of the shorter screen side across, whose tap calls enable().
         */
        void disableHelp() {
            isEnabled = false;
            removeAllHelp();
            Storage.setBoolean(Storage.HELP_DISABLED, mainActivity, true);
            enableButton = new ReliefTextView(mainActivity);
            enableButton.setText("?");
            enableButton.setTextColor(Color.WHITE);
            int size = Math.min(mainActivity.screenH, mainActivity.screenW) / 10;
            mainActivity.mainFrame.addView(enableButton, size, size);
            enableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enable();
                }
            });
        }

        /**
         * Removes each tracked frame from mainFrame and empties the list. It returns early when
         * nothing is open.
         */
        void removeAllHelp() {
            if (helpFrames == null || helpFrames.isEmpty())
                return;
            for (FrameLayout f : helpFrames)
                mainActivity.mainFrame.removeView(f);
            helpFrames.clear();
        }

        /**
         * Turns help on and shows the intro panel, which spans the full width from the top of the
         * screen down to the keypad's top edge. Its close icon, a twentieth of the shorter screen
         * side, calls disableHelp.
         */
        void enable() {
            Storage.setBoolean(Storage.HELP_DISABLED, mainActivity, false);
            mainActivity.mainFrame.removeView(enableButton);
            isEnabled = true;
            helpFrames = new ArrayList<FrameLayout>();
            int h = inputPanel.topMarign;
            int w = mainActivity.screenW;
            FrameLayout frame = new FrameLayout(mainActivity);
            mainActivity.mainFrame.addView(frame);

            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.help3, w, h, 0));
            frame.addView(fon, w, h);
            AutoResizeTextView text = new AutoResizeTextView(mainActivity);
            text.setText(mainActivity.getString(R.string.help0));
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            text.setPadding(10, 10, 10, 10);
            frame.addView(text, params);

            helpFrames.add(frame);
            int closeSize = Math.min(mainActivity.screenH, mainActivity.screenW) / 20;
            ImageView close = new ImageView(mainActivity);
            close.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.close, closeSize, closeSize, 0));
            frame.addView(close, closeSize, closeSize);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disableHelp();
                }
            });
        }

        /**
         * Hint placed over the area from the top of the screen down to the keypad. In landscape it
         * is 3/5 of the screen height wide, otherwise full width. Every "0" character in the
         * help_dig text is replaced by the count, so a count of 2 turns each "0" into "2".
         */
        public void showDigitsHelp(int rightDigits) {
            int h = inputPanel.topMarign;
            int w = mainActivity.screenW > mainActivity.screenH ? mainActivity.screenH * 3 / 5
                    : mainActivity.screenW;
            FrameLayout frame = new FrameLayout(mainActivity);
            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(w, h);
            frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            mainActivity.mainFrame.addView(frame, frameParams);

            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.help0, w, h, 0));

            frame.addView(fon, w, h);

            AutoResizeTextView text = new AutoResizeTextView(mainActivity);
            text.setText(mainActivity.getString(R.string.help_dig).replace("0", rightDigits + ""));
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h / 3);
            text.setPadding(10, 10, 10, 10);
            frame.addView(text, params);

            helpFrames.add(frame);
            int closeSize = Math.min(mainActivity.screenH, mainActivity.screenW) / 20;
            ImageView close = new ImageView(mainActivity);
            close.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.close, closeSize, closeSize, 0));
            frame.addView(close, closeSize, closeSize);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disableHelp();
                }
            });
        }

        /**
         * Hint below the keypad. On a screen 1080 high the keypad's bottom edge is at 504 + 360 =
         * 864, so this frame is 216 high. It has no close icon of its own.
         */
        public void showPositionsHelp(int rightPositions) {
            int h = mainActivity.screenH - (inputPanel.topMarign + inputPanel.panelH);
            int w = mainActivity.screenW > mainActivity.screenH ? mainActivity.screenH * 3 / 5
                    : mainActivity.screenW;
            FrameLayout frame = new FrameLayout(mainActivity);
            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(w, h);
            frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mainActivity.mainFrame.addView(frame, frameParams);

            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.help1, w, h, 0));
            frame.addView(fon, w, h);
            AutoResizeTextView text = new AutoResizeTextView(mainActivity);
            text.setText(mainActivity.getString(R.string.help_pos).replace("0", rightPositions + ""));

            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            // The text fills the lower two thirds, leaving the top third of the background image
            // clear.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h * 2 / 3);
            params.topMargin = h / 3;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            text.setPadding(10, 10, 10, 10);
            frame.addView(text, params);
            helpFrames.add(frame);
        }

        /**
         * Hint in the gap between the indicator panel and the lives row, so it needs lives and is
         * only called in hard mode. On a screen 1080 high, the indicator ends at 216 + 216 = 432
         * and the lives row starts at 504 - 27 = 477, giving a frame 45 high.
         */
        public void showLivesHelp(int wrong) {
            int h = lives.topMarign - (indicator.topMarign + indicator.panelH);
            int w = mainActivity.screenW > mainActivity.screenH ? mainActivity.screenH / 2
                    : mainActivity.screenW * 3 / 4;
            FrameLayout frame = new FrameLayout(mainActivity);
            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(w, h);
            frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            frameParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            // The top margin puts the frame's top edge at the indicator's bottom.
            frameParams.topMargin = indicator.topMarign + indicator.panelH;
            mainActivity.mainFrame.addView(frame, frameParams);

            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.help3, w, h, 0));
            frame.addView(fon, w, h);
            AutoResizeTextView text = new AutoResizeTextView(mainActivity);
            text.setText(mainActivity.getString(R.string.help_lives).replace("0", wrong + ""));

            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            frame.addView(text, params);
            helpFrames.add(frame);
        }
    }

    /**
     * Row of ten LEDs just above the keypad showing livesCount. It is built only in hard mode and
     * after inputPanel, whose fields its initializers read.
     */
    class Lives {
        /**
         * Each LED is a twentieth of the keypad wide and 1.5 times as tall; the row's top sits one
         * LED height above the keypad.
         */
        int ledW = inputPanel.panelW / 20;
        int ledH = (int) (ledW * 1.5f);
        int topMarign = inputPanel.topMarign - ledH;
        ImageView[] leds;
        int ledsCount = 10;

        public Lives() {
            leds = new ImageView[ledsCount];
            for (int i = 0; i < ledsCount; i++) {

                leds[i] = new ImageView(mainActivity);
                leds[i].setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.led1, ledW, ledH,
                        0));
                FrameLayout.LayoutParams ledParams = new FrameLayout.LayoutParams(ledW, ledH);
                ledParams.gravity = Gravity.TOP | Gravity.LEFT;
                // LED i sits at the (2i+1)th 21st of the keypad width; with panelW 360, LED 0 is
                // 17 px and LED 9 is 325 px from the keypad's left edge.
                ledParams.leftMargin = inputPanel.leftMarign + (i * 2 + 1) * inputPanel.panelW / 21;
                ledParams.topMargin = topMarign;
                frameLayout.addView(leds[i], ledParams);
            }
            setLedColors();
        }

        /**
         * Spreads livesCount over ten LEDs. Every LED gets colors[livesCount / 10], and the first
         * livesCount % 10 LEDs get one step higher. 27 gives seven green and three yellow, 18
         * gives eight yellow and two red, and 0 leaves all at colors[0].
         */
        void setLedColors() {
            int[] colors = { Color.parseColor("#66555555"), Color.RED, Color.YELLOW, Color.GREEN };
            for (int i = 0; i < ledsCount; i++) {
                int color = livesCount / ledsCount;
                if (livesCount % ledsCount > i)
                    color++;
                leds[i].setColorFilter(colors[color], PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Square keypad, a third of the screen height on each side, centered horizontally with its
     * bottom at about 4/5 of the screen height.
     */
    class InputPanel {
        int panelH = mainActivity.screenH * 2 / 6;
        int panelW = mainActivity.screenH * 2 / 6;
        int leftMarign = (mainActivity.screenW - panelW) / 2;
        int topMarign = mainActivity.screenH * 4 / 5 - panelH;
        ImageView[] imageView = new ImageView[10];

        public InputPanel() {
            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.frame1, panelW, panelH, 0));
            FrameLayout.LayoutParams fonParams = new FrameLayout.LayoutParams(panelW, panelH);
            fonParams.gravity = Gravity.TOP | Gravity.LEFT;
            fonParams.leftMargin = leftMarign;
            fonParams.topMargin = topMarign;
            frameLayout.addView(fon, fonParams);

            // Buttons are a fifth of the panel. Digits 1-9 fill a 3x3 grid by column (i-1)%3 and
            // row (i-1)/3, with gaps of panelH/10 across and panelH/25 down. For panelH 360,
            // buttons are 72 and digit 5 lands 144 across and 100 down from the panel's corner.
            int buttonSize = panelH / 5;
            for (int i = 0; i < 10; i++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                params.gravity = Gravity.TOP | Gravity.LEFT;

                // 0 takes column 1 of a fourth row, under 8.
                if (i == 0) {
                    params.leftMargin = leftMarign + panelH / 10 * 2 + buttonSize * 1;
                    params.topMargin = topMarign + panelH / 25 * 4 + buttonSize * 3;
                } else {
                    params.leftMargin = leftMarign + panelH / 10 * ((i - 1) % 3 + 1) + buttonSize * ((i - 1) % 3);
                    params.topMargin = topMarign + panelH / 25 * ((i - 1) / 3 + 1) + buttonSize * ((i - 1) / 3);
                }

                ImageView button = new ImageView(mainActivity);
                button.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.button_fon_neon,
                        buttonSize, buttonSize, 0));
                frameLayout.addView(button, params);
                imageView[i] = new ImageView(mainActivity);
                imageView[i].setImageBitmap(UtilMetods.getBitmap(mainActivity, digitsResId[i],
                        buttonSize, buttonSize, 0));
                // The digit image is added after its background with the same params, so it is
                // drawn on top and receives the taps.
                frameLayout.addView(imageView[i], params);

                final int final_dig = i;
                imageView[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open hints are cleared before the digit is entered, so the hints from
                        // the last miss vanish on the first tap of the next guess.
                        help.removeAllHelp();
                        input(final_dig);
                        mainActivity.sounds.playButton(1, 0.5f);
                    }
                });
            }
        }
    }

    /**
     * Panel near the top showing the guess in progress, two result LEDs and, in hard mode, the
     * countdown. It is screenH/2 by screenH/5, with its top at screenH/5.
     */
    class Indicator {
        int panelW = mainActivity.screenH / 2;
        int panelH = mainActivity.screenH / 5;
        int leftMarign = (mainActivity.screenW - panelW) / 2;
        int topMarign = mainActivity.screenH / 5;
        ImageView[] time = new ImageView[4];
        ImageView[] code;
        ImageView[] result;
        int timeDigW = panelW / 10;
        int timeDigH = panelW / 10;
        int codeDigW = panelW / 5;
        int codeDigH = panelW / 5;

        public Indicator() {

            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.frame2, panelW, panelH, 0));
            FrameLayout.LayoutParams fonParams = new FrameLayout.LayoutParams(panelW, panelH);
            fonParams.gravity = Gravity.TOP | Gravity.LEFT;
            fonParams.leftMargin = leftMarign;
            fonParams.topMargin = topMarign;
            frameLayout.addView(fon, fonParams);

            // Hard mode adds a small frame, 30% of the panel's size, just above the panel, plus
            // four overlapping time slots, each half a digit width from the last.
            if (!easy) {
                int timerW = (int) (panelW * 0.3f);
                int timerH = (int) (panelH * 0.3f);
                ImageView timerFon = new ImageView(mainActivity);
                timerFon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.frame2, timerW, timerH,
                        0));
                FrameLayout.LayoutParams timerFonParams = new FrameLayout.LayoutParams(timerW, timerH);
                timerFonParams.gravity = Gravity.TOP | Gravity.LEFT;
                timerFonParams.leftMargin = mainActivity.screenW / 2 - timerW / 2;
                timerFonParams.topMargin = topMarign - timerH;
                frameLayout.addView(timerFon, timerFonParams);

                for (int i = 0; i < 4; i++) {
                    time[i] = new ImageView(mainActivity);

                    FrameLayout.LayoutParams digParams = new FrameLayout.LayoutParams(timeDigW, timeDigH);
                    digParams.gravity = Gravity.TOP | Gravity.LEFT;
                    digParams.leftMargin = (int) (mainActivity.screenW / 2 - timerW / 2.5f + timeDigW * i / 2);
                    digParams.topMargin = topMarign - timerH * 4 / 5;
                    frameLayout.addView(time[i], digParams);

                }
                // Slot 1 keeps a fixed image; setTime writes minutes to slot 0 and seconds to
                // slots 2 and 3.
                time[1].setImageBitmap(UtilMetods.getBitmap(mainActivity, digitsResId[11], timeDigW,
                        timeDigH, 0));
            }
            // entered digits
            code = new ImageView[4];
            for (int i = 0; i < 4; i++) {
                code[i] = new ImageView(mainActivity);

                FrameLayout.LayoutParams digParams = new FrameLayout.LayoutParams(codeDigW, codeDigH);
                digParams.gravity = Gravity.TOP | Gravity.LEFT;
                // Slots start at 15% of the panel width and step by 15%, while each is 20% wide,
                // so neighbors overlap.
                digParams.leftMargin = (int) (leftMarign + panelW * 0.15f + panelW * i * 0.15);
                digParams.topMargin = topMarign + panelH / 3;
                frameLayout.addView(code[i], digParams);
                code[i].setColorFilter(Color.parseColor("#77ffffff"), PorterDuff.Mode.MULTIPLY);
            }
            // result leds
            result = new ImageView[4];
            int resultLedSize = panelH / 8;
            // Only two result LEDs are made, at 30% and 70% of the panel width and just above it;
            // setResultColor tints exactly these two.
            for (int i = 0; i < 2; i++) {
                result[i] = new ImageView(mainActivity);
                result[i].setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.led1, resultLedSize,
                        resultLedSize, 0));
                FrameLayout.LayoutParams ledParams = new FrameLayout.LayoutParams(resultLedSize,
                        resultLedSize);
                ledParams.gravity = Gravity.TOP | Gravity.LEFT;
                ledParams.leftMargin = (int) (leftMarign + panelW * 0.3f + panelW * i * 0.4 - resultLedSize / 2);
                ledParams.topMargin = topMarign - resultLedSize;
                frameLayout.addView(result[i], ledParams);
                result[i].setColorFilter(Color.parseColor("#77ffffff"), PorterDuff.Mode.MULTIPLY);
            }
            setResultColor(Color.parseColor("#77ffffff"));
        }

        void setResultColor(int color) {
            for (int i = 0; i < 2; i++)
                result[i].setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        /**
         * Redraws all four slots from digits. Slot i shows digits.get(i), or the blank image at
         * index 10 when fewer than i+1 digits exist, so [3, 7] shows 3, 7 and two blanks.
         */
        void setCode(List<Integer> digits) {
            for (int i = 0; i < 4; i++) {
                code[i].setImageBitmap(UtilMetods.getBitmap(mainActivity,
                        digitsResId[digits.size() <= i ? 10 : digits.get(i)], codeDigW, codeDigH, 0));
            }
        }

        /**
         * Draws sec as minutes and seconds: 125 gives 2 in slot 0, 0 in slot 2 and 5 in slot 3.
         * Ticks lower sec one at a time, so it passes 10 exactly once, and all four slots stay red
         * from then on because nothing resets the tint.
         */
        void setTime(int sec) {
            time[0].setImageBitmap(UtilMetods.getBitmap(mainActivity, digitsResId[sec / 60], timeDigW,
                    timeDigH, 0));
            time[2].setImageBitmap(UtilMetods.getBitmap(mainActivity, digitsResId[sec % 60 / 10],
                    timeDigW, timeDigH, 0));
            time[3].setImageBitmap(UtilMetods.getBitmap(mainActivity, digitsResId[sec % 10], timeDigW,
                    timeDigH, 0));
            if (sec == 10)
                for (ImageView iv : time)
                    iv.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * LED column to the left of the keypad showing checkCode's rightDigits. It is as tall as the
     * keypad and as wide as the smaller of the side margin and a quarter of the keypad height.
     */
    class WrightDigitsIndicator {
        /**
         * A 1920x1080 screen gives min(780, 90) = 90.
         */
        int panelW = Math.min((mainActivity.screenW - inputPanel.panelW) / 2, inputPanel.panelH / 4);
        int panelH = inputPanel.panelH;
        int leftMarign = inputPanel.leftMarign - panelW;
        int topMarign = inputPanel.topMarign;
        ImageView[] indicators;

        public WrightDigitsIndicator() {

            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.frame0, panelW, panelH, 0));
            FrameLayout.LayoutParams fonParams = new FrameLayout.LayoutParams(panelW, panelH);
            fonParams.gravity = Gravity.TOP | Gravity.LEFT;
            fonParams.leftMargin = leftMarign;
            fonParams.topMargin = topMarign;

            frameLayout.addView(fon, fonParams);

            ImageView cn = new ImageView(mainActivity);
            cn.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.cn, panelW, panelH, 0));

            frameLayout.addView(cn, fonParams);

            addIndicators(4);

            setLedColors(0);
        }

        /**
         * LEDs are half the column wide and a third of that tall, stacked upward from the bottom.
         * LED i's top is (i+3) LED heights above the column's bottom, so LED 0 is lowest. With
         * panelW 90, ledH is 15 and the LED tops sit 45 to 90 px above the bottom.
         */
        void addIndicators(int count) {
            indicators = new ImageView[count];
            int ledW = panelW / 2;
            int ledH = ledW / 3;
            for (int i = 0; i < count; i++) {

                indicators[i] = new ImageView(mainActivity);
                indicators[i].setImageBitmap(UtilMetods
                        .getBitmap(mainActivity, R.drawable.led0, ledW, ledH, 0));
                FrameLayout.LayoutParams ledParams = new FrameLayout.LayoutParams(ledW, ledH);
                ledParams.gravity = Gravity.TOP | Gravity.LEFT;
                ledParams.leftMargin = leftMarign + (panelW - ledW) / 2;
                ledParams.topMargin = topMarign + panelH - (i + 3) * ledH;
                frameLayout.addView(indicators[i], ledParams);

            }
        }

        /**
         * LEDs below index value glow green and the rest take the dim tint, so a value of 2 lights
         * the two lowest.
         */
        void setLedColors(int value) {
            for (int i = 0; i < indicators.length; i++)
                if (i >= value)
                    indicators[i].setColorFilter(Color.parseColor("#66555555"),
                            PorterDuff.Mode.MULTIPLY);
                else
                    indicators[i].setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Same column as WrightDigitsIndicator but placed against the keypad's right edge and fed
     * rightPositions; its LEDs follow the same layout and coloring.
     */
    class WrightPositionsIndicator {
        int panelW = Math.min((mainActivity.screenW - inputPanel.panelW) / 2, inputPanel.panelH / 4);
        int panelH = inputPanel.panelH;
        int leftMarign = inputPanel.leftMarign + inputPanel.panelW;
        int topMarign = inputPanel.topMarign;
        ImageView[] indicators;

        public WrightPositionsIndicator() {

            ImageView fon = new ImageView(mainActivity);
            fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.frame0, panelW, panelH, 0));
            FrameLayout.LayoutParams fonParams = new FrameLayout.LayoutParams(panelW, panelH);
            fonParams.gravity = Gravity.TOP | Gravity.LEFT;
            fonParams.leftMargin = leftMarign;
            fonParams.topMargin = topMarign;

            frameLayout.addView(fon, fonParams);

            ImageView cp = new ImageView(mainActivity);
            cp.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.cp, panelW, panelH, 0));
            frameLayout.addView(cp, fonParams);

            addIndicators(4);

            setLedColors(0);
        }

        void addIndicators(int count) {
            indicators = new ImageView[count];
            int ledW = panelW / 2;
            int ledH = ledW / 3;
            for (int i = 0; i < count; i++) {
                indicators[i] = new ImageView(mainActivity);
                indicators[i].setImageBitmap(UtilMetods
                        .getBitmap(mainActivity, R.drawable.led0, ledW, ledH, 0));
                FrameLayout.LayoutParams ledParams = new FrameLayout.LayoutParams(ledW, ledH);
                ledParams.gravity = Gravity.TOP | Gravity.LEFT;
                ledParams.leftMargin = leftMarign + (panelW - ledW) / 2;
                ledParams.topMargin = topMarign + panelH - (i + 3) * ledH;
                frameLayout.addView(indicators[i], ledParams);
            }
        }

        void setLedColors(int value) {
            for (int i = 0; i < indicators.length; i++)
                if (i >= value)
                    indicators[i].setColorFilter(Color.parseColor("#66555555"),
                            PorterDuff.Mode.MULTIPLY);
                else
                    indicators[i].setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        }
    }
}
