/*
 * Battery widget service. Each tick refreshes the widget through BatteryState unless a temperature
 * is on display. A widget tap with a click type of 1 or more posts this Runnable. The first run
 * shows the temperature and reposts itself after 2 seconds, and the second run restores the normal
 * display value of -1 and refreshes. estado_temp tracks which of the two states is current.
 */
package net.cyneria.android.batterys;

import android.content.Context;
import android.os.Handler;

import net.cyneria.android.BatteryState;
import net.cyneria.android.ServicioMinutero;

public class Servicio extends ServicioMinutero implements Runnable
{
	protected Handler handler;

	public static void startService( Context context ) {
		Servicio s = (Servicio)ServicioMinutero.single;
		if (s==null) {
			startService( context, Servicio.class );
		}
		else {
			s.runTick();  // solo actualiza si no esta mostrando temperatura
		}
	}
	public static void stopService( Context context ) {
		stopService(context,Servicio.class);
	}
	public static void click( Context context )
	{
		Servicio s = (Servicio)ServicioMinutero.single;
		if (s==null) {
			// no existe el servicio pero permitimos click para actualizar
			startService(context);
		}
		else if (s.estado_temp==false && BatteryState.getTemperaturaMedida()>=0 ) {
			int tipo = BatteryState.getClick(context);
			if (tipo>=1) {
				s.tipo_temp = tipo;
				s.handler.post(s);
			}
		}
	}

	private boolean estado_temp = false;
	private int tipo_temp = 0;

	@Override
	protected void onOrientation( boolean landscape )
	{
		super.onOrientation(landscape);
	}

	@Override
	public void runTick() {
		if (estado_temp==false) {
			BatteryState.updateWidget(getBaseContext());
		}
	}

	@Override
	public void onCreate()
	{
		// Created before super.onCreate publishes single, so click never finds an instance without
		// a handler.
		handler = new Handler();
		super.onCreate();
	}

	@Override
	public void run()
	{
		if (estado_temp)
		{
			BatteryState.setDisplayValue(-1);
			BatteryState.updateWidget(getBaseContext());
			estado_temp = false;
		}
		else
		{
			
			// Turns tenths into whole degrees with rounding, for example 347 gives 35. For type 2
			// the Fahrenheit value is then (35*18+5)/10+32 = 95.
			int t = (BatteryState.getTemperaturaMedida()+5)/10;  // dec->integer
			estado_temp = true;
			
			if (this.tipo_temp==1) {	
				BatteryState.setDisplayValue(t);	
			}
			if (this.tipo_temp==2) {	
				BatteryState.setDisplayValue( (t*18+5)/10+32);
			}
			
			BatteryState.updateWidget(getBaseContext());
			// The delayed rerun takes the estado_temp branch and ends the temperature display.
			handler.postDelayed(this,2000);
		}
	}

	
}
