/*
 * Shows the game's manual on a landscape screen. It reads the help.txt asset, splits it on '|'
 * into entries and builds one view per entry inside the help_manual LinearLayout. onCreate styles
 * the header and runs parseHelp, which creates the Board views and collects them in boards, then
 * slides the whole screen in from the left. loadBoards initialises each collected Board only after
 * that slide ends, so board drawing waits for the animation. Back slides the screen out to the
 * left and finishes the activity when that animation ends.
 */
package eu.torletec.droid.sonarpatrol;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecs.helper.OSHelper;
import ecs.helper.UIHelper;
import ecs.ui.Label;
import ecs.ui.RLayout;

import eu.torletec.droid.sonarpatrol.utils.Board;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class Help extends Activity
	 {
	// data
	private Vector<Board> boards = new Vector<Board>();
	private Typeface font;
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
		// The font must be loaded before parseHelp runs, because each Board is built with it.
		font = getResources().getFont(R.font.squareslab_b);
		setContentView(R.layout.help);
		// Applies the dark green title style to the layout's fixed header. The varargs form looks
		// each view up by id.
		loadTitle(R.id.help_title);
		parseHelp();
		// Boards stay uninitialised until this animation finishes; see inAnimation.
		inAnimation(findViewById(R.id.help_screen));
		}
	//--------------------------------------------------------------------------

	// back button
	@Override
	public void onBackPressed()
		 {
		// Back does not finish at once. outAnimation finishes the activity after the slide-out
		// ends.
		outAnimation(this,findViewById(R.id.help_screen));
		}
	//--------------------------------------------------------------------------
	
	/* --------------------
	 * UTILITY FUNCTIONS
	 * --------------------
	 */
	private void parseHelp()
		 {
		// Entries are separated by '|', not by newlines, so one entry can span several file lines.
		// Each token is trimmed, which drops the newlines loadHelp placed around it but keeps the
		// inner ones.
		String text = loadHelp();
		LinearLayout root = (LinearLayout)findViewById(R.id.help_manual);
		StringTokenizer lines = new StringTokenizer(text,"|");
		// imageId holds a pending board image from an 'image:' entry, and zero means none. The
		// next plain text entry consumes it and resets it to zero, while a title entry in between
		// leaves it pending. For 'image:3|Sink the sub' the text becomes a row with board 3 at its
		// left; for 'image:0' no board is made.
		int imageId = 0;
		String line = "";
		String temp = "";
		while(lines.hasMoreTokens())
			 {
			line = lines.nextToken().trim();
			if (line.startsWith("title:"))
				 {
				// Everything after the first colon is the title text, so 'title:Ships' shows
				// 'Ships'.
				temp = line.substring(line.indexOf(':')+1);
				
				// create a label and set in on screen
				Label label1 = new Label(this);
				label1.setText(temp);
				label1.setTextColor(Color.WHITE);
				label1.setGravity(Gravity.CENTER);
				label1.setPadding(UIHelper.getInstance().getDipPixels(this,8),
										UIHelper.getInstance().getDipPixels(this,8),
										UIHelper.getInstance().getDipPixels(this,8),
										UIHelper.getInstance().getDipPixels(this,8));
				loadTitle(label1);
				// Phones and 7-inch tablets get 22sp titles; larger screens get 26sp.
				if (OSHelper.getInstance().isPhone(this) || OSHelper.getInstance().is7InchTablet(this))
					 {
					label1.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
					}
				else
					 {
					label1.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
					}						
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.topMargin = UIHelper.getInstance().getDipPixels(this,4);
				root.addView(label1,params1);
				}
			else
				if (line.startsWith("image:"))
					{
					temp = line.substring(line.indexOf(':')+1);
					// A value that is not an integer makes parseInt throw NumberFormatException,
					// which is not caught here. A second 'image:' line before any text replaces
					// the first.
					imageId = Integer.parseInt(temp);
					}
				else
					if (imageId > 0)
						 {
						// create a layout and set in on screen
						RLayout layout = new RLayout(this);
						layout.setPadding(UIHelper.getInstance().getDipPixels(this,8),
												  UIHelper.getInstance().getDipPixels(this,8),
												  UIHelper.getInstance().getDipPixels(this,8),
												  UIHelper.getInstance().getDipPixels(this,8));
						loadLayout(layout);
						// create a board and add into layout
						Board board = new Board(this,font);
						// The board's view id is the image number. It is both the RIGHT_OF anchor
						// for the text below and the image loadBoards passes to setImage. Each row
						// has its own RLayout, so the RIGHT_OF lookup only sees this row's board.
						board.setId(imageId);
						boards.add(board);
						// create a label for help
						TextView label2 = new TextView(this);
						label2.setText(line);
						label2.setTextColor(Color.BLACK);
						if (OSHelper.getInstance().isPhone(this) || OSHelper.getInstance().is7InchTablet(this))
							 {
							label2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
							}
						else
							 {
							label2.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
							}						
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						// The board sits at the row's top-left corner at its own wrapped size.
						params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						layout.addView(board,params2);
						RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						params3.leftMargin = UIHelper.getInstance().getDipPixels(this,4);
						params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						// Places the text to the right of the view whose id is imageId, the board
						// added just above. imageId must still be non-zero here, which is why the
						// reset comes only after the row is built.
						params3.addRule(RelativeLayout.RIGHT_OF,imageId);
						layout.addView(label2,params3);
						LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						params4.topMargin = UIHelper.getInstance().getDipPixels(this,4);
						root.addView(layout,params4);
						// Clears the pending image so the next text entry becomes a plain label.
						imageId = 0;
						}
					else
						 {
						// create a label and set in on screen
						Label label1 = new Label(this);
						label1.setText(line);
						label1.setTextColor(Color.BLACK);
						label1.setPadding(UIHelper.getInstance().getDipPixels(this,8),
												UIHelper.getInstance().getDipPixels(this,8),
												UIHelper.getInstance().getDipPixels(this,8),
												UIHelper.getInstance().getDipPixels(this,8));
						loadLabel(label1);
						if (OSHelper.getInstance().isPhone(this) || OSHelper.getInstance().is7InchTablet(this))
							 {
							label1.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
							}
						else
							 {
							label1.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
							}						
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						params1.topMargin = UIHelper.getInstance().getDipPixels(this,4);
						root.addView(label1,params1);
						// imageId is zero or negative in this branch. Setting it to zero also
						// clears a negative value left by an entry such as 'image:-1'.
						imageId = 0;
						}
			}
		}
	//--------------------------------------------------------------------------

	private void loadBoards()
		 {
		// Runs from the in-animation's end callback. For each board created by parseHelp, init is
		// called before setImage, and the image number is taken back from the view id set in
		// parseHelp.
		for (Board b: boards)
			 {
			b.init(this);
			b.setImage(b.getId());
			}
		}
	//--------------------------------------------------------------------------

	private String loadHelp()
		 {
		// The file is read line by line and rejoined with '\n', so the result matches the file
		// text apart from line endings and the final trim.
		String text = "";
		BufferedReader inputStream = null;
		try
			 {
			inputStream = new BufferedReader(new InputStreamReader(getAssets().open("help.txt")));
			String line = null;
			while ((line = inputStream.readLine()) != null)
				 {
				text += line + "\n";
				}
      	}
      
      catch (IOException e)
         {
			// On a read failure any partial text is dropped. The message has no '|' and no
			// 'title:' prefix, so parseHelp shows it as one plain label.
			text = "Error: Failed to load the manual!";
         }
      
      finally
         {
      	if (inputStream != null)
      		 {
      		// A failure while closing is ignored, so text already read is still returned.
      		try
      			 {
               inputStream.close();
	         	}
	         catch (IOException e)
	      		 {
		         }
            }
         }
		return text.trim();
		}
	//--------------------------------------------------------------------------

	/* ---------------------
	 * GRAPHIC FUNCTIONS
	 * ---------------------
	 */
	private void loadTitle(int... ids)
		 {
		// Each id must name a Label in the current layout, otherwise the cast throws
		// ClassCastException. The styling is the same as in loadTitle(Label).
		for (int i: ids)
			 {
			Label label = (Label)findViewById(i);
			label.setGradient(5,Color.rgb(0,100,0),Color.rgb(0,100,0));		
			label.setBorderColor(Color.BLACK);
			label.setStyle((byte)4,2,this);
			label.paint();
			}
		}

	private void loadTitle(Label label)
		 {
		// Dark green title style, shared by the layout header and every 'title:' entry.
		label.setGradient(5,Color.rgb(0,100,0),Color.rgb(0,100,0));		
		label.setBorderColor(Color.BLACK);
		label.setStyle((byte)4,2,this);
		label.paint();
		}

	private void loadLayout(RLayout layout)
		 {
		// Light green panel with an olive border, used for image rows. loadLabel gives plain text
		// labels the same look.
		layout.setGradient(1,Color.rgb(143,188,143),Color.rgb(143,188,143));		
		layout.setBorderColor(Color.rgb(85,107,47));
		layout.setStyle((byte)4,2,this);
		layout.paint();
		}

	private void loadLabel(Label label)
		 {
		label.setGradient(1,Color.rgb(143,188,143),Color.rgb(143,188,143));		
		label.setBorderColor(Color.rgb(85,107,47));
		label.setStyle((byte)4,2,this);
		label.paint();
		}
	//--------------------------------------------------------------------------
	
	/* ---------------------
	 * ANIMATION FUNCTIONS
	 * ---------------------
	 */
	private void inAnimation(final View v)
		 {
		// Starts one full screen width to the left of its final place and slides right over 2000
		// ms.
		TranslateAnimation animation = new TranslateAnimation(-UIHelper.getInstance().getScreenWidth(this),0,0,0);
		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener()
			 {
        	public void onAnimationEnd(Animation animation)
        		 {
        		v.setVisibility(View.VISIBLE);
        		// Boards are initialised only here, after the view has been made visible.
        		loadBoards();
        		}
        
        	public void onAnimationRepeat(Animation animation)
        		 {
        		}
        
        	public void onAnimationStart(Animation animation)
        		 {
        		}
    		});
		v.startAnimation(animation);
		}
	//--------------------------------------------------------------------------

	private void outAnimation(final Activity act,final View v)
		 {
		// Mirror of inAnimation: slides left by one screen width over 2000 ms.
		TranslateAnimation animation = new TranslateAnimation(0,-UIHelper.getInstance().getScreenWidth(this),0,0);
		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener()
			 {
        	public void onAnimationEnd(Animation animation)
        		 {
        		v.setVisibility(View.INVISIBLE);
				// finish runs from the animation callback, so the activity closes only after the
				// slide is over. overridePendingTransition(0,0) then suppresses the system's
				// closing animation.
				act.finish();
				act.overridePendingTransition(0,0);
        		}
        
        	public void onAnimationRepeat(Animation animation)
        		 {
        		}
        
        	public void onAnimationStart(Animation animation)
        		 {
        		}
    		});
		v.startAnimation(animation);
		}
	//--------------------------------------------------------------------------
}
