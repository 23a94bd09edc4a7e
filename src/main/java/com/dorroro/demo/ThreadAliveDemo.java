/*
 * Runs BPrinter's execute, then calls isAlive on a new, unstarted Thread, which returns false.
 */
package com.dorroro.demo;

public class ThreadAliveDemo {
    public static void main(String[] args) throws Exception {
        BPrinter printer=new BPrinter();
        printer.execute();
        Thread t=new Thread();
        t.isAlive();
    }
}
/*isAlive如果线程已启动且未死亡，则返回true，否则返回false
*/
