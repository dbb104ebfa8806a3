/*
 * Base view that draws game pieces as bitmaps scaled to the measured board space and caches them
 * by key. Attaching to a window prepares a low-priority thread that loads the images in play
 * first. That thread only starts on the first measure with a nonzero size, because scaling needs
 * the space dimensions. Once those images are loaded it sets the preloaded flag, runs any callback
 * registered through setOnImagesPreloaded, then fills the cache with every other piece. Subclasses
 * supply widthMultiplier to stretch the measured width.
 */
package drarovo.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public abstract class DqView extends View {

	protected Paint bmpPaint;
	/**
	 * Width of one board space in pixels, set by onMeasure, with the height twice this; zero until
	 * the first measure, which makes getPieceBitmap return null.
	 */
	protected int cSpaceWidth;
	protected int cSpaceHeight;
	
	/**
	 * Keyed by "piece" plus the id, "highlight" or "empty"; created on attach and cleared whenever
	 * the space size changes.
	 */
	protected LruHashMap<String, Bitmap> cCachedBitmaps;
	private Runnable cRunnableOnImagesPreloaded;
	protected int cTotalImages = 0;
	/**
	 * Volatile so alreadyPreloadedImages can read it without the lock; the preload thread sets it
	 * while holding the view's monitor.
	 */
	private volatile boolean cAlreadyPreloadedImages = false;
	private Runnable onMeasuredRunnable;
	/**
	 * Held from attach until onMeasure starts it, then nulled so it is started only once.
	 */
	private Thread cPreloadThread;
	
	public void setOnMeasured(Runnable r){
		onMeasuredRunnable = r;
	}
	
	public int getPieceHeight(){
		return cSpaceHeight;
	}
	
	public DqView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        bmpPaint = new Paint(0);
	}

	public DqView(Context context, AttributeSet attrs){
		super(context, attrs);
        bmpPaint = new Paint(0);
	}	
	
	public DqView(Context context) {
		super(context);
		bmpPaint = new Paint(0);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Created on the attaching UI thread so the worker can post redraws back to it.
		final Handler h = new Handler();				
		// Room for twice the piece count, since each piece can be cached upright and rotated.
		cCachedBitmaps = new LruHashMap<String, Bitmap>(
				GamePiece.getNumPieces() * 2);
		
		final GameState state = DraroVoActivity.getGameState();
		final List<Integer> imagesToPreload = new LinkedList<Integer>();
		
		// Board pieces are preloaded only under their stored id; ids at or below 0 are skipped.
		for(int i = 0; i < DqUtil.NUMCOLUMNS; i++){
			for(int j = 0; j < DqUtil.NUMROWS; j++){
				int piece = state.getPieceIdAt(i, j);
				if (piece > 0) imagesToPreload.add(piece);
			}	
		}
		
		// Each player piece is preloaded in both orientations, the negative id being the rotated
		// image.
		final int playerPieces[] = state.getPlayerPieces();		
		if (playerPieces != null){
			for(int i = 0; i < playerPieces.length; i++){
				if (playerPieces[i] != DqUtil.PIECE_ID_NONE) {
					imagesToPreload.add(playerPieces[i]);
					imagesToPreload.add(-playerPieces[i]);
				}
			}
		}
		
		cTotalImages = imagesToPreload.size();
		Thread t = new Thread(){
			public void run(){
				for(Integer img : imagesToPreload) {
					getPieceBitmap(img);
					// Redraws after each image so pieces appear as soon as they load.
					h.post(new Runnable(){
						@Override
						public void run() {
							invalidate();
						}
					});
				}
				h.postDelayed(new Runnable(){
					@Override
					public void run() {
						invalidate();
					}					
				}, 500);
				
				// Locking the view pairs with the synchronized setOnImagesPreloaded, so a callback
				// registered during loading is either stored before this check or sees the flag
				// and runs at once. A stored callback runs here on the worker thread, not the UI
				// thread.
				synchronized (DqView.this) {
					cAlreadyPreloadedImages = true;
					if (cRunnableOnImagesPreloaded != null){
						cRunnableOnImagesPreloaded.run();
					}
				}
				// this will get remaining elements
				for(int i = 0; i < GamePiece.getNumPieces(); i++){
					getPieceBitmap(i);
					getPieceBitmap(-i);
				}
			}
        };
        t.setPriority(Thread.MIN_PRIORITY);
        // Started by the first measure, as images can only be sized from then on.
        cPreloadThread = t;
	}

	public boolean alreadyPreloadedImages(){
		return cAlreadyPreloadedImages;
	}
	
	/**
	 * Runs the callback at once on the caller's thread when loading is done; otherwise it replaces
	 * any earlier one, so only the last registered runs.
	 */
	public synchronized void setOnImagesPreloaded(Runnable runnable){
		if (cAlreadyPreloadedImages) runnable.run();
		else cRunnableOnImagesPreloaded = runnable;
	}
	
	public Bitmap getPieceBitmap(int pieceId) {
		Bitmap ret = null;
		// Before the first measure both sizes are zero, and null is returned without touching the
		// cache.
		if (cSpaceWidth != 0 && cSpaceHeight != 0) {
			// The sign gives a separate key, e.g. 4 and -4 are cached as "piece4" and "piece-4".
			String key = "piece" + Integer.toString(pieceId);  
			if (cCachedBitmaps.containsKey(key)){
				ret = cCachedBitmaps.get(key);
			} else {
				int resId = 0;
				// Id n uses the drawable numbered n-1 and 26 the veto image; any other magnitude,
				// 0 included, leaves resId at 0 so nothing is loaded or cached.
				switch(Math.abs(pieceId)){
				case 1:
					resId = R.drawable.piece00;
					break;
				case 2:
					resId = R.drawable.piece01;
					break;
				case 3:
					resId = R.drawable.piece02;
					break;
				case 4:
					resId = R.drawable.piece03;
					break;
				case 5:
					resId = R.drawable.piece04;
					break;
				case 6:
					resId = R.drawable.piece05;
					break;
				case 7:
					resId = R.drawable.piece06;
					break;
				case 8:
					resId = R.drawable.piece07;
					break;
				case 9:
					resId = R.drawable.piece08;
					break;
				case 10:
					resId = R.drawable.piece09;
					break;
				case 11:
					resId = R.drawable.piece10;
					break;
				case 12:
					resId = R.drawable.piece11;
					break;
				case 13:
					resId = R.drawable.piece12;
				break;
				case 14:
					resId = R.drawable.piece13;
					break;
				case 15:
					resId = R.drawable.piece14;
					break;
				case 16:
					resId = R.drawable.piece15;
					break;
				case 17:
					resId = R.drawable.piece16;
					break;
				case 18:
					resId = R.drawable.piece17;
					break;
				case 19:
					resId = R.drawable.piece18;
					break;
				case 20:
					resId = R.drawable.piece19;
					break;
				case 21:
					resId = R.drawable.piece20;
					break;
				case 22:
					resId = R.drawable.piece21;
					break;
				case 23:
					resId = R.drawable.piece22;
					break;
				case 24:
					resId = R.drawable.piece23;
					break;
				case 25:
					resId = R.drawable.piece24;
					break;
				case 26:
					resId = R.drawable.pieceveto;
					break;
				}
					
				if (resId != 0){
					ret = ((BitmapDrawable) getContext().getResources().getDrawable(resId)).getBitmap();
					// Rotation happens before scaling; e.g. -4 loads piece03, turns it 180
					// degrees, then scales it to cSpaceWidth by cSpaceHeight.
					if (pieceId < 0) ret = flipImage(ret);
					ret = getScaledImage(ret, cSpaceWidth, cSpaceHeight);
					DqUtil.debug("Returning image for " + key);
					cCachedBitmaps.put(key, ret);
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Cached under a fixed key at the current space size; onMeasure drops it when that size
	 * changes.
	 */
	protected Bitmap getHighlightBitmap() {
		Bitmap ret;
		String key = "highlight";
		if (cCachedBitmaps.containsKey(key)) {
			ret = cCachedBitmaps.get(key);
		} else {
			ret = ((BitmapDrawable) getContext().getResources().getDrawable(
					R.drawable.piecehighlight)).getBitmap();
			ret = getScaledImage(ret, cSpaceWidth, cSpaceHeight);
			cCachedBitmaps.put(key, ret);
		}
		return ret;
	}

	/**
	 * Same caching as the highlight image, under its own key.
	 */
	protected Bitmap getEmptyBitmap() {
		Bitmap ret;
		String key = "empty";
		if (cCachedBitmaps.containsKey(key)) {
			ret = cCachedBitmaps.get(key);
		} else {
			ret = ((BitmapDrawable) getContext().getResources().getDrawable(
					R.drawable.borderthing)).getBitmap();
			ret = getScaledImage(ret, cSpaceWidth, cSpaceHeight);
			cCachedBitmaps.put(key, ret);
		}
		return ret;
	}
	
	/**
	 * Rotates by 180 degrees rather than mirroring, with filtering on; the size is unchanged.
	 */
	public static Bitmap flipImage(Bitmap bmp){
	    Matrix matrix = new Matrix();                
	    matrix.postRotate(180);
	    return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
	    		bmp.getHeight(), matrix, true);
	}
	
	/**
	 * Scales, then copies onto a new ARGB_8888 bitmap cleared to transparent, so the result has an
	 * alpha channel whatever the source format.
	 */
	public static Bitmap getScaledImage(Bitmap bitmap, int width, int height){
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		Bitmap output = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);        
	    Canvas canvas = new Canvas(output);

	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, scaled.getWidth(), scaled.getHeight());

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    canvas.drawBitmap(scaled, rect, rect, paint);
	    
	    return output;		
	}
	
	protected abstract float widthMultiplier();
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        int widthPixels = MeasureSpec.getSize(widthMeasureSpec);
	        int heightPixels = MeasureSpec.getSize(heightMeasureSpec);
	        
	        // Each space is squareSize wide and twice that tall, and the board must fit both ways:
	        // a 480x900 spec gives min(60, 150) = 60, a 480x360 board and 60x120 spaces.
	        int squareSize = Math.min(widthPixels  / DqUtil.NUMCOLUMNS, heightPixels / (DqUtil.NUMROWS * 2));
	        
	        widthPixels = squareSize * DqUtil.NUMCOLUMNS;
	        heightPixels = squareSize * DqUtil.NUMROWS * 2;

	        // A new size drops the images cached at the old one.
	        if (squareSize != cSpaceWidth && cCachedBitmaps != null) cCachedBitmaps.clear();
	        cSpaceWidth = squareSize;
	        cSpaceHeight = squareSize * 2;
	        
	        // Starts the preload on the first measure that gives a usable size.
	        if (cPreloadThread != null && squareSize != 0) {
	        	cPreloadThread.start();
	        	cPreloadThread = null;
	        }
	        
	        // The size set by the super call is overridden by setMeasuredDimension below.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        
	        // Subclasses widen or narrow the measured width, for example a multiplier of 1.5 turns
	        // 400 pixels into 600.
	        widthPixels = (int) (widthPixels * widthMultiplier());
	        setMeasuredDimension(widthPixels, heightPixels);
	        
	        // Runs after every measure, once the new space size is in place.
	        if (onMeasuredRunnable != null){
	        	onMeasuredRunnable.run();
	        }
	}

}
