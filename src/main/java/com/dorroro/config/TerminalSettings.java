/*
 * Stores a POS terminal's configuration as key/value entries in one private SharedPreferences
 * file: identifiers, serial counters, receipt and printing options, timeouts and the rules for
 * reversing card transactions. Each getter reads a single entry and falls back to a built-in
 * default when that entry is absent. Each setter puts one value through the shared editor and
 * commits it synchronously, so the value is on disk before the setter returns. Serials, amounts,
 * timeouts and counts are kept as strings and returned unparsed, except inside incrementTicketSn.
 * setMerchantName is the one method that also writes outside the file, copying the name into the
 * EMV core's terminal parameters.
 */
package com.dorroro.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds no cached values. Every getter goes straight to the preferences object, so a value
 * committed through another instance on the same file name is seen on the next read.
 */
public class TerminalSettings {

	// SharedPreferences
	private Context context;
	/**
	 * Obtained once in the constructor for the file named by termFileName. It is shared by every
	 * getter for the lifetime of the object.
	 */
	private SharedPreferences preferences;
	/**
	 * One editor serves every setter. Each setter follows its put with commit, so no change is
	 * left waiting in the editor between calls.
	 */
	private SharedPreferences.Editor editor;

		//终端号
		private static final String termIdKey = "termId";
		private static final String merchantIdKey = "MerchantID";
		private static final String MerchantNameKey = "MerchantName";
		/**
		 * Serial entries hold six-digit, zero-padded strings. Only the ticket serial is
		 * incremented in this class; the trace and batch serials are stored exactly as callers
		 * pass them.
		 */
		private static final String SequenceSnKey = "SequenceSn";// 流水号格式6
		private static final String TicketSnKey = "TicketSn";
		private static final String BatchSnKey = "BatchSn";// 批次号格式6
		private static final String MaxRejectAmtKey = "MaxRejectAmt";//免密最大撤销交易金额
		
		//默认值
		private static final String SequenceSnDefault = "000011";
		private static final String BatchSnDefault = "000001";
		private static final String TicketSnDefault = "000001";
		/**
		 * The limit is kept as text. getMaxRejectAmt returns it unparsed, and setMaxRejectAmt does
		 * not check that it is numeric.
		 */
		private static final String MaxRejectAmtDefault = "1000";

