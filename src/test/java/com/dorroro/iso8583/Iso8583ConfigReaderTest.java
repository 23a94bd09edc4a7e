package com.dorroro.iso8583;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.config.IsoConfig;
import com.dorroro.config.IsoFieldConfig;
import com.dorroro.exception.IsoConfigException;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class Iso8583ConfigReaderTest {
    @Test
    public void readsTheFieldsOfPacket8583InDocumentOrder() {
        IsoConfig config = new Iso8583ConfigReader(RuntimeEnvironment.getApplication()).readConfig();
        assertEquals("1", config.getCompress());
        assertEquals(27, config.size());
        IsoFieldConfig pan = config.get(1);
        assertEquals("2", pan.getId());
        assertEquals(19, pan.getLength());
        assertEquals("LLVAR", pan.getLengthType());
        assertEquals("64", config.getLast().getId());
    }

    @Test
    public void takesFieldsOnlyInsideTheRootAndRejectsAFieldWithoutType() throws Exception {
        Iso8583ConfigHandler handler = parse("<x><field id=\"1\" type=\"n\"/><ISO8583Config>"
                + "<field id=\"3\" type=\"n\" length=\"6\"/></ISO8583Config><field id=\"4\" type=\"n\"/></x>");
        assertEquals(1, handler.getFields().size());
        assertEquals("3", ((IsoFieldConfig) handler.getFields().get(0)).getId());
        try {
            parse("<ISO8583Config><field id=\"3\"/></ISO8583Config>");
            assertTrue("a field without type must end the parse", false);
        } catch (IsoConfigException expected) {
        }
    }

    private static Iso8583ConfigHandler parse(String xml) throws Exception {
        Iso8583ConfigHandler handler = new Iso8583ConfigHandler("ISO8583Config");
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        return handler;
    }
}
