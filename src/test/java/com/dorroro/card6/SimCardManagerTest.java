package com.dorroro.card6;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SimCardManagerTest {

	/** A blank SIM: SELECT, READ BINARY, and the blank card's F4 that writes both IMSI files. */
	public static class BlankSim implements CardChannel {
		public final Map<String, byte[]> files = new HashMap<>();
		String df = "3F00";
		String ef = "";

		@Override
		public byte[] transmitCard(byte[] apdu) {
			String id = HexUtil.bytesToHex(apdu, apdu.length);
			switch (apdu[1] & 0xff) {
				case 0xA4:
					String file = id.substring(10, 14);
					if (file.startsWith("3F") || file.startsWith("7F")) {
						df = file;
					} else {
						ef = file;
					}
					return HexUtil.hexToBytes("9F16");
				case 0xB0:
					byte[] content = files.get(df + "/" + ef);
					if (content == null) {
						return HexUtil.hexToBytes("9404");
					}
					byte[] reply = Arrays.copyOf(content, (apdu[4] & 0xff) + 2);
					reply[reply.length - 2] = (byte) 0x90;
					return reply;
				case 0xF4:
					files.put("7F20/6F07", Arrays.copyOfRange(apdu, 5, 14));
					files.put("7FF0/6F07", Arrays.copyOfRange(apdu, 14, 23));
					return HexUtil.hexToBytes("9000");
				default:
					return HexUtil.hexToBytes("6D00");
			}
		}

		@Override
		public boolean cardPowerOn() {
			return true;
		}

		@Override
		public void cardPowerOff() {
		}
	}

	@Test
	public void writesTheImsiOfABlankCardAndReadsItBack() {
		BlankSim sim = new BlankSim();
		sim.files.put("3F00/2FE2", HexUtil.hexToBytes("98680021436587092143"));
		SimCardManager manager = new SimCardManager(sim);

		assertEquals(SimCardManager.SUCCESS_CODE, manager.writeImsi("460001234567890"));
		assertEquals("460001234567890", manager.readCardImsi());
	}

	@Test
	public void writesNothingWithoutACardNumber() {
		BlankSim sim = new BlankSim();

		assertEquals(3, new SimCardManager(sim).writeImsi("460001234567890"));
		assertEquals(null, sim.files.get("7F20/6F07"));
	}
}
