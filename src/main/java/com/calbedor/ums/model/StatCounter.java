/*
 * A process-wide singleton that keeps in-memory tallies keyed by string: counts per type, per
 * crash type and per match type, a comma-joined timeout list and a match-timer count. Each count
 * method starts a new key at 1 and adds 1 on repeats. The values live only in the process's memory
 * and are not saved anywhere by this class.
 */
package com.calbedor.ums.model;

import android.content.Context;

import java.util.HashMap;

public class StatCounter {

	public static final String NO_NETWORK="nonetwork";
	public static final String CRASH="crash";
	public static final String TIMEOUT="timeout";
	public static final String MATCH_NUM="matchnum";
	public static final String MATCH_TIMER="matchtimer";
	/**
	 * Created eagerly, so getInstance always returns the same object without a null check.
	 */
	private static StatCounter instance=new StatCounter();
	private HashMap<String,Integer> typeCounts=new HashMap<String,Integer>();
	private HashMap<String,Integer> crashCounts=new HashMap<String,Integer>();
	private HashMap<String,String> timeoutLog=new HashMap<String,String>();
	private HashMap<String,Integer> matchCounts=new HashMap<String,Integer>();
	private int matchTimerCount=0;
	private int[] matchTimerBox={0};
	
	private StatCounter(){
	}
	
	public void init(Context context){
	}

	public static StatCounter getInstance(){
		return instance;
	}
	
	public void countType(String type){
		if(typeCounts.containsKey(type)){
			// For example, countType("a") twice leaves {"a": 2}.
			typeCounts.put(type, typeCounts.get(type)+1);
		}else{
			typeCounts.put(type, 1);
		}
	}
	
	public void countCrash(String type){
		if(crashCounts.containsKey(type)){
			crashCounts.put(type, crashCounts.get(type)+1);
		}else{
			crashCounts.put(type, 1);
		}
	}

	public void appendTimeout(String type){
		// All timeouts collect under the single key TIMEOUT. appendTimeout("x") followed by
		// appendTimeout("y") gives "x,y," with a trailing comma.
		if(!timeoutLog.containsKey(TIMEOUT))
			timeoutLog.put(TIMEOUT, "");
		String timeoutContent=timeoutLog.get(TIMEOUT)+type+",";
		timeoutLog.put(TIMEOUT, timeoutContent);
	}
	
	public void incrementMatchTimer(){
		// A plain counter with no cap or reset in this class.
		matchTimerCount++;
	}
	
	public void countMatch(String type){
		if(matchCounts.containsKey(type)){
			matchCounts.put(type, matchCounts.get(type)+1);
		}else{
			matchCounts.put(type, 1);
		}
	}
}
