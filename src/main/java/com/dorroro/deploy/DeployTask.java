/*
 * Runnable that deploys one module for deployFromDevDir and then reports completion through the
 * shared lock.
 */
package com.dorroro.deploy;

class DeployTask implements Runnable {
    private final Object lock;
    private final DeployTarget target;
    final DeployManager manager;

    DeployTask(DeployManager owner, Object lock, DeployTarget target) {
        this.manager = owner;
        this.lock = lock;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            manager.deployModule(target);
            Thread.sleep(50);
        } catch (DeployException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Counting in finally means failed deployments are counted too; otherwise the waiting
            // loop in deployFromDevDir would never see every task finish.
            synchronized (lock) {
                manager.completedCount++;
                lock.notifyAll();
            }
        }
    }
}
