/*
 * Draws the player's current pieces in a grid and turns taps on the grid into piece indices sent
 * to the game activity. onDraw lays pieces out row by row, 9 to a row, with each cell the piece
 * size plus a 4-pixel gap. The touch listener reverses that layout, using the column count from
 * resources, to get a cell index. Touch down and touch up are reported by separate calls, each
 * with the index worked out from that event's own position.
 */
package drarovo.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TrayView extends DqView
{
	private static final int PADDING_BETWEEN_PIECES = 4;

	public TrayView(Context context)
	{
		super(context);
		// Every constructor registers the same listener, so the view handles touches whether it is
		// created in code or from XML.
		setOnTouchListener(cOnTouch);
	}

	public TrayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnTouchListener(cOnTouch);
	}

	public TrayView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setOnTouchListener(cOnTouch);
	}
	
	/**
	 * The field initializer runs before any constructor body, so cOnTouch is already set when
	 * setOnTouchListener receives it.
	 */
	private final View.OnTouchListener cOnTouch = 
		new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event)
		{
			boolean ret = true;
			
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				int columns = Integer.parseInt(getContext().getResources().getString(R.string.columns_in_tray));

				// Maps a touch to a cell as onDraw places them, each after a 4-pixel gap, e.g. x 130
				// over width 60 gives column (130-4)/64, so 1.
				int piecex = (int)((event.getX() - PADDING_BETWEEN_PIECES) / (cSpaceWidth + PADDING_BETWEEN_PIECES));
				int piecey = (int)((event.getY() - PADDING_BETWEEN_PIECES) / (cSpaceHeight + PADDING_BETWEEN_PIECES));

				// Row-major index, e.g. column 1 of row 2 with 9 columns gives 2*9+1 = 19. A touch
				// inside the leading gap, at x 2, gives -2/64, which the int cast truncates to
				// column 0. The index is not checked against the piece count here.
				DraroVoActivity.onPieceClick(piecey * columns + piecex);
			}
			else
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					int columns = Integer.parseInt(getContext().getResources().getString(R.string.columns_in_tray));

					int piecex = (int)((event.getX() - PADDING_BETWEEN_PIECES) / (cSpaceWidth + PADDING_BETWEEN_PIECES));
					int piecey = (int)((event.getY() - PADDING_BETWEEN_PIECES) / (cSpaceHeight + PADDING_BETWEEN_PIECES));

					DraroVoActivity.onPieceDown(piecey * columns + piecex);
				}
				else
					ret = false;
			
			return ret;
		}
	};
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int columns = 9;
		
		final int pieces[] = DraroVoActivity.getGameState().getPlayerPieces();

		// Only the first getNumPlayerPieces entries are drawn; cell i sits at column i%9 and row
		// i/9, e.g. i 10 lands at column 1, row 1.
		for (int i = 0; i < DraroVoActivity.getGameState().getNumPlayerPieces(); ++i)
		{
			int x = i % columns;
			int y = i / columns;
				
			Bitmap pieceBmp = getPieceBitmap(pieces[i]);
			// A piece with no bitmap leaves its cell blank, and the other pieces keep their places
			// because each position comes from i.
			if (pieceBmp == null) continue;

			canvas.drawBitmap(pieceBmp, x * (cSpaceWidth + PADDING_BETWEEN_PIECES) + PADDING_BETWEEN_PIECES,
					y * (cSpaceHeight + PADDING_BETWEEN_PIECES) + PADDING_BETWEEN_PIECES, bmpPaint);
		}
		
	}
	
	/**
	 * The fraction of its layout that the TrayView manipulates
	 */
	@Override
	public float widthMultiplier()
	{
		return 0.75f;
	}
}
