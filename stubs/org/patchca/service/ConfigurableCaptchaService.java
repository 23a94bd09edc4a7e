// Stand-in for patchca (org.patchca), which no registry serves under this package: the members that
// security2.CaptchaLoginService calls, handed on to the served copy com.github.bingoohuang:patchca.
package org.patchca.service;

import com.github.bingoohuang.patchca.word.WordBean;

import org.patchca.word.WordFactory;

public class ConfigurableCaptchaService extends com.github.bingoohuang.patchca.custom.ConfigurableCaptchaService {

    /** The served service takes a word with its answer and tips: the text is all three here. */
    public void setWordFactory(final WordFactory words) {
        super.setWordFactory(new com.github.bingoohuang.patchca.word.WordFactory() {
            public WordBean getNextWord() {
                String word = words.getNextWord();
                return new WordBean(word, word, word);
            }

            public String[] getSupportedFontFamilies() {
                return null;
            }
        });
    }
}
