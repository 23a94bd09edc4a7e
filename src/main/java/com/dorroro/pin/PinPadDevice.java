/*
 * Implements PIN pad and key operations by building request objects and sending them through the
 * submit methods inherited from PinPadService. PIN entry has a blocking form and two asynchronous
 * forms. Each form uses PinPadConfig for the FIXED key scheme and PinInputRequest otherwise,
 * stores the request in currentTask before sending it, and waits the requested seconds plus three.
 * Asynchronous replies are converted by four callback classes that hold this device and call its
 * startTransaction and logger2. MAC data longer than 1024 bytes is sent as a chain of blocks.
 */
package com.dorroro.pin;

import com.dorroro.device9.DeviceException;
import com.dorroro.device5.Device;
import com.dorroro.event.EventDispatcher;
import com.dorroro.keyops.BlockType;
import com.dorroro.keyops.CipherBlockRequest;
import com.dorroro.keyops.MacResponse;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.pinpad5.EncryptedPinResult;
import com.dorroro.pinpad5.FunctionKeyResult;
import com.dorroro.pinpad5.KeyboardLayoutConfig;
import com.dorroro.pinpad5.KeyLoadRequest;
import com.dorroro.pinpad5.KeyRequest;
import com.dorroro.pinpad5.KeyValueRecord;
import com.dorroro.pinpad5.PinBlockResult;
import com.dorroro.pinpad5.PinInputRequest;
import com.dorroro.pinpad5.PinPadConfig;
import com.dorroro.pinpad5.ResponseRecord;
import com.dorroro.pinpad5.ReturnFunctionKeyRecord;
import com.dorroro.protocol.Response2;
import com.dorroro.pinpad6.AdvancedCryptoDevice;
import com.dorroro.pinpad6.ByteArrayPair;
import com.dorroro.pinpad6.CardInputMode;
import com.dorroro.pinpad6.DataMode;
import com.dorroro.pinpad6.EnterKeyMode;
import com.dorroro.pinpad6.KeyData;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.KeyType2;
import com.dorroro.pinpad6.MacAlgorithm;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.pinpad6.PinInputEvent;
import com.dorroro.pinpad6.SecurityConfig;
import com.dorroro.pinpad6.SecurityResult;

import java.util.concurrent.TimeUnit;

