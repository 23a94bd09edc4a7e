/*
 * Drives an audio-jack card reader. The connected flag is set by handleConnect and
 * handleDisconnect, and powerOn starts a PowerTone thread, an optional CommandSender and a
 * SignalDecoder thread, while stopAudioThreads shuts them down again. Detection finds a channel,
 * rate and threshold pair in one of two ways: a fixed table of handset models, or a sweep of the
 * ProbeConfigRegistry lists with tryPlayback until the readable and writable flags in
 * DeviceSettings are set. Commands leave through sendCommand. Replies arrive through
 * dispatchResponse, which stores them for transceive to poll and passes them to every
 * SwipeListener.
 */
package com.dorroro.di;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import com.imagpay.AudioRouting;
import com.imagpay.CommandCodes;
import com.imagpay.CommandSender;
import com.imagpay.DecoderTask;
import com.imagpay.DeviceProfile;
import com.imagpay.DeviceSettings;
import com.imagpay.HeadsetReceiver;
import com.imagpay.MonitorThread;
import com.imagpay.PowerTone;
import com.imagpay.PowerToneTask;
import com.imagpay.SamsungModels;
import com.imagpay.SignalDecoder;
import com.imagpay.SwipeHandler;
import com.dorroro.util2.AudioSourceConstants;
import com.dorroro.util2.DeviceModelInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwipeDevice implements SwipeHandler {

	private static final String TAG = "SwipeHandler";

	private	Context context;

	/**
	 * Extra attempts in transceive; the default of 1 gives two sends in total.
	 */
	private int retryCount = 1;
	/**
	 * transceive polls for up to this many seconds per attempt, in 20 ms steps.
	 */
	private int timeoutSeconds = 5;

	private SignalDecoder decoder;
	private PowerTone audioRecorder;
	private CommandSender audioPlayer;

	private CardProcessor monitor;

	/**
	 * Raw list of SwipeListener; addListener keeps it free of duplicates.
	 */
	private List listeners = new ArrayList();

	/**
	 * Latest non-card-event reply from dispatchResponse; transceive clears it and polls it.
	 */
	private String lastError = null;
	private boolean notifyEnabled = true;
	
	public boolean enabled = true;
	
	

	/**
	 * Only MODE_MAG_CARD or MODE_IC_CARD can be set; setMode rejects MODE_AUTO.
	 */
	private int mode = MODE_MAG_CARD;

	public final static int MODE_MAG_CARD = 1;
	public final static int MODE_IC_CARD = 2;
	public final static int MODE_AUTO = 3;
	
	/**
	 * Shared settings holding the current profile and the two flags behind isFinishedState and
	 * isSecondReady.
	 */
	private DeviceSettings state;

	private boolean connected = false;
	
	private boolean busy = false; // output signal is running
	private boolean stopped = false;
	private boolean autoPolling = false;
	/**
	 * Start/stop guard for powerOn and stopAudioThreads, separate from isRunning(), which reports
	 * the connection.
	 */
	private boolean running = false;
	private boolean noResponse = false;
	/**
	 * When true, powerOn always builds its threads in slow mode and detectDevice skips the first
	 * sample-rate entry.
	 */
	private boolean extraWait = false;

	/**
	 * When false, isRunning() returns true whether or not a device is connected.
	 */
	private boolean defaultEnabled = true;
	private HeadsetReceiver headsetReceiver;

	public SwipeDevice(Context context) {
		this.context = context;

		// The runtime class name is checked, so a subclass whose name starts with either prefix
		// leaves monitor null.
		String name = getClass().getSimpleName();
		if (!name.startsWith("BleHandler") && !name.startsWith("SppHandler")) {
			this.monitor = new CardProcessor(context, this);
		}
		this.state = new DeviceSettings(context);
		setup();
	}
	
	private void setup() {
		this.registerHeadsetReceiver();

		AudioSourceConstants.init(this.context);
		
	}

	/**
	 * Order matters: the decoder is halted before its recorder and parsers are released, and the
	 * tone thread is halted before its track is released. Each release is wrapped so one failure
	 * does not stop the rest, and every field ends up null.
	 */
	private synchronized void stopAudioThreads() {
		while (running) {
		}
		// Set while tearing down so a concurrent powerOn spins until teardown ends.
		running = true;
		if (decoder != null) {
			try {
				// stop the decoder thread and free its resources
				SignalDecoder current = decoder;
				if (current.running) {
					current.running = false;
					while (!current.stopped) {
					}
				}
				try {
					if (current.recorder != null) {
						current.recorder.release();
					}
				} catch (Exception e) {
				}
				current.recorder = null;
				try {
					if (current.primaryParser != null) {
						current.primaryParser.close();
					}
				} catch (Exception e) {
				}
				current.primaryParser = null;
				try {
					if (current.secondaryParser != null) {
						current.secondaryParser.close();
					}
				} catch (Exception e) {
				}
				current.secondaryParser = null;
			} catch (Exception e) {
			}
		}
		decoder = null;
		if (audioPlayer != null) {
			try {
				audioPlayer.stop();
			} catch (Exception e) {
			}
		}
		audioPlayer = null;
		if (audioRecorder != null) {
			try {
				// wait for the power tone thread to end, then free the track
				PowerTone tone = audioRecorder;
				if (tone.running) {
					tone.running = false;
					while (!tone.stopped) {
					}
				}
				try {
					if (tone.track != null) {
						tone.track.release();
					}
				} catch (Exception e) {
				}
				tone.track = null;
			} catch (Exception e) {
			}
		}
		audioRecorder = null;

		// Cleared here, so sendCommand and transceive stop working until the next powerOn.
		busy = false;
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			SwipeListener l = (SwipeListener) it.next();
			l.onStopped(new SwipeEvent(this, SwipeEvent.STATE,
					"Desvice is stopped!"));
		}
		running = false;
	}

	/**
	 * cancel runs before the listeners hear of the disconnect, so each listener gets onStopped
	 * before onDisconnected.
	 */
	public void handleDisconnect() {
		connected = false;
		
		AudioSourceConstants.restoreVolume(this.context, 3);

		cancel();
		
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			SwipeListener l = (SwipeListener) it.next();
			l.onDisconnected(new SwipeEvent(this, SwipeEvent.DISCONNECTED,
					"Device is disconnected!"));
		}
	}

	public void handleConnect() {
		// Repeated connect calls are ignored, so listeners get onConnected once per connection.
		if (connected) {
			return;
		}
		connected = true;
		
		AudioManager audioManager = ((AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE));
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
		}

		AudioSourceConstants.raiseVolume(this.context, 3);
		
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			SwipeListener l = (SwipeListener) it.next();
			l.onConnected(new SwipeEvent(this, SwipeEvent.CONNECTED,
					"Device is connected!"));
		}
	}

	/**
	 * Spins for at most 1000 ms while connected and busy.
	 */
	private void waitBriefly() {
		long start = System.currentTimeMillis();
		while (isRunning() && isBusy()) {
			if (System.currentTimeMillis() - start >= 1000) {
				break;
			}
		}
	}
	
	/**
	 * Waits up to 1000 ms for the readable flag, and returns early on disconnect, on teardown or
	 * when cancel sets stopped.
	 */
	private void waitForSignal() {
		long start = System.currentTimeMillis();
		while (!isFinishedState() && isRunning() && isBusy() && !stopped) {
			if (System.currentTimeMillis() - start >= 1000) {
				break;
			}
		}

	}

	/**
	 * Same as waitForSignal, but waits up to 2000 ms for the writable flag.
	 */
	private void waitForStatus() {
		long start = System.currentTimeMillis();
		while (!isSecondReady() && isRunning() && isBusy() && !stopped) {
			if (System.currentTimeMillis() - start >= 2000) {
				break;
			}
		}
	}
	
	/**
	 * Tests one channel/frequency/rate combination. Stage 1 listens without sending. If the
	 * readable flag is still unset, stage 2 sends PING using the first clip range. Step 3 then
	 * tries each clip range pair until both flags are set. Returns true if either flag is set at
	 * the end.
	 */
	private boolean tryPlayback(int audioSource, int audioFormat, int bufferSize,
			short gainLevel) {

		
		if (!isRunning()) {
			return false;
		}

		if (stopped) {
			return false;
		}

		
		short[][] items = ProbeConfigRegistry.getCurrent().getClipRanges();
		
		// Both flags are cleared first, so any flag seen later was set during this probe.
		setSessionActive(false);
		setSessionFlag(false);
		
		// step 1
		powerOn(audioSource, audioFormat, false, (short) 0, (short) 0, bufferSize,
				gainLevel);
		waitForSignal();
		stopAudioThreads();
		waitBriefly();

		// Stage 2 runs only if listening alone did not set the readable flag.
		if (!isFinishedState() && isRunning()) {

			if (!stopped) {
				// step 2
				powerOn(audioSource, audioFormat, true, items[0][0],
						items[0][1], bufferSize, gainLevel);
				
				waitForSignal();
				
				if (!isFinishedState()) {
					if (isRunning()) {
						sendCommand(CommandCodes.PING);
						waitForStatus();
					}
				}
				stopAudioThreads();
			}

			// Without the readable flag, the remaining clip ranges are not tried.
			if (!isFinishedState()) {
				return false;
			}
		}

		// In auto polling, the readable flag alone is enough, with no command round trip.
		if (isAutoPolling()) {
			if (isFinishedState()) {
				return true;
			}
		}

		for (int i = 0; i < items.length; i++) {
			short[] item = items[i];

			if (!isRunning()) {
				return false;
			}

			if (stopped) {
				return false;
			}

			// step 3
			powerOn(audioSource, audioFormat, true, item[0], item[1], bufferSize,
					gainLevel);
			
			sendCommand(CommandCodes.PING);
			waitForStatus();
			
			// One more PING is sent if the first brought no writable flag within 2 s, unless
			// cancel has been called.
			if (!isSecondReady()) {
				if (isRunning()) {
					if (stopped) {
					} else {
						sendCommand(CommandCodes.PING);
						waitForStatus();
					}
				}
			}
			
			stopAudioThreads();

			if ((DeviceModelInfo.getManufacturer().equalsIgnoreCase("htc"))
					&& (getDeviceName() != null)
					&& (getDeviceName().startsWith("iMixPay"))
					&& (i == 0)) {
				
				setSessionFlag(false);
				// Together with the loop's own i++, the next pass starts at index 2, so entry 1 is
				// never tried.
				i += 1;// htc iMixPay: skip the next two entries
				continue;
			}

			if (isSecondReady() && isFinishedState()) {
				return true;
			}

		}

		if (!isSecondReady()) {
			if (isFinishedState()) {
				// If the device answered but no threshold pair was confirmed, and the registry has
				// fixed thresholds, the first pair is adopted and marked writable.
				if (ProbeConfigRegistry.hasFixedThresholds()) {
					// use the first threshold pair
					items = ProbeConfigRegistry.getCurrent().getClipRanges();
					state.thresholdLow = items[0][0];
					state.thresholdHigh = items[0][1];
					setSessionFlag(true);
				}
			}
		}

		if (isSecondReady() || isFinishedState()) {
			return true;
		}
		
		return false;
	}


	/**
	 * Rejects null or empty commands with IllegalArgumentException before anything is sent.
	 */
	private void checkCipherCode(String cipher) {
		if ((cipher == null) || ("".equals(cipher))) {
			throw new IllegalArgumentException("The cipher code must be not null.");
		}

	}
	
	public boolean isLegacyMode() {
		return false;
	}

	public boolean isMuted() {
		return false;
	}

	public String getDeviceName() {
		return state.deviceName;
	}

	public boolean autoDetect() {
		return detectDevice();
	}

	/**
	 * Tries each channel with the first frequency and first sample rate, listening only at gain
	 * 600, and stops at the first channel that sets the readable flag.
	 */
	public boolean probeFrequencies() {
	
		if (!isRunning())
			return false;
		
		// Any active signal is cancelled, and stopped is then cleared so the waits below do not
		// exit at once.
		if (this.isBusy()) {
			cancel();
		}
		stopped = false;
		setSessionActive(false);
		setSessionFlag(false);
	
		int[] bufferSizes = ProbeConfigRegistry.getCurrent().getSampleRates();
		int[] audioSources = ProbeConfigRegistry.getCurrent().getToneFrequencies();
		int[] audioFormats = ProbeConfigRegistry.getCurrent().getChannels();
		
		for (int f = 0; f < audioFormats.length; f++) {
			
			powerOn(audioSources[0],audioFormats[f],false,(short)0,(short)0,bufferSizes[0], (short)600);
			waitForSignal();
			stopAudioThreads();
			
			if (isFinishedState()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * First looks up a fixed profile by manufacturer and model. If there is none, it sweeps every
	 * sample rate, frequency and channel with tryPlayback; for example, two entries in each list
	 * give eight calls. If the sweep fails, a few hard-coded fallbacks are written without
	 * probing. Returns false if none applies or the connection drops.
	 */
	public boolean detectDevice() {	
		if (!isRunning()) {
			return false;
		}
		if (isBusy()) {
			cancel();
		}
		
		String name = DeviceModelInfo.getManufacturer();
		String model = DeviceModelInfo.getModel();
		
		Log.d("Env", name + "," + model);

		DeviceProfile p = new DeviceProfile();

		if ("samsung".equalsIgnoreCase(name)) {
			if (SamsungModels.isSupported(model)) {
				p.known = true;
				p.audioSource = 10000;
				p.audioFormat = AudioSourceConstants.LEFT_CHANNEL;
				
				if (model.toUpperCase().indexOf("GT-I9505") >= 0) {
					p.thresholdLow = -32768;
					p.thresholdHigh = 0;
					p.bufferSize = 16000;
				} else if (model.toUpperCase().indexOf("G530H") >= 0
						|| model.toUpperCase().indexOf("G360H") >= 0
						|| model.toUpperCase().indexOf("G316HU") >= 0) {
					p.thresholdLow = 0;
					p.thresholdHigh = -32768;
					p.bufferSize = 22050;
				} else if (model.toUpperCase().indexOf("GT-I9508") >= 0
						|| model.toUpperCase().indexOf("GT-I9158") >= 0
						|| model.toUpperCase().indexOf("SM-G7102") >= 0) {
					p.thresholdLow = 0;
					p.thresholdHigh = 32767;
					p.bufferSize = 22050;
				} else if (model.toUpperCase().indexOf("SM-G313H") >= 0) {
					p.thresholdLow = 32767;
					p.thresholdHigh = -32768;
					p.bufferSize = 22050;
				}
			}
		} else if ("nubia".equalsIgnoreCase(name)) {
			if ("NX503A".equalsIgnoreCase(model)) {
				p.known = true;
				p.audioSource = 8000;
				p.audioFormat = AudioSourceConstants.LEFT_CHANNEL;
				p.thresholdLow = -32768;
				p.thresholdHigh = 32767;
				p.bufferSize = 22050;
			}
		} else if ("alps".equalsIgnoreCase(name)) {
			if (model.startsWith("109v82")) {
				p.known = true;
				p.audioSource = 10000;
				p.audioFormat = AudioSourceConstants.RIGHT_CHANNEL;
				p.thresholdLow = -32768;
				p.thresholdHigh = 32767;
				p.bufferSize = 22050;
			}
		} else if ("BBK".equalsIgnoreCase(name)) {
			if ("vivo Y11".equalsIgnoreCase(model)) {
				p.known = true;
				p.audioSource = 8000;
				p.audioFormat = AudioSourceConstants.LEFT_CHANNEL;
				p.thresholdLow = -32768;
				p.thresholdHigh = 32767;
				p.bufferSize = 22050;
			}
		} else if ("Xiaomi".equalsIgnoreCase(name)) {
			if ("MI 4W".equalsIgnoreCase(model)) {
				p.known = true;
				p.audioSource = 8000;
				p.audioFormat = AudioSourceConstants.LEFT_CHANNEL;
				p.thresholdLow = 32767;
				p.thresholdHigh = -32768;
				p.bufferSize = 22050;
			}
		} else if ("OPPO".equalsIgnoreCase(name)) {
			if ("R829T".equalsIgnoreCase(model)) {
				p.known = true;
				p.audioSource = 8000;
				p.audioFormat = AudioSourceConstants.LEFT_CHANNEL;
				p.thresholdLow = 0;
				p.thresholdHigh = -32768;
				p.bufferSize = 22050;
			}
		} else {
			p.known = false;
		}

		// Both flags are set before reconnect, so reconnect skips detection and does not call back
		// into this method.
		if (p.known) {
			state.audioSource = p.audioSource;
			state.audioFormat = p.audioFormat;
			state.thresholdLow = p.thresholdLow;
			state.thresholdHigh = p.thresholdHigh;
			state.bufferSize = p.bufferSize;
			state.gainLevel = (short) 600;
			setSessionActive(true);
			setSessionFlag(true);
			reconnect();
			waitBriefly();
			cancel();
			if (isNotifyEnabled()) {
				this.monitor.onDeviceDetected();
			}
			return true;
		}

		stopped = false;
		
		try {

			int[] bufferSizes = ProbeConfigRegistry.getCurrent().getSampleRates();
			
			int[] audioSources = ProbeConfigRegistry.getCurrent().getToneFrequencies();
			int[] audioFormats = ProbeConfigRegistry.getCurrent().getChannels();
			
			short gainLevel = 600;
			
			// Lets any running signal settle for up to 1 s before the sweep begins.
			waitBriefly();
			
			for (int b = 0; b < bufferSizes.length; b++) {
				// With extraWait set, b == 0 is skipped, so the sweep starts at the second sample
				// rate.
				if ((!extraWait) || (b != 0)) {
				for (int a = 0; a < audioSources.length; a++) {
					for (int f = 0; f < audioFormats.length; f++) {
						if (!isRunning()) {
							setSessionActive(false);
							setSessionFlag(false);
							return false;
						}
						if (tryPlayback(audioSources[a], audioFormats[f],
								bufferSizes[b], gainLevel)) {
							if (isNotifyEnabled()) {
								this.monitor.onDeviceDetected();
							}
							return true;
						}
					}
				}
			}}
		} catch (Exception e) {
		}

		if ("coolpad".equalsIgnoreCase(name)
				|| "yulong".equalsIgnoreCase(name)
				|| (model.toLowerCase().indexOf("coolpad") >= 0)
				|| (model.toLowerCase().indexOf("yulong") >= 0)) {

			// This fallback uses the first entry of each registry list without testing it.
			AudioProfile cfg = ProbeConfigRegistry.getCurrent();
			int audioSources[] = cfg.getToneFrequencies();
			int audioFormats[] = cfg.getChannels();
			int bufferSizes[] = cfg.getSampleRates();
			short items[][] = cfg.getClipRanges();

			state.audioSource = audioSources[0];
			state.audioFormat = audioFormats[0];
			state.thresholdLow = items[0][0];
			state.thresholdHigh = items[0][1];
			state.bufferSize = bufferSizes[0];
			setSessionActive(true);
			setSessionFlag(true);
			
			if (isNotifyEnabled()) {
				this.monitor.onDeviceDetected();
			}
			return true;
		}

		if ("unknown".equalsIgnoreCase(name)
				&& ("B710".equalsIgnoreCase(model) || "M707-W".equalsIgnoreCase(model))) {

			state.audioSource = 8000;
			state.audioFormat = AudioSourceConstants.RIGHT_CHANNEL;
			state.thresholdLow = 32767;
			state.thresholdHigh = -32768;
			state.bufferSize = 8000;
			setSessionActive(true);
			setSessionFlag(true);
			
			if (isNotifyEnabled()) {
				this.monitor.onDeviceDetected();
			}
			return true;
		}

		if ("huawei".equalsIgnoreCase(name)
				&& (model.toUpperCase().indexOf("Y221") >= 0)) {
			state.audioSource = 8000;
			state.audioFormat = AudioSourceConstants.LEFT_CHANNEL;
			state.thresholdLow = 0;
			state.thresholdHigh = 32767;
			state.bufferSize = 22050;
			setSessionActive(true);
			setSessionFlag(true);
			
			if (isNotifyEnabled()) {
				this.monitor.onDeviceDetected();
			}

			return true;
		}

		return false;
	}

	/**
	 * Unregisters the receiver registered in the constructor, so it should be called once, as the
	 * last call on this object.
	 */
	public void release() {
		cancel();

		AudioSourceConstants.release(this.context);
		state.save();

		this.context.unregisterReceiver(this.headsetReceiver);
	}

	public void setMode(int mode) {
		// MODE_AUTO is rejected here, although it is declared above.
		if ((mode != MODE_MAG_CARD) && (mode != MODE_IC_CARD)) {
			throw new IllegalArgumentException(
					"The mode must be SwipeHandler.MODE_MAG_CARD or SwipeHandler.MODE_IC_CARD");
		}
		this.mode = mode;
	}

	public synchronized void startSignal(int audioSource, int audioFormat,
			short thresholdLow, short thresholdHigh, int bufferSize) {
		AudioRouting routing = new AudioRouting();
		routing.setEnabled(true);

		// Equal thresholds mean listen only, with no CommandSender; for example, low = high = 0
		// starts the receive side alone.
		if (thresholdLow == thresholdHigh)
			powerOn(audioSource, audioFormat, false, thresholdLow, thresholdHigh,
					bufferSize, state.gainLevel);
		else {
			powerOn(audioSource, audioFormat, true, thresholdLow, thresholdHigh,
					bufferSize, state.gainLevel);
		}
	}
	/**
	 * Tears down any old threads, then rebuilds them with the given profile and writes that
	 * profile into state. The PowerTone uses the channel named by audioFormat, and the
	 * CommandSender (if sendTone) uses the other channel. Returns early when not connected.
	 */
	protected synchronized void powerOn(int audioSource, int audioFormat,boolean sendTone, short thresholdLow, short thresholdHigh, int bufferSize,
			short gainLevel) {
		// Cleared before teardown so the waits below are not cut short by an earlier cancel.
		stopped = false;
		
		stopAudioThreads();
		if (!isRunning()) {
			return;
		}
		if (isBusy()) {
			return;
		}

		
		while (running) {
		}
		
		busy = true;

		running = true;
	
		state.audioSource = audioSource;
		state.audioFormat = audioFormat;
		state.thresholdLow = thresholdLow;
		state.thresholdHigh = thresholdHigh;
		state.bufferSize = bufferSize;
		state.gainLevel = gainLevel;

		
		AudioManager audioManager = ((AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE));
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
		}

		AudioSourceConstants.raiseVolume(this.context, 3);

		// Slow mode applies when extraWait is set or the buffer size is at least 16000; for
		// example, 22050 gives slow and 8000 does not.
		boolean slow = extraWait;
		if ((!extraWait) && bufferSize >= 16000) {
			slow = true;
		}
		try {
			if (audioFormat == AudioSourceConstants.LEFT_CHANNEL) {
				this.audioRecorder = new PowerTone(audioSource, 44100, AudioSourceConstants.LEFT_CHANNEL);
				if (sendTone) {
					this.audioPlayer = new CommandSender(this, 1320, 44100, AudioSourceConstants.RIGHT_CHANNEL,
							thresholdLow, thresholdHigh, slow);
				} else {
					this.audioPlayer = null;
				}


			} else {
				this.audioRecorder = new PowerTone(audioSource, 44100, AudioSourceConstants.RIGHT_CHANNEL);
				if (sendTone) {
					this.audioPlayer = new CommandSender(this, 1320, 44100, AudioSourceConstants.LEFT_CHANNEL,
							thresholdLow, thresholdHigh, slow);

				} else {
					this.audioPlayer = null;
				}
			}

			this.decoder = new SignalDecoder(this, bufferSize, gainLevel, "0", 6, slow);
			// start the decoder thread unless it is already running
			SignalDecoder current = this.decoder;
			if (!current.running) {
				current.running = true;
				current.stopped = false;
				current.ready = false;
				new Thread(new DecoderTask(current)).start();
			}
		} catch (Exception e) {
			Log.e(TAG, "Power on fail!", e);
		}

		// Longest wait in ms for the decoder to report ready: 50 by default, 1000 on API 14 or
		// later or on the listed manufacturers.
		int waitSize = 50;
		
		String name = DeviceModelInfo.getManufacturer();
		int apiVersion = DeviceModelInfo.getSdkVersion();
		
		if ((apiVersion >= 14) || "samsung".equalsIgnoreCase(name)
				|| "coolpad".equalsIgnoreCase(name)
				|| "yulong".equalsIgnoreCase(name)
				|| "lenovo".equalsIgnoreCase(name)
				|| "unknown".equalsIgnoreCase(name)) {
			waitSize = 1000;
		}
		
		long start = System.currentTimeMillis();

		while ((isRunning()) && (decoder != null) && !decoder.ready) {
			if (stopped) {
				break;
			}
			if (System.currentTimeMillis() - start >= waitSize) {
				break;
			}
		}

		if (isRunning()) {
			// The tone thread starts only after the decoder is ready or the wait has run out.
			if (this.audioRecorder != null) {
				// start the power tone thread unless it is already running
				PowerTone tone = this.audioRecorder;
				if (!tone.running) {
					tone.running = true;
					tone.stopped = false;
					new Thread(new PowerToneTask(tone)).start();
				}
			}
		}

		if (isRunning()) {
			Iterator it = this.listeners.iterator();

			while (it.hasNext()) {
				SwipeListener listener = (SwipeListener) it.next();

				listener.onStarted(new SwipeEvent(this, SwipeEvent.STATE, "Desvice is started!"));
			}
		}
		
		// Started even if building the threads failed, in which case audioRecorder may be null.
		MonitorThread buffer = new MonitorThread(this, this.audioRecorder);
		buffer.start();

		// Releases the guard so later start or stop calls can go ahead.
		running = false;

		if (DeviceModelInfo.getModel().equals("SM-T111")) {
			AudioSourceConstants.lowerVolume(this.context, 3);
		}

	}


	public void addListener(SwipeListener listener) {
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void notifyInfo(String message) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			SwipeListener l = (SwipeListener) it.next();
			l.onInfo(new SwipeEvent(this, SwipeEvent.INFO, message));
		}
	}

	public void onChannelChanged(boolean stereo) {
	}


	public void onSlotChanged(boolean up) {
	}


	/**
	 * CommandSender.setMuted is called on the class, not on this instance's player.
	 */
	public void setOutputMuted(boolean mute) {
		this.enabled = !mute;
		CommandSender.setMuted(mute);
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public void registerHeadsetReceiver() {
		this.headsetReceiver = new HeadsetReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		filter.addAction("android.media.AUDIO_BECOMING_NOISY");
		this.context.registerReceiver(this.headsetReceiver, filter);
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void removeListener(SwipeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Replies starting with the card-inserted or card-removed codes go only to onEvent. Every
	 * other reply, null included, becomes lastError (which ends transceive's wait) and goes to
	 * onData.
	 */
	public void dispatchResponse(String response) {

		if ((response != null)
				&& ((response.startsWith(CommandCodes.CARD_INSERTED)) || (response.startsWith(CommandCodes.CARD_REMOVED)))) {

			SwipeEvent event = null;

			if (response.startsWith(CommandCodes.CARD_INSERTED)) {
				event = new SwipeEvent(this, SwipeEvent.CARD_INSERTED,
						response);
			} else {
				event = new SwipeEvent(this, SwipeEvent.CARD_REMOVED,
						response);
			}

			for (Iterator it = listeners.iterator(); it.hasNext();) {
				SwipeListener l = (SwipeListener) it.next();
				l.onEvent(event);
			}
			return;
		}

		lastError = response;

		SwipeEvent event = new SwipeEvent(this, SwipeEvent.DATA, response);

		for (Iterator it = listeners.iterator(); it.hasNext();) {
			SwipeListener l = (SwipeListener) it.next();
			l.onData(event);
		}
	}

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public void unregisterHeadsetReceiver() {
		context.unregisterReceiver(this.headsetReceiver);
	}

	public void setTimeout(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}
	
	public void setDeviceName(String deviceName) {
		state.deviceName = deviceName;
	}

	public void setFinished(boolean noResponse) {
		this.noResponse = noResponse;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Drops the command without error when not connected, when not busy, or when powerOn was
	 * called without sendTone and so has no CommandSender.
	 */
	public void sendCommand(String command) {
		checkCipherCode(command);

		if (!isRunning())
			return;

		if (!isBusy())
			return;

		if (audioPlayer == null)
			return;

		
		if (!audioPlayer.isActive()) {

			audioPlayer.activate();
			// Gives the newly activated sender up to 1 s before the first send.
			waitBriefly();
		}

		if (getMode() != MODE_IC_CARD) {

			// Sending the IC mode code switches this object into IC card mode.
			if (CommandCodes.IC_MODE.equalsIgnoreCase(command.trim())) {
				setMode(MODE_IC_CARD);
			}
		} 

		if(isRunning()) {
			if(isBusy()) {
				if(audioPlayer == null) {	
				} else {
					audioPlayer.send(command.trim());
				}
			}
		}
	}

	public void setDefaultEnabled(boolean defaultEnabled) {
		this.defaultEnabled = defaultEnabled;
	}

	/**
	 * Sends up to retryCount + 1 times and polls lastError every 20 ms until a reply or the
	 * timeout. Null replies and replies starting with the busy, timeout or failed codes count as
	 * failures. With defaults that means 2 attempts of up to 5000 ms each. Returns null if the
	 * signal is not busy.
	 */
	public String transceive(String command) {
		int tries = retryCount + 1;

		while (tries > 0) {

			int count = 0;
			if (!isBusy()) {
				return null;
			}

			
			lastError = null;
			sendCommand(command);

			// Each loop adds 20 to count, so 5 seconds is 250 sleeps, not counting the time a send
			// takes.
			while ((lastError == null) && (command != null)
					&& (count < timeoutSeconds * 1000)) {

				try {
					Thread.sleep(20L);
				} catch (InterruptedException ie) {
				}
				count += 20;
			}

			if ((lastError == null)
					|| (lastError.startsWith(CommandCodes.ERROR_BUSY))
					|| (lastError.startsWith(CommandCodes.ERROR_TIMEOUT))
					|| (lastError.startsWith(CommandCodes.ERROR_FAILED))) {
				try {
					Thread.sleep(20L);
				} catch (InterruptedException ie) {
				}
				tries--;
			} else {
				return lastError;
			}
		}

		return lastError;
	}

	public void setAutoPolling(boolean flag) {

		autoPolling = flag;
	}
	
	public boolean isAutoPolling() {
		return autoPolling;
	}

	public boolean isDefaultEnabled() {
		return defaultEnabled;
	}

	public void setSessionActive(boolean active) {
		state.readable = active;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setSessionFlag(boolean flag) {
		state.writable = flag;
	}

	public int getTimeout() {
		return timeoutSeconds;
	}

	public boolean isExtraWait() {
		return extraWait;
	}
	
	
	public void setExtraWait(boolean extraWait) {
		this.extraWait = extraWait;
	}

	public boolean isNoResponse() {
		return noResponse;
	}
	
	public boolean isSessionReady() {
		return (isBusy() && isFinishedState());
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	/**
	 * Cancels, runs detection only when needed, then powers on with the stored or default profile;
	 * without auto polling the CommandSender is included.
	 */
	public synchronized void reconnect() {
		AudioRouting routing = new AudioRouting();
		routing.setEnabled(true);

		cancel();
		stopped = false;

		

		// Detection is skipped in two cases. Without auto polling, it is skipped when the writable
		// flag is already set. With auto polling, it is skipped when the device is disconnected or
		// the readable flag is already set.
		if ((!isRunning() || !isAutoPolling() || isFinishedState())
				&& (isAutoPolling() || isSecondReady())) {
			
		} else {
			detectDevice();
		}

		if (isFinishedState()) {
			if (isAutoPolling()) {
			} else {
				if (!isSecondReady()) {
					short items[][] = ProbeConfigRegistry.getCurrent().getClipRanges();
					state.thresholdLow = items[0][0];
					state.thresholdHigh = items[0][1];
				}
			}
		} else {
			AudioProfile cfg = ProbeConfigRegistry.getCurrent();
			state.audioSource = cfg.getToneFrequencies()[0];
			state.audioFormat = cfg.getChannels()[0];
			short items[][] = cfg.getClipRanges();
			state.thresholdLow = items[0][0];
			state.thresholdHigh = items[0][1];
			state.bufferSize = cfg.getSampleRates()[0];
		}

		if (!isRunning()) {
		} else if (stopped) {
		} else {
			powerOn(state.audioSource, state.audioFormat, !isAutoPolling(),
					state.thresholdLow, state.thresholdHigh, state.bufferSize, state.gainLevel);
		}

		if (DeviceModelInfo.getModel().equals("SM-T111")){
			AudioSourceConstants.lowerVolume(this.context, 3);
		}

		Log.d(TAG, state.audioSource + "," + state.audioFormat + "," + !isAutoPolling() + "," + state.thresholdLow
				+ "," + state.thresholdHigh + "," + state.bufferSize );
	}
	public synchronized void restartLastSignal() {
		AudioRouting routing = new AudioRouting();
		routing.setEnabled(true);

		AudioProfile cfg = ProbeConfigRegistry.getCurrent();
		short items[][] = cfg.getClipRanges();
		powerOn(cfg.getToneFrequencies()[0], cfg.getChannels()[0], true,
				items[0][0], items[0][1], cfg.getSampleRates()[0], state.gainLevel);
	}
	/**
	 * stopped is set first so that waits in other threads exit. Settings are saved only if the
	 * readable flag is set.
	 */
	public synchronized void cancel() {
		stopped = true;
		stopAudioThreads();
		if(isFinishedState()) {
			state.save();
		}
	}

	/**
	 * True whenever defaultEnabled is false; otherwise follows the connected flag set by
	 * handleConnect and handleDisconnect.
	 */
	public boolean isRunning() {
		if (!isDefaultEnabled()) {
			return true;
		}
		return connected;
	}

	/**
	 * Clears both flags on disk with a synchronous commit and in memory, so the next reconnect
	 * runs detection again.
	 */
	public void resetPrefs() {
		DeviceSettings settings = this.state;
		SharedPreferences.Editor editor = settings.prefs.edit();
		editor.putBoolean("readable", false);
		editor.putBoolean("writable", false);
		editor.commit();
		settings.readable = false;
		settings.writable = false;
	}
	
	public boolean isFinishedState() {
		return state.readable;
	}
	public boolean isSecondReady() {
		return state.writable;
	}
	public int getSampleRate() {
		return state.audioSource;
	}

	public int getAudioFormat() {
		return state.audioFormat;
	}
	public short getThresholdLow() {
		return state.thresholdLow;
	}

	public short getThresholdHigh() {
		return state.thresholdHigh;
	}

	public int getBufferSize() {
		return state.bufferSize;
	}

	public short getGainLevel() {
		return state.gainLevel;
	}
}
