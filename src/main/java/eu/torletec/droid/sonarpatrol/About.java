/*
 * Shows an about screen whose texts and link targets all come from one '|'-separated block read
 * from the data.dat asset. Parts 1 to 5, 7 and 8 fill the text views, and parts 6 and 9 are the
 * URIs opened by the two label buttons. onCreate styles the panels and buttons, fills the texts
 * and sets their font, then slides the screen in from the left. The back key and either button end
 * the activity; the back key does so only after the slide out finishes.
 */
package eu.torletec.droid.sonarpatrol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import ecs.encryption.StringShifter;
import ecs.helper.OSHelper;
import ecs.helper.UIHelper;
import ecs.ui.Label;
import ecs.ui.Layout;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class About extends Activity implements View.OnTouchListener{
	
	private Typeface font;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.about);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    font=getResources().getFont(R.font.squareslab_b);
		// loadButtons registers this activity as the touch listener of each button, which is what
		// lets onTouch cast every view it receives to Label.
		loadLayouts(R.id.about_akn,R.id.about_privacy,R.id.about_store);
		loadButtons(R.id.about_privacy_button,R.id.about_store_button);		
		TextView tw=(TextView)findViewById(R.id.about_app_name);
		tw.setText(getResources().getString(R.string.app_name));
		tw=(TextView)findViewById(R.id.about_app_info);
		// The version name is looked up for this package id and shown above part 1 of the data
		// block.
		tw.setText("version "+OSHelper.getInstance().getAppVersionName(this, "eu.torletec.droid.sonarpatrol")+"\n"+getData(1));
		tw=(TextView)findViewById(R.id.about_akn_title);
		tw.setText(getData(2));
		tw=(TextView)findViewById(R.id.about_akn_text);
		tw.setText(getData(3));
		tw=(TextView)findViewById(R.id.about_privacy_title);
		tw.setText(getData(4));
		tw=(TextView)findViewById(R.id.about_privacy_text);
		tw.setText(getData(5));		
		tw=(TextView)findViewById(R.id.about_store_title);
		tw.setText(getData(7));
		tw=(TextView)findViewById(R.id.about_store_text);
		tw.setText(getData(8));		
		// set fonts
		((TextView)findViewById(R.id.about_app_name)).setTypeface(font);
		((TextView)findViewById(R.id.about_app_info)).setTypeface(font);
		((TextView)findViewById(R.id.about_akn_title)).setTypeface(font);
		((TextView)findViewById(R.id.about_akn_text)).setTypeface(font);
		((TextView)findViewById(R.id.about_privacy_title)).setTypeface(font);
		((TextView)findViewById(R.id.about_privacy_text)).setTypeface(font);
		((TextView)findViewById(R.id.about_store_title)).setTypeface(font);
		((TextView)findViewById(R.id.about_store_text)).setTypeface(font);
		((Label)findViewById(R.id.about_privacy_button)).setTypeface(font);
		((Label)findViewById(R.id.about_store_button)).setTypeface(font);
		inAnimation(findViewById(R.id.about_screen));
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the activity stays open until outAnimation finishes it when the
		// slide ends.
		outAnimation(this,findViewById(R.id.about_screen));		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the down event, so the matching up or cancel arrives here. Down
		// highlights the label, up or cancel clears it, and only up opens a link.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			((Label)v).setFocus(true);				
		} else if (event.getAction()==MotionEvent.ACTION_CANCEL) {
			((Label)v).setFocus(false);				
		} else if (event.getAction()==MotionEvent.ACTION_UP) {
			((Label)v).setFocus(false);				
			switch (v.getId()) {
				case R.id.about_privacy_button:
					 // Opens part 6 as a VIEW intent and closes the screen at once, without the
					 // slide out.
					 startActivity( new Intent("android.intent.action.VIEW", Uri.parse(getData(6))));
					 finish();
					break;
				case R.id.about_store_button:
					startActivity( new Intent("android.intent.action.VIEW", Uri.parse(getData(9))));
					 finish();
					break;					
			}			
		}
		return true;
	}
	
	private void loadButtons(int... buttons) {
		Label b;
		for(int i:buttons){
			b=(Label)findViewById(i);
			b.setGradient(5,Color.rgb(0, 100, 0),Color.rgb(0, 100, 0));
			b.setStyle((byte) 3, 2, this);
			b.setBorderColor(Color.parseColor("#98FB98"));
			b.setTextColor(Color.WHITE);
			b.setFocusColors(Color.rgb(143, 188, 143),Color.rgb(143, 188, 143));
			b.paint();
			b.setOnTouchListener(this);
		}		
	}
	
	private void loadLayouts(int... layouts) {
		Layout l;		
		for(int i:layouts){
			l=(Layout)findViewById(i);
			l.setGradient(1,Color.rgb(143, 188, 143),Color.rgb(143, 188, 143));
			l.setBorderColor(Color.rgb(85, 107, 47));
			l.setStyle((byte) 4, 2, this);
			l.paint();
		}
	}
	
	private void inAnimation(final View v) {
		int screen_w=UIHelper.getInstance().getScreenWidth(this);
		// Starts one full screen width to the left and moves to the laid-out position over 2000
		// ms; the view is set VISIBLE only when the slide ends.
		TranslateAnimation tanim = new TranslateAnimation(-screen_w, 0, 0, 0);
		tanim.setDuration(2000);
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
	
	private void outAnimation(final Activity parent,final View v) {
		int screen_w=UIHelper.getInstance().getScreenWidth(this);
		TranslateAnimation tanim = new TranslateAnimation(0, -screen_w, 0, 0);
		tanim.setDuration(2000);
		tanim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.INVISIBLE);
				parent.finish();
				parent.overridePendingTransition(0, 0);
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
	
	
	
	
	//###########################################################<INFO>
	private String getData(final int part){
		// Re-reads and converts the whole asset on every call. Tokens are trimmed and counted from
		// 1: for "a | b | c", part 2 gives "b", a part past the end such as 5 gives the last token
		// "c", and an empty block gives "".
		String data=getData();
		StringTokenizer st=new StringTokenizer(data,"|");
		String text="";
		int p=0;
		while(st.hasMoreTokens()){
			text=st.nextToken().trim();
			p++;
			if(p==part){
				break;
			}
		}
		return text;
	}
	
	private String getData(){
		String text="";
		DataInputStream dis=null;
		try{
			// The asset holds an int length followed by that many bytes, which
			// StringShifter.shiftDown turns into the text.
			dis=new DataInputStream(getAssets().open("data.dat"));
			int l=dis.readInt();
			byte[] buff=new byte[l];
			// A single read that returns fewer than l bytes leaves the text empty, as does any
			// IOException. Either way every part lookup then returns "".
			if(dis.read(buff, 0, l)==l){
				text=StringShifter.getInstance().shiftDown(buff, 27);
				text=text.trim();				
			}
		}catch(IOException ioe){
		}finally{
			if(dis!=null){
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
		return text;
	}
	//###########################################################<INFO>

}
