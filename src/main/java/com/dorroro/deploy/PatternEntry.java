/*
 * One deployer mapping: the upper-cased filter as key, the regex built from it, and the deployer,
 * which replaceDeployer may swap in place.
 */
package com.dorroro.deploy;

class PatternEntry {
    String key;

    String regex;

    DeployCallback deployer;

    final DeployManager owner;

    PatternEntry(DeployManager owner) {
        this.owner = owner;
    }

    PatternEntry withDeployer(DeployCallback deployer) {
        this.deployer = deployer;
        return this;
    }

    PatternEntry withKey(String key) {
        this.key = key;
        return this;
    }

    PatternEntry withRegex(String regex) {
        this.regex = regex;
        return this;
    }

}