		// 开启关闭功能
		private static final String xiaoeAuthKey = "xiaoeAuth";
		private static final String allInputCardNumKey = "all_input_card_num";
		private static final String printSettleDetailsKey = "printSettleDetails";
		private static final String invoicePrintEnglishKey = "invoicePrintEnglish";
		private static final String invoiceNewFormatKey = "invoiceNewFormat";
		private static final String invoiceTitleKey = "invoiceTitle";// 是否要求功能占时没用
		private static final String invoiceTitleSelectKey = "invoiceTitleSelect";
		private static final String defaultTranTypeSaleKey = "defaultTranTypeSale";
		private static final String defaultScannerTypeKey = "defaultScannerType";
		private static final String offlineUploadKey = "offlineUpload";
		private static final String offlineAutoUploadCntKey = "offlineAutoUploadCnt";
		private static final String offlineUploadCntKey = "offlineUploadCnt";//离线交易的笔数
		
		
		//免密设置
		private static final String saleRejectNeedCardKey = "saleRejectNeedCard";// 消费撤销是否需要带卡.默认true
		private static final String preAuthCompleteRejectNeedCardKey = "preAuthCompleteRejectNeedCard";// 预授权完成撤销是否需要带卡.默认true
		private static final String saleRejectNeedInputPasswordKey = "saleRejectNeedInputPassword";// 消费撤销是否需要输入交易密码.默认true
		private static final String preAuthRejectNeedInputPasswordKey = "preAuthRejectNeedInputPassword";// 预授权撤销是否需要输入交易密码.默认true
		private static final String preAuthCompleteRejectNeedInputPasswordKey = "preAuthCompleteRejectNeedInputPassword";// 预授权完成撤销是否需要输入交易密码.默认true
		private static final String preAuthCompleteNeedInputPasswordKey = "preAuthCompleteNeedInputPassword";// 预授权完成是否需要输入交易密码.默认true
		
		
		//和终端参数有关
		    private static final String termFileName = "term_file";
		    /**
		     * Shares the entry name "0" with zeroKey1, so both constants address the same stored
		     * value.
		     */
		    private static final String zeroKey = "0";
			//参数设置
			private static final String authCompleteWayKey = "AuthCompleteWay";
			private static final String authCompleteWayDefault = "2";
			private static final String currencyCodeKey = "CurrencyCode";
			private static final String currencyCodeDefault = "156";
			private static final String currentYearKey = "currentYear";
			private static final String mechanismIdKey = "MechanismId";
			//超时时间
			private static final String idleTimeoutSecKey = "IdleTimeoutSec";
			private static final String lockTimeoutSecKey = "LockTimeoutSec";
			private static final String idleTimeoutDefault = "30";
			private static final String lockTimeoutDefault = "60";
			private static final String zeroDefault = "0";//读取zeroKey的默认值
			//终端流水号
			private static final String terminalSeqNoKey = "Terminal seq no";
			private static final String progRelDateKey = "progRelDate";
			private static final String progVerKey = "progVer";
			//终端厂商代码和机具型号
			private static final String vendorCodeKey = "VendorCode";
			private static final String machineTypeKey = "MachineType";
			private static final String termParamKey = "TermParam";
			private static final String posAppTypeKey = "PosAppType";
			//默认是004
			private static final String keyAlgKey = "KeyAlg";
			private static final String downloadTmkKey = "downloadTmk";
			private static final String customIdKey = "customid";
			/**
			 * Because zeroKey and zeroKey1 name one entry, getZeroValue and
			 * getZeroValueWithDefault read the same value and differ only in their fallback: the
			 * empty string versus "0". setZeroValue and setZeroValueAlt both overwrite that one
			 * entry.
			 */
			private static final String zeroKey1 = "0";
			/**
			 * Same entry name as customIdKey. getCustomId and getCustomIdDefault therefore read
			 * one value with different fallbacks, and setCustomId and setCustomIdAlt write that
			 * same value.
			 */
			private static final String customIdKey1 = "customid";
			//打印是否支持电子签名-用 supportsign 字段表示
			private static final String supportSignKey = "supportsign";
			//是否支持打印-用 supportprint 字段表示
			private static final String supportPrintKey = "supportprint";
	        //打印第一行信息-用 printline1 字段表示
			private static final String printLine1Key = "printline1";
			//打印第二行息-用 printline2 字段表示
			private static final String printLine2Key = "printline2";
			//打印持卡人名字-用 printcardholdername 字段表示
			private static final String printCardholderNameKey = "printcardholdername";
			//是否打印详情信息-用 printdetail 字段标识 
			private static final String printDetailKey = "printdetail";
			private static final String logoCopyFlagKey = "logocopyflag";
			//工控机版本
			private static final String PCVersionNumKey = "PCVersionNum";
			//小票版本
			private static final String BillVersionNumKey = "BillVersionNum";

		/**
		 * MODE_PRIVATE limits the file to this app. The editor is taken once here, and every
		 * setter depends on it.
		 */
		public TerminalSettings(Context context){
			this.context = context;
			preferences = this.context.getSharedPreferences(termFileName, Context.MODE_PRIVATE);
			editor = preferences.edit();
		}

