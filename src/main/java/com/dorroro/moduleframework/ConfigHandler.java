/*
 * Fills its ModuleConfig's version map and source list from start tags as a SAX parser walks the
 * module config file.
 */
package com.dorroro.moduleframework;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ConfigHandler extends DefaultHandler {
  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    if ("main".equals(qName)) {
      this.owner.moduleVersions.put("main", atts.getValue("version"));
    }
    // Each extend element maps its module attribute to its version; a repeated module key, or one
    // named main, replaces the earlier value.
    if ("extend".equals(qName)) {
      this.owner.moduleVersions.put(atts.getValue("module"), atts.getValue("version"));
    }
    if ("module".equals(qName)) {
      this.owner.moduleSources.add(atts.getValue("src"));
    }
  }

  ConfigHandler(ModuleConfig moduleConfig) {
    this.owner = moduleConfig;
  }

  final ModuleConfig owner;
}
