/*
 * Single daemon worker that takes events from the front of Event.pendingEvents, waiting when the
 * queue is empty, and dispatches each one outside the lock. After dispatch it notifies a spec that
 * implements EventCallback; any exception is logged and the loop continues.
 */
package com.dorroro.context;

class EventFireThread
	extends Thread
{
		
	EventFireThread()
	{
		this.setDaemon(true);
		this.setName("Event-Fire-Thread");
	}
	
	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				Event event = null;
				
				synchronized (Event.pendingEvents)
				{
					if (Event.pendingEvents.size() == 0)
					{
						Event.pendingEvents.wait();
					}
					
					event = (Event) Event.pendingEvents.remove(0);
				}
				
				if (event != null)
				{
					event.dispatchToListeners();
					
					if (event.spec instanceof EventCallback)
					{
						((EventCallback) event.spec).onEventFired(event);
					}
				}
			}
			catch (Exception e)
			{
				Event.log.warn("", e);
			}
		}
	}
}
