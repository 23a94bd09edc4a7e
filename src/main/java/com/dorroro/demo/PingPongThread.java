/*
 * Two threads take strict turns printing a sent line and a received line, ten times each. They
 * coordinate through the static turnFlag under the PingPongThread.class monitor. The sender prints
 * when the flag equals SENDER and sets it to 0. The receiver prints when it is 0 and sets it back
 * to SENDER. Each thread notifies all waiters after switching the flag and waits otherwise.
 */
package com.dorroro.demo;

public class PingPongThread extends Thread {

	public static final int SENDER    = 1;
	public static final int RECEIVER  = 2;
	// 1 表示轮到发送方，0 表示轮到接收方
	public static Integer turnFlag = SENDER;
	
	private int role;
	
	private PingPongThread(int role){
		this.role = role;
	}
	
	private void sendMessages(){
		int count = 0;
		// Each pass waits for its turn, prints once, then sleeps 100 ms.
		while(count<10){
			try {
				while(true){
					// turnFlag 会被重新赋值，因此锁定固定的类对象
					synchronized(PingPongThread.class){
						// The flag is rechecked after every wake-up, because notifyAll can wake a
						// thread whose turn has not come and wait can return spuriously.
						if(turnFlag == SENDER){
							System.out.println("Message Sent.");
							// 0 hands the turn to the receiver, and notifyAll wakes it if it is
							// waiting.
							turnFlag = 0;
							PingPongThread.class.notifyAll();
							break;
						}else{
							PingPongThread.class.wait();
						}
					}
				}
				// The sleep happens outside the synchronized block, so the other thread can take
				// the monitor meanwhile.
				sleep(100);
				count++;
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	public static void main(String[] args) throws Exception{
		// Start order does not matter: turnFlag begins at SENDER, so a receiver that runs first
		// just waits.
		Thread sender = new PingPongThread(SENDER);
		sender.start();
		
		Thread receiver = new PingPongThread(RECEIVER);
		receiver.start();
	}

	private void receiveMessages(){
		int count = 0;
		while(count<10){
			try {
				while(true){
					synchronized(PingPongThread.class){
						if(turnFlag == 0){
							System.out.println("Message Received.");
							turnFlag = SENDER;
							PingPongThread.class.notifyAll();
							break;
						}else{
							PingPongThread.class.wait();
						}
					}
				}
				sleep(100);
				count++;
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	@Override
	public void run() {
		// Any role other than RECEIVER runs the sender loop.
		if(role == RECEIVER){
			receiveMessages();
			return;
		}
			
		sendMessages();
	}
}
