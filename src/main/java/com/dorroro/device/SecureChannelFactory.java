/*
 * Builds the hardware-device objects for the running terminal, choosing the implementation by the
 * platform code that the device checker reports. Most factory methods call detectPlatform()
 * afresh, compare the result with PLATFORM_M90 and PLATFORM_r16, and load the implementation class
 * by name through reflection. PLATFORM_M90 classes are built with their no-argument constructor,
 * while PLATFORM_r16 classes take the shared appContext, so setContext must run before any
 * PLATFORM_r16 object is requested. Methods that declare throws Exception raise FactoryException
 * for reflective failures, raise a plain Exception with a message where a device has no
 * PLATFORM_r16 implementation, and return null for any other platform code. Methods without a
 * throws clause print the stack trace and return null instead.
 */
package com.dorroro.device;

import android.content.Context;

import com.centerm.mid.imp.socketimp.FelicaDevSocketImp;
import com.centerm.mid.imp.socketimp.HsmDevImp;
import com.centerm.mid.imp.socketimp.LcdManagerImp;
import com.dorroro.api.DeviceSettings;
import com.dorroro.api.CounterComparer;
import com.dorroro.api.BlockChannel;
import com.dorroro.api.ApduSession;
import com.dorroro.api.ConnectionControl;
import com.dorroro.api.ResourceLoader;
import com.dorroro.api.StreamCodec;
import com.dorroro.api.PrinterDriver;
import com.dorroro.api.ChannelController;
import com.dorroro.api.ConfigurableStep;
import com.dorroro.api.PacketSender;
import com.dorroro.api.SerialPort2;
import com.dorroro.api.RecordIndex;
import com.dorroro.api.DeviceProtocol;
import com.dorroro.api.StringMatcher;
import com.dorroro.api.EntryWriter;
import com.dorroro.api.Dispatcher;
import com.dorroro.api.PlatformHelper;
import com.dorroro.api.TerminalSession;
import com.dorroro.api.ChannelIO;
import com.dorroro.api.CardSession;
import com.dorroro.api.SecureChannel;
import com.dorroro.api.BlockTransformer;
import com.dorroro.api.ReaderDevice;
import com.dorroro.api.RecordStore;
import com.dorroro.api.Transfer;
import com.dorroro.api.ChannelSession;
import com.dorroro.api.ReaderCommands;
import com.dorroro.api.ReaderSession;
import com.dorroro.api.PacketSender2;
import com.dorroro.api.CardSession2;
import com.dorroro.api.StepReader;
import com.dorroro.api.Connectable;
import com.dorroro.api.SecureChannel2;
import com.dorroro.api.AuthChannel;
import com.dorroro.api.FileChannel2;
import com.dorroro.api.ApduChannel;
import com.dorroro.api.DeviceController;
import com.dorroro.api.ExtendedCommands;
import com.dorroro.api.Monitor;
import com.dorroro.api.Lifecycle;
import com.dorroro.api.StatusSource;

/**
 * 设备工厂类<p>
 * 根据平台自动选择对应的设备实现
 * 
 *
 */
public class SecureChannelFactory {
	
	/**
	 * Application context shared by every PLATFORM_r16 constructor call; it stays null until
	 * setContext runs, and null is then what those constructors receive.
	 */
	private static Context appContext;
	
	/**
	 * Queries the DeviceChecker singleton on each call, so every factory call re-reads the
	 * platform code instead of caching it; the switch statements below only recognise 0x01 and
	 * 0x02.
	 */
	private static int detectPlatform() {
		return com.dorroro.config2.DeviceChecker.getInstance().detectType();
	}
	
