/*
 * The widget click that opens the panel: in click mode 0, or during the temperature display.
 */
package net.cyneria.android;

class ClickRunnable implements Runnable {
	
	private final Servicio servicio;
	
	ClickRunnable(Servicio servicio) {
		this.servicio = servicio;
	}
	
	@Override
	public void run() {
		Servicio.openPanel(servicio);
	}
}
