/*
 * Runs the main menu: six touchable labels open Game, Career, Help or About, toggle sound, or exit
 * the app. The screen slides down from the top, and when that slide ends the looping menu music
 * starts and play is set. While the menu is visible, two self-reposting handler tasks redraw the
 * sonar glass every 40 ms and the side waves every second; onPause removes them and onResume posts
 * them again. The stats flag keeps the music running across a visit to Career, while other buttons
 * stop it before leaving. The sound setting is stored under SOUND_FX, the key Intro reads.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import ecs.helper.OSHelper;
import ecs.helper.UIHelper;

import eu.torletec.droid.sonarpatrol.ui.menu.Glass;
import eu.torletec.droid.sonarpatrol.ui.menu.LeftWave;
import eu.torletec.droid.sonarpatrol.ui.menu.RightWave;

public class Menu extends Activity implements View.OnTouchListener
	 {
	// data
	private Handler handler = new Handler();
	/**
	 * Current music player, or null when there is none. playMusic creates one only when this is
	 * null, and stopMusic clears it after stopping.
	 */
	private MediaPlayer mp;
	private Typeface font;
	private boolean sfx;
	/**
	 * Set once the slide-in has ended and the music was started. Until then onResume does not
	 * start music, so the first start always comes from inAnimation.
	 */
	private boolean play;
	/**
	 * True from a Stats tap until the next onResume. While it is set, onPause keeps the music
	 * running and onResume does not restart it.
	 */
	private boolean stats;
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
		setContentView(R.layout.menu);
		font = getResources().getFont(R.font.squareslab_b);
		findViewById(R.id.menu_play).setOnTouchListener(this);
		findViewById(R.id.menu_stats).setOnTouchListener(this);
		findViewById(R.id.menu_help).setOnTouchListener(this);
		findViewById(R.id.menu_about).setOnTouchListener(this);
		findViewById(R.id.menu_sfx).setOnTouchListener(this);
		findViewById(R.id.menu_exit).setOnTouchListener(this);
		((TextView)findViewById(R.id.menu_play)).setTypeface(font);
		((TextView)findViewById(R.id.menu_stats)).setTypeface(font);
		((TextView)findViewById(R.id.menu_help)).setTypeface(font);
		((TextView)findViewById(R.id.menu_about)).setTypeface(font);
		((TextView)findViewById(R.id.menu_sfx)).setTypeface(font);
		((TextView)findViewById(R.id.menu_exit)).setTypeface(font);
		play = false;
		stats = false;
		loadOptions();
		inAnimation(findViewById(R.id.menu_screen));
		}
	//--------------------------------------------------------------------------

	// back button
	@Override
	public void onBackPressed()
		 {
		stopMusic();
		// Closes this activity and the ones below it in the same task, for example Intro if it is
		// still alive.
		finishAffinity();
		}
	//--------------------------------------------------------------------------

	@Override
	protected void onPause()
		 {
		handler.removeCallbacks(sonarGlassTask);
		handler.removeCallbacks(wavesTask);
		// Going to Career keeps the music playing; any other pause stops it.
		if (!stats) stopMusic();
		super.onPause();
		}
	//--------------------------------------------------------------------------

	@Override
	protected void onResume()
		 {
		super.onResume();
		// Restarts both redraw loops, each with its first run after one period.
		handler.postDelayed(sonarGlassTask,40);
		handler.postDelayed(wavesTask,1000);
		// Trace: a Stats tap sets stats, Career opens, and onPause keeps the music. Back in
		// onResume, play && !stats is false, so there is no second start, and stats is cleared.
		// After Help the music was stopped and stats is false, so it restarts here.
		if (play && !stats) playMusic();
		stats = false;
		}
	//--------------------------------------------------------------------------

	/* --------------------
	 * TASKS
	 * --------------------
	 */
	private Runnable sonarGlassTask = new Runnable()
		 {
		public void run()
			 {
			animSonarGlass();
			// Reposts itself, giving about 25 redraws a second until onPause removes it.
			handler.postDelayed(sonarGlassTask,40);
			}
	 	};
	//--------------------------------------------------------------------------

	private Runnable wavesTask = new Runnable()
		 {
		public void run()
			 {
			animWaves();
			// The waves redraw once a second.
			handler.postDelayed(wavesTask,1000);
			}
	 	};
	//--------------------------------------------------------------------------

	/* --------------------
	 * ACTION & TOUCH EVENTS
	 * --------------------
	 */
	public boolean onTouch(View view,MotionEvent motionEvent)
		 {
		// A pressed look on touch down. CANCEL and UP restore the normal background, and only UP
		// triggers the button's action.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			 {
			view.setBackgroundResource(getButtonOn());
			}
		else
			 if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
				 {
				view.setBackgroundResource(getButtonOff());
				}
			else
				 if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					 {
					view.setBackgroundResource(getButtonOff());
					Intent intent = null;
					switch (view.getId())
						 {
						case R.id.menu_play :
							// Music stops before Game, Help and About open. Career is the one
							// exception; see stats.
							stopMusic();
							intent = new Intent(this,Game.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							break;

						case R.id.menu_stats :
							stats = true;
							intent = new Intent(this,Career.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							break;

						case R.id.menu_help :
							stopMusic();
							intent = new Intent(this,Help.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							break;

						case R.id.menu_about :
							stopMusic();
							intent = new Intent(this,About.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							break;

						case R.id.menu_sfx :
							toggleSoundFX();
							break;

						case R.id.menu_exit :
							stopMusic();
							// Same as Back: stops the music and closes the task's activities.
							finishAffinity();
							break;
						}
					}
		// Consumes every event so that the UP following a DOWN is delivered to this listener.
		return true;
		}
	//--------------------------------------------------------------------------

	/* --------------------
	 * UTILITY FUNCTIONS
	 * --------------------
	 */
	private void toggleSoundFX()
		 {
		// The new value is saved at once, so Intro and later menu screens read the updated
		// setting.
		if (sfx)
			 {
			sfx = false;
			stopMusic();
			Toast.makeText(this,"Sound FX OFF",Toast.LENGTH_LONG).show();
			saveOptions();
			}
		else
			 {
			sfx = true;
			// playMusic returns at once if a player already exists.
			playMusic();
			Toast.makeText(this,"Sound FX ON",Toast.LENGTH_LONG).show();
			saveOptions();
			}
		}
	//--------------------------------------------------------------------------

	/* ---------------------
	 * GRAPHIC FUNCTIONS
	 * ---------------------
	 */
	private void animSonarGlass()
		 {
		// Views are looked up by id on every tick. The cast requires the view to be a Glass, or a
		// LeftWave and RightWave in animWaves.
		Glass glass = (Glass)findViewById(R.id.menu_sonar_glass);
		glass.repaint();
		}
	//--------------------------------------------------------------------------

	private void animWaves()
		 {
		LeftWave wave1 = (LeftWave)findViewById(R.id.menu_left_wave);
		wave1.repaint();
		RightWave wave2 = (RightWave)findViewById(R.id.menu_right_wave);
		wave2.repaint();
		}
	//--------------------------------------------------------------------------

	private int getButtonOn()
		 {
		// Phone is checked first, then 7-inch tablet; any other device gets the tpc drawable.
		if (OSHelper.getInstance().isPhone(this)) return R.drawable.button_on;
		if (OSHelper.getInstance().is7InchTablet(this)) return R.drawable.button_on_t;
		return R.drawable.button_on_tpc;
		}
	//--------------------------------------------------------------------------

	private int getButtonOff()
		 {
		// Same device order as getButtonOn, so the pressed and released drawables stay matched.
		if (OSHelper.getInstance().isPhone(this)) return R.drawable.button_off;
		if (OSHelper.getInstance().is7InchTablet(this)) return R.drawable.button_off_t;
		return R.drawable.button_off_tpc;
		}
	//--------------------------------------------------------------------------

	/* ---------------------
	 * ANIMATION FUNCTIONS
	 * ---------------------
	 */
	private void inAnimation(final View v)
		 {
		// Starts one screen height above its final place and slides down over 2000 ms.
		TranslateAnimation animation = new TranslateAnimation(0,0,-UIHelper.getInstance().getScreenHeight(this),0);
		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener()
			 {
        	public void onAnimationEnd(Animation animation)
        		 {
        		v.setVisibility(View.VISIBLE);
				// The first music start happens here. play is set afterwards, so onResume restarts
				// music only once the slide has ended.
				playMusic();
				play=true;
        		}
        
        	public void onAnimationRepeat(Animation animation)
        		 {
        		}
        
        	public void onAnimationStart(Animation animation)
        		 {
        		}
    	 	}
    );
	v.startAnimation(animation);
	}
	//--------------------------------------------------------------------------
	
	/* ---------------------
	 * AUDIO & MUSIC
	 * ---------------------
	 */
	// play
	private void playMusic()
		 {
		// No music when sound is off, and no second player while one already exists.
		if (!sfx) return;
		if (mp != null) return;
		mp = MediaPlayer.create(this,R.raw.intro);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			 {
			public void onCompletion(MediaPlayer mediaPlayer)
				 {
				mediaPlayer.release();
				}
			});
		mp.setLooping(true);
		mp.start();
		}
	//--------------------------------------------------------------------------

	// stop
	private void stopMusic()
		 {
		if (mp != null)
			 {
			try
				 {
				// The player is stopped, released and cleared only while it is playing. An
				// IllegalStateException from the player is logged and mp is kept.
				if (mp.isPlaying())
					 {
					mp.stop();
					mp.release();
					mp = null;
					}
				}
			catch (IllegalStateException ise)
				 {
				Log.d("Sonar Patrol","ERROR: " + ise.getMessage());
				}
			}
		}
	//--------------------------------------------------------------------------
	
	private void loadOptions()
		 {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to sound on when nothing has been saved.
		sfx = prefs.getBoolean("SOUND_FX",true);
		}
	//--------------------------------------------------------------------------

	private void saveOptions()
		 {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("SOUND_FX",sfx);
		// commit writes synchronously, so the value is stored before this method returns.
		edit.commit();
		}
	//--------------------------------------------------------------------------
	}
