/*
 * Shows the player's career: patrol, victory, defeat and success-rate figures plus the rank
 * insignia and title, all read from the default shared preferences when the screen is created. The
 * screen slides down from above the top edge when it opens and back up on the back key. The
 * activity finishes only when that exit slide ends. The rank title is taken from the ranks.txt
 * asset by line number.
 */
package eu.torletec.droid.sonarpatrol;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import ecs.helper.UIHelper;

import eu.torletec.droid.sonarpatrol.ui.Frame;
import eu.torletec.droid.sonarpatrol.ui.Rank;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Career extends Activity {

	private Typeface font;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.career);
		font=getResources().getFont(R.font.squareslab_b);
		((TextView)findViewById(R.id.career_title)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_p1)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_p2)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_v1)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_v2)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_d1)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_d2)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_s1)).setTypeface(font);
		((TextView)findViewById(R.id.stats_data_s2)).setTypeface(font);
		((TextView)findViewById(R.id.career_rank_title)).setTypeface(font);
		((Frame)findViewById(R.id.career_frame)).setup(this,0);
		loadStats();
		inAnimation(findViewById(R.id.career_screen));
	}
	
	@Override
	public void onBackPressed() {
		// Back does not call super; the activity closes only when outAnimation's slide ends.
		outAnimation(findViewById(R.id.career_screen),this);		
	}
	
	private void loadStats(){
		// Missing keys default to zero counts and rank 1, so a first run shows 0 patrols and the
		// first rank title.
		final int patrols=PreferenceManager.getDefaultSharedPreferences(this).getInt("STATS_T", 0);
		final int victories=PreferenceManager.getDefaultSharedPreferences(this).getInt("STATS_W", 0);
		// Defeats are shown as patrols minus victories, and the success rate as a whole percentage
		// by integer division, guarded against zero patrols. For example, 7 patrols and 3
		// victories give 4 defeats and 300/7 = 42.
		final int rank=PreferenceManager.getDefaultSharedPreferences(this).getInt("STATS_R", 1);
		((TextView)findViewById(R.id.stats_data_p2)).setText(patrols+"");
		((TextView)findViewById(R.id.stats_data_v2)).setText(victories+"");
		((TextView)findViewById(R.id.stats_data_d2)).setText((patrols-victories)+"");
		((TextView)findViewById(R.id.stats_data_s2)).setText((patrols>0?((victories*100)/patrols):0)+"");
		((Rank)findViewById(R.id.career_rank_insignia)).setRank(rank);
		((TextView)findViewById(R.id.career_rank_title)).setText(getRankTitle(rank));
	}
	
	private void inAnimation(final View v) {
		int s_height=UIHelper.getInstance().getScreenHeight(this);
		// Starts one screen height above its place and drops into it over 1000 ms, becoming
		// VISIBLE at the end.
		TranslateAnimation tanim = new TranslateAnimation(0, 0, -s_height, 0);
		tanim.setDuration(1000);
		tanim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		v.startAnimation(tanim);
	}
	
	private void outAnimation(final View v,final Activity a) {
		int s_height=UIHelper.getInstance().getScreenHeight(this);
		// Moves up by one screen height over 1000 ms, hides the view and then finishes the
		// activity.
		TranslateAnimation tanim = new TranslateAnimation(0, 0, 0, -s_height);
		tanim.setDuration(1000);
		tanim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.INVISIBLE);
				a.finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		v.startAnimation(tanim);		
	}
	
	
	
	//########################################<Aux>
	
	// Returns line idx (1-based) of ranks.txt, with '^' turned into line breaks
	private String getRankTitle(int idx){
    	BufferedReader br=null;
    	String title="";
    	try{
    		String l="";
    		int pos=0;
    		// Reads line by line and stops at line idx, counting from 1. An idx of 0, a negative
    		// idx or one past the last line leaves the title empty.
    		br=new BufferedReader(new InputStreamReader(getAssets().open("ranks.txt")));
    		while((l=br.readLine())!=null){
    			pos++;
    			if(pos==idx){
    				title=l.trim();
    				break;
    			}
    		}
    	}catch(IOException ioe){
    		// If the asset cannot be read, this message is shown as the title instead of failing
    		// the screen.
    		title="Error: Failed to load rank title!";
    	}finally{
    		if(br!=null){
    			try{
    				br.close();
    			}catch(IOException ioe){
    				
    			}
    		}
    	}
    	// A '^' in a line marks a line break in the shown title, so "Lieutenant^Commander" appears
    	// on two lines.
    	return title.replace("^", "\n");
    }
	//########################################<Aux>

}
