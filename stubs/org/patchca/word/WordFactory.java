// Stand-in for patchca (org.patchca), which no registry serves under this package: the members that
// security2.CaptchaLoginService calls, handed on to the served copy com.github.bingoohuang:patchca.
package org.patchca.word;

/**
 * Gives the text of the next captcha.
 */
public interface WordFactory {
    String getNextWord();
}
