/*
 * Parses one markup tag string of the form <name key='value' ...> or </name> into a lowercase tag
 * name, a table of single-quoted attributes, the tag's character length and a close-tag flag. All
 * parsing happens in the constructor, and the getters only read the results. Input that does not
 * start with '<' and end with '>' leaves the name empty and the length 0.
 */
package com.obrerix.printBluetooth.textparser;

import java.util.Hashtable;

public class PrinterTextParserTag {
	
	private String tagName = "";
	private Hashtable<String, String> attributes = new Hashtable<String, String>();
	private int length = 0;
	private boolean isCloseTag =false;
	
	public PrinterTextParserTag(String tag){
		tag = tag.trim();

		// After trimming, the first character must be '<' and the last must be '>', so surrounding
		// spaces are ignored but any other text makes the input count as not a tag.
		if (	tag.substring(0,1).equals("<") && 
				tag.substring(tag.length()-1).equals(">")){
			this.length = tag.length();

			int tagStart = tag.indexOf("<");
			int tagStop = tag.indexOf(">");
			int tagNameEnd = tag.indexOf(" ");
			if (tagNameEnd == -1 || tagNameEnd >= tagStop){
				this.tagName = tag.substring(tagStart+1, tagStop).toLowerCase();
			}
			else{
				this.tagName = tag.substring(tagStart+1, tagNameEnd).toLowerCase();
				
				String tagAttributes = tag.substring(tagNameEnd, tagStop).trim();
				
				// Each pass takes the text before the first =' as the key and the text up to the
				// next quote as the value. For example, src='a.png' w='5' gives src→a.png and then
				// w→5. A missing closing quote stops the loop.
				while (tagAttributes.contains("='")){
					int tagAttributeValueStart = tagAttributes.indexOf("='");
					int tagAttributeValueEnd = tagAttributes.indexOf("'", tagAttributeValueStart+2);
					if (tagAttributeValueEnd == -1) break;
					
					String attKey = 	tagAttributes.substring(0, tagAttributeValueStart);
					String attValue = 	tagAttributes.substring(tagAttributeValueStart+2, tagAttributeValueEnd);
					
					if (!attKey.equals("")) attributes.put(attKey, attValue);
					
					tagAttributes = tagAttributes.substring(tagAttributeValueEnd+1).trim();
				}
			}
			  
			// A leading slash marks a close tag: "</b>" yields the name "b" with isCloseTag true.
			if (this.tagName.substring(0, 1).equals("/")){
				this.tagName = this.tagName.substring(1);
				this.isCloseTag= true;
			}
		}
	}
	
	public String getTagName (){
		return this.tagName;
	}
	
	
	public Hashtable<String, String> getAttributes(){
		return this.attributes;
	}
	
	
	public String getAttribute (String key){
		return this.attributes.get(key);
	}
	
	
	public boolean hasAttribute (String key){
		return this.attributes.containsKey(key);
	}
	
	public int getLength (){
		return this.length;
	}
	
	
	public boolean isCloseTag(){
		return this.isCloseTag;
	}
}