public class PinPadDevice
      extends PinPadService
      implements AdvancedCryptoDevice
{
   /**
    * Function-key code for a cancelled entry, checked against replies in startPinInput.
    */
   private static final int CANCEL_RESULT = 0x06;
   private static final int SWIPE_CARD_RESULT = 0x0b;
   private static final int IC_CARD_RESULT = 0x0c;
   /**
    * The largest payload sent in one CipherBlockRequest. Longer data is split by
    * deriveKeyPairWithExtra.
    */
   private static final int MAX_BLOCK_SIZE = 1024;

   /**
    * Package-visible so the callback classes can log through the owner.
    */
   Logger2 logger2 = LogManager.getLogger(PinPadDevice.class);
   public PinPadDevice(Device dev)
   {
      super(dev);
   }

   @Override
   public ByteArrayPair deriveKeyPairWithExtra(
         MacAlgorithm algo,
         KeyScheme type,
         KeySpec kekSpec,
         byte[] data,
         byte[] kekInfo)
   {
      // Holds the latest reply; in the chunked path only the reply to the last block is returned.
      MacResponse resp = null;
      // data longer than one block is sent in MAX_BLOCK_SIZE pieces: first, next..., last
      if (data != null && data.length > MAX_BLOCK_SIZE)
      {
         boolean firstBlock = true;
         // For 2500 bytes, the first pass sends bytes 0-1023 as FIRST_BLOCK and leaves 1476. The
         // second sends 1024 as NEXT_BLOCK and leaves 452. The third sends those 452 as LAST_BLOCK
         // and empties data, ending the loop after three requests.
         do
         {
            CipherBlockRequest request;
            if (firstBlock)
            {
               byte[] inputData = new byte[MAX_BLOCK_SIZE];
               System.arraycopy(data, 0, inputData, 0, inputData.length);
               byte[] newData = new byte[data.length - inputData.length];
               System.arraycopy(data, inputData.length, newData, 0, newData.length);
               request =
                     new CipherBlockRequest(
                           BlockType.FIRST_BLOCK,
                           algo,
                           type,
                           kekSpec,
                           inputData);
               data = newData;
               firstBlock = false;
            }
            else
            {
               // A remainder of 1 to 1024 bytes is the final piece; replacing data with an empty
               // array is what stops the loop.
               if (data.length <= MAX_BLOCK_SIZE)
               {
                  request =
                        new CipherBlockRequest(
                              BlockType.LAST_BLOCK,
                              algo,
                              type,
                              kekSpec,
                              data);
                  data = new byte[0];
               }
               else
               {
                  byte[] inputData = new byte[MAX_BLOCK_SIZE];
                  System.arraycopy(data, 0, inputData, 0, inputData.length);
                  byte[] newData = new byte[data.length - inputData.length];
                  System.arraycopy(data, inputData.length, newData, 0, newData.length);
                  request =
                        new CipherBlockRequest(
                              BlockType.NEXT_BLOCK,
                              algo,
                              type,
                              kekSpec,
                              inputData);
                  data = newData;
               }
            }
            // Each piece is submitted and its reply awaited before the next piece is cut, so
            // blocks reach the device in order.
            resp = (MacResponse)submit(request);
         }
         while (data.length > 0);
         return new ByteArrayPair(resp.getMac(), resp.getKsn());
      }
      else
      {
         CipherBlockRequest request = new CipherBlockRequest(
               BlockType.ONLY_BLOCK,
               algo,
               type,
               kekSpec,
               data);
         resp = (MacResponse)submit(request);
         return new ByteArrayPair(resp.getMac(), resp.getKsn());
      }

   }

   @Override
   public PinInputEvent startPinInput(
         KeySpec kekSpec,
         KeyScheme type,
         PinFormat fmt,
         String acctSymbol,
         int maxSize,
         byte[] kekInfo,
         boolean hasAcoudButton,
         String guidance,
         long expectation,
         TimeUnit timeUnit)
   {
      // The conversion truncates: 90 seconds sends 90 to the device and waits 93 locally, while
      // any sub-second value gives 0 and 3.
      int timeout = (int)timeUnit.toSeconds(expectation);
      int recvTimeout = timeout + 3;
      if (KeyScheme.FIXED.equals(type))
      {
         PinPadConfig config = new PinPadConfig(
               kekSpec,
               type,
               fmt,
               acctSymbol,
               maxSize,
               kekInfo,
               hasAcoudButton ? EnterKeyMode.ENABLE_ENTER : EnterKeyMode.DISABLE_ENTER,
               guidance,
               timeout, null, null, null);
         // Each PIN entry path stores its request in currentTask before submitting it; keep that
         // order when adding paths.
         currentTask = config;
         Response2 r = null;
         r = submitWithTimeout(config, recvTimeout, TimeUnit.SECONDS);
         // Returns null for no reply, for a key notification and for a cancel, so callers cannot
         // tell these cases apart from the return value.
         if (r == null)
         {
            return null;
         }
         if (r instanceof FunctionKeyResult)
         {
            logger2.debug("not support notification using blocking method!");
            return null;
         }
         EncryptedPinResult desc = (EncryptedPinResult)r;
         if (CANCEL_RESULT == desc.getFunctionKey())
         {
            logger2.debug("user cancel input:return code:" + desc.getFunctionKey());
            return null;
         }
         else
            return new PinInputEvent(
                  desc.getEncryptedPinLength(),
                  desc.getPinBlock(),
                  desc.getKsn());
      }
      else
      {
         // Non-FIXED schemes use PinInputRequest, whose replies are read as
         // ReturnFunctionKeyRecord and PinBlockResult instead of FunctionKeyResult and
         // EncryptedPinResult.
         PinInputRequest elem = new PinInputRequest(kekSpec,
               type,
               fmt,
               acctSymbol,
               maxSize,
               kekInfo,
               hasAcoudButton ? EnterKeyMode.ENABLE_ENTER : EnterKeyMode.DISABLE_ENTER,
               guidance,
               timeout, null, null, null);
         Response2 r = null;
         currentTask = elem;
         r = submitWithTimeout(elem, recvTimeout, TimeUnit.SECONDS);
         if (r == null)
         {
            return null;
         }
         if (r instanceof ReturnFunctionKeyRecord)
         {
            logger2.debug("not support notification using blocking method!");
            return null;
         }
         PinBlockResult desc = (PinBlockResult)r;
         if (CANCEL_RESULT == desc.getFunctionKey())
         {
            logger2.debug("user cancel input:return code:" + desc.getFunctionKey());
            return null;
         }
         else
            return new PinInputEvent(
                  desc.getPinLength(),
                  desc.getPinBlock(),
                  desc.getKsn());
      }

   }

   @Override
   public void startPinInputAsync(
         KeySpec kekSpec,
         KeyScheme type,
         PinFormat fmt,
         String acctSymbol,
         int maxSize,
         byte[] kekInfo,
         boolean hasAcoudButton,
         String guidance,
         long expectation,
         TimeUnit timeUnit,
         EventDispatcher dispatcher)
   {
      int timeout = (int)timeUnit.toSeconds(expectation);
      int recvTimeout = timeout + 3;
      AbstractDisposable elem = null;
      if (KeyScheme.FIXED.equals(type))
      {
         // The enter-key mode comes from the boolean, and the three trailing arguments are null
         // where startConfiguredPinInput passes security config, card modes and IV. Replies reach
         // the dispatcher through FixedPinCallback.
         elem = new PinPadConfig(kekSpec,
               type,
               fmt,
               acctSymbol,
               maxSize,
               kekInfo,
               hasAcoudButton ? EnterKeyMode.ENABLE_ENTER : EnterKeyMode.DISABLE_ENTER,
               guidance,
               timeout, null, null, null);
         currentTask = elem;
         submitAsyncWithTimeout(elem,
               recvTimeout, TimeUnit.SECONDS,
               dispatcher,
               new FixedPinCallback(this));
      }
      else
      {
         // The non-FIXED asynchronous path uses VariablePinCallback, which reads the PinPadService
         // reply types that PinInputRequest produces.
         elem = new PinInputRequest(
               kekSpec,
               type,
               fmt,
               acctSymbol,
               maxSize,
               kekInfo,
               hasAcoudButton ? EnterKeyMode.ENABLE_ENTER : EnterKeyMode.DISABLE_ENTER,
               guidance,
               timeout, null, null, null);
         currentTask = elem;
         submitAsyncWithTimeout(elem,
               recvTimeout, TimeUnit.SECONDS,
               dispatcher,
               new VariablePinCallback(this));
      }
   }

   @Override
   public void startConfiguredPinInput(
         String guidance,
         KeySpec kekSpec,
         KeyScheme type,
         PinFormat fmt,
         String acctSymbol,
         int maxSize,
         byte[] iv,
         byte[] kekInfo,
         EnterKeyMode hasAcoudButton,
         long expectation,
         TimeUnit timeUnit,
         SecurityConfig secConfig,
         CardInputMode[] cardTypes,
         EventDispatcher dispatcher)
   {
      int timeout = (int)timeUnit.toSeconds(expectation);
      int recvTimeout = timeout + 3;
      // A null account symbol is accepted only with PinFormat.UNUSE_ACCOUNT; any other format
      // throws -113 before anything is sent.
      if (acctSymbol == null)
      {
         if (fmt != PinFormat.UNUSE_ACCOUNT)
            throw new DeviceException(
                  -113,
                  "startstandardPininput failed:acctSymbol is null");
      }
      AbstractDisposable elem = null;
      if (KeyScheme.FIXED.equals(type))
      {
         // Passes the caller's enter-key mode, security config, card modes and IV. It uses the
         // card-aware callbacks, which also report card swipes and IC card insertion.
         elem = new PinPadConfig(kekSpec,
               type,
               fmt,
               acctSymbol,
               maxSize,
               kekInfo,
               hasAcoudButton,
               guidance,
               timeout, secConfig, cardTypes, iv);
         currentTask = elem;
         submitAsyncWithTimeout(elem,
               recvTimeout, TimeUnit.SECONDS,
               dispatcher,
               new FixedCardCallback(this));
      }
      else
      {
         elem = new PinInputRequest(kekSpec,
               type,
               fmt,
               acctSymbol,
               maxSize,
               kekInfo,
               hasAcoudButton,
               guidance,
               timeout, secConfig, cardTypes, iv);
         currentTask = elem;
         submitAsyncWithTimeout(elem,
               recvTimeout, TimeUnit.SECONDS,
               dispatcher,
               new VariableCardCallback(this));
      }
   }

   @Override
   public SecurityResult performMacOperation(
         KeyType2 type,
         int keyID,
         String dataLocation,
         byte[] data,
         byte[] ksn,
         byte[] mac,
         byte[] recipe)
   {
      // Always throws UnsupportedOperationException.
      throw new UnsupportedOperationException(
            "not support this method yet!");
   }

   @Override
   public boolean supportsOperation(
         OperationType operation,
         int keyIndex)
   {
      // Support is inferred only from submit completing; any exception, whatever its cause, yields
      // false.
      try
      {
         submit(KeyRequest.fromKeyType(operation, keyIndex));
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public boolean supportsKeyIndex(int keyIndex)
   {
      try
      {
         submit(KeyRequest.createWithIndex(keyIndex));
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public byte[] calculate(
         OperationType operation,
         int keyFromIndex,
         int keyToIndex,
         byte[] ciperedKey,
         byte[] signature)
   {
      // Same request as runDataOperation, with the data mode fixed to ENCRYPT.
      KeyLoadRequest req = new KeyLoadRequest(
            DataMode.ENCRYPT,
            operation,
            keyFromIndex,
            keyToIndex,
            ciperedKey,
            signature);
      ResponseRecord desc = (ResponseRecord)submit(req);
      String AnswerCode = desc.getResponseCode();
      // Any response code other than "00" throws DeviceException -103; on success the check value
      // from the reply is returned.
      if (!AnswerCode.equals("00"))
      {
         throw new DeviceException(-103,
               "load working key failed: AnswerCode = "
               + AnswerCode);
      }
      return desc.getCheckValue();
   }

   @Override
   public byte[] runDataOperation(
         DataMode dataMode,
         OperationType operation,
         int fromKeySlot,
         int toKeySlot,
         byte[] ciphedKey,
         byte[] signature)
   {
      KeyLoadRequest req
            = new KeyLoadRequest(dataMode, operation, fromKeySlot, toKeySlot, ciphedKey, signature);
      ResponseRecord desc = (ResponseRecord)submit(req);
      String AnswerCode = desc.getResponseCode();
      // Same "00" check and -103 error as calculate.
      if (!AnswerCode.equals("00"))
         throw new DeviceException(-103,
               "load working key failed: AnswerCode = "
               + AnswerCode);
      return desc.getCheckValue();
   }

   @Override
   public byte[] toLegacyFormat(KeyData data)
   {
      KeyboardLayoutConfig elem = new KeyboardLayoutConfig(data);
      // Returns the key value bytes of the KeyValueRecord reply.
      KeyValueRecord desc = (KeyValueRecord)submit(elem);
      return desc.getKeyValueData();
   }

   @Override
   public byte[] encodeKeyData(byte[] encRefKey)
   {
      // Wraps the raw key in KeyData and reuses the toLegacyFormat request.
      KeyboardLayoutConfig elem
            = new KeyboardLayoutConfig(new KeyData(encRefKey));
      KeyValueRecord desc = (KeyValueRecord)submit(elem);
      return desc.getKeyValueData();
   }

   @Override
   public boolean isInitialized()
   {
      try
      {
         // isInitialized and isBusy use the same probe pattern as supportsOperation, with
         // different KeyRequest factories.
         submit(KeyRequest.createDefault());
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public boolean isBusy()
   {
      try
      {
         submit(KeyRequest.createWorkingKey());
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }
}
