/*
 * Declares a controller contract that submits a CommandFrame for a PrintResult, offers start, stop
 * and pause controls, and answers int-valued state queries. setSpeed and getStatusCode are the
 * only members declared without throws.
 */
package com.dorroro.api;

import com.dorroro.printer2.CommandFrame;
import com.dorroro.printer4.PrintResult;

public interface DeviceController {

    PrintResult submit(CommandFrame commandFrame) throws Exception;

    void start() throws Exception;

    void setSpeed(int speed);

    int getStatusCode(int code);

    void stop() throws Exception;

    void pause() throws Exception;

    int getPaperCount() throws Exception;

    int getErrorCode() throws Exception;

    int getState() throws Exception;

    PrintResult getResult() throws Exception;

    PrintResult getLastResult() throws Exception;

    int getProgress() throws Exception;
}
