package com.pax.api;

import android.util.Log;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;
import com.pax.api.model.PICC_PARA;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * PiccManager class defines device management API for Picc smart card reader.
 */
public class PiccManager {
    
    /**
     * Set only in the constructor and cleared in finalize. Every device call synchronizes on its
     * lock, so a call made after finalize fails on the null client.
     */
    private RpcClient mRpcClient;
    
    private static final String TAG = "PiccManager";
    
    /**
     * Cached single instance. Finalize resets it to null so the next getInstance builds a new
     * manager.
     */
    private static PiccManager uniqueInstance = null;
    
    
    /**
     * Registers with RpcClient only after the client was obtained. If that lookup fails, the
     * RpcException message goes into a PiccException and nothing is registered.
     */
    private PiccManager() throws PiccException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (RpcException e) {
            e.printStackTrace();
            throw new PiccException(e.getMessage());
        }
        RpcClient.setDeviceInUse(this, true);
    }
    
    /**
     * Creates the manager on first use; later calls return the same object until finalize clears
     * it.
     */
    public static synchronized PiccManager getInstance() throws PiccException {
        if (uniqueInstance == null) {
            uniqueInstance = new PiccManager();
        }
        return uniqueInstance;
    }
    
    
    /**
     * The null check turns a second finalize into a no-op. The manager unregisters before the
     * client is released, then the cached instance is dropped. Any failure is rethrown as code 99.
     */
    @Override
    public void finalize() throws PiccException {
        try {
            if (mRpcClient == null) {
                return;
            }
            System.out.println("PiccManager finalize()");
            RpcClient.setDeviceInUse(this, false);
            mRpcClient.finalize();
            mRpcClient = null;
            uniqueInstance = null;
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new PiccException((byte) 99);
        }
        
    }
    
    /**
     *@ingroup RFCard_M1
     *@attention        To ensure the execution of the following M1 order, 
     *this brush must be successfully pick function (PICC_DETECT), and pick the successful 
     *card type must be type A card type (PICC_MODE_M1) in order to execute.
     *@brief    M1 card authentication
     *@param authType Authorization type, 0x00 for the KEY_A authorization, 0x01 for the KEY_B authentication
     *@param blockNo  Authorized chip address
     *@param passwd   Authorization code
     *@param serialNo UID, the length is 4, the length is 8 UID or the supplement is 0
     */
    public void m1Authority(byte authType, byte blockNo, byte[] passwd, byte[] serialNo) throws PiccException {
        
        // Each native call holds the client's lock so PICC commands do not run at the same time as
        // other code that takes the same lock.
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.M1Authority(authType, blockNo, passwd, serialNo);
                // A non-zero status from the reader is passed on unchanged as the exception code.
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
        
    }
    
    /**
     *@ingroup RFCard_M1
     *@attention        To ensure the execution of the following M1 order, 
     *this brush must be successfully pick function (PICC_DETECT), and pick the successful 
     *card type must be type A card type (PICC_MODE_M1) in order to execute.
     *@brief        M1 card operation
     *@param opt        For the operation type 1: add (increasing value) 2: minus 3: restore
     *@param blockNo        Authorized chip address
     *@param src            Use this function when you need to memcpy(&(int),src,block_len) in order to operate 
     *@param value          The value that is added or reduced
     */
    public void m1Operate(byte opt, byte blockNo, byte[] src, byte value) throws PiccException {
        
        synchronized (mRpcClient.lock) {
            try {
                
                byte ret = OsPaxApi.M1Operate(opt, blockNo, src, value);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
        
    }
    
    /**
     *@ingroup RFCard_M1
     *@attention        To ensure the execution of the following M1 order, 
     *this brush must be successfully pick function (PICC_DETECT), and pick the successful 
     *card type must be type A card type (PICC_MODE_M1) in order to execute.
     *@brief    M1 card reading
     *@param block_index NO. of the M1 card, 0 ~ 63
     *@return     value of block
     */
    public byte[] m1ReadBlock(byte block_index) throws PiccException {
        
        // An M1 block holds 16 bytes. The native call fills this buffer in place, and it is
        // returned only on status 0.
        byte[] outData = new byte[16];
        
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.M1ReadBlock(block_index, outData);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                
                throw new PiccException((byte) 100);
                
            }
        }
        return outData;
    }
    
    /**
     *@ingroup RFCard_M1
     *
     *@attention        In order to ensure the execution of the following M1 order,
     *you must first successfully picked the brush card function (PICC_DETECT),
     *and the selected card type must be the type A card type,
     *so you can execute the command.
     *It can only write one chip at a time, and cannot be written continuously.
     *@brief    M1 card writing
     *@param block_index value The block NO. of the M1 card, 0 ~ 63
     *@param inData      value is the value of the card address in the M1 card
     */
    public void m1WriteBlock(byte block_index, byte[] inData) throws PiccException {
        
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.M1WriteBlock(block_index, inData);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
    }
    
    /**
     *@ingroup RFCard_Native
     * @brief  Close NFC moudle
     */
    public void piccClose() throws PiccException {
        
        synchronized (mRpcClient.lock) {
            try {
                OsPaxApi.PiccClose();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
    }
    
    /**
     *@ingroup RFCard_Native
     * @brief Data exchange with contactless card
     * @param in APDU command data
     * @param out_max_size Maximum length of the response data
     * @return Returned APDU response data
     */
    public byte[] piccCmdExchange(byte[] in, int out_max_size) throws PiccException {
        
        byte[] out = null;
        // outSize works both ways: it passes the buffer capacity in and receives the actual
        // response length. For example, out_max_size 256 with a 2-byte reply gives outSize[0] = 2
        // and a 2-byte result.
        int[] outSize = { out_max_size };
        byte[] buffer = new byte[out_max_size];
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.PiccCmdExchange(in.length, in, outSize, buffer);
                if (ret != 0) {
                    // Known status codes get a readable message, and the code itself is kept on
                    // the exception.
                    if (ret == 1) {
                        throw new PiccException(ret, "Parameter error.");
                    } else if (ret == 2) {
                        throw new PiccException(ret, "Module not opened.");
                    } else if (ret == 3) {
                        throw new PiccException(ret, "Card is not activated.");
                    } else if (ret == 4) {
                        throw new PiccException(ret, "Transmission error.");
                    } else if (ret == 5) {
                        throw new PiccException(ret, "Protocol error.");
                    } else if (ret == 21) {
                        throw new PiccException(ret, "Command timeout.");
                    } else {
                        throw new PiccException(ret, "Unknown error.");
                    }
                } else {
                    // The result is cut to the reported length instead of returning the whole
                    // capacity buffer.
                    out = new byte[outSize[0]];
                    System.arraycopy(buffer, 0, out, 0, outSize[0]);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
        return out;
    }
    
    /**
     *@ingroup RFCard_Native
     * 
     *
     * @brief Poll contactless cards
     * @param mode Detection mode
     *
     * @return Card information (card type, serial number, SAK, ATS),
     * or null when the card is not activated
     */
    public PiccCardInfo piccDetect(byte mode) throws PiccException {
        
        PiccCardInfo cardInfo = null;
        byte[] card_type = new byte[1];
        // This buffer is length-prefixed: byte 0 is the count and the serial follows, so at most
        // 31 serial bytes fit.
        byte[] serial_no = new byte[32];
        byte[] atq = new byte[300];
        byte[] sak = new byte[1];
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.PiccDetect(mode, card_type, serial_no, sak, atq);
                if (ret == 0) {
                    // first byte holds the serial number length
                    int serial_len = (int) serial_no[0];
                    byte[] serial = new byte[serial_len];
                    // Copying starts at offset 1 to skip the length byte. For example,
                    // serial_no[0] = 4 yields bytes 1..4 as a 4-byte serial.
                    System.arraycopy(serial_no, 1, serial, 0, serial_len);
                    cardInfo = new PiccCardInfo(card_type, serial, sak, atq);
                } else if (ret == 3) {
                    return null;
                } else {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
        return cardInfo;
    }
    
    /**
     *@ingroup RFCard_Native
     *@brief        FeliCa type card initialization (before PiccDetect)
     *@param Mode   Initialize mode,1-212; 2-424
     *@param SystemCode System code
     */
    public void piccInitFelica(byte Mode, byte SystemCode) throws PiccException {
        
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.PiccInitFelica(Mode, SystemCode);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
    }
    
    /**
     *@ingroup CPUCard
     *@brief        CPU card operation commands
     *@param CardType   Card type
     *@param ApduSend   Based on APDU command structure, refer to definition
     *@return           Based on APDU response structure, refer to the definition
     */
    public APDU_RESP piccIsoCommand(byte CardType, APDU_SEND ApduSend) throws PiccException {
        
        APDU_RESP ApduRecv = new APDU_RESP();
        // Checked before serialising. Code 98 marks a missing argument.
        if (ApduSend == null) {
            throw new PiccException((byte) 98, "APDU_SEND cannot be null.");
        }
        byte[] sendBuffer = ApduSend.serialToBuffer();
        // An empty response is serialised to get a buffer in the layout that serialFromBuffer
        // reads back after the call.
        byte[] recvBuffer = ApduRecv.serialToBuffer();
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.PiccIsoCommand(CardType, sendBuffer, recvBuffer);
                // The response is decoded before the status check, but on a non-zero status the
                // exception means the caller never receives it.
                ApduRecv.serialFromBuffer(recvBuffer);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
        return ApduRecv;
    }
    
    /**
     *@ingroup RFCard_Native
     *@brief            点亮/熄灭提示灯
     *@param onoff      Turn the light on or off
     *@param LID        Light ID
     */
    public void piccLight(byte onoff, byte LID) throws PiccException {
        
        synchronized (mRpcClient.lock) {
            try {
                
                OsPaxApi.PiccLight(onoff, LID);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
    }
    
    /**
     *@ingroup RFCard_Native
     *@brief        Open the NFC module
     */
    public void piccOpen() throws PiccException {
        
        synchronized (mRpcClient.lock) {
            try {
                
                byte ret = OsPaxApi.PiccOpen();
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
    }
    
    /**
     *@ingroup RFCard_Native
     *@brief        Remove card
     *@param Mode       Module
     *@param Step       An asynchronous command can only be executed as ASYNC
     */
    public void piccRemove(byte Mode, byte Step) throws PiccException {
        
        synchronized (mRpcClient.lock) {
            try {
                byte ret = OsPaxApi.PiccRemove(Mode, Step);
                
                // Status 0 and any code not listed here return normally. Code 6 means the card is
                // still in the field, and 21 throws with no message.
                if (ret == 1) {
                    throw new PiccException(ret, "Parameter error.");
                } else if (ret == 2) {
                    throw new PiccException(ret, "Module is not opened.");
                } else if (ret == 3) {
                    throw new PiccException(ret, "Card is not activated.");
                } else if (ret == 4) {
                    throw new PiccException(ret, "Transmission error.");
                } else if (ret == 5) {
                    throw new PiccException(ret, "Protocol error.");
                } else if (ret == 6) {
                    throw new PiccException(ret, "Card is still in inductive area");
                } else if (ret == 21) {
                    throw new PiccException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
    }
    
    /**
     *@ingroup RFCard_Native
     *@brief        NFC module parameter settings
     *@param mode       Parameter mode
     *@param para       For setting parameters
     *
     * @return The parameters as returned by the module
     */
    public PICC_PARA piccSetup(byte mode, PICC_PARA param) throws PiccException {
        
        // Write mode ('w' or 'W') sends the caller's parameters, so they are required. Other modes
        // get a default PICC_PARA for the module to fill.
        if ((mode == 0x77 || mode == 0x57)) { // mode = w ,W
            if (param == null) {
                throw new PiccException((byte) 98, "PICC_PARA cannot be null.");
                
            }
        } else {
            if (param == null) {
                param = new PICC_PARA();
            }
        }
        
        // The same buffer carries the request in and the module's reply out.
        byte[] buffer = param.serialToBuffer();
        synchronized (mRpcClient.lock) {
            try {
                
                byte ret = OsPaxApi.PiccSetup(mode, buffer);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
                
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
            // Reached only on status 0. The reply is decoded into param, which is the object
            // returned; when the caller passed one in, it is the caller's own object.
            param.serialFromBuffer(buffer);
        }
        return param;
    }
    
    /**
     * Only mode 'S' with a positive value is accepted. Anything else fails with code 1 before the
     * device is touched.
     */
    public void piccSetupIdCard(byte mode, int value) throws PiccException {
        
        if (mode != 0x53 || value <= 0) { // mode = S
            throw new PiccException((byte) 1);
        }
        synchronized (mRpcClient.lock) {
            try {
                OsPaxApi.PiccSetupIdCard(mode, value);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
                throw new PiccException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * What piccDetect found: the card type, the serial number without its length byte, SAK and the ATQ/ATS block.
     */
    public static class PiccCardInfo {
        public byte CardType;
        public byte[] SerialInfo;
        public byte SAK;
        public byte[] Other;

        public PiccCardInfo(byte[] cardType, byte[] serialInfo, byte[] sak, byte[] other) {
            CardType = cardType[0];
            SerialInfo = serialInfo;
            SAK = sak[0];
            Other = other;
        }
    }
}
