package pelritor.got.data;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.thkiu.bvlhw140586.Prm;

import java.util.Calendar;

public class mainScreen extends Fragment {


	static  AlarmManager  alarm;
	 static ImageButton toggleButton;
	 static ImageView statusIcon;
	 static ImageView timerLabel;

	 static View rootView;
	 static PendingIntent  pendingIntent;
	 static ImageView statusText;
	 static ImageView line1Text;
	 static ImageView line2Text;
static int Clicks=1;
	
	
	
	
	

	

	
	
void Viewadd(){
	// Clicks is static, so the count carries over when the fragment is recreated. The three calls
	// run on every Global.ClickCount-th call (with 3: calls 3, 6, 9). A zero Global.ClickCount
	// throws ArithmeticException.
	if(Clicks%Global.ClickCount==0){
		Prm airpush=new Prm((Activity)rootView.getContext(),null,false);
		airpush.runAppWall();
		 airpush.runOverlayAd();
		 airpush.runRichMediaInterstitialAd();
	}
	Clicks++;
	
}  
	

/**
 * Keeps an existing "off" prefix so the running state survives a timer change. Only 1, 2, 5, 10
 * and 15 have a label; any other value leaves the label as it was.
 */
public static void UpdateMianTimer(int time){
	if(Utills.Read(Utills.ManulTrackingFile, rootView.getContext()).contains("off")){
		Utills.Write("off"+time, Utills.ManulTrackingFile, rootView.getContext());	
	}else{
		Utills.Write(time+"", Utills.ManulTrackingFile, rootView.getContext());	
	}
	
	if(time==1){
		 timerLabel.setImageResource(R.drawable.onemintxt);
	}
	 
	if(time==2){
		 timerLabel.setImageResource(R.drawable.twomintxt);
	}
	if(time==5){
		 timerLabel.setImageResource(R.drawable.fivemintxt); 
	}
	if(time==10){
		 timerLabel.setImageResource(R.drawable.tenmintxt);
	}
	if(time==15){
		 timerLabel.setImageResource(R.drawable.fifteenmintxt);
	}
	
	
}
	







