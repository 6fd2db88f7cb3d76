package net.cyneria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every broadcast it is registered for (minute ticks, time and power changes) on to its
 * RunTick.
 */
public class ReceiverTick extends BroadcastReceiver
{
	public interface RunTick {
		void runTick();
	}

	private final RunTick runtick;

	public ReceiverTick( RunTick runtick ) {
		this.runtick = runtick;
	}

	public void tick() {
		runtick.runTick();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		tick();
	}
}
