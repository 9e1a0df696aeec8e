/* Stand-in for the Baidu map SDK's LocationData (no registry serves that SDK): a plain carrier of a position. */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
