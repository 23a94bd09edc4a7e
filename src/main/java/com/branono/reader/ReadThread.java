package com.branono.reader;

import android.util.Log;

class ReadThread extends Thread {
        final BluetoothReader3 owner;
        final int[] results;
        final Object lock;

        ReadThread(BluetoothReader3 owner, int[] results, Object lock) {
            this.owner = owner;
            this.results = results;
            this.lock = lock;
        }

        @Override
        public void run() {
            owner.hexData = "";
            try {
                if (owner.config.getToken() != null && owner.config.getToken().equals("china_telecom")) {
                    byte[] readReaderId = owner.readReaderId();
                    if (readReaderId != null && readReaderId.length > 0) {
                        ReaderConfig readConfig = (ReaderConfig) owner.config.getQueue().get(0);
                        Log.i("BTReaderDriver", "getKeyFromServer start");
                        byte[] exchangeWithServer = owner.exchangeWithServer(readReaderId, readConfig.getAddress(), readConfig.getCount());
                        Log.i("BTReaderDriver", "getKeyFromServer over");
                        if (exchangeWithServer == null || exchangeWithServer.length <= 0) {
                            Log.e("BTReaderDriver", "reader key is null");
                            results[0] = -13;
                            return;
                        }
                        owner.loadKey(exchangeWithServer);
                    }
                }
                results[0] = owner.readIdCard();
                Log.i("BTReaderDriver", results[0] + "");
                owner.callback.onNetDelayChange(owner.netDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                synchronized (lock) {
                    owner.disconnect();
                    lock.notify();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
