/*
 * Daemon consumer that takes queued events oldest first and passes each one to the accepting
 * writers of the first matching rule whose level the event reaches; errors never end the loop.
 */
package com.dorroro.logging2;

class LoggerThread extends Thread {

LoggerThread(){
	this.setDaemon(true);
	this.setName("LOGGER-THREAD");
}

public void run() {
	Logger2.i("日志记录线程已经启动");
	for(;;){
		try{
			LogEvent event;
			long sleepTime;
			int size = Logger2.queue.size();
			if(size > 0){
				event = (LogEvent) Logger2.queue.remove(0);
				LogRule rule = LogConfigurator.findRule(event.getTag());
				if(rule != null && rule.getWriters() != null && rule.getLevel() <= event.getLevel()){
					AppenderConfig[] appenders = rule.getWriters();
					for(AppenderConfig appender : appenders){
						if(appender.getAppender().accepts(event)){
							appender.getAppender().append2(event);
						}
					}
				}
				// Polls faster when more than 100 events are waiting: 3 ms in that case, 50 ms
				// otherwise, and 200 ms when the queue is empty.
				sleepTime = size > 100 ? 3 : 50;
			}else{
				sleepTime = 200;
			}
			sleep(sleepTime);
		}catch(Throwable e){
		}
	}
}


}
