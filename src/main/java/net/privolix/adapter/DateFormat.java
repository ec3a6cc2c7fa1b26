/*
 * Turns a timestamp string into a rough English age, such as "5 minutes  ago", measured against
 * the current time. _string2date parses with one lazily created, shared SimpleDateFormat and hands
 * the Date to toDiffDate, which picks seconds, minutes, hours, days, months or one year.
 */
package net.privolix.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormat {
	
	private static SimpleDateFormat simpleFormat = null;
	 
	public static String _string2date(String string){
	   if (simpleFormat == null) {
	    simpleFormat = new SimpleDateFormat();
	   }
	 
	   String str_date = null;
	 
	   try {
	    // Parsing uses the default time zone; on a ParseException the stack trace is printed and
	    // null is returned.
	    simpleFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
	    Date date = simpleFormat.parse(string);
	    str_date = toDiffDate(date) + "  ago";
	 
	   } catch (ParseException e) {
	    e.printStackTrace();
	   }
	 
	   return str_date;
	  }
	 
	  private static String toDiffDate(Date date){
	   Calendar nowcal = null;
	   Calendar datecal = null;
	 
	   long milsec = 0;
	   long sec  = 0;
	   long min  = 0;
	   long hr   = 0;
	   long day  = 0;
	 
	   nowcal = Calendar.getInstance();
	   datecal = Calendar.getInstance();
	   datecal.setTime(date);
	 
	   milsec = nowcal.getTimeInMillis() - datecal.getTimeInMillis();
	   sec = milsec / 1000;
	 
	   // A date in the future gives a negative difference and lands here, as a negative count of
	   // seconds.
	   if(sec < 60){
	    return sec + "second";
	   }else{
	    min = sec / 60;
	 
	    if(min < 60){
	     return min + " minutes";
	    }else{
	     hr = min / 60;
	 
	     if(hr < 24){
	      if(hr == 1)
	       return  " about an hour";
	      else
	       return hr + " hour";
	     }else{
	      day = hr / 24;
	 
	      if(day <= 28){
	       return day + "days";
	      }else{
	       // From 29 days on, the age stays in days while the date plus one month is still after
	       // now. Example: for 45 days ago the loop skips i = 11 to 2 and returns "1 month" at i =
	       // 1.
	       datecal.add(Calendar.MONTH, +1);            
	 
	       if(datecal.after(nowcal)){
	        return day + "days";
	       }else{
	        datecal.setTime(date);
	        datecal.add(Calendar.MONTH, +12);
	 
	        if(datecal.after(nowcal)){
	         for(int i=11; i>=1; i--){
	          datecal.setTime(date);
	          datecal.add(Calendar.MONTH, +i);
	 
	          if(datecal.before(nowcal)){
	           return i + " month";
	          }else{
	           continue;
	          }
	         }
	        }
	        // Reached when the date plus twelve months is not after now, so any age of a year or
	        // more reads as 1 year.
	        return "1 year";
	       }
	      }
	     }
	    }
	   }
	  }
}
