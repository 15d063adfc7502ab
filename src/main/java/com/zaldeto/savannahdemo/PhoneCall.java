/*
 * Reacts to a phone-state broadcast. It reads two flags from the "phone" and "answer" tables of
 * savannahAI.db. It ends the call when the phone flag is "1". While ringing with answer flag "1",
 * it answers by broadcasting a headset button release. Any exception, including reflection
 * failures, is shown as a toast.
 */
package com.zaldeto.savannahdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.Locale;

public class PhoneCall extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try{
		// Reaches the internal ITelephony object through TelephonyManager's non-public
		// getITelephony method, because endCall is not on the public API.
		Class c = Class.forName(telephony.getClass().getName());
		Method m = c.getDeclaredMethod("getITelephony");
		m.setAccessible(true);
		ITelephony telephonyService = (ITelephony) m.invoke(telephony);
		
		Bundle b = intent.getExtras();
		String phoneNumber = b.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
		
		String answer = "";
		String endcall = "";
		
	    SQLiteDatabase dbp = context.openOrCreateDatabase("savannahAI.db", SQLiteDatabase.CREATE_IF_NECESSARY, null)       ;
	    
	   dbp.setVersion(1);
	    dbp.setLocale(Locale.getDefault());
	    dbp.setLockingEnabled(true);
	    Cursor curCall = dbp.query("phone", null, null, null, null, null, null);
	    curCall.moveToFirst();
	    
	    // Keeps the second column of the last row. An empty table leaves "" so the flag counts as
	    // off.
	    while(curCall.isAfterLast() == false)
	    {
	    	endcall = curCall.getString(1);
	        curCall.moveToNext();
	    }
	    curCall.close(); 
	    
	    // This check runs on every broadcast received, whatever the call state, as long as the
	    // flag is "1".
	    if(endcall.equals("1")){
	    	telephonyService.endCall();
	    }
	    
		String state = b.getString(TelephonyManager.EXTRA_STATE);
	    
		Cursor curAnswer = dbp.query("answer", null, null, null, null, null, null);
		curAnswer.moveToFirst();

		while(curAnswer.isAfterLast() == false)
		{
		    answer = curAnswer.getString(1);
		    curAnswer.moveToNext();
		}

		curAnswer.close();
		dbp.close();
		
		if(answer.equals("1")&&TelephonyManager.EXTRA_STATE_RINGING.equals(state)){
			
		     Toast.makeText(context, "About to answer call ...", Toast.LENGTH_LONG).show();
		     
		     //"Press" the Headset button using "media button" intent
		     Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
		     buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		     // Sent as an ordered broadcast, delivered only to receivers holding CALL_PRIVILEGED.
		     context.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
		}

		}catch (Exception ex) { 
			Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
