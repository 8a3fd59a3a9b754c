/*
 * Reports stored subscription details back to the activity that started this one for a result,
 * then closes at once without showing anything. It reads a private preferences file; when a phone
 * number is stored, it returns the number, expiry, invite flag and network as RESULT_OK extras,
 * and otherwise finishes without setting a result.
 */
package me.nordelio.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class SubscriptionChecker extends Activity {

    SharedPreferences mSharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mSharedPrefs = getApplicationContext().getSharedPreferences("SambisaPrefs", Context.MODE_PRIVATE);

        Log.e("Sambisa", "subscription intent successfully receieved 2");

        // Only the phone number key gates the reply; any other missing key falls back to 0, false
        // or -1 below.
        if(mSharedPrefs.contains("phoneNo")){
            Long subscriptionExpiry = mSharedPrefs.getLong("subExpiry", 0);
            String phoneNo = mSharedPrefs.getString("phoneNo", "");
            boolean friendInvite = mSharedPrefs.getBoolean("friendInvite", false);
            int network = mSharedPrefs.getInt("network", -1);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("phoneNo", phoneNo);
            returnIntent.putExtra("subExpiry", subscriptionExpiry);
            returnIntent.putExtra("friendInvite", friendInvite);
            returnIntent.putExtra("network", network);
            setResult(RESULT_OK, returnIntent);

            Log.e("Sambisa subscription checker", "Native stored subscription expiry: " + subscriptionExpiry);

            setResult(RESULT_OK, returnIntent);
            // Finishing right away delivers the result set above to the caller.
            finish();
        }else{
            Log.e("Jagun", "Subscription not available");
            finish();
        }
    }

}