	/**
	 * 创建系统管理接口
	 * @return 系统管理接口
	 * @throws Exception 接口初始化异常
	 */
	public static DeviceProtocol createSystemDev() throws Exception {
		// The try encloses the whole switch, so a missing class, a missing constructor, a failing
		// constructor or a failed cast on either platform all surface to the caller as
		// FactoryException.
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					// Class.forName followed by newInstance needs a public no-argument
					// constructor, and the cast to DeviceProtocol throws ClassCastException
					// (caught below) if the loaded class does not implement it.
					return (DeviceProtocol)Class.forName("com.centerm.mid.imp.socketimp.SystemDevSocketImp").newInstance();
				case PLATFORM_r16:
					// getConstructor(Context.class) selects the single-argument constructor, and
					// newInstance passes appContext; an exception thrown inside that constructor
					// arrives wrapped in InvocationTargetException and is converted below.
					return (DeviceProtocol)Class.forName("com.centerm.mid.imp.socketimp.v8.SystemDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					// Platform codes other than 0x01 and 0x02 fall through to null without raising
					// anything, so callers must check the result.
					return null;
			}
		} catch (Exception ex) {
			// The caught exception is not attached, so the caller sees only a FactoryException
			// with no message or cause.
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建Mifare卡接口
	 * @return Mifare卡接口
	 * @throws Exception 接口初始化异常
	 */
	public static ExtendedCommands createMifareDev() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					// 检查RFID设备是否已经初始化
					Class.forName("com.centerm.mid.imp.socketimp.RFIDDevSocketImp");
					
					// The preceding Class.forName runs the RFID class's static initialisation
					// before the Mifare object is created, so any setup that class performs is in
					// place first.
					return (ExtendedCommands)Class.forName("com.centerm.mid.imp.socketimp.MifareDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (ExtendedCommands)Class.forName("com.centerm.mid.imp.socketimp.v8.MifareDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建RFID接口
	 * @return RFID接口
	 * @throws Exception 接口初始化异常
	 */
	public static ChannelController createRfidDev() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					// Creates a fresh RFID object on each call; createMifareDev only loads this
					// class and does not create one.
					return (ChannelController)Class.forName("com.centerm.mid.imp.socketimp.RFIDDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (ChannelController)Class.forName("com.centerm.mid.imp.socketimp.v8.RFIDDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建打印机设备
	 * @return 打印机设备
	 * @throws Exception 打印机设备初始化异常
	 */
	public static PrinterDriver createPrinterDev() throws Exception {
		try {
			switch (detectPlatform()) {
				// On this platform the System device class is loaded first so that its static
				// setup has already run when the printer object is built.
				case PLATFORM_M90:
					// 检查SystemD设备是否已经初始化
					Class.forName("com.centerm.mid.imp.socketimp.SystemDevSocketImp");
					
					// 打印机驱动初始化
					return (PrinterDriver)Class.forName("com.centerm.mid.imp.socketimp.PrinterDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (PrinterDriver)Class.forName("com.centerm.mid.imp.socketimp.v8.PrinterDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建XZF10密码键盘设备
	 * @return 密码键盘设备
	 * @throws Exception 密码键盘设备初始化异常
	 */
	public static CardSession createXzf10PinPad() throws Exception {
		// The switch sits outside the try, so an exception from detectPlatform propagates
		// unchanged and only the PLATFORM_M90 reflection is converted to FactoryException.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (CardSession)Class.forName("com.centerm.mid.imp.socketimp.XZF10PINPadDevSocketImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				// PLATFORM_r16 has no XZF10 implementation; callers receive a plain Exception
				// carrying a message rather than FactoryException or null.
				throw new Exception("未实现XZF10密码键盘");
		}
		
		// Reached only for a platform code that matches neither case.
		return null;
	}
	
	/**
	 * 创建主密钥接口
	 * @return 主密钥接口
	 * @throws Exception 接口初始化异常
	 */
	public static ResourceLoader createPinPadNorKey() throws Exception {
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (ResourceLoader)Class.forName("com.centerm.mid.imp.socketimp.PINPadNorKeyDevSocketImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现PINPadNorKeyDev设备");
		}
		
		return null;
	}
	
	/**
	 * 创建磁卡设备接口
	 * @return 磁卡设备接口
	 * @throws Exception 磁卡设备初始化异常
	 */
	public static DeviceController createMagCard() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (DeviceController)Class.forName("com.centerm.mid.imp.socketimp.MagCardDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (DeviceController)Class.forName("com.centerm.mid.imp.socketimp.v8.MagCardDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建M3升级接口
	 * @return M3接口
	 * @throws Exception M3初始化异常
	 */
	public static Dispatcher createUpdateM3() throws Exception {
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (Dispatcher)Class.forName("com.centerm.mid.imp.socketimp.UpdateM3Imp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现UpdateM3");
		}
		
		return null;
	}
	
	/**
	 * 创建按键监听设备
	 * @return 按键监听设备
	 * @throws Exception 按键监听设备初始化异常
	 */
	public static StepReader createKeyEvent() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (StepReader)Class.forName("com.centerm.mid.imp.socketimp.KeyEventSocketImp").newInstance();
				case PLATFORM_r16:
					return (StepReader)Class.forName("com.centerm.mid.imp.socketimp.v8.KeyEventSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建串口接口
	 * @return 串口接口，不同申请不同的接口实例
	 * @throws Exception 串口初始化异常
	 */
	public static SerialPort2 createSerialPort() throws Exception {
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (SerialPort2)Class.forName("com.centerm.mid.imp.socketimp.SerialPortSocketImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现串口接口");
		}
		
		return null;
	}
	
	/**
	 * 创建串口7接口
	 * @return 串口接口，不同申请不同的接口实例
	 * @throws Exception 串口初始化异常
	 */
	public static PacketSender createSerialPort7() throws Exception {
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (PacketSender)Class.forName("com.centerm.mid.imp.socketimp.SerialPoart7Imp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现串口7测试");
		}
		
		return null;
	}
	
	/**
	 * 创建液晶屏管理接口
	 * @param ctx Activity
	 * @return 液晶屏管理接口
	 */
	public static Connectable createLcdManager(Context ctx) {
		// Any platform other than PLATFORM_M90, including PLATFORM_r16, yields null before any
		// class is loaded.
		if (detectPlatform() != PLATFORM_M90) {
			return null;
		}
		
		// ShellmoniterImp is loaded before LcdManagerImp so that both static initialisers have
		// run, in that order, before getInstance is called with the caller's ctx rather than
		// appContext.
		try {
			// 检查ShellmoniterImp是否已经初始化
			Class.forName("com.centerm.mid.imp.socketimp.ShellmoniterImp");
			
			// 检查LcdManagerImp是否已经初始化
			Class.forName("com.centerm.mid.imp.socketimp.LcdManagerImp");
			
			// 返回
			return LcdManagerImp.getInstance(ctx);
		} catch (Exception ex) {
			// Failures are only logged: the real exception trace is printed, then a
			// FactoryException trace marks the factory as the source, and the method falls through
			// to return null.
			ex.printStackTrace();
			new FactoryException().printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 创建屏幕触摸接口
	 * @return 屏幕触摸接口
	 * @throws Exception 屏幕触摸接口初始化异常
	 */
	public static ConfigurableStep createScreenOnTouch() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (ConfigurableStep)Class.forName("com.centerm.mid.imp.socketimp.ScreenOnTouchListsnerSocketImp").newInstance();
				case PLATFORM_r16:
					return (ConfigurableStep)Class.forName("com.centerm.mid.imp.socketimp.v8.ScreenOnTouchListsnerSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建语音播报接口
	 * @param ctx 上下文
	 * @return 语音播报接口
	 */
	public static EntryWriter createTextToSpeech(Context ctx) {
		if (detectPlatform() != PLATFORM_M90) {
			return null;
		}
		
		try {
			// The class is reached by reflection and its static getInstance(Context) is located at
			// run time.
			Class<?> clazz = Class.forName("com.centerm.mid.imp.socketimp.TextToSpeachImp");
			// invoke receives null as the target object, which works because getInstance is
			// static; ctx is the caller's context, not appContext.
			Object obj = clazz.getMethod("getInstance", Context.class).invoke(null, ctx);
			// Throws ClassCastException, caught below, if the returned object does not implement
			// EntryWriter.
			return (EntryWriter)obj;
		} catch (Exception ex) {
			ex.printStackTrace();
			new FactoryException().printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 创建存储卡设备
	 * @return 存储卡设备
	 * @throws Exception 存储卡设备初始化异常
	 */
	public static ApduChannel createMemCard() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (ApduChannel)Class.forName("com.centerm.mid.imp.socketimp.MEMCardDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (ApduChannel)Class.forName("com.centerm.mid.imp.socketimp.v8.MEMCardDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建PSAM设备
	 * @param slot 设备插槽
	 * @return PSAM设备
	 * @throws Exception PSAM设备初始化异常
	 */
	public static StreamCodec createPsamDev(byte slot) throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					// getConstructor(byte.class) needs a constructor taking a primitive byte; the
					// boxed slot is unboxed by reflection, so slot 1 builds PSAMDevSocketImp with
					// the byte 1.
					return (StreamCodec)Class.forName("com.centerm.mid.imp.socketimp.PSAMDevSocketImp").getConstructor(byte.class).newInstance(slot);
				case PLATFORM_r16:
					// The PLATFORM_r16 class takes the context first and the slot second, for
					// example (appContext, 1) for slot 1.
					return (StreamCodec)Class.forName("com.centerm.mid.imp.socketimp.v8.PSAMDevSocketImp").getConstructor(Context.class, byte.class).newInstance(appContext, slot);
				default:
					return null;
			}
		} catch (Exception ex) {
			// Unlike most factory methods, the original failure is printed before the bare
			// FactoryException is thrown, so the cause still appears in the log.
			ex.printStackTrace();
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建USB串口设备
	 * @param mSec 传给设备实现的参数
	 * @return USB串口设备
	 * @throws Exception USB串口设备初始化异常
	 */
	public static TerminalSession createUsbSerialPort(int mSec) throws Exception {
		// No try surrounds this switch, so reflective failures reach the caller as their own types
		// (ClassNotFoundException, NoSuchMethodException, InvocationTargetException) rather than
		// FactoryException.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				// Only PLATFORM_r16 provides a USB serial implementation; PLATFORM_M90 callers get
				// a plain Exception.
				throw new Exception("未实现usb设备");
			case PLATFORM_r16:
				// mSec is boxed to Integer and unboxed for the int parameter, so a value of 500
				// reaches the constructor as int 500 together with appContext.
				return (TerminalSession)Class.forName("com.centerm.mid.imp.socketimp.v8.UsbSerialPortSocketImp").getConstructor(Context.class, int.class).newInstance(appContext, mSec);
			default:
				return null;
		}
	}
	
	/**
	 * 创建射频卡设备
	 * @return 射频卡设备
	 */
	public static ReaderDevice createHsM1Card() {
		// Returns null without loading any class on PLATFORM_r16 or on an unknown platform code.
		if (detectPlatform() != PLATFORM_M90) {
			return null;
		}
		
		try {
			// 获取设备实例
			return (ReaderDevice)Class.forName("com.centerm.mid.imp.socketimp.HsM1CardImp").newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
			new FactoryException().printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 创建两端密钥通讯接口
	 * @return 两端密钥通讯接口
	 */
	public static ConnectionControl createPinPadGlobalKey() {
		// The only case has no break or return after its catch, so a failed instantiation falls
		// out of the switch to the final null, as does every other platform code.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (ConnectionControl)Class.forName("com.centerm.mid.imp.socketimp.PINPadGlobalNorKeyUtil").newInstance();
				} catch (Exception ex) {
					// Only the original trace is printed here; no FactoryException trace follows,
					// unlike the other methods that return null on failure.
					ex.printStackTrace();
				}
		}
		
		return null;
	}
	
	/**
	 * 创建外置密码键盘接口
	 * @return 外置密码键盘接口
	 * @throws Exception 接口初始化异常
	 */
	public static SecureChannel createExternalPinPad() throws Exception {
		// Failures on PLATFORM_M90 become FactoryException, while PLATFORM_r16 gets a descriptive
		// plain Exception.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					// 检查串口7是否已经初始化
					Class.forName("com.centerm.dev_manager.SerialPort7Native");
					
					// 检查SystemD设备是否已经初始化
					Class.forName("com.centerm.mid.imp.socketimp.SystemDevSocketImp");
					
					// Built only after SerialPort7Native and SystemDevSocketImp have been loaded
					// in that order, so their static setup precedes the external pin pad object.
					return (SecureChannel)Class.forName("com.centerm.mid.imp.socketimp.ExternalPINPadDevSocketImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现外置密码键盘");
		}
		
		return null;
	}
	
	/**
	 * 创建OLED屏设备
	 * @return OLED屏设备
	 */
	public static CounterComparer createOled() {
		// Returns a device only on PLATFORM_M90; any reflective failure is logged and ends in
		// null.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (CounterComparer)Class.forName("com.centerm.mid.imp.socketimp.OledDevImp").newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
					new FactoryException().printStackTrace();
				}
		}
		
		return null;
	}
	
	/**
	 * 创建立式IC卡设备接口
	 * @return 立式IC卡设备接口
	 * @throws Exception 接口初始化异常
	 */
	public static Transfer createIcc2Dev() throws Exception {
		// PLATFORM_r16 has no upright IC card device, so it gets an explanatory Exception instead
		// of null.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (Transfer)Class.forName("com.centerm.mid.imp.socketimp.ICCard2DevSocketImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("无立式IC卡设备");
		}
		
		return null;
	}
	
	/**
	 * 创建身份证阅读器
	 * @return 身份证阅读器
	 */
	public static CardSession2 createIdCardReader() {
		// Failure and non-M90 platforms both end in null, so null alone does not tell the caller
		// which case occurred.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (CardSession2)Class.forName("com.centerm.mid.imp.socketimp.IdCardReaderImp").newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
					new FactoryException().printStackTrace();
				}
		}
		
		return null;
	}
	
	/**
	 * 1608存储卡设备管理接口
	 * @return 1608存储卡设备
	 * @throws Exception 设备获取失败
	 */
	public static SecureChannel2 createMem1608Card() throws Exception {
		// Both platforms are implemented here; every reflective failure, including a failed cast
		// to SecureChannel2, becomes FactoryException.
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (SecureChannel2)Class.forName("com.centerm.mid.imp.socketimp.MEM1608CardDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (SecureChannel2)Class.forName("com.centerm.mid.imp.socketimp.v8.MEM1608CardDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * At24C02卡设备管理接口
	 * @return AT24C02卡设备
	 * @throws Exception 设备获取失败
	 */
	public static AuthChannel createMemAt24c02Card() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (AuthChannel)Class.forName("com.centerm.mid.imp.socketimp.MEMAT24C02CardDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (AuthChannel)Class.forName("com.centerm.mid.imp.socketimp.v8.MEMAT24C02CardDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建shell模拟器管理接口
	 * @return shell模拟器
	 * @throws Exception 设备获取失败
	 */
	public static RecordIndex createShellmoniter() throws Exception {
		// The shell monitor object is created only on PLATFORM_M90; createLcdManager loads the
		// same class only for its static setup.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (RecordIndex)Class.forName("com.centerm.mid.imp.socketimp.ShellmoniterImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现shell模拟器");
		}
		
		return null;
	}
	
	/**
	 * 创建收银单元管理接口
	 * @return 收银单元
	 * @throws Exception 接口初始化异常
	 */
	public static Lifecycle createCashierSys() throws Exception {
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (Lifecycle)Class.forName("com.centerm.mid.imp.socketimp.CashierSysImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现收银接口");
		}
		
		return null;
	}
	
	/**
	 * 创建一卡通驱动接口
	 * @return 一卡通驱动接口
	 * @throws Exception 接口初始化异常
	 */
	public static BlockChannel createOneCardSolution() throws Exception {
		// Only PLATFORM_M90 creates the object; PLATFORM_r16 gets a message Exception and other
		// codes get null.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					// 检查串口2是否被初始化
					Class.forName("com.centerm.dev_manager.SerialPort2Native");
					
					// SerialPort2Native is loaded first, so its static initialisation has
					// completed before the one-card object is created.
					return (BlockChannel)Class.forName("com.centerm.mid.imp.socketimp.OneCardSolutionImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现一卡通接口");
		}
		
		return null;
	}
	
	/**
	 * 创建Felica设备接口
	 * @return Felica设备接口
	 */
	public static BlockTransformer createFelicaDev() {
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					// The cast targets the concrete FelicaDevSocketImp class, which the declared
					// BlockTransformer return type accepts; any other loaded type fails the cast
					// and is logged.
					return (FelicaDevSocketImp)Class.forName("com.centerm.mid.imp.socketimp.FelicaDevSocketImp").newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
					new FactoryException().printStackTrace();
				}
		}
		
		return null;
	}
	
