/*
 * SAX handler that fills a ConfigModule from a module configuration XML. module_name renames the
 * module, depend_module adds a dependency and processor instantiates its class attribute. A param
 * element becomes a parameter keyed by its name attribute, with its trimmed text as the value.
 * Element names match in any case, and the scanner passed in is only kept in owner.
 */
package com.dorroro.scanner3;

import com.dorroro.modules2.ConfigModule;
import com.dorroro.util5.StringUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ModuleConfigHandler extends DefaultHandler
{

    final ModuleScanner owner;
    private String text;
    private String paramName;
    private ConfigModule module;

    public ModuleConfigHandler(ModuleScanner scanner, ConfigModule module)
    {
        super();
        this.text = null;
        this.paramName = null;
        this.owner = scanner;
        this.module = module;
    }

    public ConfigModule getModule()
    {
        return module;
    }

    /**
     * SAX may deliver text in several chunks. Chunks are joined, starting at the first non-blank one.
     */
    public void characters(char ch[], int start, int length)
        throws SAXException
    {
        String s = new String(ch, start, length);
        if(text != null || !StringUtils2.isBlank(s))
            text = text == null ? s : text + s;
    }

    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        // Only a param with non-blank text is stored. text and paramName are reset at every end
        // tag, so text gathered inside any other element is discarded.
        if(text != null && !"".equals(text.trim()))
            if(qName.equalsIgnoreCase("param"))
                module.addParam(paramName, text.trim());
        text = null;
        paramName = null;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        if(qName.equalsIgnoreCase("module_name"))
            module.setName(attributes.getValue("name"));
        if(qName.equalsIgnoreCase("depend_module"))
            module.addDependency(attributes.getValue("name"));
        if(qName.equalsIgnoreCase("processor"))
            try
            {
                module.setProcessor(attributes.getValue("class"));
            }
            catch(Exception e)
            {
                // Wrapping the failure in a SAXException aborts the parse, so a bad processor
                // class fails the whole configuration.
                throw new SAXException(e);
            }
        if(qName.equalsIgnoreCase("param"))
            paramName = attributes.getValue("name");
    }
}
