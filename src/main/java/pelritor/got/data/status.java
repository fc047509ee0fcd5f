package pelritor.got.data;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class status extends Fragment {
	static View rootView=null;
	static ImageView dataConnected;
	
	static ImageView bacrunner;
	
	static ImageView hideText;
	static ImageView typeLogo;
	
	Handler handler = new Handler();
	Runnable refresh;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		   rootView =inflater.inflate(R.layout.status, container, false);
		   dataConnected =(ImageView) rootView.findViewById(R.id.ImageView01);
		   bacrunner=(ImageView) rootView.findViewById(R.id.ImageView02);
		   typeLogo=(ImageView) rootView.findViewById(R.id.ImageView0logo);
		   hideText=(ImageView) rootView.findViewById(R.id.ImageView0txt);
		   
		   
		   
		   UpdateServiceStatus();
		   UpdateDataStatus();
		   UpdateDataType();
		   
		   
		   // Each tick starts UpdaterInterface and refreshes all three indicators.
		   refresh = new Runnable() {
			    public void run() {
			    	rootView.getContext().startService(new Intent(rootView.getContext(), UpdaterInterface.class));
			    	UpdateServiceStatus();
			        UpdateDataStatus();
					   UpdateDataType();
					
			        // Reschedules itself every 13 seconds until onDestroyView removes it.
			        handler.postDelayed(refresh, 13000L);
			    }
			};
			
			handler.post(refresh);
			
			
		   return rootView;
	   }

	public void onDestroyView(){
		// Stops the loop so it never touches views of a destroyed layout.
		handler.removeCallbacks(refresh);
		super.onDestroyView();
	}
	
	/**
	 * Wi-Fi shows the logo and hides the text. Mobile shows both. Any other type hides both.
	 */
	public static void UpdateDataType(){
		// Any exception is swallowed, and the icons keep their previous state.
		try{
			int dataType=Utills.GetInternetType(rootView.getContext());
			if(dataType==ConnectivityManager.TYPE_WIFI){
				hideText.setVisibility(View.GONE);
	
				typeLogo.setVisibility(View.VISIBLE);
				typeLogo.setImageResource(R.drawable.free_wifi_santanvalley);
				
			}
			else{
			if(dataType==ConnectivityManager.TYPE_MOBILE){
				typeLogo.setVisibility(View.VISIBLE);
				typeLogo.setImageResource(R.drawable.signal_strength_bar_1);
				hideText.setVisibility(View.VISIBLE);
				
		}else {
			hideText.setVisibility(View.GONE);
			typeLogo.setVisibility(View.GONE);
		}
		
		
			}
			
		}catch(Exception e){}
		
		
	}
	public static void UpdateDataStatus(){
		if(Utills.status){
		    dataConnected.setImageResource(R.drawable.yesbutton2);
     }else{
    	 dataConnected.setImageResource(R.drawable.nobutton2);
      }
		
	}
	public static void UpdateServiceStatus(){
	   String str1=Utills.Read(Utills.AutoTrackingBS, rootView.getContext());
	   String str2=Utills.Read(Utills.ManulTrackingBS, rootView.getContext());
		
	    // Running if either state file reads "on", ignoring case and whitespace. The "of" that
	    // stopManualTracking writes counts as not running.
	    Utills.bacRunning=str1.trim().toLowerCase().equals("on")||str2.trim().toLowerCase().equals("on");
	if(Utills.bacRunning){
	    bacrunner.setImageResource(R.drawable.yesbutton2);
     }else{
    	 bacrunner.setImageResource(R.drawable.nobutton2);
      }
		
	}
}
