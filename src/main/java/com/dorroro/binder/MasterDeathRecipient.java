package com.dorroro.binder;

import android.os.IBinder;

/*
 * DeathRecipient
 * */
@SuppressWarnings("rawtypes")
class MasterDeathRecipient implements IBinder.DeathRecipient {
	final MasterController master;
	
	MasterDeathRecipient(MasterController master) {
		this.master = master;
	}

	@Override
	public void binderDied() {
		// On service death, registration is dropped and every observer gets runAsync, unlike
		// unregister, which only releases them.
		master.registered = false;
		master.observers.forceQuitAll();
		ObserverRegistry.clear();
	}
}
