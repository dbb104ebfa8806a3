/*
 * Main menu screen: it fades in its overlay and wires the text views to start a new game, open the
 * rules, open high scores or open a store page. New game and continue open the same game activity
 * and differ only in whether the saved game is cleared first. The continue option is set up in
 * onResume rather than onCreate, so it reflects the saved game each time the menu comes back to
 * the foreground, for example after a game ends.
 */
package drarovo.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuActivity extends DqActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_screen);

        LinearLayout overlay = (LinearLayout)findViewById(R.id.overlay_thing);
        // Fades from transparent to opaque over 1000 ms; setFillAfter keeps the final opacity
        // instead of snapping back when the animation ends.
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        overlay.startAnimation(alpha);

        TextView newbutton = (TextView)findViewById(R.id.new_button);
        newbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0)
			{
				// Clearing the saved game before starting the game activity is the only step that
				// sets this apart from the continue button.
				DqSettings.clearSavedGame(MenuActivity.this);
				Intent intent = new Intent(MenuActivity.this, DraroVoActivity.class);
				MenuActivity.this.startActivity(intent);
			}});

        TextView rulesbutton = (TextView)findViewById(R.id.instructions_button);
        rulesbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0)
			{
				Intent intent = new Intent(MenuActivity.this, RulesActivity.class);
				MenuActivity.this.startActivity(intent);
			}});

        TextView highscoresbutton = (TextView)findViewById(R.id.high_scores_button);
        highscoresbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0)
			{
				Intent intent = new Intent(MenuActivity.this, ScoresActivity.class);
				MenuActivity.this.startActivity(intent);
			}});

        TextView moreappsbutton = (TextView)findViewById(R.id.more_apps_button);
        moreappsbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0)
			{
				String url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
				// ACTION_VIEW with an https URI hands the page to whatever installed app handles
				// it, such as a browser.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				MenuActivity.this.startActivity(i);
				
			}});
        

        TextView translationtext = (TextView)findViewById(R.id.by_translation);
        // An empty credit string would leave a blank row, so GONE removes the view from the layout
        // entirely.
        if (translationtext.getText().length() == 0)
        	translationtext.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		TextView continuebutton = (TextView)findViewById(R.id.continue_button);
    	
    	// Offer to continue only when a saved game exists that is not yet over
    	if (DqSettings.hasSavedGame(this))
    	{
    		// The saved game is loaded here only to ask isGameOver.
    		GameState saved = DqSettings.loadGame(this, null);
    		if (saved.isGameOver())
        		continuebutton.setVisibility(View.GONE);
    		else
    		{
    			// setOnClickListener replaces any listener set on an earlier resume, so listeners
    			// do not pile up.
    			continuebutton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0)
					{
						Intent intent = new Intent(MenuActivity.this, DraroVoActivity.class);
						MenuActivity.this.startActivity(intent);
					}});
    			// Set visible explicitly, since an earlier resume may have hidden the button.
    			continuebutton.setVisibility(View.VISIBLE);
    		}
    	}
    	else
    		continuebutton.setVisibility(View.GONE);

	}
}
