/*
 * Chainable builder of string pairs; both methods create the backing ConcurrentHashMap lazily on
 * first use.
 */
package com.quariria.ares.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParseValue {
	private Map<String, String> map; 
	
	public ParseValue put(String key, Object value) {
		if(map == null) {
			map = new ConcurrentHashMap<String, String>();
		}
		// A null value becomes the text "null"; a null key throws NullPointerException.
		map.put(key, String.valueOf(value));
		return this;
	}
	
	public Map<String, String> getAll(){
		if(map == null) {
			map = new ConcurrentHashMap<String, String>();
		}
		return map;
	}
}
