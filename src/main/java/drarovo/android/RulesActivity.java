/*
 * Rules screen: it shows the rules layout and fades its body in from transparent over one second,
 * keeping it opaque afterwards. All rule text comes from the layout.
 */
package drarovo.android;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class RulesActivity extends DqActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setContentView(R.layout.rules);
        
        View body = findViewById(R.id.body);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        body.startAnimation(alpha);
        
	}
}
