/*
 * Carries a route made of a start point, one optional through point, a destination and a list of
 * via points, with every coordinate held as text. The haveThroughPoint flag is set on its own and
 * is not tied to the through-point fields or to the list, so callers must keep them consistent.
 * Only the via-point list appears in toString, which builds a JSON-shaped string by letting
 * List.toString call ViaPoints.toString on each element. Both the outer class and ViaPoints are
 * Serializable, so a whole route can be written with Java serialization as long as the list
 * implementation also supports it.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;
import java.util.List;

public class NavigationBean implements Serializable {
    
    /**
     * Latitude and longitude are strings with no range or number check, so a value such as "abc"
     * is stored as is.
     */
    private String startPointLatitude;
    private String startPointLongitude;
    private String startPointName;
    private String startPointAddress;
    
    /**
     * The through point has city, district and street fields that the start point lacks, matching
     * the destination's set.
     */
    private String throughPointLatitude;
    private String throughPointLongitude;
    private String throughPointName;
    private String throughPointAddress;
    private String throughPointCity;
    private String throughPointDistrict;
    private String throughPointStreet;
    
    private String destinationPointLatitude;
    private String destinationPointLongitude;
    private String destinationPointName;
    private String destinationPointAddress;
    private String destinationPointCity;
    private String destinationPointDistrict;
    private String destinationPointStreet;
    
    /**
     * Defaults to false and changes only through its setter, never as a result of setting the
     * through-point fields.
     */
    private boolean haveThroughPoint;
    /**
     * Null until set; in that case toString prints {"viaPoints":null}.
     */
    private List<ViaPoints> viaPoints;
	public String getStartPointLatitude() {
		return startPointLatitude;
	}
	public void setStartPointLatitude(String startPointLatitude) {
		this.startPointLatitude = startPointLatitude;
	}
	public String getStartPointLongitude() {
		return startPointLongitude;
	}
	public void setStartPointLongitude(String startPointLongitude) {
		this.startPointLongitude = startPointLongitude;
	}
	public String getStartPointName() {
		return startPointName;
	}
	public void setStartPointName(String startPointName) {
		this.startPointName = startPointName;
	}
	public String getStartPointAddress() {
		return startPointAddress;
	}
	public void setStartPointAddress(String startPointAddress) {
		this.startPointAddress = startPointAddress;
	}
	public String getThroughPointLatitude() {
		return throughPointLatitude;
	}
	public void setThroughPointLatitude(String throughPointLatitude) {
		this.throughPointLatitude = throughPointLatitude;
	}
	public String getThroughPointLongitude() {
		return throughPointLongitude;
	}
	public void setThroughPointLongitude(String throughPointLongitude) {
		this.throughPointLongitude = throughPointLongitude;
	}
	public String getThroughPointName() {
		return throughPointName;
	}
	public void setThroughPointName(String throughPointName) {
		this.throughPointName = throughPointName;
	}
	public String getThroughPointAddress() {
		return throughPointAddress;
	}
	public void setThroughPointAddress(String throughPointAddress) {
		this.throughPointAddress = throughPointAddress;
	}
	public String getThroughPointCity() {
		return throughPointCity;
	}
	public void setThroughPointCity(String throughPointCity) {
		this.throughPointCity = throughPointCity;
	}
	public String getThroughPointDistrict() {
		return throughPointDistrict;
	}
	public void setThroughPointDistrict(String throughPointDistrict) {
		this.throughPointDistrict = throughPointDistrict;
	}
	public String getThroughPointStreet() {
		return throughPointStreet;
	}
	public void setThroughPointStreet(String throughPointStreet) {
		this.throughPointStreet = throughPointStreet;
	}
	public String getDestinationPointLatitude() {
		return destinationPointLatitude;
	}
	public void setDestinationPointLatitude(String destinationPointLatitude) {
		this.destinationPointLatitude = destinationPointLatitude;
	}
	public String getDestinationPointLongitude() {
		return destinationPointLongitude;
	}
	public void setDestinationPointLongitude(String destinationPointLongitude) {
		this.destinationPointLongitude = destinationPointLongitude;
	}
	public String getDestinationPointName() {
		return destinationPointName;
	}
	public void setDestinationPointName(String destinationPointName) {
		this.destinationPointName = destinationPointName;
	}
	public String getDestinationPointAddress() {
		return destinationPointAddress;
	}
	public void setDestinationPointAddress(String destinationPointAddress) {
		this.destinationPointAddress = destinationPointAddress;
	}
	public String getDestinationPointCity() {
		return destinationPointCity;
	}
	public void setDestinationPointCity(String destinationPointCity) {
		this.destinationPointCity = destinationPointCity;
	}
	public String getDestinationPointDistrict() {
		return destinationPointDistrict;
	}
	public void setDestinationPointDistrict(String destinationPointDistrict) {
		this.destinationPointDistrict = destinationPointDistrict;
	}
	public String getDestinationPointStreet() {
		return destinationPointStreet;
	}
	public void setDestinationPointStreet(String destinationPointStreet) {
		this.destinationPointStreet = destinationPointStreet;
	}
	public boolean isHaveThroughPoint() {
		return haveThroughPoint;
	}
	public void setHaveThroughPoint(boolean haveThroughPoint) {
		this.haveThroughPoint = haveThroughPoint;
	}
	
	/**
	 * Returns the stored list reference itself, so a caller adding to it changes this bean's
	 * route.
	 */
	public List<ViaPoints> getViaPoints() {
		return viaPoints;
	}
	public void setViaPoints(List<ViaPoints> viaPoints) {
		this.viaPoints = viaPoints;
	}
	
	 @Override
	    public String toString() {
	        // With two points A(1,2) and B(3,4) this yields {"viaPoints":[{"name":A, "lat":1,
	        // "lng":2}, {"name":B, "lat":3, "lng":4}]}, because List.toString brackets the
	        // elements and joins them with ", ".
	        return "{\"viaPoints\":" + viaPoints + "}";
	    }
	
	 /**
	  * One intermediate stop with a name and coordinates as text; it must stay Serializable for
	  * the outer class to serialize its list.
	  */
	 public static class ViaPoints implements Serializable {
	    private String name;
	    private String lat;
	    private String lng;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getLat() {
			return lat;
		}
		public void setLat(String lat) {
			this.lat = lat;
		}
		public String getLng() {
			return lng;
		}
		public void setLng(String lng) {
			this.lng = lng;
		}
		
		 @Override
		    public String toString() {
		        // Values are concatenated without quotes, so name "A", lat "1", lng "2" gives
		        // {"name":A, "lat":1, "lng":2}, and a null field prints as null.
		        return "{\"name\":" + name + ", \"lat\":" + lat + ", \"lng\":" + lng + "}";
		    }
	    
	}
	 
	 
}
