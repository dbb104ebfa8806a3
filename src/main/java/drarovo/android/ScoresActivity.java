/*
 * High-score screen: it fades in the body, loads the saved scores and fills a list with one row
 * per score, or with a single disabled message row when there are none. Rows are built in code,
 * not inflated; each is a horizontal line of rank, score and date that share the width by layout
 * weights. The adapter reads the list loaded in onCreate, so the screen shows the scores as they
 * were when it opened.
 */
package drarovo.android;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScoresActivity extends DqActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setContentView(R.layout.scores);
        
        View body = findViewById(R.id.body);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        body.startAnimation(alpha);
        
        List<DqSavedScore> scores = DqSettings.loadSavedScores();
        
        ListView thelist = (ListView)findViewById(R.id.thelist);
        
        // An empty list gets the placeholder adapter, so the screen shows a message instead of
        // nothing.
        thelist.setAdapter(scores.size() == 0 ? new NoScoresAdapter() : new ScoresAdapter(scores));
        
	}
	
	/**
	 * Adapter over the loaded scores in their stored order; position 0 is shown as rank 1.
	 */
	public class ScoresAdapter extends BaseAdapter
	{
		private final List<DqSavedScore> scores;
		
		public ScoresAdapter(List<DqSavedScore> scores)
		{
			this.scores = scores;
		}

		/**
		 * Builds a new row on every call and does not use convertView, so row views are never
		 * recycled.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout ret = new LinearLayout(ScoresActivity.this);
			ret.setOrientation(LinearLayout.HORIZONTAL);
			// AbsListView.LayoutParams is used because the row's parent is the ListView;
			// FILL_PARENT stretches the row across the list.
			ret.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			// getDimension returns pixels, hence COMPLEX_UNIT_PX when the sizes are applied below.
			float textSize = getResources().getDimension(R.dimen.subTextSize);
			
			TextView num = new TextView(ScoresActivity.this);
			// Zero width with weights 1, 2 and 4 splits the row into sevenths, e.g. a 700 px row
			// gives 100 px for rank, 200 px for score and 400 px for date.
			num.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			num.setText((1 + position) + ".");
			num.setTextColor(Color.rgb(24, 24, 24));
			num.setGravity(Gravity.LEFT);
			num.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			ret.addView(num);
			
			TextView score = new TextView(ScoresActivity.this);
			score.setText(String.valueOf(scores.get(position).score));
			score.setTextColor(Color.BLACK);
			score.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
			score.setGravity(Gravity.CENTER);
			// The score text is drawn 25% larger than the rank and date.
			score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.25f * textSize);
			ret.addView(score);
			
			TextView date = new TextView(ScoresActivity.this);
			// The stored date is read as epoch milliseconds and formatted with the default
			// locale's pattern.
			date.setText(new SimpleDateFormat().format(new Date(scores.get(position).date)));
			date.setTextColor(Color.rgb(24, 24, 24));
			date.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4));
			date.setGravity(Gravity.RIGHT);
			date.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			ret.addView(date);

			return ret;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the score; getView reads the list directly.
			return position;
		}

		@Override
		public int getCount()
		{
			return scores.size();
		}
		
	}
	
	/**
	 * Single-row adapter shown when no scores are saved.
	 */
	public class NoScoresAdapter extends BaseAdapter
	{

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout ret = new LinearLayout(ScoresActivity.this);
			ret.setOrientation(LinearLayout.HORIZONTAL);
			ret.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			TextView text = new TextView(ScoresActivity.this);
			text.setText(R.string.no_high_scores);
			text.setTextColor(Color.BLACK);
			text.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			ret.addView(text);

			return ret;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public int getCount()
		{
			// Exactly one row, whatever the data.
			return 1;
		}
		
		@Override
		public boolean isEnabled(int position)
		{
			// Disabled, so the message row cannot be selected or highlighted.
			return false;
		}
		
		@Override
		public boolean areAllItemsEnabled()
		{
			// Returning false makes the list ask isEnabled for each row rather than treat every
			// row as enabled.
			return false;
		}
		
	}
}