	/**
	 * 创建HSM设备
	 * @return HSM设备
	 */
	public static RecordStore createHsmDev() {
		// No platform check is made, so the HSM class is loaded and instantiated whatever
		// detectPlatform would report; failure is logged and yields null.
		try {
			return (HsmDevImp)Class.forName("com.centerm.mid.imp.socketimp.HsmDevImp").newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
			new FactoryException().printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 创建IC卡金融应用命令接口
	 * @return IC卡金融应用命令接口
	 * @throws Exception 接口初始化异常
	 */
	public static ReaderCommands createIccFinancialAppCmd() throws Exception {
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (ReaderCommands)Class.forName("com.centerm.mid.imp.socketimp.ICCardFinancialAppCmdImp").newInstance();
				case PLATFORM_r16:
					return (ReaderCommands)Class.forName("com.centerm.mid.imp.socketimp.v8.ICCardFinancialAppCmdImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建Modem接口
	 * @return Modem接口
	 */
	public static DeviceSettings createModem() {
		// Modem support exists only on PLATFORM_M90, and its failures are logged rather than
		// thrown.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (DeviceSettings)Class.forName("com.centerm.mid.imp.socketimp.ModemImp").newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
					new FactoryException().printStackTrace();
				}
		}
		
		return null;
	}
	
	/**
	 * 创建VFD客显接口
	 * @return 客显接口
	 * @throws Exception 设备初始化异常
	 */
	public static ChannelIO createVfdDisplay() throws Exception {
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					// Loads SerialPort2Native for its static setup before the VFD display object
					// is created, the same step createOneCardSolution performs.
					Class.forName("com.centerm.dev_manager.SerialPort2Native");
					return (ChannelIO)Class.forName("com.centerm.mid.imp.socketimp.VFDCustomDisplayImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现客显接口");
		}
		
		return null;
	}
	
	/**
	 * 创建IC卡内核加载请求命令接口
	 * @return IC卡内核加载请求命令接口
	 * @throws Exception 接口初始化异常
	 */
	public static PacketSender2 createIccLoadToKernelCmd() throws Exception {
		// Both platforms are implemented; the try converts any reflective or constructor failure
		// into FactoryException.
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (PacketSender2)Class.forName("com.centerm.mid.imp.socketimp.ICCardLoadToKernelRequstCmdImp").newInstance();
				case PLATFORM_r16:
					return (PacketSender2)Class.forName("com.centerm.mid.imp.socketimp.v8.ICCardLoadToKernelRequstCmdImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * IC接口内核驱动接口
	 * @return 抽象的IC接口内核等驱动接口
	 * @throws Exception IC内核等接口初始化异常
	 */
	public static ReaderSession createIccKernelCmd() throws Exception {
		// Same pattern as createIccLoadToKernelCmd: no-argument construction on PLATFORM_M90, and
		// appContext passed on PLATFORM_r16.
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (ReaderSession)Class.forName("com.centerm.mid.imp.socketimp.ICCardFinancialKernelCmdImp").newInstance();
				case PLATFORM_r16:
					return (ReaderSession)Class.forName("com.centerm.mid.imp.socketimp.v8.ICCardFinancialKernelCmdImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建升级工具接口
	 * @return 升级工具接口
	 */
	public static PlatformHelper createUpdateUtil() {
		// Non-M90 platforms return null immediately, before any reflection is attempted.
		if (detectPlatform() != PLATFORM_M90) {
			return null;
		}
		
		try {
			return (PlatformHelper)Class.forName("com.centerm.mid.imp.socketimp.UpdateUtilImp").newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
			new FactoryException().printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 创建卡设备接口
	 * @return 卡设备
	 * @throws Exception 设备获取失败
	 */
	public static ChannelSession createCardSession() throws Exception {
		// Both branches create classes from this program rather than the platform library: class d
		// on PLATFORM_M90, and the card adapter with appContext on PLATFORM_r16.
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					// Class d is package-private, but its constructor is public and is reached
					// from within the same package, so newInstance can build it.
					return (ChannelSession)Class.forName("com.dorroro.device.d").newInstance();
				case PLATFORM_r16:
					return (ChannelSession)Class.forName("com.dorroro.cardadapter.CardAdapter").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			// The original trace is printed before the bare FactoryException is thrown, so the
			// cause of a failed card setup remains visible in the log.
			ex.printStackTrace();
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建自动检测接口
	 * @return 自动检测接口
	 * @throws Exception 设备初始化失败
	 */
	public static StatusSource createAutoCheck() throws Exception {
		// PLATFORM_r16 reports the missing auto-check with a plain Exception; only PLATFORM_M90
		// reflection failures become FactoryException.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (StatusSource)Class.forName("com.centerm.mid.imp.socketimp.AutoCheckImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现自动检测");
		}
		
		return null;
	}
	
	/**
	 * 创建系统工具接口
	 * @return 系统工具接口
	 */
	public static StringMatcher createSystemUtil() {
		// Returns a system utility only on PLATFORM_M90; failures are printed and end in null.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (StringMatcher)Class.forName("com.centerm.mid.imp.socketimp.SystemUtilImp").newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
					new FactoryException().printStackTrace();
				}
		}
		
		return null;
	}
	
	/**
	 * 创建存储卡2设备
	 * @return 存储卡2设备
	 * @throws Exception 设备初始化异常
	 */
	public static FileChannel2 createMemCard2() throws Exception {
		// Same dual-platform pattern as createMemCard, using the second memory card classes.
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					return (FileChannel2)Class.forName("com.centerm.mid.imp.socketimp.MEMCard2DevSocketImp").newInstance();
				case PLATFORM_r16:
					return (FileChannel2)Class.forName("com.centerm.mid.imp.socketimp.v8.MEMCard2DevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * 创建加密磁卡设备接口
	 * @return 加密磁卡设备接口
	 * @throws Exception 设备初始化异常
	 */
	public static Monitor createEnMagCard() throws Exception {
		// The encrypted magnetic card is available only on PLATFORM_M90; PLATFORM_r16 raises an
		// explanatory Exception.
		switch (detectPlatform()) {
			case PLATFORM_M90:
				try {
					return (Monitor)Class.forName("com.centerm.mid.imp.socketimp.EnMagCardDevSocketImp").newInstance();
				} catch (Exception ex) {
					throw new FactoryException();
				}
			case PLATFORM_r16:
				throw new Exception("未实现EnMagCardDev设备");
		}
		
		return null;
	}
	
	/**
	 * 创建密码键盘设备
	 * @return 密码键盘设备
	 * @throws Exception 密码键盘设备初始化异常
	 */
	public static ApduSession createPinPad() throws Exception {
		// On PLATFORM_M90 the System device class is loaded first, as in createPrinterDev; on
		// PLATFORM_r16 the pin pad receives appContext directly.
		try {
			switch (detectPlatform()) {
				case PLATFORM_M90:
					// 检查SystemD设备是否已经初始化
					Class.forName("com.centerm.mid.imp.socketimp.SystemDevSocketImp");
					
					return (ApduSession)Class.forName("com.centerm.mid.imp.socketimp.PinPadDevSocketImp").newInstance();
				case PLATFORM_r16:
					return (ApduSession)Class.forName("com.centerm.mid.imp.socketimp.v8.PinPadDevSocketImp").getConstructor(Context.class).newInstance(appContext);
				default:
					return null;
			}
		} catch (Exception ex) {
			throw new FactoryException();
		}
	}
	
	/**
	 * Platform code that DeviceChecker.detectType() reports for the first supported terminal type;
	 * as a compile-time constant it can serve as a case label even though it is declared after its
	 * use.
	 */
	private static final int PLATFORM_M90 = 0x01;
	/**
	 * Code for the second supported terminal type; any detectType() value other than these two is
	 * treated as unknown.
	 */
	private static final int PLATFORM_r16 = 0x02;
	
	/**
	 * Must be called before any PLATFORM_r16 device is created; a null ctx throws
	 * NullPointerException here.
	 */
	public static void setContext(Context ctx) {
		// The application context is stored instead of ctx itself, so the static field does not
		// hold on to an Activity passed in by the caller.
		appContext = ctx.getApplicationContext();
	}

}
