/*
 * Keeps a tick receiver registered only while the screen is on. init registers this object for
 * screen-on and screen-off, and creates the tick receiver with the RunTick callback given to the
 * constructor. A screen-off broadcast unregisters and drops the tick receiver, and a later
 * screen-on builds a new one. end must be called with a context to unregister both receivers.
 */
package net.cyneria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ReceiverPan extends BroadcastReceiver
{
	private ReceiverTick rt = null;
	private ReceiverTick.RunTick runtick;

	public ReceiverPan( ReceiverTick.RunTick runnable ) {
		this.runtick = runnable;
	}

	public void init( Context context )
	{
		init_rt(context);
		// Both filters go to this same receiver, so the single unregisterReceiver call in end
		// removes both.
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_ON));
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	public void end( Context context )
	{
		end_rt(context);
		context.unregisterReceiver(this);
	}

	private void init_rt( Context context ) 
	{
		// The null check means a repeated screen-on broadcast neither registers a second tick
		// receiver nor calls tick again.
		if (rt==null) {
			rt = new ReceiverTick( runtick );
			context.registerReceiver( rt, new IntentFilter(Intent.ACTION_TIME_TICK) );
			context.registerReceiver( rt, new IntentFilter(Intent.ACTION_TIME_CHANGED) );
			context.registerReceiver( rt, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED) );
			context.registerReceiver( rt, new IntentFilter(Intent.ACTION_POWER_CONNECTED) );			
			context.registerReceiver( rt, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED) );
			rt.tick();
		}
	}

	private void end_rt( Context context )
	{
		if (rt!=null) {
			// One unregister call drops all five filters for rt, and clearing it lets init_rt
			// build a fresh receiver.
			context.unregisterReceiver( rt );
			rt = null;
		}

	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			init_rt( context );
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			end_rt( context );
		}
	}

}
