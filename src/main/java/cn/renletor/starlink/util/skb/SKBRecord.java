/*
 * Runs the given Runnable repeatedly on one background thread, first 30 seconds after Record and
 * then 30 seconds after each run ends, until shutdown.
 */
package cn.renletor.starlink.util.skb;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SKBRecord{


    private Runnable mRunnable;
    private SKBRecord (){

    }

    public SKBRecord(Runnable runnable){
        this.mRunnable = runnable;

    }
    private ScheduledExecutorService timer;
    /**
     * Each call creates a new executor and replaces timer, so shutdown stops only the latest;
     * Record must run before shutdown.
     */
    public void Record(){
        timer  = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(mRunnable,30,30, TimeUnit.SECONDS);
    }

    public void shutdown(){
        timer.shutdown();
    }

}
