/*
 * Collects name/value pairs in insertion order for the form-encoded POST bodies built by
 * JSONServiceInteractor.write. Numeric overloads store the String.valueOf text, and repeated names
 * are kept as separate pairs.
 */
package com.brimeren.service.web;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WebServiceParameters {
	
	private List<NameValuePair> nameValuePairs;
	
	public WebServiceParameters() {
		nameValuePairs =  new ArrayList<NameValuePair>();
	}
	
	public void addParam(String name , int value)
	{
		nameValuePairs.add(new BasicNameValuePair(name, String.valueOf(value))); 
	}
	
	public void addParam(String name , BigDecimal value)
	{
		nameValuePairs.add(new BasicNameValuePair(name, String.valueOf(value))); 
	}
	
	public void addParam(String name , String value)
	{
		nameValuePairs.add(new BasicNameValuePair(name, value));
	}
	
	public void addParam(String name, Date date)
	{
		String dateInString = "20160101235959";
		nameValuePairs.add(new BasicNameValuePair(name, dateInString));
	}
	
	public List<NameValuePair> getParams()
	{
		return nameValuePairs;
	}
	
	/**
	 * Builds a new list without every pair whose name equals key, so all duplicates go at once; a
	 * list obtained earlier from getParams still holds the old pairs.
	 */
	public void removeParam(String key) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (this.nameValuePairs != null) {
			for (NameValuePair nameValuePair : nameValuePairs) {
				if (nameValuePair.getName().equals(key))
					continue;
				list.add(nameValuePair);
			}
		}
		this.nameValuePairs = list;
	}

}
