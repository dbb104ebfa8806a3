/*
 * Draws the game board onto a canvas in two phases. Until the piece images are preloaded it shows
 * only a faint progress bar. Afterwards it reads the current GameState through DraroVoActivity and
 * draws one bitmap per grid cell, using the space size and bitmaps it inherits from DqView.
 */
package drarovo.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class BoardView extends DqView {

    public BoardView(Context context) {
        super(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean imagesPreloaded = alreadyPreloadedImages();

        if (!imagesPreloaded) {
            // Skipped while cTotalImages is zero, so the proportion is never divided by zero. With
            // 10 of 40 images cached the proportion is 0.25, and the bar spans a quarter of the
            // board width at full board height.
            if (cTotalImages != 0) {
                float proportion = 1.0f * cCachedBitmaps.size() / cTotalImages;

                Paint p2 = new Paint();
                p2.setColor(Color.argb(16, 0, 0, 0));

                canvas.drawRect(0, 0, cSpaceWidth * DqUtil.NUMCOLUMNS * proportion, cSpaceHeight * DqUtil.NUMROWS,
                        p2);
            }
        } else {
            GameState gs = DraroVoActivity.getGameState();
            // The state is null whenever no DraroVoActivity is resumed, and nothing is drawn then.
            if (gs != null) {
                for (int x = 0; x < DqUtil.NUMCOLUMNS; x++) {
                    for (int y = 0; y < DqUtil.NUMROWS; y++) {
                        int pieceId = gs.getPieceIdAt(x, y);

                        // Piece id 0 marks an empty cell, which gets the highlight bitmap when the
                        // state reports it as a next space.
                        if (pieceId == 0) {
                            if (gs.isNextSpace(x, y)) {
                                canvas.drawBitmap(getHighlightBitmap(), cSpaceWidth * x, cSpaceHeight
                                        * y, bmpPaint);
                            } else {
                                canvas.drawBitmap(getEmptyBitmap(), cSpaceWidth * x, cSpaceHeight
                                        * y, bmpPaint);
                            }
                        } else {
                            Bitmap pieceBmp = getPieceBitmap(pieceId);
                            if (pieceBmp != null) {
                                canvas.drawBitmap(pieceBmp, cSpaceWidth * x,
                                        cSpaceHeight * y, bmpPaint);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public float widthMultiplier() {
        return 1.0f;
    }

}
