/*
 * Gson deserializer that turns a JSON string into a Date by trying several patterns in order and
 * keeping the first that parses. When none parses it returns null instead of throwing
 * JsonParseException.
 */
package com.brimeren.service.web.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSerializer implements JsonDeserializer<Date>{
	
	private static final String DATE_FORMATS[] = new String[]{
		"yyyy-MM-dd HH:mm:ss",
		"yyyy-MM-dd", 
		"HH:mm:ss", 
		"dd/MM/yyyy",
		"dd\\MM\\yyyy"};


	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		Date date = null;
		boolean parsed = false;
		for (String dateFormat : DATE_FORMATS) {
		    if (!parsed) {
		        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		        parsed = false;
		        try {
		        	// Order matters because parse accepts a leading match: the date-and-time
		        	// pattern must come before the date-only one, or the time part would be
		        	// silently dropped; a day/month/year value with slashes fails the first three
		        	// patterns and matches the fourth.
		        	date = simpleDateFormat.parse(json.getAsString());
		        	parsed = true;
		        }
		    	catch (ParseException e) { }
		    }
		}
		return date;
	}
}