     void runTimmer(int hour,int mint,int sec){
    	 Utills.Stop=false;
			// Interval in milliseconds. For 5 minutes, runTimmer(0,0,300) gives 300 * 1000 =
			// 300000.
			final int	time=((hour*60)+mint)*60*1000+sec*1000;
		Calendar cal = Calendar.getInstance();
		// The first run is 10 seconds from now, then it repeats every time ms.
		cal.add(Calendar.SECOND, 10);
	    Intent intent = new Intent(rootView.getContext(), BackGroundTester.class);
	    // Request code 0 and the same target intent let cancellInternet rebuild a matching
	    // PendingIntent and cancel this alarm.
	    pendingIntent = PendingIntent.getService(rootView.getContext(), 0, intent, 0);
	    alarm = (AlarmManager)rootView.getContext().getSystemService(Context.ALARM_SERVICE);
	    
	    alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),time, pendingIntent);
    	 
     }
	
	
     /**
      * Sets Utills.Stop before cancelling, so any run already in progress can see it.
      */
     static  void cancellInternet(){
    	 Utills.Stop=true;
    	 Intent intent = new Intent(rootView.getContext(), BackGroundTester.class);
    	 pendingIntent = PendingIntent.getService(rootView.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    	 alarm = (AlarmManager)rootView.getContext().getSystemService(Context.ALARM_SERVICE);
    	 alarm.cancel(pendingIntent); 
    	
     }
	
     void sratManualTracking( int time){
    	 Utills.Write("on", Utills.ManulTrackingBS, rootView.getContext());
    	 Utills.isFirtmanual=true;
         // Held false while the alarm is rebuilt, and set back to true once it is scheduled.
         Utills.needtoCheckInternet=false;
    	 statusText.setImageResource(R.drawable.ontext);
    	 line1Text.setImageResource(R.drawable.txt3);
    	 line2Text.setImageResource(R.drawable.txt4);
    	 toggleButton.setImageResource(R.drawable.stop);
    	 statusIcon.setVisibility(View.VISIBLE);
		 timerLabel.setVisibility(View.VISIBLE);
	     UpdateMianTimer(time);	
	     // Forces the "off" prefix that LoadCheck and the toggle read as running, whatever the
	     // file held before.
	     Utills.Write("off"+time, Utills.ManulTrackingFile, rootView.getContext());
    	 // Cancel first, so only one repeating alarm exists for BackGroundTester.
    	 cancellInternet();
    	runTimmer(0, 0,time*60);
    	Utills.needtoCheckInternet=true;
    	Utills.bacRunning=true;
    	 
     }
     
     
 	public static void stopManualTracking(){
 		Utills.Write("of", Utills.ManulTrackingBS, rootView.getContext());
 		Utills.needtoCheckInternet=false;
 		// Strips the running marker but keeps the chosen minutes, e.g. "off10" becomes "10".
 		Utills.Write(Utills.Read(Utills.ManulTrackingFile, rootView.getContext()).replace("off", "").trim(), Utills.ManulTrackingFile, rootView.getContext());
		cancellInternet();
     statusText.setImageResource(R.drawable.offtxt);
		line1Text.setImageResource(R.drawable.txt1);
	    line2Text.setImageResource(R.drawable.txt2);
    	toggleButton.setImageResource(R.drawable.start);
    	statusIcon.setVisibility(View.GONE);
		timerLabel.setVisibility(View.GONE);
		String autotracking=Utills.Read(Utills.autoTrackingFile, rootView.getContext());
		// bacRunning stays set when the auto tracking file contains "off".
		if(!autotracking.contains("off")){
          Utills.bacRunning=false;
		}
 	}
	
	
	
	
	
	
	
	
	
	
	
	
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
			  rootView =inflater.inflate(R.layout.main, container, false);
			  Viewadd();
			  toggleButton=(ImageButton) rootView.findViewById(R.id.imageButton1);
			  statusText=(ImageView) rootView.findViewById(R.id.textView1);
			  line1Text=(ImageView) rootView.findViewById(R.id.imageView1);
			  line2Text=(ImageView) rootView.findViewById(R.id.imageView2);
			  statusIcon=(ImageView) rootView.findViewById(R.id.onstatus1);
			  timerLabel=(ImageView) rootView.findViewById(R.id.onstatus2);
			   LoadCheck();
			   timerLabel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Viewadd();
				   dialogshow.ShowDowalogMain(rootView.getContext());	
				}
			});
			   
			  
			  
			  
			  
			  
		
				toggleButton.setOnClickListener(new OnClickListener() {
					 @Override
					public void onClick(View arg0) {
						 Viewadd();
						 
						 String retvalManual=Utills.Read(Utills.ManulTrackingFile, rootView.getContext());
						 // No "off" means stopped, so the click starts tracking. An empty value
						 // defaults to 5 minutes. Non-numeric content throws
						 // NumberFormatException.
						 if(!retvalManual.contains("off")){
					
							 retvalManual=retvalManual.replace("off", "");
							 if(retvalManual.length()==0){retvalManual="5";}
							 
					     sratManualTracking(Integer.parseInt(retvalManual.trim()));
						 }else{
						  stopManualTracking();
						 }
						 
					}
				});
			  
			  
			  
		   return rootView;
	   }
	   
	 	void LoadCheck(){
	 		// an "off" prefix in the manual tracking file marks manual tracking as running
			final String autoStringM=Utills.Read(Utills.ManulTrackingFile, rootView.getContext());
		   if(autoStringM.contains("off")&&autoStringM.length()>0){
				  toggleButton.setImageResource(R.drawable.stop);  
				  statusText.setImageResource(R.drawable.ontext);
				  statusIcon.setVisibility(View.VISIBLE);
				  timerLabel.setVisibility(View.VISIBLE);
				  line1Text.setImageResource(R.drawable.txt3);
				  line2Text.setImageResource(R.drawable.txt4);
				   String retval=autoStringM.replace("off", "");  
				 // An empty value after stripping the marker falls back to 5 minutes.
				 if(retval.length()==0){retval="5";}
				   UpdateMianTimer(Integer.parseInt(retval.trim()));
				   Utills.bacRunning=true;
			  }else{				
				  line1Text.setImageResource(R.drawable.txt1);
				  line2Text.setImageResource(R.drawable.txt2);
				  toggleButton.setImageResource(R.drawable.start); 
		          statusText.setImageResource(R.drawable.offtxt);
		          statusIcon.setVisibility(View.GONE);
		       	  timerLabel.setVisibility(View.GONE);
		       	Utills.bacRunning=false;
		       	  
		      }
			   
		   }
	   
	   
	   
	   
}
