// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.util.tasks;

/**
 * A task run by one of the server's thread pools.
 */
public abstract class PooledTask implements Runnable {

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();
}
