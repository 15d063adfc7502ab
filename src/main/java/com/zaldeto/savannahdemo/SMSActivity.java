/*
 * Turns a dictated texting request into an SMS. onCreate scans the device contacts for one whose
 * first name matches the first word of the requested name and takes a mobile number from it. It
 * then cleans up the dictated message and asks for confirmation both on screen and through
 * SpeechOutput. The confirmation buttons route to sendMessage, which either sends through sendSMS
 * or goes back to SagandemoActivity. The fields carry state between these steps: onCreate fills
 * phoneNumber, phoneType, message and requestedName, and sendMessage later reads phoneNumber and
 * message.
 */
package com.zaldeto.savannahdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

public class SMSActivity extends Activity  implements TextToSpeech.OnInitListener{
	/**
	 * Last number read from a matching contact's phone rows; it stays null when no first name
	 * matches, which selects the not-found branch.
	 */
	String phoneNumber=null;
	String message=null;
	String nameIs=null;
	/**
	 * Set to 1 once the confirmation prompt is built and 0 otherwise; onInit uses it to pick what
	 * to speak.
	 */
	int sendMsg=0;
	private TextToSpeech tts;
	private Boolean shutDownFlg=false;
	/**
	 * Name shown and spoken in the prompts; it stays empty if no contact has a phone number,
	 * because it is only assigned inside the contact loop.
	 */
	String requestedName="";
	/**
	 * Phone.TYPE of the last row read, kept as a string, where "2" is the mobile type. As a field
	 * it persists across contacts, so once one match yields a mobile row, later matches read no
	 * rows.
	 */
	String phoneType="";
	String phone=null;
	
		
        @SuppressLint({ "NewApi", "ParserError" })
		@Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);  
                
                setContentView(R.layout.contacts);
                
               Bundle bundle = getIntent().getExtras();
               message  = bundle.getString("message");
               // Precondition: the launching intent must carry both extras, because a missing
               // nameIs makes trim() throw.
               nameIs  = bundle.getString("nameIs").trim();
               
               ContentResolver cr = getContentResolver();
               // Every contact is queried with no selection and is filtered by hand below.
               Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                null, null, null, null);

                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));

                        // HAS_PHONE_NUMBER comes back as a numeric string; contacts without a
                        // number are skipped before any name comparison.
                        if (Integer.parseInt(cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                           // This runs before nameIs is cut to its first word. For the first
                           // phone-bearing contact, requestedName is the full request, e.g. "John
                           // Smith"; on each later one nameIs is already "John", and so is
                           // requestedName.
                           requestedName=nameIs;
                            String[] requestedWords = nameIs.split(" ");
                            String[] nameWords = name.split(" ");
                                    nameIs=requestedWords[0].trim();
                                    name=nameWords[0].trim();
                        		// Only first words are compared, ignoring case: the request "john
                        		// smith" matches the contact "John Doe". Several matches overwrite
                        		// each other unless a mobile row was already found.
                        		if(nameIs.toLowerCase().equals(name.toLowerCase())){
                            // Phone rows are selected by binding the contact's _ID as the single
                            // argument.
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            // Phone rows are read until a mobile one, which the confirm path
                            // needs; without one, the last row read wins.
                            while (!"2".equals(phoneType) && pCur.moveToNext()) {
                                phoneNumber = pCur.getString(
                                   pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
                                phoneType=pCur.getString(
                                           pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                               phone=phoneNumber;
                            }
                            
                            
                            pCur.close();
                            }
                        }
                    }
                }
                cur.close();
                
                // The confirm path needs both a number and the mobile type; a match with only
                // non-mobile numbers falls to the not-found branch.
                if(phoneNumber!=null && phoneType.equals("2")){
                	// Spoken punctuation words become symbols in this order. For example, "see you
                	// period" becomes "see you .", with the space before the mark kept.
                	message=message.replace("comma", ",");
                    message=message.replace("question mark","?");
                    message=message.replace("exclamation point","!");
                    message=message.replace("at symbol","@");
                    message=message.replace("period",".");
                    TextView tx = findViewById(R.id.greetingContacts);
                	tx.setTextSize(15);
                	
                	//===========capitalize first letter=================
                	String[] splitStr=message.split(" ");
                	int afterPeriod=0;
                	String smsStr="";
                	int x=0;
                	for(String word : splitStr)
                	{
                		
                		if(afterPeriod==1){
                			 smsStr+=" "+ capitalizeFirstLetters(word);
                			
                		}else if(x==0){
                			smsStr=capitalizeFirstLetters(word);
                		}else{
                			if(word.equals(".")){
                				afterPeriod=1;
                				smsStr+=" "+word;
                				
                			}else{
                				smsStr+=" "+word;
                			}
                		
                		}
                		
                		
                		x++;
                	}
                	//=============================================
                	
                	phoneNumber=phoneNumber.replace("phone","");
                	// smsStr appears only in this prompt, while the SMS itself is built from
                	// message in sendMessage.
                	tx.setText("Are you sure you want to send message \""+smsStr+"\" to Contact \"" + requestedName +" \" with  phone number \""+phoneNumber.trim() +" \" ?");
                	sendMsg=1;
                  Bundle bundle1 = new Bundle();
                    // Target "sms" makes SpeechOutput just finish after speaking instead of
                    // opening the main activity.
                    bundle1.putString("target", "sms");
                    bundle1.putString("text","Are you sure you want to send message \""+smsStr+"\" to Contact \"" + requestedName +" \" with  phone number \""+phoneNumber.trim() +" \" ?");
                    Intent intent = new Intent(getApplicationContext(),SpeechOutput.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                	
                }else{
                
                	 // Swaps to the acknowledgement layout, so greetingContacts is looked up again
                	 // in it.
                	 setContentView(R.layout.acknowlege_ok);
                	 TextView tx = findViewById(R.id.greetingContacts);
                 	tx.setTextSize(15);
                	tx.setText("I can not find the Contact and/or Mobile Phone Number for " + requestedName+". Is this a Facebook Contact? If so, i am unable to text contacts imported from Facebook.");
                	
                	 Bundle bundle1 = new Bundle();
                     bundle1.putString("target", "sms");
                     // The spoken version leaves out the Facebook note shown on screen.
                     bundle1.putString("text","I can not find the Contact and/or Mobile Phone Number for " + requestedName);
                     Intent intent = new Intent(getApplicationContext(),SpeechOutput.class);
                     intent.putExtras(bundle1);
                     startActivity(intent);
                     
                }
        }
        
        /**
         * Sends message to phoneNumber through the default SmsManager and shows the send result
         * when the SMS_SENT broadcast arrives.
         */
        private void sendSMS(String phoneNumber, String message)
        {        
            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";
        
            // Both PendingIntents broadcast a plain action intent, and the outcome arrives as the
            // result code read in the receiver.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,new Intent(SENT), 0);
        
            PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,new Intent(DELIVERED), 0);
        
            //---when the SMS has been sent---
            registerReceiver(new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                	
                	// Each call registers a new receiver for SMS_SENT, which swaps to the
                	// acknowledgement layout before writing the outcome.
                	setContentView(R.layout.acknowlege_ok);
               	 TextView tx = findViewById(R.id.greetingContacts);
                	tx.setTextSize(15);
                		
                    // Result codes not listed here leave the text as the layout defines it.
                    switch (getResultCode())
                    {
                        case Activity.RESULT_OK:
                        	
                            tx.setText("text message sent");
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:  	
                        	tx.setText("Generic failure");
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:	
                        	tx.setText("No service");
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:               	
                        	tx.setText("Null PDU");
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:                	
                        	tx.setText("Radio off");
                            break;
                    }
                }
            }, new IntentFilter(SENT));
        
            SmsManager sms = SmsManager.getDefault();
            // With no service-center address given, the default one is used.
            sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
        }
        
                /**
                 * Click handler for the confirmation buttons, which it tells apart by view id.
                 */
                public void sendMessage(View v){        
            	
                if (v.getId() == R.id.contactCallYes) {
                	
                	// The replacements repeat those from onCreate, adding "smiley" to ":)"; words
                	// already replaced there are unchanged by this second pass.
                	message=message.replace("comma", ",");
                    message=message.replace("question mark","?");
                    message=message.replace("exclamation point","!");
                    message=message.replace("at symbol","@");
                    message=message.replace("smiley",":)");
                    // The message plus a fixed signature is sent, not the capitalized smsStr.
                    sendSMS(phoneNumber,message+"\n\n\n sent by Sagan AI on Droid");
                 }
                if (v.getId() == R.id.contactCallNo || v.getId() == R.id.contactCallOk) {
                	
                	// No, and Ok on the not-found screen, go back to SagandemoActivity and close
                	// this one.
                	Intent intent = new Intent(getApplicationContext(),SagandemoActivity.class);
                    startActivity(intent);
                	finish();
                }
            
        }
        @Override
        public void onInit(int status) {

            // On success it speaks the prompt chosen by sendMsg, then shuts the engine down and
            // records that in shutDownFlg.
            if (status == TextToSpeech.SUCCESS) {
                
                
            	if(sendMsg==0){
                   tts.speak("I can not find the Contact and/or Phone Number for " + nameIs, TextToSpeech.QUEUE_ADD, null); 
                }
            	if(sendMsg==1){
                    tts.speak("Are you sure you want to send message \""+message+"\" to Contact \"" + nameIs +" \" with  phone number  \""+phoneNumber.trim() +" \" ?", TextToSpeech.QUEUE_ADD, null);
                 }
                this.tts.shutdown();
                shutDownFlg=true;
            
            }
        
        }
        
        /**
         * Uppercases the first character and every character that follows one that is not a letter
         * or digit, so "o'neil-smith" becomes "O'Neil-Smith". Each replacement keeps the length,
         * so the index stays valid, and an empty string is returned unchanged.
         */
        public static String capitalizeFirstLetters(String s) {
            for (int i = 0; i < s.length(); i++) {
                if (i == 0) {
                    // Capitalize the first letter of the word.
                    s = String.format("%s%s", 
                            Character.toUpperCase(s.charAt(0)), s.substring(1));
                }
                if (!Character.isLetterOrDigit(s.charAt(i))) {
                    // A trailing separator has no next character, which is why this bound check is
                    // needed.
                    if (i + 1 < s.length()) {
                        // Capitalize the first letter of the next word.
                        s = String.format("%s%s%s", s.subSequence(0, i + 1), 
                                Character.toUpperCase(s.charAt(i + 1)), s.substring(i + 2));
                    }
                }
            }
            return s;
        }


}