	/**
	 * 根据calendar获取当前年份
	 */
	public String getCurrentYear() {
		// Computed from the device clock on every call. It does not read the value saved by
		// setCurrentYear.
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	//获取交易货币代码，默认为人民币
	public String getCurrencyCode(){
		return preferences.getString(currencyCodeKey, currencyCodeDefault);
	}

	//设置交易货币代码
	public void setCurrencyCode(String currencyCode){
		 editor.putString(currencyCodeKey, currencyCode);
		 // commit writes synchronously and returns a success flag. That flag is not checked by
		 // this setter or by any other setter in the class.
		 editor.commit();
	}

	//保存当前年份
	public void setCurrentYear(String currentYear){
		editor.putString(currentYearKey, currentYear);
		editor.commit();
	}

	//获取跟踪流水号
	public String getSequenceSn(){
		return preferences.getString(SequenceSnKey, SequenceSnDefault);
	}

	//设置跟踪流水号
	public void setSequenceSn(String value){
		editor.putString(SequenceSnKey, value);
		editor.commit();
	}

	//获取机构号
	public String getMechanismId(){
		return preferences.getString(mechanismIdKey, "");
	}

	//设置机构号
	public void setMechanismId(String value){
		editor.putString(mechanismIdKey, value);
		editor.commit();
	}

	/**
	 * Writes the name to two places: first the EMV core's terminal parameters, then the
	 * preferences. getMerchantName reads back only the stored string, not the EMV copy.
	 */
	public void setMerchantName(String MerchantName){
		 //商户名称,同时写入EMV终端参数
		PosEmvCoreManager core = PosEmvCoreManager.getDefault();
		// The environment is initialised before the parameter block is read. The whole block is
		// then fetched, edited and written back, so the other EMV terminal fields keep their
		// current values.
		core.EmvEnvInit();
		PosEmvParam param = core.EmvGetTermPara();
		byte[] txt = null;
		try {
			// The EMV field receives GB2312 bytes, in which each Chinese character takes two
			// bytes; a four-character Chinese name fills eight bytes of MerchName.
			txt = MerchantName.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Clearing the whole field first removes any longer earlier name. For example, after a
		// three-byte name is copied over an old ten-byte one, every byte past the third is zero.
		Arrays.fill(param.MerchName, (byte) 0);
		System.arraycopy(txt,0,param.MerchName,0,txt.length);
		core.EmvSetTermPara(param);
		// The preferences are updated only after EmvSetTermPara returns, so an exception from the
		// EMV calls leaves the stored name unchanged.
		editor.putString(MerchantNameKey, MerchantName);
		editor.commit();
	}

	public String getMerchantName(){
		return  preferences.getString(MerchantNameKey, "");
	}
	
	//商户编号
	public void setMerchantId(String MerchantId){
		editor.putString(merchantIdKey, MerchantId);
		editor.commit();
	}
	public String getMerchantId(){
		// Returns a fixed merchant number until one has been saved. setMerchantId stores any
		// string without checking its length or digits.
		return  preferences.getString(merchantIdKey, "812002510100001");
	}
	//终端号
	public void setTermId(String termId){
		editor.putString(termIdKey, termId);
		editor.commit();
	}
	public String getTermId(){
		// Returns a fixed eight-digit terminal number until setTermId has stored one.
		return  preferences.getString(termIdKey, "20151003");
	}





	//无卡无密码撤销限额
	public void setMaxRejectAmt(String maxRejectAmt){
		
    	editor.putString(MaxRejectAmtKey, maxRejectAmt);
    	editor.commit();
    }  
	//获取当前设置的批次流水号
    public String getBatchSn(){
    	return preferences.getString(BatchSnKey, BatchSnDefault);
    }  
	//设置批次号
    public void setBatchSn(String batchSn){
    	editor.putString(BatchSnKey, batchSn);
    	editor.commit();
    }  
	//获取当前设置的票据流水号
    public String getTicketSn(){
    	return preferences.getString(TicketSnKey, TicketSnDefault);
    }  
	//设置票据流水号
    public void setTicketSn(String ticketSn){
    	editor.putString(TicketSnKey, ticketSn);
    	editor.commit();
    } 
    //自增票据流水号
    public String incrementTicketSn(){
    	String ticketSn = getTicketSn();
		// parseInt throws NumberFormatException if the stored serial is not a decimal integer. In
		// that case nothing is written and the serial stays as it was.
		int i = Integer.parseInt(ticketSn);
		// The counter does not wrap: 999999 plus one gives 1000000, which %06d prints as seven
		// digits because the width is only a minimum.
		i++;
		// The value is zero-padded to six digits, so "000001" becomes "000002".
		String value = String.format(Locale.US, "%06d", i);
		setTicketSn(value);
		// Reads the serial back after the commit, so the caller receives exactly the string that
		// was just saved.
		return getTicketSn();
    }
    
    //读取键"0"的值,默认为空
    public String getZeroValue(){
    	return  preferences.getString(zeroKey1, "");
    }

    //读取键"0"的值,默认为"0"
    public String getZeroValueWithDefault(){
    	return  preferences.getString(zeroKey, zeroDefault);
    }
    
    //是否打印详情信息
    public boolean isPrintDetail(){
        // Unset boolean flags read as true in most getters. The exceptions are the title setting,
        // the logo copy flag and the all-input-card-number flag, which default to false.
        return  preferences.getBoolean(printDetailKey, true);
    }

    public void setPrintDetail(boolean printDetail){
    	editor.putBoolean(printDetailKey, printDetail);
    	editor.commit();
    }
    //是否打印持卡人名字
    public boolean isPrintCardholderName(){
        return  preferences.getBoolean(printCardholderNameKey,true);
    }

    public void setPrintCardholderName(boolean printCardholderName){
    	editor.putBoolean(printCardholderNameKey, printCardholderName);
    	editor.commit();
    }
    
    // 配置打印信息字段1
    public String getPrintLine1(){
        return  preferences.getString(printLine1Key, "");
    }
    
    public void setPrintLine1(String printline1){
    	editor.putString(printLine1Key, printline1);
    	editor.commit();
    }
    
    // 配置打印信息字段2
    public String getPrintLine2(){
        return  preferences.getString(printLine2Key, "");
    }
    
    public void setPrintLine2(String printline2){
    	editor.putString(printLine2Key, printline2);
        editor.commit();
    }
    
	// 是否支持电子小票打印 ,支持true，不支持false
    public boolean isSupportPrint(){
        return preferences.getBoolean(supportPrintKey, true);
    }
    
    // 是否支持客户电子签名
    public boolean isSupportSign(){
        return preferences.getBoolean(supportSignKey, true);
    }
    
    public void setZeroValue(String value){
    	editor.putString(zeroKey1, value);
    	editor.commit();
    }

    public void setZeroValueAlt(String value){
    	editor.putString(zeroKey, value);
    	editor.commit();
    }
    
    //终端厂商代码
    public void setVendorCode(String vendorCode){
    	editor.putString(vendorCodeKey, vendorCode);
    	editor.commit();
    }
    public String getVendorCode(){
        // The default keeps its trailing space, three characters in all, and callers receive the
        // padding unchanged.
        return  preferences.getString(vendorCodeKey, "WP ");
    }
    //终端机具型号代码
    public void setMachineType(String machineType){
    	editor.putString(machineTypeKey, machineType);
    	editor.commit();
    }
    public String getMachineType(){
        // The default is six characters long: three letters and digits followed by three spaces.
        return  preferences.getString(machineTypeKey, "WP1   ");
    }
    //机打小票是否自动打印标题
    public boolean isPrintTitleSetting(){
        // This key is a string literal rather than a constant. The getter and setter must spell it
        // identically, spaces included, to reach the same entry.
        return  preferences.getBoolean("Print title setting", false);
    }

    public void setPrintTitleSetting(boolean printTitleSetting){
    	editor.putBoolean("Print title setting", printTitleSetting);
    	editor.commit();
    }
    //机打小票标题字段
    public String getPrintTitleContent(){
        return  preferences.getString("Print title content", "POS");
    }

    public void setPrintTitleContent(String printTitleContent){
    	editor.putString("Print title content", printTitleContent);
    	editor.commit();
    }
    //下载密钥标志
    public String getDownloadTmk(){
        // Kept as a text flag with default "1" rather than as a boolean, so callers compare
        // strings.
        return  preferences.getString(downloadTmkKey, "1");
    }
    
    public void setDownloadTmk(String value){
    	editor.putString(downloadTmkKey, value);
    	editor.commit();
    }
    
    // 获取customid,默认为空
    public String getCustomId(){
        return  preferences.getString(customIdKey1, "");
    }
    // 设置customid
    public void setCustomId(String customId){
    	editor.putString(customIdKey1, customId);
    	editor.commit();
    }
    // 获取customid,默认0000000000
    public String getCustomIdDefault(){
        // Returns ten zeros when the shared customid entry is absent, whereas getCustomId returns
        // the empty string for the same missing entry.
        return  preferences.getString(customIdKey, "0000000000");
    }
    
    public void setLogoCopyFlag(boolean flag){
    	editor.putBoolean(logoCopyFlagKey, flag);
    	editor.commit();
    }
    /*******************************************************************************************
    *
    *  {{参数设置}}
    *
    ******************************************************************************************/
    //设置授权完成方式
    public void setAuthCompleteWay(String value){
    	editor.putString(authCompleteWayKey, value);
    	editor.commit();
    }
    public String getProgRelDate(){
        // Release date and program version fall back to the same six-digit value when unset.
        return  preferences.getString(progRelDateKey, "140429");
    }
    public void setProgRelDate(String progRelDate){
    	editor.putString(progRelDateKey, progRelDate);
    	editor.commit();
    }
    
    public String getProgVer(){
        return  preferences.getString(progVerKey, "140429");
    }
    public void setProgVer(String progVer){
    	editor.putString(progVerKey, progVer);
    	editor.commit();
    }
    //PC工控机版本号
    public String getPcVersionNum(){
        // The PC and receipt version numbers fall back to the same "V1.1.1" text until a setter
        // stores another value.
        return preferences.getString(PCVersionNumKey, "V1.1.1");
    }
    
    public void setPcVersionNum(String PCVersionNum){
    	editor.putString(PCVersionNumKey, PCVersionNum);
    	editor.commit();
    }
    
    //小票版本号
    public String getBillVersionNum(){
        return preferences.getString(BillVersionNumKey, "V1.1.1");
    }
    
    public void setBillVersionNum(String BillVersionNum){
    	editor.putString(BillVersionNumKey, BillVersionNum);
    	editor.commit();
    }
    /**
	 * 授权交易完成方式
	 */
    public String getAuthCompleteWay(){
    	// Returns "2" until setAuthCompleteWay stores another value. The string is not validated
    	// on either read or write.
    	return preferences.getString(authCompleteWayKey, authCompleteWayDefault);
    }
    
    /**
	 * 终端流水号
	 */
    public String getTerminalSeqNo(){
    	// Returns a fixed sixteen-character string while nothing is saved. Unlike the ticket
    	// serial, it is never incremented in this class.
    	return preferences.getString(terminalSeqNoKey, "WP13391000002771");
    }

	/**
	 * 终端流水号
	 */
	public void setTerminalSeqNo(String terminalSeqNo){
		editor.putString(terminalSeqNoKey, terminalSeqNo);
		editor.commit();
	}
	
    public String getPosAppType(){
        // The application type is a two-character string, "60" by default, and is stored exactly
        // as passed.
        return  preferences.getString(posAppTypeKey, "60");
    }
    
    public void setPosAppType(String posAppType){
    	editor.putString(posAppTypeKey,posAppType);
    	editor.commit();
    }
    public String getKeyAlg(){
        // Kept as text so the leading zeros of "004" survive; storing it as an int would turn it
        // into 4.
        return  preferences.getString(keyAlgKey, "004");
    }
    
    public void setKeyAlg(String KeyAlg){
    	editor.putString(keyAlgKey, KeyAlg);
    	editor.commit();
    }
    
    public boolean isLogoCopyFlag(){
        // Defaults to false, unlike the print and signature flags, which default to true.
        return preferences.getBoolean(logoCopyFlagKey, false);
    }

    public void setSupportSign(boolean supportSign){
    	editor.putBoolean(supportSignKey, supportSign);
    	editor.commit();
    }
    
    public void setSupportPrint(boolean supportPrint){
    	editor.putBoolean(supportPrintKey, supportPrint);
    	editor.commit();
    }
    
    public void setCustomIdAlt(String customid){
    	editor.putString(customIdKey1, customid);
    	editor.commit();
    }
    public String getIdleTimeoutSec(){
    	// The idle and lock timeouts are seconds held as text, 30 and 60 by default. A non-numeric
    	// saved value is returned unchanged for callers to handle.
    	return preferences.getString(idleTimeoutSecKey, idleTimeoutDefault);
    }
    public void setIdleTimeoutSec(String value){
    	editor.putString(idleTimeoutSecKey, value);
    	editor.commit();
    }
    public String getLockTimeoutSec(){
    	return preferences.getString(lockTimeoutSecKey, lockTimeoutDefault);
    }
    public void setLockTimeoutSec(String value){
    	editor.putString(lockTimeoutSecKey, value);
    	editor.commit();
    }
    
    public void setXiaoeAuth(boolean value){
    	editor.putBoolean(xiaoeAuthKey, value);
    	editor.commit();
    }
    public boolean isXiaoeAuth(){
    	// Reads as true until setXiaoeAuth stores false.
    	return preferences.getBoolean(xiaoeAuthKey, true);
    }
    public void setPrintSettleDetails(boolean value){
    	editor.putBoolean(printSettleDetailsKey, value);
    	editor.commit();
    }
    public void setInvoicePrintEnglish(boolean value){
    	editor.putBoolean(invoicePrintEnglishKey, value);
    	editor.commit();
    }
    public void setInvoiceNewFormat(boolean value){
    	editor.putBoolean(invoiceNewFormatKey, value);
    	editor.commit();
    }
    public void setInvoiceTitleSelect(boolean value){
    	editor.putBoolean(invoiceTitleSelectKey, value);
    	editor.commit();
    }
    public void setDefaultTranTypeSale(boolean value){
    	editor.putBoolean(defaultTranTypeSaleKey, value);
    	editor.commit();
    }
    public void setDefaultScannerType(boolean value){
    	editor.putBoolean(defaultScannerTypeKey, value);
    	editor.commit();
    }
    public void setOfflineAutoUploadCnt(String offlineAutoUploadCnt){
    	editor.putString(offlineAutoUploadCntKey, offlineAutoUploadCnt);
    	editor.commit();
    }
    public void setAllInputCardNum(boolean allInputCardNum){
    	editor.putBoolean(allInputCardNumKey, allInputCardNum);
    	editor.commit();
    }

    /**
	 * 是否离线上送
	 */
    public boolean isOfflineUpload(){
    	// Offline upload is on by default. A fresh terminal reads true here until setOfflineUpload
    	// turns it off.
    	return preferences.getBoolean(offlineUploadKey, true);
    }

    public void setOfflineUpload(boolean offlineUpload){
    	editor.putBoolean(offlineUploadKey, offlineUpload);
    	editor.commit();
    }

    public void setOfflineUploadCnt(String offlineUploadCnt){
    	editor.putString(offlineUploadCntKey, offlineUploadCnt);
    	editor.commit();
    }
    public void setSaleRejectNeedCard(boolean value){
    	editor.putBoolean(saleRejectNeedCardKey, value);
    	editor.commit();
    }
    public boolean isSaleRejectNeedCard(){
    	return preferences.getBoolean(saleRejectNeedCardKey, true);
    }
    public void setPreAuthCompleteRejectNeedCard(boolean value){
    	editor.putBoolean(preAuthCompleteRejectNeedCardKey, value);
    	editor.commit();
    }
    public boolean isPreAuthCompleteRejectNeedCard(){
    	return preferences.getBoolean(preAuthCompleteRejectNeedCardKey, true);
    }
    public void setSaleRejectNeedInputPassword(boolean value){
    	editor.putBoolean(saleRejectNeedInputPasswordKey, value);
    	editor.commit();
    }
    public boolean isSaleRejectNeedInputPassword(){
    	return preferences.getBoolean(saleRejectNeedInputPasswordKey, true);
    }

	public boolean isInvoicePrintEnglish(){
		return preferences.getBoolean(invoicePrintEnglishKey, true);
	}
	
	public boolean isInvoiceNewFormat(){
		return preferences.getBoolean(invoiceNewFormatKey, true);
	}
	
	public boolean isInvoiceTitleSelect(){
		return preferences.getBoolean(invoiceTitleSelectKey, true);
	}
	
	public boolean isDefaultTranTypeSale(){
		return preferences.getBoolean(defaultTranTypeSaleKey, true);
	}
	
	public boolean isDefaultScannerType(){
		return preferences.getBoolean(defaultScannerTypeKey, true);
	}
	
	public boolean isAllInputCardNum(){
		return preferences.getBoolean(allInputCardNumKey, false);
	}

	/**
	 * 离线自动上送的笔数
	 */
	public String getOfflineAutoUploadCnt(){
		// Returns "10" while unset. Like getOfflineUploadCnt, which falls back to "3", the count
		// comes back as a string for the caller to parse.
		return preferences.getString(offlineAutoUploadCntKey, "10");
	}

	public String getOfflineUploadCnt(){
		return preferences.getString(offlineUploadCntKey, "3");
	}

	public boolean isPrintSettleDetails(){
		return preferences.getBoolean(printSettleDetailsKey, true);
	}
	//无卡无密码撤销限额
    public String getMaxRejectAmt(){
    	// Pairs with setMaxRejectAmt; the same entry is read with the "1000" fallback.
    	return preferences.getString(MaxRejectAmtKey, MaxRejectAmtDefault);
    }

	public void setPreAuthCompleteNeedInputPassword(boolean value){
		editor.putBoolean(preAuthCompleteNeedInputPasswordKey, value);
		editor.commit();
	}

	public boolean isPreAuthCompleteNeedInputPassword(){
		// As with every reversal and password rule in this class, an unset entry reads as true. A
		// newly configured terminal therefore asks for the password until a setter turns the rule
		// off.
		return preferences.getBoolean(preAuthCompleteNeedInputPasswordKey, true);
	}

	public void setPreAuthCompleteRejectNeedInputPassword(boolean value){
		editor.putBoolean(preAuthCompleteRejectNeedInputPasswordKey, value);
		editor.commit();
	}

	/**
	 * 预授权完成撤销是否需要输入密码
	 * @return 默认true需要
	 */
	public boolean isPreAuthCompleteRejectNeedInputPassword(){
		return preferences.getBoolean(preAuthCompleteRejectNeedInputPasswordKey, true);
	}

	public void setPreAuthRejectNeedInputPassword(boolean value){
		editor.putBoolean(preAuthRejectNeedInputPasswordKey, value);
		editor.commit();
	}
	public boolean isPreAuthRejectNeedInputPassword(){
		// Reads the pre-authorisation reversal password rule, which
		// setPreAuthRejectNeedInputPassword writes to a key separate from the completion-reversal
		// rule.
		return preferences.getBoolean(preAuthRejectNeedInputPasswordKey, true);
	}
	
}
