/*
 * Holds one process-wide module configuration: the web root plus the versions and module sources
 * that ConfigHandler reads from an XML file. init builds the single instance on its first call and
 * ignores its arguments on later calls, while getInstance throws until init has run. The directory
 * getters join the stored root with fixed or configured folder names. resolveUrl turns
 * module-relative paths into local ones through the resource registry.
 */
package com.dorroro.moduleframework;

import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceRegistry;
import com.dorroro.resource.ResourceType;
import com.dorroro.web2.FrameworkConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ModuleConfig {
  private ModuleConfig(String rootDir, String configFileName) throws Exception {
    this.rootDir = rootDir;

    File file = new File(rootDir, configFileName);
    // A missing file, or a path that is a directory, is not an error: the instance is built with
    // empty collections, so getMainVersion then returns null.
    if (file.exists() && file.isFile()) {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // 不加载外部实体和外部DTD
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser saxParser = factory.newSAXParser();
      // The handler writes into moduleVersions and moduleSources during the parse; field
      // initialisers run before this constructor body, so both collections already exist.
      saxParser.parse(file, new ConfigHandler(this));
    }
  }

  /**
   * The src attribute of each module element, in document order.
   */
  List moduleSources = new ArrayList();

  private String rootDir;

  private static ModuleConfig instance;
  public static Map moduleRegistry = new HashMap();
  public static Map extendRegistry = new HashMap();
  public static Map pathRegistry = new HashMap();

  public static ModuleConfig getInstance() {
    if (instance == null) {
      throw new RuntimeException("模块管理框架还没有初始化，请重新启动项目");
    }
    return instance;
  }

  /**
   * If the constructor throws, instance stays null, so a later call tries again with its own
   * arguments.
   */
  public static ModuleConfig init(String dir, String configPath) throws Exception {
    if (instance == null) {
      instance = new ModuleConfig(dir, configPath);
    }
    return instance;
  }

  public static void main(String[] args) throws Exception {
    ModuleConfig config = ModuleConfig.init(
        "E:\\Work\\Acme\\SVN\\RDCP\\branches\\Source\\RDCP\\WebRoot", "module.config.xml");
    System.out.println(config.getMainVersion());
    System.out.println(config.getVersion("menu"));
    System.out.println(config.getModulesDir());
    System.out.println(config.getExtendsDir());
    System.out.println(resolveUrl("!menu/querys/Q_MENU.xml"));
    System.out.println(resolveUrl("/!menu/querys/Q_MENU.xml"));
  }

  /**
   * 将模块相对路径（如 !menu/querys/Q_MENU.xml）解析为实际路径，无法解析时原样返回
   */
  public static String resolveUrl(String path) {
    if (path == null) {
      return null;
    }
    ModulePathParser parser = new ModulePathParser(path);
    if (!parser.isValid()) {
      return path;
    }
    // The parsed action picks the resource type, and that type, not this class, decides the local
    // path.
    ResourceType type = ResourceRegistry.getTypeFor(parser.getAction());
    if (type == null) {
      return path;
    }
    return type.getLocalPath(parser);
  }

  public static final String CONFIG_SUFFIX = ".cfg.xml";
  private final String modulesDirName = "modules";
  private final String extendsDirName = "extends";
  private Log log = LogFactory.getLog(getClass());
  Map moduleVersions = new HashMap();

  public String getVersion(String module) {
    // Example: with main=2.0 and no extend entry for menu, getVersion("menu") returns 2.0; if main
    // is also absent, the result is null.
    String version = (String) moduleVersions.get(module);
    if (version == null) {
      version = getMainVersion();
    }
    return version;
  }

  public String getMainVersion() {
    return (String) moduleVersions.get("main");
  }

  public String getModulesDir() {
    // Reads rootDir from the singleton rather than this object; a root of /app/WebRoot gives
    // /app/WebRoot/modules on a system whose separator is a slash.
    return new StringBuilder(String.valueOf(instance.rootDir)).append(File.separator).append(instance.modulesDirName)
        .toString();
  }

  public String getExtendsDir() {
    return new StringBuilder(String.valueOf(instance.rootDir)).append(File.separator).append(instance.extendsDirName)
        .toString();
  }

  public String getRootDir() {
    return instance.rootDir;
  }

  /**
   * The runtime folder comes from module_runtime_dir, default WEB-INF/runtime, which ModuleFilter
   * also uses to build dispatch paths, so both resolve to the same folder.
   */
  public String getRuntimeDir() {
    return new StringBuilder(String.valueOf(instance.rootDir)).append(File.separator).append(FrameworkConfig
        .getInstance().getParamOrDefault("module_runtime_dir", "WEB-INF/runtime"))
        .toString();
  }
}
