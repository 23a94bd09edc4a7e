package com.dorroro.moduleloader;

import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.modules2.Module;
import com.dorroro.modules2.ModuleFile;
import com.dorroro.task2.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the runtime directory (module.config.xml's runtime dir, WEB-INF/runtime by default) from
 * the scanned main modules and the versioned extension modules: each main file is copied to
 * runtime/&lt;module&gt;/&lt;inner path&gt;; an extension file with the same inner path is merged
 * into it, any other extension file is copied beside them. The data resource mappings are then
 * loaded from the runtime directory.
 */
public class ModuleLoader {
	private static Log log = LogFactory.getLog(ModuleLoader.class);

	private Map moduleMap;
	private Map extendMap;

	public ModuleLoader(Map moduleMap, Map extendMap) {
		this.moduleMap = moduleMap;
		this.extendMap = extendMap;
	}

	public void processModules() throws Exception {
		ModuleConfig.moduleRegistry.putAll(moduleMap);
		ModuleConfig.extendRegistry.putAll(extendMap);
		for (Iterator iter = moduleMap.values().iterator(); iter.hasNext();) {
			Module module = (Module) iter.next();
			ModuleConfig.pathRegistry.put(module.getName(), module.getPath2());
			for (Iterator files = module.getFiles().values().iterator(); files.hasNext();) {
				deployFile((ModuleFile) files.next());
			}
		}
		for (Iterator iter = extendMap.values().iterator(); iter.hasNext();) {
			Module extension = (Module) iter.next();
			Module main = (Module) moduleMap.get(extension.getName());
			for (Iterator files = extension.getFiles().values().iterator(); files.hasNext();) {
				ModuleFile file = (ModuleFile) files.next();
				ModuleFile mainFile = main == null ? null : main.getFileEntry(file.getInnerPath());
				if (mainFile == null) {
					deployFile(file);
				} else {
					mergeModuleFile(mainFile, file);
				}
			}
		}
		File runtime = new File(ModuleConfig.getInstance().getRuntimeDir());
		if (runtime.isDirectory()) {
			ResourceLoader.loadResourceDir(runtime.getPath());
		}
	}

	private static File runtimeFile(ModuleFile entry) {
		return new File(new File(ModuleConfig.getInstance().getRuntimeDir(), entry.getModuleName()),
				entry.getInnerPath());
	}

	/** Copies a module file to its place in the runtime directory. */
	public static void deployFile(ModuleFile entry) {
		try {
			FileUtils.copyFile(entry.getFile(), runtimeFile(entry));
		} catch (IOException e) {
			log.error("部署模块文件失败：" + entry.getFile().getPath(), e);
		}
	}

	/**
	 * Writes the main file changed by the extension's file to the runtime directory. For XML
	 * files each child of the extension's root element replaces the main root's child of the same
	 * tag and id (or name) attribute, or is appended when there is none; other files are replaced
	 * by the extension's file.
	 */
	public static void mergeModuleFile(ModuleFile mainEntry, ModuleFile extension) {
		File target = runtimeFile(mainEntry);
		try {
			if (!mainEntry.getName().toLowerCase().endsWith(".xml")) {
				FileUtils.copyFile(extension.getFile(), target);
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document main = builder.parse(mainEntry.getFile());
			Document ext = builder.parse(extension.getFile());
			Element root = main.getDocumentElement();
			NodeList children = ext.getDocumentElement().getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (!(children.item(i) instanceof Element)) {
					continue;
				}
				Element child = (Element) children.item(i);
				Node copy = main.importNode(child, true);
				Element same = findSame(root, child);
				if (same == null) {
					root.appendChild(copy);
				} else {
					root.replaceChild(copy, same);
				}
			}
			target.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(main), new StreamResult(target));
		} catch (Exception e) {
			log.error("合并扩展模块文件失败：" + extension.getFile().getPath(), e);
		}
	}

	private static Element findSame(Element root, Element child) {
		String key = child.hasAttribute("id") ? "id" : "name";
		if (!child.hasAttribute(key)) {
			return null;
		}
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				Element e = (Element) nodes.item(i);
				if (e.getTagName().equals(child.getTagName())
						&& child.getAttribute(key).equals(e.getAttribute(key))) {
					return e;
				}
			}
		}
		return null;
	}
}
