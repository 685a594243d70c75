/*
 * Reads System.nanoTime when constructed and on each measureNanoTime call.
 */
package app.device2;

public class NanoTimer{
		
	public NanoTimer(){
		System.nanoTime();
	}
	
	public void measureNanoTime(){
		System.nanoTime();
	}
	
}
