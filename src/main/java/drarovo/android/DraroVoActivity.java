/*
 * Runs the main game screen. It loads or creates the GameState, draws it through BoardView, shows
 * the player's pieces in a tray row and shows scores as digit images. The state reports back
 * through the GameStateCallback methods, which save the game and rebuild the tray on each change,
 * redraw the score row and announce new rounds. Tray and special-piece taps place a piece and then
 * enable the yes and no buttons, which commit or cancel it. A static INSTANCE, set on resume and
 * cleared on pause, lets static entry points such as getGameState and onPieceClick reach the live
 * activity.
 */
package drarovo.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DraroVoActivity extends DqActivity implements GameStateCallback {

    /**
     * Hides DqActivity's field of the same name; both are set and cleared around the lifecycle
     * calls below.
     */
    private static DraroVoActivity INSTANCE = null;

    /**
     * One listener per tray slot, built once in onCreate and reused by every buildTray, each
     * passing its slot index to onPieceClick.
     */
    private View.OnClickListener[] cPieceClickListener;

    BoardView cBoardView;

    LinearLayout cTrayWrapper;

    private GameState cState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The state is created with this activity as its callback before super.onCreate starts the
        // license check, and a brand-new game is saved at once.
        cState = DqSettings.loadGame(this, this);
        if (cState == null) {
            cState = new GameState(this, true);
            DqSettings.saveGame(this, cState);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        cPieceClickListener = new OnClickListener[9];

        for (int i = 0; i < cPieceClickListener.length; i++) {
            // Copied to a final local because the anonymous listener can only capture final
            // variables.
            final int index = i;

            cPieceClickListener[i] = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPieceClick(index);
                }
            };
        }

        cBoardView = (BoardView) findViewById(R.id.board_view);
        // The runnable reads cTrayWrapper when it runs, so the field assigned below must be set
        // before the board reports being measured.
        cBoardView.setOnMeasured(new Runnable() {
            public void run() {
                // now that the board has been measured, we can set the height
                // of the tray
                cTrayWrapper.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, cBoardView.getPieceHeight()));
            }
        });

        cTrayWrapper = (LinearLayout) findViewById(R.id.tray_wrapper);

        // The score row needs only digit drawables, so it can be filled before the board images
        // finish loading.
        onScoreChanged();

        // Created on the UI thread during onCreate, so runnables posted to it run on that thread,
        // whatever thread reports the preload.
        final Handler handler = new Handler();
        cBoardView.setOnImagesPreloaded(new Runnable() {
            public void run() {
                // Tray bitmaps come from the board, so the tray and the buttons that act on it are
                // set up only after the images are preloaded.
                handler.post(new Runnable() {
                    public void run() {
                        // build the tray
                        buildTray();

                        // add an onclick listener to flip the tray
                        Button flipButton = (Button) findViewById(R.id.flip_button);
                        flipButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flipping changes only the state, so the tray is rebuilt to show
                                // the new pieces.
                                cState.flipTray();
                                buildTray();
                            }
                        });

                        hideYesNo();
                        showHideSanchoPansa();
                        showHideVeto();
                    }
                });
            }
        });

        View helpbutton = findViewById(R.id.help_button);
        helpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DraroVoActivity.this, RulesActivity.class);

                startActivity(intent);
            }
        });
        helpbutton.setClickable(true);

    }

    private void updateLongestChain() {
        LinearLayout scoreview = (LinearLayout) findViewById(R.id.score_soldiers_wrapper);
        // The soldiers score is shown at full opacity from round index 2 on and dimmed to 0.3
        // before, matching getTotal counting soldiers only in round 2.
        float alpha = cState.getCurrentRound() >= 2 ? 1.0f : 0.3f;
        // A zero-length animation with fillAfter leaves the view fixed at the end alpha.
        AlphaAnimation anim = new AlphaAnimation(0, alpha);
        anim.setDuration(0);
        anim.setFillAfter(true);
        scoreview.startAnimation(anim);
    }

    private void showHideSanchoPansa() {
        // The button is live only when the bonus has been earned and not yet used in this game.
        // Otherwise it is dimmed to half opacity and stops taking taps.
        if (DqSettings.earnedSanchoPansa() && !cState.hasUsedSanchoPansa()) {
            AlphaAnimation anim = new AlphaAnimation(1, 1);
            anim.setDuration(0);
            anim.setFillAfter(true);

            View view = findViewById(R.id.sanchopansa_button);
            view.startAnimation(anim);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The special piece for this button is placed; the move then waits for
                    // yes or no.
                    cState.onPieceSpecial(GamePiece.SANCHO_PANSA);
                    INSTANCE.cBoardView.invalidate();
                    INSTANCE.buildTray();
                    INSTANCE.showYesNo();
                }
            });
            view.setClickable(true);
        } else {
            // grey it out

            AlphaAnimation anim = new AlphaAnimation(.5f, .5f);
            anim.setDuration(0);
            anim.setFillAfter(true);

            View view = findViewById(R.id.sanchopansa_button);
            view.startAnimation(anim);
            view.setOnClickListener(null);
            view.setClickable(false);

        }
    }

    private void showHideVeto() {
        // Same enable-or-dim rule as the Sancho Pansa button, using the veto flags.
        if ((DqSettings.earnedVeto() && !cState.hasUsedVeto())) {
            AlphaAnimation anim = new AlphaAnimation(1, 1);
            anim.setDuration(0);
            anim.setFillAfter(true);

            View view = findViewById(R.id.veto_button);
            view.startAnimation(anim);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The special piece for this button is placed; the move then waits for
                    // yes or no.
                    cState.onPieceSpecial(GamePiece.VETO);
                    INSTANCE.cBoardView.invalidate();
                    INSTANCE.buildTray();
                    INSTANCE.showYesNo();
                }
            });
            view.setClickable(true);
        } else {
            // grey it out

            AlphaAnimation anim = new AlphaAnimation(.5f, .5f);
            anim.setDuration(0);
            anim.setFillAfter(true);

            View view = findViewById(R.id.veto_button);
            view.startAnimation(anim);
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    private void hideYesNo() {
        // One animation object is shared by both buttons so they fade together, from full to 0.3
        // opacity over 500 ms.
        AlphaAnimation anim = new AlphaAnimation(1f, .3f);
        anim.setDuration(500);
        anim.setFillAfter(true);

        View view = findViewById(R.id.yes_button);
        view.startAnimation(anim);
        // Removing the listener and clickability means a pending move cannot be committed or
        // cancelled again until showYesNo runs.
        view.setOnClickListener(null);
        view.setClickable(false);

        view = findViewById(R.id.no_button);
        view.startAnimation(anim);
        view.setOnClickListener(null);
        view.setClickable(false);
    }

    private void showYesNo() {
        AlphaAnimation anim = new AlphaAnimation(.3f, 1f);
        anim.setDuration(100);
        anim.setFillAfter(true);

        View view = findViewById(R.id.yes_button);
        view.startAnimation(anim);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the pending move, then disables both buttons so that one pending move
                // gets one answer.
                cState.pieceCommit();
                hideYesNo();
            }
        });
        view.setClickable(true);

        view = findViewById(R.id.no_button);
        view.startAnimation(anim);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cState.pieceCancel();
                hideYesNo();
            }
        });
        view.setClickable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so static calls made while the base class resumes already
        // reach this activity.
        INSTANCE = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared after super.onPause, so board drawing and tray taps see no state while paused.
        INSTANCE = null;
    }

    public static GameState getGameState() {
        // Null when no instance is resumed; callers such as BoardView must check for it.
        return (INSTANCE == null) ? null : INSTANCE.cState;
    }

    public static void onPieceClick(int pieceIndex) {
        // Taps that arrive with no resumed instance are ignored.
        if (INSTANCE != null) {
            INSTANCE.cState.onPieceClick(pieceIndex);
            INSTANCE.cBoardView.invalidate();
            INSTANCE.buildTray();
            INSTANCE.showYesNo();
        }
    }

    private void buildTray() {
        // regrow the piece tray
        cTrayWrapper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                cBoardView.getPieceHeight()));

        // The row height is reapplied from the board's piece height and all old slot views are
        // dropped, so each call recreates the row from the state.
        cTrayWrapper.removeAllViews();

        if (!cState.isGameOver()) {
            // show the new pieces for play
            boolean allPiecesEmpty = true;
            // Always nine slots, each with width 0 and weight 1, so every slot takes one ninth of
            // the row. With 5 pieces in hand, the row holds 5 images followed by 4 blank spacers
            // of equal width.
            for (int i = 0; i < 9; i++) {
                int pieceID;
                if (i < cState.getNumPlayerPieces()) {
                    pieceID = cState.getPlayerPieces()[i];
                } else {
                    pieceID = 0;
                }

                if (pieceID == 0) {
                    View vv = new View(this);
                    vv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
                            1f));
                    cTrayWrapper.addView(vv);
                } else {
                    ImageView iv = new ImageView(this);

                    Bitmap bmp = cBoardView.getPieceBitmap(pieceID);
                    if (bmp != null) {
                        iv.setImageBitmap(bmp);
                    }
                    iv.setPadding(2, 2, 2, 2);
                    iv.setClickable(true);

                    iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
                            1f));

                    // The listener index is the tray slot, which the state receives through
                    // onPieceClick.
                    iv.setOnClickListener(getPieceClickListener(i));

                    cTrayWrapper.addView(iv);

                    // In round 2 the ninth slot is dimmed and only shows a toast when two things
                    // hold: an earlier slot holds a piece or the state is in preview, and the
                    // board is not both in preview and full. Outside preview, with pieces in slots
                    // 0 and 8, slot 8 is dimmed. If slot 8 holds the only piece, it stays
                    // playable.
                    if ((i == 8 && cState.getCurrentRound() == 2)
                            && (allPiecesEmpty == false || cState.isPreview())
                            && (!cState.isPreview() || !cState.boardIsFull())) {
                        // make the last one selectable to show a toast, but
                        // don't do anything else
                        iv.setAlpha(128);
                        iv.setOnClickListener(getLastPieceCantPlayClickListener());
                    }

                    // Set only after the check above, so when slot 8 is tested the flag covers
                    // slots 0 to 7 only.
                    allPiecesEmpty = false;
                }
            }

            // Refreshed on every rebuild so the buttons follow the game's used flags.
            showHideSanchoPansa();
            showHideVeto();
        } else {
            String msg;
            // Score position 0 adds the best-score line to the game-over message.
            if (cState.getScorePosition() == 0) {
                msg = getResources().getString(R.string.game_over) +
                        "\n" +
                        getResources().getString(R.string.game_over_best_score);
            } else {
                msg = getResources().getString(R.string.game_over);
            }

            TextView txt = new TextView(this);
            txt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT));
            txt.setTextColor(Color.BLACK);
            txt.setGravity(Gravity.CENTER);

            txt.setText(msg);

            // Tapping the message clears the saved game, then opens a fresh copy of this activity
            // and finishes this one.
            txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DqSettings.clearSavedGame(DraroVoActivity.this);
                    Intent intent = new Intent(DraroVoActivity.this, DraroVoActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            cTrayWrapper.addView(txt);
        }
    }

    private OnClickListener getPieceClickListener(int i) {
        return cPieceClickListener[i];
    }

    private OnClickListener getLastPieceCantPlayClickListener() {
        // A new listener is made on each call; it only shows a toast and leaves the state
        // unchanged.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                DqUtil.showToast(DraroVoActivity.this, R.string.cannot_play_last_piece);
            }
        };
    }

    public static void onPieceDown(int pieceIndex) {
    }

    @Override
    public void onChanged() {
        // Every state change is saved before the tray is rebuilt.
        DqSettings.saveGame(this, cState);
        buildTray();
    }

    @Override
    public void onScoreChanged() {
        LinearLayout scoreview = (LinearLayout) findViewById(R.id.score_view);

        // The row is removed and inflated anew each time, so the digit lookups below find one view
        // per id, in the fresh row.
        scoreview.removeAllViews();

        LayoutInflater inf = getLayoutInflater();

        View scorearea = inf.inflate(R.layout.score_row, null);

        scorearea.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        scoreview.addView(scorearea);

        DqScore score = cState.getScore();

        // castles each use two digits
        putDigitIntoImageView(R.id.score_castle1, score.score4castle + score.score6castle,
                1, false);
        // Both castle sizes share one two-digit display. A combined score of 17 shows 1 then 7,
        // and anything over 99 shows only its last two digits.
        putDigitIntoImageView(R.id.score_castle2, score.score4castle + score.score6castle,
                0, false);

        // buildings each use two digits
        putDigitIntoImageView(R.id.score_building1, score.scoreChurch + score.scoreWindmill,
                1, false);
        putDigitIntoImageView(R.id.score_building2, score.scoreChurch + score.scoreWindmill,
                0, false);

        // borders each use two digits
        putDigitIntoImageView(R.id.score_border1, score.scoreBorder, 1, false);
        putDigitIntoImageView(R.id.score_border2, score.scoreBorder, 0, false);

        // soldiers each use two digits
        putDigitIntoImageView(R.id.score_soldiers1, score.scoreSoldiers, 1, false);
        putDigitIntoImageView(R.id.score_soldiers2, score.scoreSoldiers, 0, false);

        // total score uses up to three digits
        int totalScore = cState.getTotalScore();

        // The hundreds image is shown only from 100 up. A total of 123 shows 1, 2 and 3, while 87
        // hides it and shows 8 and 7.
        if (totalScore >= 100) {
            findViewById(R.id.score_total0).setVisibility(View.VISIBLE);
            putDigitIntoImageView(R.id.score_total0, totalScore, 2, true);
        } else {
            findViewById(R.id.score_total0).setVisibility(View.GONE);
        }

        putDigitIntoImageView(R.id.score_total1, totalScore, 1, true);
        putDigitIntoImageView(R.id.score_total2, totalScore, 0, true);

        // The soldiers area opacity is refreshed along with the digits, since it depends on the
        // round.
        updateLongestChain();
    }

    /**
     * Digit 0 picks units, 1 tens and 2 hundreds; for 250, digit 1 gives 25 % 10 = 5. Any other
     * digit value leaves the image unchanged, and a negative remainder from a negative score
     * matches no image either.
     */
    private void putDigitIntoImageView(int viewId, int score, int digit, boolean finalscore) {

        ImageView view = (ImageView) findViewById(viewId);

        if (digit == 0) {
            setDigitImage(view, score % 10, finalscore);
        }

        if (digit == 1) {
            setDigitImage(view, (score / 10) % 10, finalscore);
        }

        if (digit == 2) {
            setDigitImage(view, (score / 100) % 10, finalscore);
        }
    }

    private void setDigitImage(ImageView view, int digit, boolean finalscore) {
        // The total uses the num images and the category scores use the bignum images. A digit
        // outside 0 to 9 leaves the current image in place.
        if (finalscore) {
            switch (digit) {
                case 0:
                    view.setImageResource(R.drawable.num0);
                    break;
                case 1:
                    view.setImageResource(R.drawable.num1);
                    break;
                case 2:
                    view.setImageResource(R.drawable.num2);
                    break;
                case 3:
                    view.setImageResource(R.drawable.num3);
                    break;
                case 4:
                    view.setImageResource(R.drawable.num4);
                    break;
                case 5:
                    view.setImageResource(R.drawable.num5);
                    break;
                case 6:
                    view.setImageResource(R.drawable.num6);
                    break;
                case 7:
                    view.setImageResource(R.drawable.num7);
                    break;
                case 8:
                    view.setImageResource(R.drawable.num8);
                    break;
                case 9:
                    view.setImageResource(R.drawable.num9);
                    break;
            }
        } else {
            switch (digit) {
                case 0:
                    view.setImageResource(R.drawable.bignum0);
                    break;
                case 1:
                    view.setImageResource(R.drawable.bignum1);
                    break;
                case 2:
                    view.setImageResource(R.drawable.bignum2);
                    break;
                case 3:
                    view.setImageResource(R.drawable.bignum3);
                    break;
                case 4:
                    view.setImageResource(R.drawable.bignum4);
                    break;
                case 5:
                    view.setImageResource(R.drawable.bignum5);
                    break;
                case 6:
                    view.setImageResource(R.drawable.bignum6);
                    break;
                case 7:
                    view.setImageResource(R.drawable.bignum7);
                    break;
                case 8:
                    view.setImageResource(R.drawable.bignum8);
                    break;
                case 9:
                    view.setImageResource(R.drawable.bignum9);
                    break;
            }
        }
    }

    @Override
    public void onNextRound(int newRoundNum) {
        String roundStr = getResources().getString(R.string.roundnumber);
        // The %n% token gets the one-based round, so a new round index of 1 is announced as round
        // 2.
        roundStr = roundStr.replaceAll("%n%", "" + (newRoundNum + 1));

        // show a toast indicating new round
        DqUtil.showToast(this, roundStr);
    }

}
