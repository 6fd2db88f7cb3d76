/*
 * Abstract layer over ServicioMinutero that hands each tick on to scheduleRefresh; Servicio
 * extends it.
 */
package net.cyneria.android;

public abstract class ServicioConector extends ServicioMinutero {
	
	public abstract void refreshWidget();
	
	public abstract void setRunning(boolean running);
	
	public abstract void scheduleRefresh();
	
	@Override
	public void runTick() {
		super.runTick();
		scheduleRefresh();
	}
}
