/*
 * Runs the same EMV kernel operations as EmvModuleBase, but each command is built as an emv6
 * record that carries the kernelType identifier last stored by registerHandler, and each result is
 * read from the matching holder type. Boolean checks keep the base pattern of returning true when
 * submit returns and false on any exception. Methods it does not override, including runCommand,
 * getTagDefinition, createRequestor and listTransactions, still send the base class's commands.
 */
package com.dorroro.emv7;

import com.dorroro.device5.Device;
import com.dorroro.emv6.AidRecord;
import com.dorroro.emv6.CaKeyHolder;
import com.dorroro.emv6.CaKeyRecord;
import com.dorroro.emv6.DetailHolder;
import com.dorroro.emv6.DetailRecord;
import com.dorroro.emv6.ExchangeHolder;
import com.dorroro.emv6.ExchangeRecord;
import com.dorroro.emv6.LabelRecord;
import com.dorroro.emv6.ModeRecord;
import com.dorroro.emv6.ReturnDataHolder;
import com.dorroro.emv6.TagListHolder;
import com.dorroro.emv6.TagListRecord;
import com.dorroro.emv6.TerminationRecord;
import com.dorroro.emv6.AidConfigBox;
import com.dorroro.emv9.BankCardData;
import com.dorroro.emv9.CaPublicKey;
import com.dorroro.emv9.CardData;
import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.DataCategory;
import com.dorroro.emv9.Identifier;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.Template;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * [功能描述]：EMV功能同步处理器
 */
public class SyncEmvModule extends EmvModuleBase implements com.dorroro.emv9.EmvKernel {

    /**
     * The base class's TIMEOUT_SECONDS is private, so this class keeps its own 60-second value.
     */
    private static final int TIMEOUT_SECONDS2 = 60;

    public SyncEmvModule(final Device device) {
        super(device);
    }


    /**
     * Same merge as the base loadConfig (caller tags plus CardData2's tags, with duplicates
     * dropped), sent in one record together with the kernel identifier.
     */
    @Override
    CardData2 loadConfig(final Set tags) {
        final Set allTags = new HashSet();
        allTags.addAll(tags);

        // 合并所有字段
        final Set<Integer> allTags2 = CardData2.collectTags(CardData2.class);
        allTags.addAll(allTags2);

        final TagListHolder rsp = submitWithTimeout(
                new TagListRecord(this.kernelType, encodeTags(allTags)),
                TIMEOUT_SECONDS2, TimeUnit.SECONDS);

        // 只返回需要的字段
        return rsp.getData();
    }

    @Override
    public TransactionHandler startTransaction(final TransactionCallback cb) {
        // Uses the default step list where the base class uses the rf list; createRequestor is
        // inherited and still uses the chip list.
        return new AbstractPrintManager(getDevice(), cb, TransactionStep
                .defaultSteps());
    }

    @Override
    TransactionData transmit(final EmvTransData cardData, final TransactionData ctx) {
        // Transaction data goes out as a DetailRecord, and the holder decodes its result against
        // ctx.
        final DetailHolder rsp = submitWithTimeout(new DetailRecord(
                this.kernelType, cardData), TIMEOUT_SECONDS2,
                TimeUnit.SECONDS);

        return rsp.decode(ctx);
    }

    @Override
    TransactionData transmit(final PersonRecord intoData, final TransactionData ctx) {
        // Authorisation data goes out as an ExchangeRecord and is decoded the same way.
        final ExchangeHolder rsp = submitWithTimeout(new ExchangeRecord(
                this.kernelType, intoData), TIMEOUT_SECONDS2,
                TimeUnit.SECONDS);

        return rsp.decode(ctx);
    }

    @Override
    TransactionData transmit(final Set cardData, final TransactionData ctx) {
        final Set allDatas = new HashSet();
        allDatas.addAll(cardData);

        // The fresh TransactionData's tags are always added, so an empty caller set still requests
        // them.
        allDatas.addAll(new TransactionData().getTags());

        final TagListHolder rsp = submitWithTimeout(
                new TagListRecord(this.kernelType, encodeTags(allDatas)),
                TIMEOUT_SECONDS2, TimeUnit.SECONDS);

        // 只返回字段列表中的字段
        return rsp.decode(ctx);
    }

    @Override
    public void registerHandler(final Identifier kernelResult) {
        // Same as the base method; every record below reads this field when it is built, so a
        // later call changes the identifier of later commands only.
        this.kernelType = kernelResult;
    }

    @Override
    void setFlag(final boolean online) {
        // Ends the transaction with a TerminationRecord carrying the online flag and the kernel
        // identifier.
        submit(new TerminationRecord(this.kernelType, online));
    }



    @Override
    public boolean checkRecord(final CardData app) {
        // Any exception, including one from building the record, gives false; the other boolean
        // methods below follow the same pattern.
        try {
            submit(AidRecord.ofConfig(this.kernelType, app));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkState(final BankCardData pin) {
        try {
            submit(new LabelRecord(this.kernelType, pin));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkTlv(final byte[] card) {
        try {
            submit(CaKeyRecord.ofEncrypted(this.kernelType, card));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkTagAt(final byte[] key, final int option) {
        try {
            submit(CaKeyRecord.ofEncryptedWithIndex(this.kernelType, key, option));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean matchTemplate(final byte[] key, final Template config) {
        try {
            // A Template that is not a CaPublicKey fails the cast inside the try and returns
            // false.
            submit(CaKeyRecord.ofEncryptedWith(this.kernelType, key, (CaPublicKey) config));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public byte[] readCategory(final DataCategory context) {
        // ModeRecord takes the category first and the identifier second, the reverse of the other
        // records.
        final ReturnDataHolder response = submit(new ModeRecord(context, this.kernelType));

        return response.getReturnData();
    }

    @Override
    public Template parseRecord(final byte[] key, final int option) {
        final CaKeyHolder response = submit(CaKeyRecord.ofRawWithIndex(this.kernelType, key, option));

        return response.getData();
    }

    @Override
    public boolean verifyCrypto(final byte[] key) {
        try {
            submit(AidRecord.ofEncrypted(this.kernelType, key));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean isSupported(final byte[] keyNumHex) {
        try {
            submit(CaKeyRecord.ofRaw(this.kernelType, keyNumHex));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkAuthorisation(final byte[] keyNumText) {
        try {
            submit(AidRecord.ofRaw(this.kernelType, keyNumText));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public CardData parseAnswer(final byte[] operand) {
        final AidConfigBox response = submit(AidRecord.ofSerialized(this.kernelType, operand));

        return response.getData();
    }

    @Override
    public boolean isConnected() {
        try {
            // Sends CaKeyRecord.ofEncrypted with a null key; true means only that submit did not
            // throw.
            submit(CaKeyRecord.ofEncrypted(this.kernelType, null));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean isReady2() {
        try {
            submit(AidRecord.ofTag(this.kernelType));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public List listAids() {
        // Returns the CA key list from the holder.
        final CaKeyHolder response = submit(CaKeyRecord.ofEmpty(this.kernelType));

        return response.getDataList();
    }

    @Override
    public List listApplications() {
        // Returns the application configuration list from the holder.
        final AidConfigBox resp = submit(AidRecord.ofEmpty(this.kernelType));
        return resp.getDataList();
    }

}
