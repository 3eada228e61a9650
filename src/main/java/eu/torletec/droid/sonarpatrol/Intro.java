/*
 * Plays the opening splash as a chain of timed steps and then opens Menu. onCreate first checks
 * the screen size: a large enough screen gets the intro layout and step1, and a small one gets
 * only a no-support message. Each step schedules the next through the shared handler or an
 * animation end callback. step1 waits, step2 slides three texts in, step3 shows a second screen
 * and fades in the two title words, and launch starts Menu and may later finish this activity. The
 * sound setting read from preferences decides whether step3 plays its ping.
 */
package eu.torletec.droid.sonarpatrol;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import ecs.helper.OSHelper;
import ecs.helper.UIHelper;

public class Intro extends Activity
	 {
	// data
	private Handler handler = new Handler();
	private TextView introText1;
	private TextView introText2;
	private TextView introText3;
	private TextView title1;
	private TextView title2;
	/**
	 * Player for the step3 ping; it releases itself when playback completes.
	 */
	private MediaPlayer mp;
	private Typeface font;
	/**
	 * Copy of the SOUND_FX preference, read once in onCreate. Menu writes the same key.
	 */
	private boolean sfx;
	//--------------------------------------------------------------------------
	
	/* --------------------
	 * EVENTS
	 * --------------------
	 */
	// create
	@Override
	protected void onCreate(Bundle savedInstanceState)
		 {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		font = getResources().getFont(R.font.squareslab_b);
		// A screen that is too small never starts the sequence, so Menu is never opened from here.
		if (isSupported())
			 {
			setContentView(R.layout.intro);
			introText1 = (TextView)findViewById(R.id.intro_text1);
			introText2 = (TextView)findViewById(R.id.intro_text2);
			introText3 = (TextView)findViewById(R.id.intro_text3);
			title1 = (TextView)findViewById(R.id.intro_title1);
			title2 = (TextView)findViewById(R.id.intro_title2);
			introText1.setTypeface(font);
			introText2.setTypeface(font);
			introText3.setTypeface(font);
			title1.setTypeface(font);
			title2.setTypeface(font);
			// sfx must be loaded before step1 so that step3's playSound sees the setting.
			loadOptions();
			step1();
			}
		else
			{
			setContentView(R.layout.no_support);
			final TextView textView = (TextView)findViewById(R.id.no_support_label);
			textView.setTypeface(font);
			}
		}
	//--------------------------------------------------------------------------
	
	// destroy
	@Override
	protected void onDestroy()
		 {
		// Steps still waiting would run on the destroyed screen and open Menu.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		}
	//--------------------------------------------------------------------------

	// back button
	public void onBackPressed()
		 {
		// On a supported screen Back is ignored, so the splash cannot be skipped. On the
		// no-support screen Back closes the activity as usual.
		if (isSupported()) return;
		super.onBackPressed();
		}
	//--------------------------------------------------------------------------

	/* --------------------
	 * UTILITY FUNCTIONS
	 * --------------------
	 */
	private void step1()
		 {
		final Runnable task1 = new Runnable()
			 {
			public void run()
				 {
				step2();
				}
		 	};
		// First pause: the intro layout stays as loaded for 2500 ms before anything moves.
		handler.postDelayed(task1,2500);
		}
	//--------------------------------------------------------------------------

	private void step2()
		 {
		// The three texts start half a screen to the left, one screen height above, and half a
		// screen plus their own width to the right. All three move into place in 2500 ms.
		// introText3 has a measured width by now because step2 runs 2500 ms after the layout was
		// set.
		TranslateAnimation animation1 = new TranslateAnimation(-(UIHelper.getInstance().getScreenWidth(this)/2),0,0,0);
		TranslateAnimation animation2 = new TranslateAnimation(0,0,-UIHelper.getInstance().getScreenHeight(this),0);
		TranslateAnimation animation3 = new TranslateAnimation((UIHelper.getInstance().getScreenWidth(this)/2)+introText3.getWidth(),0,0,0);
		animation1.setDuration(2500);
		animation2.setDuration(2500);
		animation3.setDuration(2500);
		// Only the first animation has a listener. All three share one duration, so its end stands
		// for the end of the slide.
		animation1.setAnimationListener(new Animation.AnimationListener()
			 {
        	public void onAnimationEnd(Animation animation)
        		 {
        		introText1.setVisibility(View.VISIBLE);
				introText2.setVisibility(View.VISIBLE);
				introText3.setVisibility(View.VISIBLE);
        		final Runnable task1 = new Runnable()
					 {
					public void run()
						 {
						step3();
						}
			 		};
				// Holds the three texts on screen for 3000 ms before step3.
				handler.postDelayed(task1,3000);
        		}
        
        	public void onAnimationRepeat(Animation animation)
        		 {
        		}
        
        	public void onAnimationStart(Animation animation)
        		 {
        		}
    		});
		introText1.startAnimation(animation1);
		introText2.startAnimation(animation2);
		introText3.startAnimation(animation3);
		}
	//--------------------------------------------------------------------------

	private void step3()
		 {
		findViewById(R.id.intro_screen2).setVisibility(View.VISIBLE);
		playSound(R.raw.pings_splash);
		// The single space keeps the title views from showing any earlier text before each fade
		// starts. The real words are set in onAnimationStart.
		title1.setText(" ");
		title2.setText(" ");
		AlphaAnimation animation1 = new AlphaAnimation(0,1);
		AlphaAnimation animation2 = new AlphaAnimation(0,1);
		// Both titles fade in together over 5000 ms.
		animation1.setDuration(5000);
		animation2.setDuration(5000);
		animation1.setAnimationListener(new Animation.AnimationListener()
			 {
        	public void onAnimationEnd(Animation animation)
        		 {
        		title1.setVisibility(View.VISIBLE);
        		}
        
        	public void onAnimationStart(Animation animation)
        		 {
				title1.setVisibility(View.INVISIBLE);
        		title1.setText("Sonar");
        		}
        
        	public void onAnimationRepeat(Animation animation)
        		 {
        		}
    	 	});
		animation2.setAnimationListener(new Animation.AnimationListener()
			 {
        	public void onAnimationEnd(Animation animation)
        		 {
        		title2.setVisibility(View.VISIBLE);
        		final Runnable task2 = new Runnable()
					 {
					public void run()
						 {
						launch();
						}
			 		};
				// Only the second title's end continues the chain, and Menu opens 5500 ms later.
				// Counted from the start of step1: 2500 + 2500 + 3000 + 5000 + 5500 = 18500 ms
				// until Menu.
				handler.postDelayed(task2,5500);
        		}
        
        	public void onAnimationStart(Animation animation)
        		 {
				title2.setVisibility(View.INVISIBLE);
        		title2.setText("Patrol");
        		}
        
        	public void onAnimationRepeat(Animation animation)
        		 {
        		}
    	 	});
 		title1.startAnimation(animation1);
		title2.startAnimation(animation2);
		}
	//--------------------------------------------------------------------------

	private void launch()
		 {
		final Intent intent = new Intent(this,Menu.class);
		// Menu appears without the system transition and runs its own slide-in animation.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		final Runnable task3 = new Runnable()
			 {
			public void run()
				 {
				kill();
				}
	 		};
		// Finishing waits 4000 ms after Menu starts, which is 22500 ms after step1 began.
		handler.postDelayed(task3,4000);
		}
	//--------------------------------------------------------------------------

	private void playSound(int id)
		 {
		// With sound off, no player is created.
		if (!sfx) return;
		// Each call replaces mp with a new player.
		mp = MediaPlayer.create(this,id);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			 {
			public void onCompletion(MediaPlayer mediaPlayer)
				 {
				mediaPlayer.release();
				}
			});
		mp.start();
		}
	//--------------------------------------------------------------------------

	// older & low version control
	private void kill()
		 {
		// On API level 26 and higher the activity stays alive here. Below 26 it finishes, which
		// removes the splash from behind Menu.
		if (OSHelper.getInstance().getApiLevel() < 26)
			 finish();
		}
	//--------------------------------------------------------------------------

	private boolean isSupported()
		 {
		int w = UIHelper.getInstance().getScreenWidth(this);
		int h = UIHelper.getInstance().getScreenHeight(this);
		// Width must be at least 800 px and height at least 480 px, each less 48 dp in pixels.
		// Where getDipPixels(this,48) returns 96, the minimum is 704 by 384.
		if (w >= (800-UIHelper.getInstance().getDipPixels(this,48)) && h >= (480-UIHelper.getInstance().getDipPixels(this,48)))
			 {
			return true;
			}
		return false;
		}
	//--------------------------------------------------------------------------
	
	private void loadOptions()
		 {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Sound defaults to on when the key has never been saved.
		sfx = prefs.getBoolean("SOUND_FX", true);
		}
	//--------------------------------------------------------------------------
}
