/*
 * Singleton that drives the SDK card reader. start() records the mode and listener and runs
 * InitTask on a fresh executor; InitTask initializes the SDK once and starts a search whose
 * results reach CardCallback and then the listener through notifyCard. startCardMonitor() runs a
 * CardMonitor polling loop on a second executor. The initialized and searching flags and the
 * piccReader field are shared with these helper classes across threads, and stop() clears the
 * listener, ends polling, shuts down both executors and releases the reader.
 */
package com.dorroro.idcard2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pos.device.SDKException;
import com.pos.device.SDKManager;
import com.pos.device.picc.PiccReader;
import com.pos.device.picc.PiccReaderCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 读卡器
 */
public class IdCardReader2 {

    /**
     * Volatile, so a thread that sees a non-null instance in getInstance() also sees it fully
     * constructed.
     */
    private  static volatile IdCardReader2 instance;

    private  CardListener listener;

    /**
     * 初始化状态
     */
    volatile boolean initialized;

    /**
     * 正在检索中
     */
    volatile boolean searching ;


    /**
     * sdk读卡器
     */
    PiccReader piccReader;


    /**
     * Mode from the last start(), reused by SearchRestartTask when it starts a search again.
     */
    int searchMode;


    /**
     * 主线程的handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Object lock = new Object();
    private ExecutorService initExecutor;
    private ExecutorService searchExecutor;
    /**
     * One callback instance serves both InitTask and SearchRestartTask, so all their search
     * results route to notifyCard.
     */
    PiccReaderCallback cardCallback=new CardCallback(this);

    public static IdCardReader2 getInstance() {
        if(instance==null) {
            synchronized (IdCardReader2.class) {
                if(instance==null) {
                    instance = new IdCardReader2();
                }
            }
        }
        return instance;
    }

    private IdCardReader2() {

    }


    final void initSdk(Context context,final CountDownLatch latch){
        Bundle bundle = new Bundle();
        bundle.putBoolean("magcard", true);
        bundle.putBoolean("icc", true);
        bundle.putBoolean("beeper", true);
        // InitCallback sets initialized and counts down the latch that InitTask waits on.
        SDKManager.init(context.getApplicationContext(), bundle,new InitCallback(this,latch));
    }




    /**
     * 通知读卡事件
     * @param card 读到的卡，读卡失败时为null
     */
    final void notifyCard(final IdCard2 card) {

        // Listener is null before start() and after stop(), so results arriving then are dropped.
        if(listener!=null){
            listener.onCardRead(card);
        }
    }

    /**
     * 启动读卡器
     *  1.init sdk
     *  2.reset
     *  3.search card
     * @param context
     * @param mode 读卡器检索模式 piccReader.startSearchCard()
     * @param cardListener
     *
     */
    public void start(final Context context,final int mode, final CardListener cardListener) {

        // A null context or listener makes start a no-op, leaving mode and listener unchanged.
        if(cardListener==null||context==null){
            return;
        }

        searchMode=mode;

        this.listener = cardListener;

        // Shutting down the previous executor lets any task already submitted finish but accepts
        // no new ones.
        if(initExecutor !=null){
            initExecutor.shutdown();
        }
        initExecutor =Executors.newCachedThreadPool();


        initExecutor.execute(new InitTask(this,context, mode));



    }


    /**
     * 启动监测
     */
    public void startCardMonitor(){
        // Skipped while searching is true, so a second polling loop is not started on top of a
        // running one.
        if(!searching){
            if(searchExecutor !=null){
                searchExecutor.shutdown();
            }
            searchExecutor =Executors.newCachedThreadPool();

            searchExecutor.execute(new CardMonitor(this,true));
        }
    }


    public void reset(){

    }

    public void stop(){
       listener=null;
        if(searching){
            searching=false;
        }
        if(initExecutor !=null){
            initExecutor.shutdown();
        }
        if(searchExecutor !=null){
            searchExecutor.shutdown();
        }
        // stopSearchCard and release share one try, so an SDKException from the first skips
        // release; the field is cleared either way.
        if(piccReader !=null){
            try {
                piccReader.stopSearchCard();
                piccReader.release();
            } catch (SDKException e) {
                e.printStackTrace();
            }
            piccReader =null;
        }
    }

}
