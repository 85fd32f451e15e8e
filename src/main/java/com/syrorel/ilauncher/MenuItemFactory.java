/*
 * Builds the list of shortcut menu entries for a launcher cell. buildMenuItems picks at most one
 * cell-specific group by testing, in order: calendar widget, clock widget, item kind, then the
 * contacts activity name. It then appends the default app entries for every kind except boost and
 * home. Several groups read content providers (calendar events, alarms, SMS inbox, call log,
 * starred contacts) and turn rows into shortcuts, closing their cursors in finally blocks. An
 * exception while reading rows is printed, and the list keeps the entries added before it.
 */
package com.syrorel.ilauncher;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.istore.aids.R;
import com.welrovan.macbookpro2018.model.ItemKind;
import com.welrovan.macbookpro2018.view.CalendarWidgetView;
import com.welrovan.macbookpro2018.view.ClockWidget;
import com.welrovan.macbookpro2018.view.ItemCell;

import java.util.ArrayList;

public class MenuItemFactory {
	public static ArrayList buildMenuItems(Context context,ItemCell cell) {
		ArrayList items=new ArrayList<>();
		// The widget tests come first, so a calendar or clock widget never reaches the item-kind
		// tests.
		if(cell instanceof CalendarWidgetView){
			addCalendarItems(context,cell,items);
		}else if(cell instanceof ClockWidget){
			addAlarmItems(context,cell,items);
			
		}else if(cell.getAppInfo().type==ItemKind.KIND_BOOST){
			
			addBoostItems(context,cell,items);
		}else if(cell.getAppInfo().type==ItemKind.KIND_HOME){
			
			addHomeItems(context,cell,items);
		}else if(cell.getAppInfo().type==ItemKind.KIND_SMS){
			addSmsItems(context,cell,items);
			
		}else if(cell.getAppInfo().type==ItemKind.KIND_CALL_LOG){
			addCallLogItems(context,cell,items);
			
		}else if(cell.getAppInfo().activityName.equals("com.android.contacts.activities.PeopleActivity")){
			addContactItems(context,cell,items);
		}
		// Boost and home cells keep only their own entries. Every other cell, including widgets
		// and unmatched apps, gets the details, rename and change-icon entries after any specific
		// ones. For example, an SMS cell yields send-SMS, up to four messages, then these three.
		if(cell.getAppInfo().type!=ItemKind.KIND_BOOST&&cell.getAppInfo().type!=ItemKind.KIND_HOME){
			addDefaultItems(context,cell,items);
			
		}
		return items;
		
	}
	private static void addDefaultItems(Context context, ItemCell cell, ArrayList items) {
		items.add(new AppDetailsShortcut(context,cell,R.drawable.common_google_signin_btn_text_light,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.app_detail),null));
		items.add(new RenameAppShortcut(context,cell,R.drawable.common_google_signin_btn_text_light_normal,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.app_rename),null));
		items.add(new ChangeIconShortcut(context,cell,R.drawable.googleg_standard_color_18,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.change_icon),null));
	}
	private static void addCalendarItems(Context context, ItemCell cell, ArrayList items) {
		items.add(new CalendarAddEventShortcut(context,cell,R.drawable.common_google_signin_btn_text_dark_normal_background,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.add_day_plan),null));
		ContentResolver cr = context.getContentResolver(); 
		long timemillis=System.currentTimeMillis();
		// Selects events starting at or after the current time. The LIMIT is folded into the sort
		// string, giving at most the three earliest upcoming events.
		String selection = "(dtstart >= " + timemillis + ")";  
		Cursor cur=cr.query(CalendarContract.Events.CONTENT_URI, null, selection, null, "dtstart asc limit 3");
		if(cur!=null){
			try{
				// An empty result returns early, and the finally block still closes the cursor.
				if(!cur.moveToFirst()){
					return;
				}
				do{
					// Each event becomes a BlankShortcut labelled with the event's title column.
					items.add(new BlankShortcut(context,cell,R.drawable.common_google_signin_btn_text_light_focused,cur.getString(cur.getColumnIndex("title")),null));
				}while(cur.moveToNext());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				cur.close();
			}
		}
		
	}
	private static void addAlarmItems(Context context, ItemCell cell, ArrayList items) {
		items.add(new SetAlarmShortcut(context,cell,R.drawable.common_google_signin_btn_text_dark_normal,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.set_alarm_colck),null));
		Uri col=Uri.parse("content://com.android.alarmclock/alarm");
		// If this query returns null, the list holds only the set-alarm entry added above.
		Cursor cur=context.getContentResolver().query(col, null,null, null, null);
		if(cur!=null){
			try{
				if(!cur.moveToFirst()){
					return;
				}
				do{
					// Every column of every alarm row becomes its own entry, labelled as column
					// name plus value. For example, a column "hour" with value "7" gives "hour7",
					// and a row with five columns adds five entries.
					for (int i = 0; i < cur.getColumnCount(); i++) {
				        String columnName = cur.getColumnName(i);
				        String columnValue = cur.getString(i);
				    	items.add(new SetAlarmShortcut(context,cell,R.drawable.common_google_signin_btn_text_disabled,columnName+columnValue,null));
					}
				}while(cur.moveToNext());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				cur.close();
			}
		}
		
	}
	private static void addSmsItems(Context context, ItemCell cell, ArrayList items) {
		items.add(new MessageShortcut(context,cell,R.drawable.exo_controls_play,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.send_sms),null));
		Uri smsUri = Uri.parse("content://sms/inbox");
		// Only body and address are projected, so index 0 is the message text and index 1 the
		// sender. Rows come newest first, four at most.
		Cursor cursor = context.getContentResolver().query(smsUri, new String[] {"body","address"}, null, null,"date desc limit 4");
		if(cursor!=null){
			try{
				if(!cursor.moveToFirst()){
					return;
				}
				do{
					items.add(new SmsShortcut(context,cell,R.drawable.exo_controls_rewind,cursor.getString(0),cursor.getString(1)));
				}while(cursor.moveToNext());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				cursor.close();
			}
			
		}

	}
	private static void addCallLogItems(Context context, 
			ItemCell cell, ArrayList items) {
		// The newest four calls come first. Unlike the SMS and calendar groups, no leading action
		// entry is added before them.
		Cursor managedCursor = context
				.getContentResolver()
				.query(CallLog.Calls.CONTENT_URI,
						new String[] { CallLog.Calls.NUMBER },
						null, null, "date desc limit 4");
		if(managedCursor!=null){
			try{
				if(!managedCursor.moveToFirst()){
					return;
				}
				do{
					// The projection holds only the number column: it is the title and the number.
					items.add(new DialShortcut(context,cell,R.drawable.exo_controls_next,managedCursor.getString(0),managedCursor.getString(0)));
				}while(managedCursor.moveToNext());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				managedCursor.close();
			}
		}
		
	}
	private static void addContactItems(Context context, 
			ItemCell cell, ArrayList items) {
		
		// Selects starred contacts only. A second query per contact then reads its phone rows, so
		// N starred contacts cost N+1 queries.
		Cursor managedCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "starred =  1 ", null, null); 
		if(managedCursor!=null){
			try{
				if(!managedCursor.moveToFirst()){
					return;
				}
				do{
					
			    // Phone rows are matched by the contact's _ID, which is concatenated into the
			    // selection as a number.
			    Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + managedCursor.getLong(managedCursor.getColumnIndex(ContactsContract.Contacts._ID)), null, null); 
			    // Stays empty for a contact with no phone rows, and that contact's entry is still
			    // added with an empty number.
			    String number = ""; 
			   // keeps the last phone number of the contact
			   while (phones.moveToNext())
			   { 
				    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				  } 
			  phones.close();
					String name=managedCursor.getString(managedCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					items.add(new CallShortcut(context,cell,R.drawable.common_google_signin_btn_text_light_normal_background,name,number));
				}while(managedCursor.moveToNext());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				managedCursor.close();
			}
		}
	}
	
	/**
	 * Boost cells end up with only this entry, because buildMenuItems skips the defaults for this
	 * kind.
	 */
	private static void addBoostItems(Context context,ItemCell cell,ArrayList items) {
		items.add(new SmartBoostShortcut(context,cell,R.drawable.exo_controls_previous,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.menu_smart_boost),null));
		
	}
	private static void addHomeItems(Context context,ItemCell cell, ArrayList items) {
		// Home cells get wallpaper, hidden apps and restart entries in this order, with no default
		// entries.
		items.add(new WallpaperShortcut(context,cell,R.drawable.googleg_standard_color_18,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.menu_wallpaper),null));
		items.add(new HiddenAppsShortcut(context,cell,R.drawable.exo_controls_fastforward,context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.hidden_apps),null));
		items.add(new RestartLauncherShortcut(context, cell,R.drawable.exo_controls_pause, context.getString(com.saaddev.ilauncher.macbook.pro2018.R.string.menu_restart),null));
	
	}
	

}
