package com.evvolor.skudlarski.runcalculator.data.model;

/*
 * class representing a run entry - distance and time
 */
public class RunEntry {
	/**
	 * time is in milliseconds, since the list formats it with DurationFormat.formatMillis.
	 */
	private double distance;
	private long time;
	
	public RunEntry(double distance, long time) {
		this.distance=distance;
		this.time=time;
	}
	
	public double getDistance() {
		return distance;
	}
	
	public long getTime() {
		return time;
	}
}
