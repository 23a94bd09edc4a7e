package com.dorroro.scanner2;

/**
 * Returns scanners by name; DEFAULT_SCANNER holds the name string for the default scanner.
 */
public interface ScannerFactory {
    String DEFAULT_SCANNER = "DEFAULT_SCANNER";
    Scanner getScanner(String name);
    Scanner getDefaultScanner();
}
