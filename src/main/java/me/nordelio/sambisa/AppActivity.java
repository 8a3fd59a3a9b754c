/*
 * Hosts a Cocos2d-x game screen and connects it to Facebook, a store service, a plugin wrapper and
 * Twitter. Lifecycle callbacks are forwarded to these libraries, and the order of each call is
 * fixed relative to the super call. Public methods that take a JSONObject act as message handlers
 * registered through AndroidNDKHelper, and some send results back with SendMessageWithParameters.
 * The Twitter login state is read from shared preferences that onCreate opens. When the user is
 * not logged in, a background task fetches a request token and then opens the authentication page.
 */
package me.nordelio.sambisa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.screw.facebook.Facebook;
import com.soomla.cocos2dx.common.ServiceManager;
import com.soomla.cocos2dx.store.StoreService;
import com.twitter.ConstantValues;
import com.twitter.OAuthActivity;
import com.twitter.TwitterUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Relationship;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

public class AppActivity extends Cocos2dxActivity{
	static final int PICK_CONTACT_REQUEST = 1;
	static final int PICK_EMAIL_CONTACT_REQUEST = 4;
	public final static int SEND_INVITE_SMS = 3;
	public final static int CHECK_NORDELIO_SUBSCRIPTION = 2;
	/**
	 * Chooses where the token's authentication URL opens in onPostExecute: false sends it to an
	 * external browser and true to OAuthActivity.
	 */
	private boolean isUseWebViewForAuthentication = false;
	public final static String CHECK_NORDELIO_STATUS_INTENT = "me.nordelio.check_subscription";
	/**
	 * Assigned in onCreate, so isLoggedInToTwitter and its callers must run after onCreate or they
	 * hit a null reference.
	 */
	private static SharedPreferences mSharedPreferences;

	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.d("Cocos2dxActivity", "onCreate");
        Facebook.onActivityCreate(this, savedInstanceState);
        // Registers this activity as the target for native messages, which is how the JSONObject
        // methods below get called.
        AndroidNDKHelper.SetNDKReciever(this);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        
        mSharedPreferences = getApplicationContext().getSharedPreferences(
				"SambisaPrefs", Context.MODE_PRIVATE);
    }
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    // RGB565 colour with 16-bit depth and 8-bit stencil buffers
	    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

	    // The service manager receives both the activity and the GL view before the store service
	    // is registered with it.
	    ServiceManager serviceManager = ServiceManager.getInstance();
	    serviceManager.setActivity(this);
	    serviceManager.setGlSurfaceView(glSurfaceView);
	    serviceManager.registerService(StoreService.getInstance());

	    PluginWrapper.init(this);
	    PluginWrapper.setGLSurfaceView(glSurfaceView);
	    return glSurfaceView;
	}

	@Override
	protected void onPause() {
	    // The service manager is paused before super.onPause and resumed before super.onResume,
	    // with the plugin and Facebook calls after super in both.
	    ServiceManager.getInstance().onPause();
	    super.onPause();
	    PluginWrapper.onPause();
	    // call onPause method of facebook
	    Facebook.onActivityPause();
	}

	@Override
	protected void onResume() {
	    ServiceManager.getInstance().onResume();
	    super.onResume();
	    PluginWrapper.onResume();
	    // call onResume method of facebook
	    Facebook.onActivityResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // PluginWrapper gets the result first, and super only runs if it reports the result
	    // unhandled; Facebook receives every result either way.
	    if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    // call onActivityResult method of facebook
	    Facebook.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    PluginWrapper.onDestroy();
	}

	@Override
	public void onStart()    
	{   
	    super.onStart();   

	}
	
	 @Override
	  public void onStop() {
	    super.onStop();

	  }

	
	public void showMessage(JSONObject parameters){
		String message = "";
		 try {
			 // On a missing "message" key the error is only printed and the toast is still shown
			 // with an empty message.
			 message = parameters.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	    Toast.makeText(getApplicationContext(),
	    		message,
	    		Toast.LENGTH_LONG).show();
	}
	
	
	public void openTwitterFanPage(JSONObject parameters){
		// While logged out this only starts authentication, and the fan page does not open in this
		// call.
		if(!isLoggedInToTwitter()){
		     Log.i("Cocos2d-x Twitter", "doing twitter auth");
			new TwitterAuthenticateTask().execute();
		}
		else{
		     Log.i("Cocos2d-x Twitter", "going to twitter page");
			openURL(ConstantValues.TWITTER_FAN_PAGE);
		}
	}
	
	public boolean isLoggedInToTwitter() {
		return mSharedPreferences.getBoolean(
				ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false);
	}
	
	public void checkForTwitterFollow(JSONObject parameters){
		try {
			Twitter twitter = TwitterUtil.getInstance().getTwitter();
			// Checks the fixed account against the logged-in user's screen name; both calls are
			// network requests on the calling thread.
			Relationship relationship = twitter.showFriendship("Chop_Up", twitter.getScreenName());
			boolean following = relationship.isSourceFollowedByTarget();
			JSONObject json = new JSONObject();
			
			json.put("following",  following);
			
			// Sends {"following": true|false}. On a TwitterException or JSONException no message
			// goes back.
			AndroidNDKHelper.SendMessageWithParameters("handleTwitterFollow", json);
			} catch (TwitterException te) {
			te.printStackTrace();
			System.out.println("Failed to show friendship: " + te.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public void followOnTwitter(JSONObject parameters){
		if(!isLoggedInToTwitter()){
		     Log.i("Cocos2d-x Twitter", "doing twitter auth");
			new TwitterAuthenticateTask().execute();
		}
		else {
			  try {
				     Log.i("Cocos2d-x Twitter", "attempting follow");
					// Follows the fixed account; a failure is only logged, and no result is sent
					// back to native code.
					TwitterUtil.getInstance().getTwitter().createFriendship("Chop_Up");
				     Log.i("Cocos2d-x Twitter", "follow successful");
			} catch (TwitterException e) {
			     Log.i("Cocos2d-x Twitter", "failed to follow");
			
			}
		}
	}
	
	public void fetchUserAgent(JSONObject parameters){
		JSONObject json = new JSONObject();
		String userAgent="";
		try {
			 // Sends the system property exactly as read, without checking whether it is null.
			 userAgent = System.getProperty("http.agent");
			 json.put("user-agent", userAgent);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Sent even if the put failed, in which case the JSON object is empty.
		AndroidNDKHelper.SendMessageWithParameters("setUserAgent", json);
		Log.i("fetch User Agent: ", userAgent);
	}
	
	
	/**
	 * doInBackground fetches the request token off the UI thread, then onPostExecute uses it on
	 * the UI thread to start an activity.
	 */
	class TwitterAuthenticateTask extends AsyncTask<String ,String , RequestToken> {

		/**
		 * Opens the Twitter authentication page, either in the browser
		 * or in the in-app web view.
		 * **/
		@Override
		protected void onPostExecute(RequestToken requestToken) {
		
			// With a null token nothing is opened and the user is not told.
			if( requestToken!=null ) {
			
				if (!isUseWebViewForAuthentication) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL()));
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(), OAuthActivity.class);
					intent.putExtra(ConstantValues.STRING_EXTRA_AUTHENCATION_URL, requestToken.getAuthenticationURL());
					startActivity(intent);
				}

			}
		};

		@Override
		protected RequestToken doInBackground(String... params) {
			// This is the network step that has to stay off the main thread.
			return TwitterUtil.getInstance().getRequestToken();
	
		}
	}
	

	
}
